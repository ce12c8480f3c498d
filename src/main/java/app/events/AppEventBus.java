/*
 * Keeps one public ArrayList of listeners per kind of notification, plus add and remove helpers
 * that refuse nulls and duplicates. Notifications reach listeners in two ways. The two anonymous
 * runnables here are posted with Gdx.app.postRunnable, so their listeners run later on the libGDX
 * application thread. dispatch instead calls the balance listeners at once, on the caller's
 * thread. Every notifier here iterates a copy of its list, so a listener can register or
 * unregister during a callback without disturbing the loop in progress; the change takes effect
 * from the next notification.
 */
package app.events;

import com.badlogic.gdx.Gdx;

import app.model.AppLogger;

import java.util.ArrayList;

/** Observer pattern event bus. */
public final class AppEventBus {

  // ==================== Fields ====================

  public final ArrayList buddyListeners = new ArrayList<>();
  /**
   * Each list holds one kind of listener. The Runnable classes in this package read these lists
   * directly through their owner field, so renaming or retyping a list means updating its Runnable
   * as well.
   */
  public final ArrayList<SessionListener> storeListeners = new ArrayList<>();
  public final ArrayList<BooleanPayloadListener> readyOnlineListeners = new ArrayList<>();
  public final ArrayList<ThemeListener> themeListeners = new ArrayList<>();
  public final ArrayList<LanguageListener> languageListeners = new ArrayList<>();
  public final ArrayList connectionListeners = new ArrayList<>();
  public final ArrayList<BalanceChangeListener> balanceListeners = new ArrayList<>();
  public final ArrayList<UserDataListener> userDataListeners = new ArrayList<>();
  public final ArrayList historyListeners = balanceListeners;
  public final ArrayList resyncListeners = new ArrayList<>();
  public final ArrayList<LevelInfosReceivedListener> levelInfosListeners = new ArrayList<>();
  public final ArrayList<DataListener> profileUpdateListeners = new ArrayList<>();
  public final ArrayList<SyncStateListener> syncStateListeners = new ArrayList<>();
  public final ArrayList<UserEventListener> userEventListeners = new ArrayList<>();
  public final ArrayList stateListeners = new ArrayList<>();
  public final ArrayList errorListeners = new ArrayList<>();
  public final ArrayList sessionStateListeners = new ArrayList<>();
  public final ArrayList reconnectListeners = new ArrayList<>();
  public final ArrayList<ProductListener> productListeners = new ArrayList<>();
  public final ArrayList<Callback2> knockoutListeners = new ArrayList<>();
  public final ArrayList refreshListeners = new ArrayList<>();
  public final ArrayList<OnlineListener> onlineListeners = new ArrayList<>();
  public final ArrayList<BuddyRequestsListener> buddyRequestsListeners = new ArrayList<>();
  public final ArrayList<HistoryChangeListener> historyChangeListeners = new ArrayList<>();
  public final ArrayList<OwnedProductsListener> ownedProductsListeners = new ArrayList<>();
  public final ArrayList<MarketProductsListener> marketProductsListeners = new ArrayList<>();
  public final ArrayList<ChatSettingChangeListener> chatSettingListeners = new ArrayList<>();
  public final ArrayList<ConsentSettingChangeListener> consentSettingListeners = new ArrayList<>();
  public final ArrayList<SimpleEventHandler> pushSettingListeners = new ArrayList<>();
  public final ArrayList<AsyncActiveMatchesListener> asyncActiveMatchesListeners = new ArrayList<>();
  public final ArrayList<AsyncClientRequestsListener> asyncClientRequestsListeners = new ArrayList<>();
  public final ArrayList<StringPayloadListener> pushServiceRegistrationListeners = new ArrayList<>();
  public final ArrayList<ButtonCallback> adMobRewardedVideoPlayableListeners = new ArrayList<>();
  public final ArrayList<ActionCallback> restAccessListeners = new ArrayList<>();
  public final ArrayList<ActionHandler> marketStoreListeners = new ArrayList<>();
  public final ArrayList syncListeners = new ArrayList<>();
  public final ArrayList actionListeners = new ArrayList<>();
  public final ArrayList<TimedFlagListener> timedFlagListeners = new ArrayList<>();
  public final ArrayList booleanPayloadListeners = new ArrayList<>();
  public final ArrayList<LeaderboardInfosListener> leaderboardInfosListeners = new ArrayList<>();
  public final ArrayList<MatchConfigsListener> matchConfigsListeners = new ArrayList<>();
  public final ArrayList<NearbySupportedListener> nearbySupportedListeners = new ArrayList<>();
  public final ArrayList<VoidListener> onlinePlayerCountListeners = new ArrayList<>();
  public final ArrayList<StoreEventListener> platformMatchResponseListeners = new ArrayList<>();
  public final ArrayList<AdEventListener> platformNotificationListeners = new ArrayList<>();
  public final ArrayList<SearchPlayersQueryListener> searchPlayersListeners = new ArrayList<>();
  public final ArrayList<SearchPlayersResultListener> searchPlayersResultListeners = new ArrayList<>();
  public final ArrayList<Callback> userListeners = new ArrayList<>();
  public final ArrayList<Callback3> videoRewardedListeners = new ArrayList<>();
  public final ArrayList<VideoRewardsPerLevelListener> videoRewardsPerLevelListeners = new ArrayList<>();
  public final ArrayList<OnlineRefreshListener> playerRefreshCallbacks = new ArrayList<>();
  public final ArrayList<GameListRefreshListener> gameRefreshCallbacks = new ArrayList<>();
  public final ArrayList<SessionStartListener> sessionStartTasks = new ArrayList<>();
  public final ArrayList<CountListener> keyListeners = new ArrayList<>();
  public final ArrayList<OffersListener> offerListeners = new ArrayList<>();
  public final ArrayList<ResumeListener> orientationListeners = new ArrayList<>();
  public final ArrayList<events.UpdateListener> updateListeners = new ArrayList<>();
  public final ArrayList<events.ShowListener> screenListeners = new ArrayList<>();
  public final ArrayList<Callback> closeListeners = new ArrayList<>();
  
  // ==================== Methods ====================

  public static boolean addUnique(Object object, ArrayList<?> list) {
    // Linear scan using equals: adding listener A to an empty list returns true and leaves [A];
    // adding A again returns false and leaves the list unchanged. Null is rejected the same way,
    // so entries added through this helper are never null.
    if (object == null || list.contains(object)) return false;
    ((ArrayList<Object>) list).add(object);
    return true;
  }

  public static boolean removeUnique(Object object, ArrayList<?> list) {
    // Returns false and leaves the list alone when the object is null or absent. Otherwise it
    // removes the first equal entry, which is the only one when every add went through addUnique.
    if (object == null || !list.contains(object)) return false;
    return list.remove(object);
  }

  public final class ListenerMarker {}

  // ==================== Listener ====================

  public final void addSessionListener(SessionListener listener) {
    // Registers into storeListeners, the list typed for SessionListener. The boolean from
    // addUnique is dropped, so a repeated registration is silently ignored.
    addUnique(listener, storeListeners);
  }

  public final void removeSessionListener(SessionListener listener) {
    removeUnique(listener, storeListeners);
  }

  public final void addThemeListener(ThemeListener listener) {
    // A listener registered twice is still notified once, because addUnique skips the second add.
    addUnique(listener, themeListeners);
  }

  public final void removeThemeListener(ThemeListener listener) {
    removeUnique(listener, themeListeners);
  }

  public final void addLanguageListener(LanguageListener listener) {
    addUnique(listener, languageListeners);
  }

  public final void removeLanguageListener(LanguageListener listener) {
    // Does nothing if the listener was never registered.
    removeUnique(listener, languageListeners);
  }

  public final void addUserDataListener(UserDataListener listener) {
    addUnique(listener, userDataListeners);
  }

  public final void removeUserDataListener(UserDataListener listener) {
    removeUnique(listener, userDataListeners);
  }

  public final void addAsyncClientRequestsListener(ResyncSignal signal) {
    // Registers no listener. It posts a runnable that, on the libGDX application thread, notifies
    // every async client request listener present when the runnable runs.
    Gdx.app.postRunnable(new Runnable() {
      @Override
      public final void run() {
        // The list is checked when the runnable executes, not when it is posted. A listener added
        // in between still hears this notification; if none are registered by then, only a warning
        // is logged.
        if (asyncClientRequestsListeners.isEmpty()) {
          AppLogger.warn("No Listeners: AsyncClientRequestsChanged");
          return;
        }
        // Iterating a copy keeps callbacks that add or remove listeners from raising
        // ConcurrentModificationException.
        for (AsyncClientRequestsListener listener : new ArrayList<>(asyncClientRequestsListeners)) {
          listener.onAsyncClientRequestsChanged();
        }
      }
    });
  }

  public final void addUserDataChange(SyncEvent event) {
    // Like addAsyncClientRequestsListener, this queues a notification instead of registering
    // anything. Each UserDataListener's onUserDataChanged then runs on the application thread.
    Gdx.app.postRunnable(new Runnable() {
      @Override
      public final void run() {
        if (userDataListeners.isEmpty()) {
          AppLogger.warn("No Listeners: UserDataChange");
          return;
        }
        // Snapshot taken at run time, so listeners registered after posting are included.
        for (UserDataListener listener : new ArrayList<>(userDataListeners)) {
          listener.onUserDataChanged();
        }
      }
    });
  }

  public final void addOnlineListener(OnlineListener listener) {
    addUnique(listener, onlineListeners);
  }

  public final void removeOnlineListener(OnlineListener listener) {
    removeUnique(listener, onlineListeners);
  }

  public final void addHistoryListener(HistoryListener listener) {
    addUnique(listener, historyListeners);
  }

  public final void addUserEventListener(UserEventListener listener) {
    addUnique(listener, userEventListeners);
  }

  /**
   * Registers into syncStateListeners. It does not use profileUpdateListeners, which is where
   * DataListener instances are kept.
   */
  public final void addDataListener(SyncStateListener listener) {
    addUnique(listener, syncStateListeners);
  }

  public final void removeDataListener(SyncStateListener listener) {
    removeUnique(listener, syncStateListeners);
  }

  public final void addProductListener(ProductListener listener) {
    addUnique(listener, productListeners);
  }

  public final void removeProductListener(ProductListener listener) {
    removeUnique(listener, productListeners);
  }

  public final void addOwnedProductsListener(OwnedProductsListener listener) {
    addUnique(listener, ownedProductsListeners);
  }

  public final void removeOwnedProductsListener(OwnedProductsListener listener) {
    removeUnique(listener, ownedProductsListeners);
  }

  /**
   * Removes from the list that BuddyRequestsChangedRunnable notifies; a no-op for a listener that
   * was never added.
   */
  public final void removeBuddyRequestsListener(BuddyRequestsListener listener) {
    removeUnique(listener, buddyRequestsListeners);
  }

  public final void removeUserEventListener(UserEventListener listener) {
    removeUnique(listener, userEventListeners);
  }

  /**
   * Player refresh callbacks are kept in playerRefreshCallbacks, separate from onlineListeners, so
   * each kind must be removed through its own method.
   */
  public final void addPlayerRefreshCallback(OnlineRefreshListener listener) {
    addUnique(listener, playerRefreshCallbacks);
  }

  public final void removePlayerRefreshCallback(OnlineRefreshListener listener) {
    removeUnique(listener, playerRefreshCallbacks);
  }

  /**
   * Session start tasks use the same duplicate-free registration as the listeners.
   */
  public final void addSessionStartTask(SessionStartListener listener) {
    addUnique(listener, sessionStartTasks);
  }

  public final void removeSessionStartTask(SessionStartListener listener) {
    removeUnique(listener, sessionStartTasks);
  }

  /** Notifies the balance listeners at once, on the calling thread. */
  public final void dispatch(BalanceUpdate update) {
    // Copies first so a listener that unregisters during its callback does not break the loop.
    // Unlike the posted notifiers, it neither defers the calls nor logs when the list is empty.
    for (BalanceChangeListener listener : new ArrayList<>(balanceListeners)) {
      listener.onBalanceChanged();
    }
  }

}
