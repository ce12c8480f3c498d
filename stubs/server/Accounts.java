// Game server stand-in: the accounts it keeps in memory for this JVM (names, tokens, chips, rank, games played,
// buddies); every answer of the web services, the platform socket and the game server is computed from them.
package server;

import com.badlogic.gdx.utils.JsonValue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Accounts {
    /** Chips a new account starts with (the welcome message promises 5,000). */
    public static final long START_CHIPS = 5000;

    public static final class Account {
        public final long id;
        public String username, password, nickname, email;
        public boolean guest;
        /** The token the web services hand out; the platform socket's Authenticate takes it. */
        public String token;
        /** The session of the current login on the platform socket. */
        public String sessionId;
        public long chips = START_CHIPS;
        public int rank = 1;
        /** Games played, won and lost; the client takes games played as the player's level. */
        public int played, won, lost;
        public final List<Long> buddies = new ArrayList<>();
        public final List<Long> buddyRequests = new ArrayList<>();
        /** The account's finished games on the server, for its statistics: mode (1 online, 2 bet), variation, score, won. */
        public final List<int[]> games = new ArrayList<>();
        /**
         * The account's games left unfinished on the game server (as UnfinishedActiveGames lists them: id, maid, mcid,
         * gameInfo [{name, value}] with the game's mode and type, risk {bet_id, mul_id}).
         */
        public final List<Map<String, Object>> unfinished = new ArrayList<>();
        /** The day the account last had its daily bonus (a new account's first is the next day), and days in a row. */
        public LocalDate lastBonus = LocalDate.now();
        public int bonusDays;
        /** The sign-in service's token a Facebook account was made for, or null. */
        public String facebookToken;
        /** The mails the stand-in "sent" to the account's address (a forgotten password's reset, say). */
        public final List<String> mails = new ArrayList<>();
        /** The store purchases already paid into the account, each counted once. */
        public final Set<String> receipts = new HashSet<>();
        /** The support tickets the account sent, as the client wrote them. */
        public final List<JsonValue> tickets = new ArrayList<>();
        /** The device's push token and client details, while registered for push notifications. */
        public String pushToken;
        public JsonValue pushDetails;
        /** The items bought in the game's own store (themes, free offers), and the last level opened by level tickets. */
        public final List<String> items = Collections.synchronizedList(new ArrayList<>());
        public int paidLevels;

        Account(long id) {
            this.id = id;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    /** The last id given; ids are never reused, a deleted account's included. */
    private long lastId = 1000;

    /** A new guest account, as the web services make one for a first start; its name is made from its id. */
    public synchronized Account newGuest() {
        Account account = new Account(++lastId);
        account.guest = true;
        account.username = "guest" + account.id;
        account.nickname = "Guest" + account.id;
        account.token = UUID.randomUUID().toString();
        accounts.add(account);
        return account;
    }

    /** A new registered account with the given name, password, nickname and e-mail. */
    public synchronized Account newAccount(String username, String password, String nickname, String email) {
        Account account = new Account(++lastId);
        account.token = UUID.randomUUID().toString();
        accounts.add(account);
        register(account, username, password, nickname, email);
        return account;
    }

    /** Makes a guest (or a new) account a registered one. */
    public synchronized void register(Account account, String username, String password, String nickname,
        String email) {
        account.guest = false;
        account.username = username;
        account.password = password;
        account.nickname = nickname;
        account.email = email;
    }

    /** The account with this user name (case aside) or e-mail address, or null. */
    public synchronized Account byName(String username, String email) {
        for (Account account : accounts) {
            if (username != null && username.equalsIgnoreCase(account.username)
                || email != null && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    /** Deletes the account, and it from the others' buddies and requests. */
    public synchronized void delete(Account account) {
        accounts.remove(account);
        for (Account other : accounts) {
            other.buddies.remove(account.id);
            other.buddyRequests.remove(account.id);
        }
    }

    /** The account this web-services token belongs to, or null. */
    /** The account of a sign-in service's (Facebook's) token, made on its first use. */
    public synchronized Account bySignIn(String token) {
        for (Account account : accounts) {
            if (token.equals(account.facebookToken)) {
                return account;
            }
        }
        Account account = newAccount(null, null, null, null);
        account.username = "fb" + account.id;
        account.nickname = "Player" + account.id;
        account.facebookToken = token;
        return account;
    }

    public synchronized Account byToken(String token) {
        for (Account account : accounts) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byId(long id) {
        for (Account account : accounts) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    /** A copy of the accounts, in the order they were made. */
    public synchronized List<Account> all() {
        return new ArrayList<>(accounts);
    }
}
