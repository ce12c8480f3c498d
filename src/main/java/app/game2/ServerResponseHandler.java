/*
 * Acts on server replies for a Connection, keeping shared AppState, Settings and StoreManager data
 * current and passing UI work to the render thread through Gdx.app.postRunnable notifiers or
 * popups. After a successful announce it resets session state, reuses cached game data and
 * leaderboard infos or requests them, sends follow-up messages and registers the push token.
 * Leaderboard data, daily bonuses, notifications, offers, purchases, owned store items and player
 * searches each update their piece of shared state before listeners are notified. Several handlers
 * check a status or code first and log and return when it signals failure.
 */
package app.game2;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.compat.EnumMappings;

import app.connection.Connection;

import app.events.AppEventBus;
import app.events.AsyncActiveMatchesChangedRunnable;
import app.events.BalanceChangeNotifier;
import app.events.BalanceChangeSignal;
import app.events.FreezeBalanceStateNotifier;
import app.events.UserEvent;
import app.events.LeaderboardDataNotifier;
import app.events.LeaderboardInfosNotifier;
import app.events.LeaderboardInfosPayload;
import app.events.ReconnectSignal;
import app.events.SearchPlayersNotifier;
import app.events.SearchPlayersQuery;
import app.events.TimedFlagEvent;

import app.game.GameDataAdapter;

import app.game3.GameScreen;

import app.match.sync.GameSessionListResponse;

import app.message.CompressedPayloadMessage;
import app.message.CompressionMessage;
import app.message.CreditsMessage;
import app.message.ItemListMessage;
import app.message.MessageTypeHolder;
import app.message.PurchaseStatusMessage;
import app.message.UserDataMessage;

import app.model.AppLogger;
import app.model.ContentItem;
import app.model.HostPort;
import app.model.Leaderboard;
import app.model.NamedIndex;

import app.net.ConnectionHub;

import app.scoring.Rating;

import app.store.AppStore;
import app.store.Product;
import app.store.StoreManager;

import app.ui.ServerNotificationDialog;

import app.ui2.ConnQualityPopupAction;

import game.service.ProtocolNames;

import game.protocol.NotificationList;
import game.protocol.OfferList;

import game.protocol2.CompressedReply;
import game.protocol2.LeaderboardInfosReply;
import game.protocol2.LeaderboardInfosRequest;
import game.protocol2.Status;
import game.protocol2.StatusReply;

import gamemessages.AwardsMessage;

import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.ConnectionManager;
import app.jalnerex.GameRequestManager;
import app.jalnerex.SessionScene;
import app.jalnerex.Settings;

public final class ServerResponseHandler extends Connection {

    public final JalnerexGame game;

    public ServerResponseHandler(JalnerexGame game, HostPort hostPort, int pingPort) {
        super(hostPort, pingPort);
        this.game = game;
    }

    @Override
    public void onCredits(CreditsMessage response) {
        AppLogger.info("VirtualMoneyBalanceResponse. Balance: " + response.credits);
        // The balance is written on the calling thread, and listeners are told only later on the
        // render thread.
        AppState.currentUser.balance = response.credits;
        final AppEventBus events = AppState.dispatcher;
        final BalanceChangeSignal signal = new BalanceChangeSignal();
        Gdx.app.postRunnable(new BalanceChangeNotifier(events, signal));
    }

    @Override
    public void onAnnounce(final StatusReply response) {
        // On failure the SOS file is fetched only when no update is required. The platform
        // connection is then restarted, with 3f passed as its argument, and the rest of the
        // announce flow is skipped.
        if (response.code != Status.OK) {
            AppLogger.error("Announce failed");
            if(!game.updateRequired)
                game.fetchSosFile();
            game.startPlatformConnection(3f);
            return;
        } 
        AppLogger.info("Announced: " + this);
        // Resetting matchesChecked lets the match list be checked again for the new session.
        game.matchesChecked = false;
        List<GameSessionListResponse.GameSessionInfo> reconnects = GameRequestManager.getInstance().requests;
        // Old reconnect candidates are dropped, and listeners are told the active-match list
        // changed. When the list is null no notification is posted.
        if(reconnects != null) {
            reconnects.clear();
            final AppEventBus events = AppState.dispatcher;
            final ReconnectSignal signal = new ReconnectSignal();
            Gdx.app.postRunnable(new AsyncActiveMatchesChangedRunnable(events, signal));
        }
        GameRequestManager.getInstance().replaceSession(null);
        GameDataAdapter data = AppState.gameData;
        // Cached game data lets login finish at once. Otherwise CompressionMessage(0) requests it,
        // and the reply arrives in onGameData, which also calls onPlayerLoggedIn.
        if (data != null) {
            AppLogger.debug("Already received: GameDataAdapter");
            JalnerexGame.onPlayerLoggedIn(game, data);
        } else send(new CompressionMessage(0));

        List<NamedIndex> friends = AppState.friends;
        // Cached leaderboard infos are only re-announced to listeners. Otherwise a request goes
        // through the hub, and none is sent when the hub is null.
        if(friends != null && !friends.isEmpty()) {
            AppLogger.debug("Already received: LeaderboardInfos");
            final AppEventBus events = AppState.dispatcher;
            final LeaderboardInfosPayload payload = new LeaderboardInfosPayload();
            Gdx.app.postRunnable(new LeaderboardInfosNotifier(events, payload));
        } else {
            final LeaderboardInfosRequest request = new LeaderboardInfosRequest();
            final ConnectionHub hub = this.hub;
            if (hub != null) hub.sendRequest(request);
        }

        // The type-6 message is sent only when game data was already cached. Type 2 is sent in
        // every successful announce.
        if (data != null)
            send(new MessageTypeHolder(6));
        send(new MessageTypeHolder(2));

        // Push registration runs last, with the current user and the enablePush setting.
        final boolean enable = Settings.enablePush;
        final JalnerexGame game = this.game;
        game.registerPushToken(AppState.currentUser, enable);
    }

	@Override
	public void onLeaderboardData(final CompressedReply response) {
        if (response.code != Status.OK) {
            StringBuilder sb = new StringBuilder();
            sb.append("Failed to get leaderboard data! ");
            // The payload may be null on failure, so the index is added only when present.
            final Leaderboard leaderboard = response.payload;
            if(leaderboard != null) sb.append("Index: ").append(leaderboard.index);
            AppLogger.error(sb.toString());
            return;
        }
		
		List<Leaderboard> leaderboards = AppState.achievements;
		if(leaderboards == null) leaderboards = new ArrayList<>();
		else {
		    int index = leaderboards.size();
		    // Removal runs backwards so that removing an entry does not shift the positions still
		    // to be visited. For example, indices [4,7,4] with a new index 4 remove positions 2
		    // and 0, leaving [7], and the append gives [7,4].
		    while(--index >= 0) {
		        Leaderboard lb = leaderboards.get(index);
		        if(lb.index == response.payload.index)
		            leaderboards.remove(index);
		    }
		}
		leaderboards.add(response.payload);
		AppState.achievements = leaderboards;
		final AppEventBus events = AppState.dispatcher;
		final UserEvent event = new UserEvent(response.payload);
		Gdx.app.postRunnable(new LeaderboardDataNotifier(events, event));
	}

	@Override
	public void onLeaderboardInfos(LeaderboardInfosReply response) {
	    if (response.code == Status.OK) {
	        // The reply's list replaces the cached friends list, and onAnnounce later treats it as
	        // already received when it is non-empty.
	        AppState.friends = response.leaderboards;
	        final AppEventBus events = AppState.dispatcher;
	        final LeaderboardInfosPayload payload = new LeaderboardInfosPayload();
	        Gdx.app.postRunnable(new LeaderboardInfosNotifier(events, payload));
	    } else AppLogger.error("Failed to get leaderboard infos!");
	}

    @Override
    public void onConnectionQuality(Rating rating) {
        // Without a main screen the rating is dropped and only logged.
        final GameScreen mainScreen = AppState.mainScreen;
        if (mainScreen != null) {
            final ConnQualityPopupAction layout = mainScreen.header.avatar;
            // The icon is swapped only when the rating changes. rating.score must be a valid
            // position in connectionQualityIcons.
            if (layout.connectionQuality != rating) {
                layout.connectionQuality = rating;
                layout.setImage(Assets.connectionQuality[rating.score]);
            }
        }
        else AppLogger.error("SetConnectionQuality. No main screen!");
    }

    @Override
    public void onDailyBonus(final AwardsMessage response) {
        final long pdb = response.award;
        // The award is stored even when it is zero or negative, or when the count is unknown.
        Settings.rewardsPdb = pdb;

        if (0L < pdb) {
            final int dayOfWeek;
            // Counts 1 to 5 map to the same day number. Any other count logs an error and returns
            // without posting the notification or showing the popup.
            switch (response.count) {
            case 1:
                dayOfWeek = 1;
                break;
            case 2:
                dayOfWeek = 2;
                break;
            case 3:
                dayOfWeek = 3;
                break;
            case 4:
                dayOfWeek = 4;
                break;
            case 5:
                dayOfWeek = 5;
                break;
            default:
                AppLogger.error("DailyBonus. Unknown count: " + response.count);
                return;
            }
            
            final AppEventBus events = AppState.dispatcher;
            // The true flag and the award amount here contrast with BonusTimeoutHandler, which
            // posts a zero amount and a false flag on close.
            final TimedFlagEvent event = new TimedFlagEvent(pdb, true);
            Gdx.app.postRunnable(new FreezeBalanceStateNotifier(events, event));
            AppState.showPopup(new SessionScene(dayOfWeek, response), null);
        } else AppLogger.warn("No daily bonus award");
    }

    @Override
    public void onNotifications(NotificationList response) {
        for (ContentItem item : response.notifications) {
            final String message = item.message;
            // Notifications without message text are skipped.
            if (message == null || message.length() == 0) continue;

            String title = "";
            String url = "";
            final ContentItem.Link link = item.link;
            // With no link, a blank link title or no URLs, the popup still shows with an empty
            // title and URL. A usable link, though, must match this platform or the whole
            // notification is dropped.
            if (link != null) {
                final String linkTitle = link.title;
                if (linkTitle != null && linkTitle.length() > 0) {
                    final HashMap<String, String> urls = item.link.urls;
                    if (urls != null && !urls.isEmpty()) {
                        // Link targets are keyed by platform.
                        String platform = "";
                        // Ordinals other than 0, 1, 4 and 5 leave platform empty, so the map must
                        // hold that empty key or the notification is skipped.
                        final int ordinal = Gdx.app.getType().ordinal();
                        if (ordinal == 0) platform = "android";
                        else if (ordinal == 1) platform = "win8";
                        else if (ordinal == 4) platform = "html";
                        else if (ordinal == 5) platform = "ios";

                        if (!item.link.urls.containsKey(platform)) continue;
                        url = item.link.urls.get(platform).trim();
                        title = item.link.title.trim();
                        // The URL and title are trimmed first, so whitespace-only values also skip
                        // the notification.
                        if (url.isEmpty() || title.isEmpty()) continue;
                    }
                }
            }
            AppState.showPopup(new ServerNotificationDialog(item.message, title, url), null);
        }
    }

    @Override
    public void onOffers(OfferList offers) {
        AppState.showMarketItems(offers);
    }
    
    @Override
    public void onGameData(final CompressedPayloadMessage response) {
        // Status 1 is the only success value checked here.
        if (response.status != 1) {
            AppLogger.error("Failed to get game data!");
            return;
        }
        
        JalnerexGame.onPlayerLoggedIn(this.game, response.payload);
    }

    @Override
    public void onPurchaseStatus(PurchaseStatusMessage response) {
        StoreManager store = StoreManager.getInstance();
        final String info = "Status: " + ProtocolNames.getPluginStatusName(response.status) + ", ItemID: " + response.itemId + ", ReceiptStatus: " + response.receiptStatus + ", PurchaseStatus: " + EnumMappings.statusName(response.purchaseStatus);
        if (response.status != 1) {
            AppLogger.error(info);
            return;
        }

        // A receipt status of 3 stops processing with a warning instead of an error.
        if(response.receiptStatus == 3) {
            AppLogger.warn(info);
            return;
        }

        AppLogger.debug(info);

        boolean productFound = false;
        // Purchase statuses 1 and 4 count as purchased. Otherwise a found product is only checked
        // for type 11.
        final boolean purchased = response.purchaseStatus == 1 || response.purchaseStatus == 4;
        final int positions = store.stores.size();
        // Every store is searched, so a product listed in several stores is handled in each of
        // them.
        for(int i = 0; i < positions; i++) {
            final AppStore appStore = store.stores.get(i);
            final Product product = appStore.findProduct(response.itemId);
            if(product == null) continue;
            AppLogger.info("MM: Product found: " + response.itemId + ". Store: " + appStore.getStoreType());
            productFound = true;
            if (purchased) {
                // Consumables are consumed. Non-consumables are added to the owned set, and the
                // owned set is saved only when addOwnedProduct reports an addition.
                if (product.consumable) {
                    appStore.consumeProduct(product);
                } else {
                    appStore.onProductAdded(product);
                    final boolean added = store.addOwnedProduct(product.store, product.sku);
                    // An already-owned product is logged but still goes through onProductAdded and
                    // addOwnedProduct.
                    if (product.owned) {
                        AppLogger.error("SKU: " + response.itemId + ". Non-Consumable. Already owned!");
                    } else {
                        product.owned = true;
                        store.checkOwnedState();
                    }
                    if(added)
                        store.saveOwnedProducts();
                }
            }
            
            // Type 11 triggers a simple request whether or not the purchase succeeded.
            if(product.type == 11)
                ConnectionManager.getInstance().sendSimpleRequest();
        }
        if(!productFound) {
            AppLogger.warn("MM: Product not found: " + response.itemId);
        }
    }

    @Override
    public void onStoreItems(ItemListMessage response) {
        StoreManager store = StoreManager.getInstance();
        if(response.status != 1) {
            AppLogger.error("Status: " + ProtocolNames.getPluginStatusName(response.status));
            return;
        }

        // The server's list replaces the local owned set entirely. Null items leave it empty, and
        // that empty set is still saved and applied.
        store.ownedProducts.clear();
        if(response.items != null) {
            for(ItemListMessage.StoreItem item : response.items) {
                String itemId = item.itemId;
                store.addOwnedProduct(item.storeId, itemId);
            }
        }
        store.saveOwnedProducts();
        store.checkOwnedState();
        // Each store refreshes after the owned state is rebuilt.
        for(final AppStore s : store.stores)
            s.refresh();
    }

    @Override
    public void onSearchPlayers(UserDataMessage response) {
        // A failed search is logged, but listeners are still notified with the response.
        if(response.status != 1)
            AppLogger.error("SearchPlayersResponse failed. Status: " + ProtocolNames.getPluginStatusName(response.status));
        final AppEventBus events = AppState.dispatcher;
        final SearchPlayersQuery query = new SearchPlayersQuery(response);
        Gdx.app.postRunnable(new SearchPlayersNotifier(events, query));
    }

}
