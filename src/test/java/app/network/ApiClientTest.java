/*
 * Tests ApiClient against a Gdx.net proxy that records the arguments of every Net call in sent, so
 * after one dispatch sent holds the HttpRequest at index 0 and the response listener at index 1.
 * answer hands that listener a fake HttpResponse, and the client's overridden onSuccess and
 * onFailure record into results. Each test dispatches one DTO, checks the method, URL and content
 * that went out, then answers and checks what the client decoded.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import app.gameui.CallbackGameScreen;
import game.service.LoginProvider;
import requests.ForgotPasswordRequest;
import requests.ForgotPasswordResponse;
import requests.GameIoTokenRequest;
import requests.GameIoTokenResponse;

/**
 * The web-service DTOs as ApiClient sends them (form parameters or a JSON body) and reads the
 * replies back (JsonResponseHandler, libGDX Json) into the reply class.
 */
public class ApiClientTest {
    /**
     * Arguments of every Net call, in call order; one dispatch per test keeps the request at 0 and
     * the listener at 1.
     */
    final List<Object> sent = new ArrayList<>();
    final List<Object> results = new ArrayList<>();
    ApiClient client;

    @Before
    public void setUp() {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.WebGL : null);
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (proxy, method, args) -> {
            sent.addAll(Arrays.asList(args));
            return null;
        });
        // The base URL that service paths are appended to, as the full URL checked below shows.
        client = new ApiClient("https://bo.backend.example/Backend.WebServices") {
            @Override public void onSuccess(CallbackGameScreen response) { results.add(response); }
            @Override public void onFailure() { results.add("failure"); }
        };
    }

    /** Answers the request last sent with the given status and body. */
    void answer(int status, String body) {
        ((Net.HttpResponseListener) sent.get(1)).handleHttpResponse(new Net.HttpResponse() {
            public byte[] getResult() { return body.getBytes(StandardCharsets.UTF_8); }
            public String getResultAsString() { return body; }
            public java.io.InputStream getResultAsStream() { return null; }
            public HttpStatus getStatus() { return new HttpStatus(status); }
            public String getHeader(String name) { return null; }
            public Map<String, List<String>> getHeaders() { return null; }
        });
    }

    /**
     * Splits on "&", then on the first "=", and URL-decodes the value; example:
     * "password=p%26ss%3D1" gives p&ss=1. A pair with no "=" would throw.
     */
    static Map<String, String> form(String content) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : content.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void jsonBodyRequestAndItsReply() {
        ForgotPasswordRequest request = new ForgotPasswordRequest();
        request.body = new ForgotPasswordRequest.ForgotPasswordPayload();
        request.body.email = "ann@example.com";
        // The quote checks that the JSON body escapes strings.
        request.body.password = "n3w\"pass";
        request.body.token = "tok-1";
        request.body.provider = LoginProvider.Google;
        client.dispatch(request);

        Net.HttpRequest http = (Net.HttpRequest) sent.get(0);
        assertEquals("POST", http.getMethod());
        assertEquals("https://bo.backend.example/Backend.WebServices/Services/GamingPortal.svc/PlayerForgotPassword", http.getUrl());
        // The content parses as the payload class itself, so only request.body goes out, not its
        // wrapper.
        ForgotPasswordRequest.ForgotPasswordPayload body = new Json().fromJson(ForgotPasswordRequest.ForgotPasswordPayload.class, http.getContent());
        assertEquals(Arrays.asList("ann@example.com", "n3w\"pass", "tok-1", LoginProvider.Google),
                Arrays.asList(body.email, body.password, body.token, body.provider));

        ForgotPasswordResponse reply = new ForgotPasswordResponse();
        reply.status = 3;
        answer(200, new Json(JsonWriter.OutputType.json).toJson(reply));
        assertEquals(3, ((ForgotPasswordResponse) results.get(0)).status);
    }

    @Test
    public void formRequestAndItsReply() throws Exception {
        GameIoTokenRequest request = new GameIoTokenRequest();
        request.username = "ann smith";
        // Unencoded, the "&" and "=" would split this value into extra fields, so reading it back
        // intact shows the form encoding.
        request.password = "p&ss=1";
        request.ipAddress = "none";
        client.dispatch(request);

        Net.HttpRequest http = (Net.HttpRequest) sent.get(0);
        assertEquals("POST", http.getMethod());
        assertTrue(http.getUrl().endsWith("/GamingPortal.svc/GenerateGameIOAuthToken"));
        Map<String, String> fields = form(http.getContent());
        assertEquals(Arrays.asList("ann smith", "p&ss=1", "none"),
                Arrays.asList(fields.get("username"), fields.get("password"), fields.get("ipAddress")));

        GameIoTokenResponse reply = new GameIoTokenResponse();
        reply.status = 1;
        reply.token = "game-io-token";
        answer(200, new Json(JsonWriter.OutputType.json).toJson(reply));
        GameIoTokenResponse reply2 = (GameIoTokenResponse) results.get(0);
        assertEquals(Arrays.asList(1, "game-io-token"), Arrays.asList(reply2.status, reply2.token));
    }

    @Test
    public void aReplyOutside2xxOrWithUnreadableJsonIsAFailure() {
        GameIoTokenRequest request = new GameIoTokenRequest();
        request.username = request.password = request.ipAddress = "x";
        client.dispatch(request);
        // Valid JSON with status 500 counts as a failure, and so does a truncated body with status
        // 200.
        answer(500, "{\"Status\":1}");
        answer(200, "{\"Status\":");
        assertEquals(Arrays.asList("failure", "failure"), results);
    }
}
