// Game server stand-in: the accounts it keeps in memory for this JVM (names, tokens, chips, rank, games played,
// buddies); every answer of the web services, the platform socket and the game server is computed from them.
package server;

import java.util.ArrayList;
import java.util.List;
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

        Account(long id) {
            this.id = id;
        }
    }

    private final List<Account> accounts = new ArrayList<>();

    /** A new guest account, as the web services make one for a first start; its name is made from its id. */
    public synchronized Account newGuest() {
        Account account = new Account(1000 + accounts.size() + 1);
        account.guest = true;
        account.username = "guest" + account.id;
        account.nickname = "Guest" + account.id;
        account.token = UUID.randomUUID().toString();
        accounts.add(account);
        return account;
    }

    /** The account this web-services token belongs to, or null. */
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
