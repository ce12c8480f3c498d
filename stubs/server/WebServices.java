// Game server stand-in: the https web services (Backend.WebServices/Services/*.svc) and the plain files (sos.php,
// video_rewards_per_level.php) on loopback port 443, answered from the stand-in's accounts and its editable files.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import auth.UserProfile;
import game.service.LoginProvider;

public final class WebServices {
    public final ServerStandIn standIn;
    public final HttpsServer server;

    WebServices(ServerStandIn standIn) throws IOException {
        this.standIn = standIn;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), ServerStandIn.WEB_PORT);
        server = HttpsServer.create(address, 50);
        server.setHttpsConfigurator(new HttpsConfigurator(standIn.tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in web");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        ServerStandIn.trace(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String name = path.substring(path.lastIndexOf('/') + 1);
        String answer;
        try {
            answer = path.contains("/Services/") ? service(path.substring(path.indexOf("/Services/") + 10), query, body)
                : file(name);
        } catch (RuntimeException e) {
            System.err.println("stand-in: " + e + " on " + exchange.getRequestURI());
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".php") ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A web service call, named "Service.svc/Operation", with its query parameters and body (POST operations send
     * JSON); the answer, or null when the stand-in has no such operation.
     */
    String service(String operation, Map<String, String> query, String body) {
        switch (operation) {
            case "SocialIntegration.svc/UserProfile":
                return userProfile(query);
            default:
                System.err.println("stand-in: no web service " + operation);
                return null;
        }
    }

    /** The profile for a sign-in token; the guest token of a first start makes a new guest account. */
    String userProfile(Map<String, String> query) {
        Accounts.Account account = LoginProvider.fromCode(Integer.parseInt(query.get("type"))) == LoginProvider.Guest
            ? standIn.accounts.newGuest() : standIn.accounts.byToken(query.get("token"));
        if (account == null) {
            return null;
        }
        UserProfile profile = new UserProfile();
        profile.provider = account.guest ? LoginProvider.Guest : LoginProvider.Default;
        profile.userId = String.valueOf(account.id);
        profile.platformUserId = account.id;
        profile.name = account.nickname;
        profile.username = account.username;
        profile.email = account.email;
        profile.gameIoToken = account.token;
        profile.isPlatformUser = true;
        return ServerStandIn.json().toJson(profile);
    }

    /** A plain file of the stand-in's folder, as a run left it. */
    static String file(String name) {
        File file = new File(ServerStandIn.FOLDER, name);
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
