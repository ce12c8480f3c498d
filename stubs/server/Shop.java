// Game server stand-in: the game's own shop behind ItemBought: themes sold for chips and the free like/rate/follow
// offers paid in chips (the SGP store, no receipt), the items each account owns, and the level tickets bought in
// Google Play, which let the account play levels without the games they ask for.
package server;

import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Shop {
    /** The store codes on the wire: the game's own store and Google Play. */
    static final int SGP = 4, GOOGLE_PLAY = 6;
    /** A theme's price in chips (as the client's catalog shows it), and the chips a free offer pays once. */
    static final long THEME_PRICE = 5000, FREE_OFFER_CHIPS = 300;

    private Shop() {
    }

    /**
     * ItemBought in the game's own store: a theme the account does not own yet, paid with its chips if it has enough,
     * or a free offer not taken yet, which pays its chips. Returns whether the item was sold.
     */
    static boolean sell(Accounts accounts, Accounts.Account account, String itemId) {
        synchronized (accounts) {
            if (account.items.contains(itemId)) {
                return false;
            }
            if (itemId.matches("y_[a-z]+_Theme_\\w+") && account.chips >= THEME_PRICE) {
                account.chips -= THEME_PRICE;
            } else if (itemId.matches("y_[a-z]+_(?i)(like|rate|follow)_us")) {
                account.chips += FREE_OFFER_CHIPS;
            } else {
                return false;
            }
            return account.items.add(itemId);
        }
    }

    /** OwnedItems: the items the account bought in the game's own store. */
    static List<Object> ownedItems(Accounts.Account account) {
        List<Object> items = new ArrayList<>();
        synchronized (account.items) {
            for (String itemId : account.items) {
                items.add(ServerStandIn.map("storeId", String.valueOf(SGP), "itemId", itemId));
            }
        }
        return items;
    }

    /**
     * A paid level ticket for n levels: the next n levels that still ask for more games than the account has played
     * are opened (n_paid, the last level opened so); the client hears of it by a PluginDataChanged notification.
     */
    static void levelTicket(ServerStandIn standIn, Accounts.Account account, int tickets) throws IOException {
        synchronized (standIn.accounts) {
            for (JsonValue level : GameServer.gameData().get("levels")) {
                int number = level.getInt("id");
                if (tickets > 0 && account.paidLevels < number
                    && account.played < (number - 1) * PlatformServer.GAMES_PER_LEVEL) {
                    account.paidLevels = number;
                    tickets--;
                }
            }
        }
        standIn.platform.push(account, ServerStandIn.map("category", PlatformServer.NOTIFICATION, "code", 20,
            "status", PlatformServer.OK, "gameConfigId", PlatformServer.GAME_CONFIG_ID, "playerId", account.id,
            "balance", account.chips, "leid", 0, "rank", PlatformServer.rank(account), "n_games", account.played,
            "n_paid", account.paidLevels));
    }
}
