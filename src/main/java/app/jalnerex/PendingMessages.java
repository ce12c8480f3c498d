/*
 * Single shared holder, created lazily by getInstance, of two OnlineUserInfo lists: pending and
 * sent. Replacing either list through its setter turns null into an empty list and posts a change
 * event to run on the libGDX render thread. pendingList uses BuddyListChangeSignal and sentList
 * uses SessionStateSignal. SessionManager.logState empties both lists through these setters.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import app.events.AppEventBus;
import app.events.BuddyListChangeSignal;
import app.events.BuddyListChangedNotifier;
import app.events.BuddyRequestsChangedRunnable;
import app.events.SessionStateSignal;
import app.model.OnlineUserInfo;

public final class PendingMessages {
    public List<OnlineUserInfo> pendingList;
    public List<OnlineUserInfo> sentList;
    public static PendingMessages instance;

    public PendingMessages() {
        this.pendingList = new ArrayList<>();
        this.sentList = new ArrayList<>();
    }

    /**
     * A missing current user counts as version 1. Only versions 1 and 2 return false; any other
     * version, such as 0 or 3, returns true.
     */
    public static boolean isBlocked() {
        int version = AppState.currentUser != null ? AppState.currentUser.version : 1;
        return version == 1 || version == 2 ? false : true;
    }

    public static PendingMessages getInstance() {
        if (instance == null) {
            instance = new PendingMessages();
        }

        return instance;
    }

    /**
     * Searches pendingList only, never sentList, in list order. It returns the first entry with a
     * matching userId, or null when none matches or the list is empty.
     */
    public final OnlineUserInfo findById(long id) {
        OnlineUserInfo retVal = null;
        if (this.pendingList != null && !this.pendingList.isEmpty()) {
            for (OnlineUserInfo val : this.pendingList) {
                if (val.userId == id) {
                    retVal = val;
                    break;
                }
            }
        }

        return retVal;
    }

    public final void setPendingList(List<OnlineUserInfo> list) {
        this.pendingList = list;
        if (this.pendingList == null) {
            this.pendingList = new ArrayList<>();
        }

        AppEventBus eventBus = AppState.dispatcher;
        BuddyListChangeSignal evt = new BuddyListChangeSignal();
        // The notifier is posted rather than run here, so listeners run later on the render thread
        // and see the list already replaced.
        Gdx.app.postRunnable(new BuddyListChangedNotifier(eventBus, evt));
    }

    public final void setSentList(List<OnlineUserInfo> list) {
        this.sentList = list;
        if (this.sentList == null) {
            this.sentList = new ArrayList<>();
        }

        AppEventBus eventBus = AppState.dispatcher;
        SessionStateSignal evt = new SessionStateSignal();
        Gdx.app.postRunnable(new BuddyRequestsChangedRunnable(eventBus, evt));
    }
}
