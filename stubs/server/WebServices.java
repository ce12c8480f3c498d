// Game server stand-in: the https web services (Backend.WebServices/Services/*.svc) and the plain files (sos.php,
// video_rewards_per_level.php, report.php) on loopback port 443, answered from the stand-in's accounts and its editable
// files.
package server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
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
import java.util.UUID;
import java.util.concurrent.Executors;

import auth.UserProfile;
import game.service.LoginProvider;

public final class WebServices {
    /** GamingPortal statuses: OK, and the reasons a request is refused. */
    public static final int OK = 1, WRONG_LOGIN = 2, TAKEN = 3;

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
        if ("application/x-www-form-urlencoded".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
            query.putAll(query(body));
        }
        ServerStandIn.trace(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String name = path.substring(path.lastIndexOf('/') + 1);
        String answer;
        try {
            answer = path.contains("/Services/") ? service(path.substring(path.indexOf("/Services/") + 10), query, body)
                : name.equals("report.php") ? report(body) : file(name);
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
     * A web service call, named "Service.svc/Operation", with its query or form parameters and body (the other POST
     * operations send JSON); the answer, or null when the stand-in has no such operation.
     */
    String service(String operation, Map<String, String> query, String body) {
        switch (operation) {
            case "SocialIntegration.svc/UserProfile":
                return userProfile(query);
            case "SocialIntegration.svc/DeleteAccount":
                return deleteAccount(query);
            case "GamingPortal.svc/GenerateGameIOAuthToken":
                return authToken(query);
            case "GamingPortal.svc/PlayerRegisterAccount":
                return register(query);
            case "GamingPortal.svc/PlayerValidateUsernameExists":
                return exists(standIn.accounts.byName(query.get("username"), null));
            case "GamingPortal.svc/PlayerValidateEmailExists":
                return exists(standIn.accounts.byName(null, query.get("emailAddress")));
            case "GamingPortal.svc/PlayerValidateNicknameExists":
                return exists(byNickname(query.get("nickname")));
            case "GamingPortal.svc/PlayerChangePassword":
                return changePassword(query);
            case "GamingPortal.svc/PlayerChangeNickname":
                return changeNickname(query);
            case "GamingPortal.svc/PlayerForgotPassword":
                return forgotPassword(new JsonReader().parse(body));
            case "GamingPortal.svc/CreateSupportTicket":
                return supportTicket(new JsonReader().parse(body));
            case "PushNotification.svc/Register":
                return pushRegister(query, new JsonReader().parse(body));
            case "PushNotification.svc/Unregister":
                return pushUnregister(query);
            default:
                System.err.println("stand-in: no web service " + operation);
                return null;
        }
    }

    /**
     * The profile for a sign-in token; the guest token of a first start makes a new guest account, another sign-in
     * service's token (Facebook's) the account made for it on its first use.
     */
    String userProfile(Map<String, String> query) {
        LoginProvider provider = LoginProvider.fromCode(Integer.parseInt(query.get("type")));
        String token = query.get("token");
        Accounts.Account account = provider == LoginProvider.Guest ? standIn.accounts.newGuest()
            : standIn.accounts.byToken(token);
        if (account == null && provider != LoginProvider.Default) {
            account = standIn.accounts.bySignIn(token);
        }
        UserProfile profile = new UserProfile();
        profile.provider = account.guest ? LoginProvider.Guest
            : account.facebookToken != null ? LoginProvider.Facebook : LoginProvider.Default;
        profile.userId = String.valueOf(account.id);
        profile.platformUserId = account.id;
        profile.name = account.nickname;
        profile.username = account.username;
        profile.email = account.email;
        profile.gameIoToken = account.token;
        profile.isPlatformUser = true;
        return ServerStandIn.json().toJson(profile);
    }

    /** The account of a request's web-services token and account type (the game's own, 0), or null. */
    Accounts.Account byToken(Map<String, String> query) {
        return standIn.accounts.byToken(query.get("token"));
    }

    Accounts.Account byNickname(String nickname) {
        for (Accounts.Account account : standIn.accounts.all()) {
            if (account.nickname != null && account.nickname.equalsIgnoreCase(nickname)) {
                return account;
            }
        }
        return null;
    }

    /** A GamingPortal answer: its status (OK or the reason it failed) and the given keys and values. */
    static String status(int status, Object... keysAndValues) {
        Map<String, Object> map = ServerStandIn.map("Status", status);
        map.putAll(ServerStandIn.map(keysAndValues));
        return ServerStandIn.toJson(map);
    }

    static String exists(Accounts.Account account) {
        return ServerStandIn.toJson(ServerStandIn.map("Exists", account != null));
    }

    /** GenerateGameIOAuthToken: the token of the registered account with this name (or e-mail) and password. */
    String authToken(Map<String, String> query) {
        Accounts.Account account = standIn.accounts.byName(query.get("username"), query.get("username"));
        if (account == null || account.guest || !query.get("password").equals(account.password)) {
            return status(WRONG_LOGIN);
        }
        return status(OK, "GameIOToken", account.token);
    }

    /**
     * PlayerRegisterAccount: a new account, or the guest of the given token made a registered one (its chips and
     * games kept); a taken user name, nickname or e-mail address is refused.
     */
    String register(Map<String, String> query) {
        String username = query.get("userName"), email = query.get("emailAddress");
        if (standIn.accounts.byName(username, email) != null || byNickname(query.get("nickname")) != null) {
            return status(TAKEN);
        }
        Accounts.Account guest = standIn.accounts.byToken(query.get("guestToken"));
        if (guest != null && guest.guest) {
            standIn.accounts.register(guest, username, query.get("password"), query.get("nickname"), email);
        } else {
            guest = standIn.accounts.newAccount(username, query.get("password"), query.get("nickname"), email);
        }
        return status(OK, "GameIOToken", guest.token);
    }

    /** PlayerChangePassword: the account of the token, when the old password is its own. */
    String changePassword(Map<String, String> query) {
        Accounts.Account account = byToken(query);
        if (account == null || !query.get("oldPassword").equals(account.password)) {
            return status(WRONG_LOGIN);
        }
        account.password = query.get("newPassword");
        return status(OK);
    }

    /** PlayerChangeNickname: the account of the token gets a nickname no other account has. */
    String changeNickname(Map<String, String> query) {
        Accounts.Account account = byToken(query);
        Accounts.Account holder = byNickname(query.get("nickname"));
        if (account == null || holder != null && holder != account) {
            return status(account == null ? WRONG_LOGIN : TAKEN);
        }
        account.nickname = query.get("nickname");
        return status(OK);
    }

    /** PlayerForgotPassword: a mail with a reset code to the account of that address. */
    String forgotPassword(JsonValue body) {
        Accounts.Account account = standIn.accounts.byName(null, body.getString("Email"));
        if (account == null) {
            return status(WRONG_LOGIN);
        }
        account.mails.add("Password reset for " + account.username + ": " + UUID.randomUUID());
        return status(OK);
    }

    /** CreateSupportTicket: the message (and attachment) is kept with the sender's account, or a guest's. */
    String supportTicket(JsonValue ticket) {
        Accounts.Account account = standIn.accounts.byToken(ticket.getString("Token", ""));
        if (account == null || ticket.getString("Message", "").isBlank()) {
            return status(WRONG_LOGIN);
        }
        account.tickets.add(ticket);
        return status(OK);
    }

    /** DeleteAccount: the account of the token is gone; the answer confirms with a code. */
    String deleteAccount(Map<String, String> query) {
        Accounts.Account account = byToken(query);
        if (account == null) {
            return ServerStandIn.toJson(ServerStandIn.map());
        }
        standIn.accounts.delete(account);
        return ServerStandIn.toJson(ServerStandIn.map("url", "", "confirmation_code", UUID.randomUUID().toString()));
    }

    /** PushNotification Register: the device's push token (uri) and client details kept with the account. */
    String pushRegister(Map<String, String> query, JsonValue details) {
        Accounts.Account account = byToken(query);
        if (account != null) {
            account.pushToken = query.get("uri");
            account.pushDetails = details;
        }
        return account == null ? null : "{}";
    }

    String pushUnregister(Map<String, String> query) {
        Accounts.Account account = byToken(query);
        if (account != null) {
            account.pushToken = null;
        }
        return account == null ? null : "{}";
    }

    /** The reports that report.php took: each the text a client posted (device, its message, its log lines). */
    public final java.util.List<String> reports = new java.util.ArrayList<>();

    /** report.php: a client's log report is kept; the answer tells its number and lines; an empty one is refused. */
    String report(String text) {
        if (text.isBlank()) {
            return null;
        }
        synchronized (reports) {
            reports.add(text);
            return "Report " + reports.size() + " received: " + text.split("\n").length + " lines";
        }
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
