/*
 * Turns request screens into libGDX HTTP calls against the service endpoints and routes the
 * replies back. dispatch picks a branch first by the screen's Feature and then by
 * IntArrays.ordinal of its slot, index or count. It casts the screen to the matching request type,
 * builds form parameters or a JSON body, and sends it with Gdx.net to a URL from the shared
 * endpoints. Each call is paired with a JsonResponseHandler that parses a 2xx body into the
 * expected response class and passes it to onSuccess. Other statuses, parse errors and transport
 * failures go to onFailure, and cancellation goes to abort.
 */
package app.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import app.gameui.CallbackGameScreen;
import app.gameui.CountedGameScreen;
import app.gameui.GameScreen;
import app.gameui.IndexedGameScreen;
import app.gameui.SlottedGameScreen;

import app.model.AppLogger;

import auth.ConfirmationRequest;
import auth.ProviderLinkRequest;
import auth.ProviderUnlinkRequest;
import auth.UserProfile;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpStatus;

import diagnostics.DiagnosticsHeader;
import diagnostics.DiagnosticsReport;
import diagnostics.IdleDiagnostics;
import diagnostics.NoOpDiagnostics;

import features.Feature;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import requests.ChangeNicknameRequest;
import requests.ChangeNicknameResponse;
import requests.ChangePasswordRequest;
import requests.ChangePasswordResponse;
import requests.CreateSupportTicketRequest;
import requests.CreateSupportTicketResponse;
import requests.ForgotPasswordRequest;
import requests.ForgotPasswordResponse;
import requests.GameIoTokenRequest;
import requests.GameIoTokenResponse;
import requests.RegisterAccountRequest;
import requests.RegisterAccountResponse;
import requests.ValidateEmailRequest;
import requests.ValidateEmailResponse;
import requests.ValidateNicknameRequest;
import requests.ValidateNicknameResponse;
import requests.ValidateUsernameRequest;
import requests.ValidateUsernameResponse;

import util.IntArrays;

public class ApiClient {
  /**
   * Built once from the base URL in the constructor; every branch of dispatch asks it for the full
   * URL of its service operation.
   */
  public final ServiceEndpoints endpoints;

  public ApiClient(String baseURL) {
    this.endpoints = new ServiceEndpoints(baseURL);
  }
  
  /**
   * Queues one request per call, or none when the feature and ordinal match no case, and then
   * returns quietly. Each cast assumes the screen really is the request class for that ordinal; a
   * mismatch throws ClassCastException before anything is sent. Results arrive later through the
   * handler, not through this method.
   */
  public final void dispatch(GameScreen screen) {
    Feature feature = (Feature) screen.feature;
    // A null feature makes this enum switch throw NullPointerException.
    switch (feature) {
      case SocialIntegration: {
        SlottedGameScreen slotted = (SlottedGameScreen)screen;
        // Ordinal 0 sends the unlink request and ordinal 1 the link request; both build the same
        // token and provider-code pairs and differ only in endpoint and response type.
        switch (IntArrays.ordinal(slotted.slot)) {
          case 0: {
            ProviderUnlinkRequest request = (ProviderUnlinkRequest)slotted;

            HashMap<String, String> map = new HashMap<>();
            map.put("token", request.accessToken);
            // The provider goes out as its numeric code, turned into a string because the map
            // holds only strings.
            map.put("type", String.valueOf(request.provider.code));

            // convertHttpParameters URL-encodes the map into name=value pairs joined by &, in
            // HashMap iteration order.
            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
            // Endpoint 1 of the social service resolves to the UserProfile operation.
            httpRequest.setUrl(endpoints.socialUrl(1));
            // The encoded pairs are carried as the request content, not appended to the URL.
            httpRequest.setContent(parameters);

            Net p = Gdx.net;
            // On success the body is parsed as a UserProfile.
            JsonResponseHandler<UserProfile> handler = new JsonResponseHandler<>(request, UserProfile.class);
            p.sendHttpRequest(httpRequest, handler);
        	} break;

          case 1: {
            ProviderLinkRequest request = (ProviderLinkRequest)slotted;

            HashMap<String, String> map = new HashMap<>();
            map.put("token", request.accessToken);
            map.put("type", String.valueOf(request.provider.code));

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
            // Endpoint 2 resolves to DeleteAccount, and the reply is parsed as a
            // ConfirmationRequest.
            httpRequest.setUrl(endpoints.socialUrl(2));
            httpRequest.setContent(parameters);

            Net p = Gdx.net;
            JsonResponseHandler<ConfirmationRequest> handler = new JsonResponseHandler<>(request, ConfirmationRequest.class);
            p.sendHttpRequest(httpRequest, handler);
        	} break;
        }
      } break;
      case PushNotification: {
        IndexedGameScreen idx = (IndexedGameScreen)screen;
        // Ordinal 0 registers diagnostics with a JSON body and ordinal 1 unregisters; both put the
        // same four identifying values in the query string.
        switch (IntArrays.ordinal(idx.index)) {
          case 0: {
            DiagnosticsReport report = (DiagnosticsReport)idx;
            DiagnosticsReport.ClientInfo data = report.clientInfo;

            // Every value except debugMode must already be a string; debugMode is converted here.
            HashMap<String, String> map = new HashMap<>();
            map.put("IsDebug", String.valueOf(data.debugMode));
            map.put("PlatformType", data.platformType);
            map.put("OSVersion", data.osVersion);
            map.put("Language", data.language);
            map.put("LocalTimeZoneDisplayName", data.localTimeZoneName);
            map.put("LocalTimeBaseUTCOffsetHours", data.localTimeBaseUtcOffsetHours);
            map.put("ClientVersion", data.clientVersion);
            map.put("PluginVersion", data.pluginVersion);

            String encoded;
            try {
              StringWriter writer = new StringWriter();
              JsonWriter.OutputType outputType = JsonWriter.OutputType.json;
              Json codec = new Json(outputType);
              codec.setWriter(writer);
              // The body is a JSON array with one object per pair, for example
              // [{"Key":"Language","Value":"en"}, ...]. The pairs follow HashMap iteration order,
              // not the order of the put calls above.
              codec.writeArrayStart();

              Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
              for (; itr.hasNext();) {
                Map.Entry<String, String> entry = itr.next();

                // each key/value pair goes into its own JSON object
                codec.writeObjectStart();

                codec.writeValue("Key", entry.getKey());
                codec.writeValue("Value", entry.getValue());
                codec.writeObjectEnd();
              }

              codec.writeArrayEnd();
              // The array is complete only after writeArrayEnd, so the string is read last.
              encoded = writer.toString();
            }
            catch (Exception e) {
              e.printStackTrace();
              encoded = null;
            }

            if (encoded == null) {
              AppLogger.error("Invalid parameters");
              abort();
            } else {
              // The report's region, profile code, app key and user agent travel as the token,
              // type, uri and channelName query parameters.
              HashMap<String, String> query = new HashMap<>();
              query.put("token", report.region);
              query.put("type", String.valueOf(report.userProfile.code));
              query.put("uri", report.appKey);
              query.put("channelName", report.userAgent);

              // The URL is the Register operation, then ?, then the encoded query, for example
              // ...Register?token=...&type=....
              String url = endpoints.pushUrl(1) + "?" + HttpParametersUtils.convertHttpParameters(query);

              Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
              httpRequest.setUrl(url);
              httpRequest.setContent(encoded);
              // Marks the array as JSON so it is not read as form fields.
              httpRequest.setHeader("Content-Type", "application/json");

              Net h = Gdx.net;
              JsonResponseHandler<IdleDiagnostics> handler = new JsonResponseHandler<>(report, IdleDiagnostics.class);
              h.sendHttpRequest(httpRequest, handler);
            }
          } break;

          case 1: {
            DiagnosticsHeader header = (DiagnosticsHeader)idx;

            HashMap<String, String> query = new HashMap<>();
            query.put("token", header.region);
            query.put("type", String.valueOf(header.userProfile.code));
            query.put("uri", header.appKey);
            query.put("channelName", header.userAgent);

            // Endpoint 2 of the push service is Unregister; it takes the same query as
            // registration.
            String url = endpoints.pushUrl(2) + "?" + HttpParametersUtils.convertHttpParameters(query);

            Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
            httpRequest.setUrl(url);
            httpRequest.setContent("");
            httpRequest.setHeader("Content-Type", "application/json");

            Net h = Gdx.net;
            JsonResponseHandler<NoOpDiagnostics> handler = new JsonResponseHandler<>(header, NoOpDiagnostics.class);
            h.sendHttpRequest(httpRequest, handler);
          } break;
        }
      } break;
      case GamingPortal: {
        CountedGameScreen counted = (CountedGameScreen)screen;
        // Ordinals 0 to 8 map in order to gamingPortalUrl(1) through gamingPortalUrl(9), so each
        // case uses its ordinal plus one. Keep this switch and the list in ServiceEndpoints
        // aligned when adding an operation.
        switch (IntArrays.ordinal(counted.count)) {
          case 0: {
            GameIoTokenRequest request = (GameIoTokenRequest)counted;

            HashMap<String, String> map = new HashMap<>();
            map.put("username", request.username);
            map.put("password", request.password);
            map.put("ipAddress", request.ipAddress);

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
            httpRequest.setUrl(endpoints.gamingPortalUrl(1));
            httpRequest.setContent(parameters);
            // A form-encoded POST; the validation requests below are GETs and set no Content-Type.
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");

            Net p = Gdx.net;
            JsonResponseHandler<GameIoTokenResponse> handler = new JsonResponseHandler<>(request, GameIoTokenResponse.class);
            p.sendHttpRequest(httpRequest, handler);
          } break;

          case 1: {
            RegisterAccountRequest request = (RegisterAccountRequest)counted;

            HashMap<String, String> map = new HashMap<>();
            map.put("firstName", request.firstName);
            map.put("lastName", request.lastName);
            map.put("nickname", request.nickname);
            map.put("userName", request.userName);
            map.put("emailAddress", request.emailAddress);
            map.put("password", request.password);
            map.put("guestToken", request.guestToken);
            map.put("receivePromotional", String.valueOf(request.receivePromotional));
            // For registration, ipAddress is sent as the fixed string "none".
            map.put("ipAddress", "none");

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
            httpRequest.setUrl(endpoints.gamingPortalUrl(2));
            httpRequest.setContent(parameters);
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");

            // Only the URL is logged, not the form content that holds the password.
            AppLogger.info("RegisterAccountRequest: " + httpRequest.getUrl());
            Net p = Gdx.net;
            JsonResponseHandler<RegisterAccountResponse> handler = new JsonResponseHandler<>(request, RegisterAccountResponse.class);
            p.sendHttpRequest(httpRequest, handler);
          } break;

          case 2: {
            ValidateUsernameRequest request = (ValidateUsernameRequest)counted;

            HashMap<String, String> map = new HashMap<>();
            map.put("username", request.username);

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
            // Endpoint 3 is the username-exists check; the email and nickname checks below follow
            // the same pattern with endpoints 4 and 5.
            httpRequest.setUrl(endpoints.gamingPortalUrl(3));
            httpRequest.setContent(parameters);

            Net p = Gdx.net;
            JsonResponseHandler<ValidateUsernameResponse> handler = new JsonResponseHandler<>(request, ValidateUsernameResponse.class);
            p.sendHttpRequest(httpRequest, handler);
          } break;

          case 3: {
            ValidateEmailRequest request = (ValidateEmailRequest)counted;

            HashMap<String, String> map = new HashMap<>();
            map.put("emailAddress", request.emailAddress);

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
            httpRequest.setUrl(endpoints.gamingPortalUrl(4));
            httpRequest.setContent(parameters);

            Net p = Gdx.net;
            JsonResponseHandler<ValidateEmailResponse> handler = new JsonResponseHandler<>(request, ValidateEmailResponse.class);
            p.sendHttpRequest(httpRequest, handler);
          } break;

          case 4: {
            ValidateNicknameRequest request = (ValidateNicknameRequest)counted;

            HashMap<String, String> map = new HashMap<>();
            map.put("nickname", request.nickname);

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
            httpRequest.setUrl(endpoints.gamingPortalUrl(5));
            httpRequest.setContent(parameters);

            Net p = Gdx.net;
            JsonResponseHandler<ValidateNicknameResponse> handler = new JsonResponseHandler<>(request, ValidateNicknameResponse.class);
            p.sendHttpRequest(httpRequest, handler);
          } break;

          case 5: {
            ChangePasswordRequest request = (ChangePasswordRequest)counted;

            HashMap<String, String> map = new HashMap<>();
            map.put("oldPassword", request.oldPassword);
            map.put("newPassword", request.newPassword);
            map.put("token", request.token);
            // The token type is sent as its numeric code, the same way the social branch sends the
            // provider code.
            map.put("type", String.valueOf(request.type.code));

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
            httpRequest.setUrl(endpoints.gamingPortalUrl(6));
            httpRequest.setContent(parameters);
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");

            Net p = Gdx.net;
            JsonResponseHandler<ChangePasswordResponse> handler = new JsonResponseHandler<>(request, ChangePasswordResponse.class);
            p.sendHttpRequest(httpRequest, handler);
          } break;

          case 6: {
            ChangeNicknameRequest request = (ChangeNicknameRequest)counted;

            HashMap<String, String> map = new HashMap<>();
            map.put("nickname", request.nickname);
            map.put("token", request.token);
            map.put("type", String.valueOf(request.type.code));

            String parameters = HttpParametersUtils.convertHttpParameters(map);

            Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
            // Endpoint 7 is the nickname change, sent as a GET with the pairs as content.
            httpRequest.setUrl(endpoints.gamingPortalUrl(7));
            httpRequest.setContent(parameters);

            Net p = Gdx.net;
            JsonResponseHandler<ChangeNicknameResponse> handler = new JsonResponseHandler<>(request, ChangeNicknameResponse.class);
            p.sendHttpRequest(httpRequest, handler);
          } break;

          case 7: {
            CreateSupportTicketRequest request = (CreateSupportTicketRequest)counted;
            CreateSupportTicketRequest.SupportTicket ticket = request.ticket;

            String encoded;
            try {
              JsonWriter.OutputType outputType = JsonWriter.OutputType.json;
              Json codec = new Json(outputType);
              // libGDX Json reflects over the ticket's fields and writes them as a single JSON
              // object, which becomes the whole request body.
              encoded = codec.toJson(ticket);
            }
            catch (Exception e) {
              e.printStackTrace();
              encoded = null;
            }

            // A null string means serialization failed; nothing is sent, and abort is called
            // instead.
            if (encoded == null) {
              AppLogger.error("Invalid parameters");
              abort();
            } else {
              Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
              httpRequest.setUrl(endpoints.gamingPortalUrl(8));
              httpRequest.setContent(encoded);
              httpRequest.setHeader("Content-Type", "application/json");

              Net p = Gdx.net;
              JsonResponseHandler<CreateSupportTicketResponse> handler = new JsonResponseHandler<>(request, CreateSupportTicketResponse.class);
              p.sendHttpRequest(httpRequest, handler);
            }
          } break;

          case 8: {
            ForgotPasswordRequest request = (ForgotPasswordRequest)counted;
            // Same flow as the support ticket: only the nested payload object is serialized, not
            // the request screen itself.
            ForgotPasswordRequest.ForgotPasswordPayload body = request.body;

            String encoded;
            try {
              JsonWriter.OutputType outputType = JsonWriter.OutputType.json;
              Json codec = new Json(outputType);
              encoded = codec.toJson(body);
            }
            catch (Exception e) {
              e.printStackTrace();
              encoded = null;
            }

            if (encoded == null) {
              AppLogger.error("Invalid parameters");
              abort();
            } else {
              Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
              httpRequest.setUrl(endpoints.gamingPortalUrl(9));
              httpRequest.setContent(encoded);
              httpRequest.setHeader("Content-Type", "application/json");

              Net p = Gdx.net;
              JsonResponseHandler<ForgotPasswordResponse> handler = new JsonResponseHandler<>(request, ForgotPasswordResponse.class);
              p.sendHttpRequest(httpRequest, handler);
            }
          } break;
        }
      } break;
    }
  }

  /**
   * Called from dispatch when a JSON body cannot be built, and from the handler's cancelled
   * callback.
   */
  public void abort() {
    throw null;
  }

  /**
   * Reached from a handler on transport failure, on a non-2xx status, or when the body fails to
   * parse.
   */
  public void onFailure() {
    throw null;
  }

  /**
   * Receives the parsed response object from a handler after a 2xx status.
   */
  public void onSuccess(CallbackGameScreen response) {
    throw null;
  }

  /**
   * An inner class, so each handler reports through the enclosing ApiClient's onSuccess, onFailure
   * and abort. T fixes the class that the response body is parsed into.
   */
  public final class JsonResponseHandler<T extends CallbackGameScreen> implements Net.HttpResponseListener {
    public final Class<T> responseType;

    public JsonResponseHandler(GameScreen request, Class<T> responseType) {
      this.responseType = responseType;
    }

    @Override
    public final void failed(Throwable exception) {
      // Network-level errors, such as a lost connection, arrive here rather than as a status code.
      onFailure();
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
      HttpStatus statusLine = httpResponse.getStatus();
      int statusCode = statusLine.getStatusCode();
      // Only 2xx counts as success. For example, 200 or 204 go on to be parsed, while 304 or 404
      // go straight to onFailure without the body being read.
      if (statusCode >= 200 && statusCode < 300) {
        Class<T> type = this.responseType;
        T response = null;
        try {
          int status = statusLine.getStatusCode();
          // The body is read once as a string and logged in full at debug level before parsing.
          String text = httpResponse.getResultAsString();
          AppLogger.debug((type + ". Status: " + status + ". Response: ") + text);
          JsonReader parser = new JsonReader();
          JsonValue value = parser.parse(text);
          // Json maps the parsed tree onto a new instance of the response type. The cast matches
          // because readValue is given that same class.
          response = (T)new Json().readValue(type, null, value);
        }
        catch (Exception e) {
          e.printStackTrace();
          onFailure();
          // The return stops onSuccess from also running after a parse failure.
          return;
        }

        onSuccess(response);
      } else {
        onFailure();
      }
    }

    @Override
    public final void cancelled() {
      // A cancelled request goes to abort, not onFailure.
      abort();
    }
  }
}
