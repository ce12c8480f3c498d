// Game server stand-in: the game server socket (TLS, loopback port 8102, handed out by the platform's JoinGame), for
// now its lobby: the announce, the game data, balance, owned items, purchases and the plugin operations (ping,
// leaderboards).
package server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import gamemessages.AwardsMessage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServer implements ServerStandIn.FrameHandler {
    /**
     * Wire numbers of the "request" key (the client's EnumMappings.toRawValue of its plugin message types): a reply
     * carries the number of its request.
     */
    public static final int ANNOUNCE = 0, GAME_DATA = 1, START_GAME = 2, LEAVE_GAME = 3, ROLL_DICE = 4,
        PICK_COMBINATION = 5, HOLD_DICE = 6, UNHOLD_DICE = 7, READY_TO_START = 8, ITEM_BOUGHT = 14,
        VIRTUAL_MONEY_BALANCE = 16, GAME_STATE = 17, OWNED_ITEMS = 18, PLUGIN_VERSION = 19, PLUGIN = 255;
    /** Plugin operations (request 255, by "code"), and the statuses on the wire. */
    public static final int MATCHES_INFO = 5, LEADERBOARD_INFOS = 6, LEADERBOARD_DATA = 7, PING = 8, CHAT = 9;
    public static final int OK = 0, ERROR = 1;
    /** The game data the client reads (its own asset's form), served with each player's id and name. */
    public static final File GAME_DATA_FILE = new File("src/main/assets/data/gamedata.json");

    /** The leaderboards the lobby offers (index and name), as GetLeaderboardInfos lists them. */
    public static final String[] LEADERBOARDS = {"hi-score hs_points", "hall of fame hof_points", "top players chips"};

    public final ServerStandIn standIn;

    GameServer(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public void onFrame(ServerStandIn.Link link, JsonValue frame) throws IOException {
        if (standIn.games.onGameFrame(link, frame)) return;
        int request = frame.getInt("request");
        if (request != ANNOUNCE && link.account == null) {
            link.send(reply(request, ERROR));
            return;
        }
        switch (request) {
            case ANNOUNCE: announce(link, frame); break;
            case GAME_DATA: gameData(link); break;
            case VIRTUAL_MONEY_BALANCE: link.send(reply(request, OK, "credits", link.account.chips)); break;
            case OWNED_ITEMS: link.send(reply(request, OK, "items", Shop.ownedItems(link.account))); break;
            case PLUGIN: plugin(link, frame.getInt("code"), frame); break;
            case SEARCH_PLAYERS: searchPlayers(link, frame); break;
            case ITEM_BOUGHT: itemBought(link, frame); break;
            default:
                System.err.println("stand-in game server: unhandled request " + request + ": "
                    + frame.toJson(JsonWriter.OutputType.json));
        }
    }

    @Override
    public void onClose(ServerStandIn.Link link) {
        standIn.games.onGameClose(link);
    }

    /** A reply: the request's number, the status and the given keys and values. */
    public static Map<String, Object> reply(int request, int status, Object... keysAndValues) {
        Map<String, Object> map = ServerStandIn.map("request", request, "status", status);
        map.putAll(ServerStandIn.map(keysAndValues));
        return map;
    }

    /** The announce names the platform session; the link then belongs to that session's account. */
    void announce(ServerStandIn.Link link, JsonValue frame) {
        String session = frame.getString("sessionId", "");
        for (Accounts.Account account : standIn.accounts.all()) {
            if (session.equals(account.sessionId)) {
                link.account = account;
            }
        }
        link.send(reply(ANNOUNCE, link.account == null ? ERROR : OK));
        if (link.account != null) {
            dailyBonus(link);
        }
    }

    /** SearchPlayers (the client's plugin message 16): the "request" number its frames carry. */
    public static final int SEARCH_PLAYERS = 21;

    /** SearchPlayers: the registered players whose user name or nickname holds the text, as OnlineUserInfo. */
    void searchPlayers(ServerStandIn.Link link, JsonValue frame) {
        String text = frame.getString("userName", "").trim().toLowerCase();
        List<Object> found = new ArrayList<>();
        for (Accounts.Account account : standIn.accounts.all()) {
            if (!account.guest && account != link.account && !text.isEmpty()
                && (account.username.toLowerCase().contains(text) || account.nickname.toLowerCase().contains(text))) {
                found.add(standIn.platform.userInfo(account, link.account.buddies.contains(account.id)));
            }
        }
        link.send(reply(SEARCH_PLAYERS, OK, "userName", frame.getString("userName", ""), "data", found));
    }

    /**
     * ItemBought from Google Play: the purchase counts when its receipt holds the store's purchase of that item with
     * the store's signature (the Play stand-in signs with the SHA-256 digest of the purchase, base64); a chip pack's
     * chips, as its id tells them (y_chips_5k: 5,000), are paid into the account, and the balance follows; a level
     * ticket opens levels. ItemBought from the game's own store (no receipt) is the Shop's.
     */
    void itemBought(ServerStandIn.Link link, JsonValue frame) throws IOException {
        String itemId = frame.getString("itemId", "");
        boolean paid;
        if (frame.getInt("storeId", 0) == Shop.SGP) {
            paid = Shop.sell(standIn.accounts, link.account, itemId);
            link.send(reply(ITEM_BOUGHT, OK, "itemId", itemId, "receiptStatus", 0, "purchaseStatus", paid ? 0 : 1));
            link.send(reply(VIRTUAL_MONEY_BALANCE, OK, "credits", link.account.chips));
            return;
        }
        try {
            JsonValue receipt = new JsonReader().parse(frame.getString("receipt", ""));
            String purchase = receipt.getString("receipt");
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchase.getBytes(StandardCharsets.UTF_8));
            paid = Base64.getEncoder().encodeToString(digest).equals(receipt.getString("base64Signature"))
                && itemId.equals(new JsonReader().parse(purchase).getString("productId"))
                && link.account.receipts.add(purchase);
        } catch (Exception e) {
            paid = false;
        }
        Matcher chips = Pattern.compile("chips_([0-9.]+)([km])").matcher(itemId);
        if (paid && chips.find()) {
            synchronized (standIn.accounts) {
                link.account.chips += (long) (Double.parseDouble(chips.group(1)) * (chips.group(2).equals("k") ? 1000 : 1000000));
            }
        }
        Matcher ticket = Pattern.compile("level_games_played_bypass_([0-9]+)").matcher(itemId);
        if (paid && ticket.find()) {
            Shop.levelTicket(standIn, link.account, Integer.parseInt(ticket.group(1)));
        }
        // receiptStatus and purchaseStatus by their wire codes: 0 valid and OK, 1 not valid and Error.
        link.send(reply(ITEM_BOUGHT, OK, "itemId", itemId, "receiptStatus", paid ? 0 : 1, "purchaseStatus", paid ? 0 : 1));
        link.send(reply(VIRTUAL_MONEY_BALANCE, OK, "credits", link.account.chips));
    }

    /** The daily bonus ladder's chips, day 1 to 5 (the client's own defaults for the days). */
    public static final int[] DAILY_BONUS = {100, 150, 200, 300, 500};

    /**
     * The daily bonus, on the first lobby login of a day: the next rung of the five-day ladder (the first again after
     * a day missed or the fifth), paid into the account; the Awards event tells the client.
     */
    void dailyBonus(ServerStandIn.Link link) {
        Accounts.Account account = link.account;
        LocalDate today = LocalDate.now();
        AwardsMessage awards = new AwardsMessage();
        synchronized (standIn.accounts) {
            if (!account.lastBonus.isBefore(today)) {
                return;
            }
            account.bonusDays = account.lastBonus.equals(today.minusDays(1)) ? account.bonusDays % 5 + 1 : 1;
            account.lastBonus = today;
            awards.award = DAILY_BONUS[account.bonusDays - 1];
            account.chips += awards.award;
        }
        awards.count = account.bonusDays;
        awards.values = new ArrayList<>();
        for (int value : DAILY_BONUS) {
            awards.values.add(value);
        }
        awards.nextDate = Date.from(today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        link.send(awards);
    }

    /** The game data as the client's asset holds it. */
    public static JsonValue gameData() throws IOException {
        return new JsonReader().parse(new String(Files.readAllBytes(GAME_DATA_FILE.toPath()), StandardCharsets.UTF_8));
    }

    void gameData(ServerStandIn.Link link) throws IOException {
        JsonValue data = gameData();
        data.get("playerId").set(link.account.id, null);
        data.get("userName").set(link.account.nickname);
        String head = ServerStandIn.toJson(reply(GAME_DATA, OK));
        link.send(head.substring(0, head.length() - 1) + "," + data.toJson(JsonWriter.OutputType.json).substring(1));
    }

    /** A plugin operation (request 255), by its code; the answer repeats the code. */
    void plugin(ServerStandIn.Link link, int code, JsonValue frame) {
        switch (code) {
            case PING: link.send(reply(PLUGIN, OK, "code", code, "ts", frame.getLong("ts"))); break;
            case LEADERBOARD_INFOS: leaderboardInfos(link); break;
            case MATCHES_INFO: link.send(reply(PLUGIN, OK, "code", code, "matchStats", new ArrayList<>())); break;
            default:
                System.err.println("stand-in game server: unhandled plugin operation " + code + ": "
                    + frame.toJson(JsonWriter.OutputType.json));
        }
    }

    void leaderboardInfos(ServerStandIn.Link link) {
        List<Object> infos = new ArrayList<>();
        for (int i = 0; i < LEADERBOARDS.length; i++) {
            infos.add(ServerStandIn.map("name", LEADERBOARDS[i], "index", i + 1));
        }
        link.send(reply(PLUGIN, OK, "code", LEADERBOARD_INFOS, "leaderboards", infos));
    }
}
