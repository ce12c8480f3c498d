/*
 * Tracks open Connection objects, marks one of them as the default, and sends store-related
 * messages through that default. getInstance creates one shared instance lazily. Its constructor
 * hooks two listeners into AppState.dispatcher, so creating it changes the event bus. Sending
 * needs a default: addConnection with isDefault true must run first, and removing that connection
 * clears it again.
 */
package app.jalnerex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.connection.Connection;
import app.events.AppEventBus;
import app.message.MessageTypeHolder;
import app.message.PurchaseReceiptMessage;
import app.model.AppLogger;
import app.model.OnlineUserInfo;
import game.service.Platform;

public final class ConnectionManager {
    /**
     * Named list of online users, stamped with its creation time in milliseconds. The given list
     * is stored as is, through an unchecked cast to List<OnlineUserInfo>.
     */
    public static final class Envelope {
        public final String name;
        public final long createdAt;
        public final List<OnlineUserInfo> items;

        public Envelope(String name, List items) {
            createdAt = System.currentTimeMillis();
            this.name = name;
            this.items = (List<OnlineUserInfo>)items;
        }
    }

    public Connection defaultConnection;
    public final ArrayList connections;
    public final ArrayList pendingRequests;
    public final HashMap connectionsByName;
    public SearchPlayersListener requestListener;
    public ListItemRemovedHandler connectionListener;

    public static ConnectionManager instance;

    public ConnectionManager() {
        connections = new ArrayList();
        pendingRequests = new ArrayList();
        connectionsByName = new HashMap();
        requestListener = new SearchPlayersListener(this);
        connectionListener = new ListItemRemovedHandler(this);
        AppEventBus.addUnique(requestListener, AppState.dispatcher.searchPlayersListeners);
        AppState.dispatcher.addUserEventListener(connectionListener);
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Returns true only when conn is newly added. The default is switched before the duplicate
     * check. So passing an already-added connection with isDefault true still makes it the
     * default, even though the method returns false.
     */
    public final boolean addConnection(Connection conn, boolean isDefault) {
        ArrayList list = connections;
        if (conn == null) {
            AppLogger.warn("Null connection");
            return false;
        }
        if (isDefault) {
            if (defaultConnection != null && defaultConnection != conn) {
                AppLogger.info("Changing default connection");
            }
            defaultConnection = conn;
        }
        if (list.contains(conn)) {
            AppLogger.warn("Connection already added");
            return false;
        }
        if (!list.add(conn)) {
            AppLogger.warn("Failed to add connection");
            return false;
        }
        AppLogger.info("Done. Default: " + isDefault + ". Connections: " + list.size());
        return true;
    }

    /**
     * The default reference is cleared before the list lookup. A connection that was the default
     * but is not in the list still stops being the default, and only a warning reports the miss.
     */
    public final void removeConnection(Connection conn) {
        ArrayList list = connections;
        if (conn == null) {
            AppLogger.warn("Null connection");
            return;
        }
        boolean isDefault = false;
        if (defaultConnection == conn) {
            isDefault = true;
            defaultConnection = null;
            AppLogger.info("Removing default connection");
        }
        if (!list.remove(conn)) {
            AppLogger.warn("Connection not found");
            return;
        }
        AppLogger.info("Done. Default: " + isDefault + ". Connections: " + list.size());
    }

    /**
     * Puts the store, item id and receipt in a PurchaseReceiptMessage with no extras and sends it
     * on the default connection. A missing connection, or a false result from send, is only logged
     * and never reported to the caller.
     */
    public final void sendItemRequest(String id, Platform platform, String receipt) {
        Connection conn = defaultConnection;
        if (conn == null) {
            AppLogger.error("No default connection!");
            return;
        }
        PurchaseReceiptMessage msg = new PurchaseReceiptMessage();
        msg.storeId = platform;
        msg.itemId = id;
        msg.receipt = receipt;
        msg.extras = null;
        if (!conn.send(msg)) {
            AppLogger.error("Failed to send request. Store: " + platform + " ItemID: " + id);
        }
    }

    /**
     * Same flow as sendItemRequest, but the message carries only the type value given to
     * MessageTypeHolder.
     */
    public final void sendSimpleRequest() {
        Connection conn = defaultConnection;
        if (conn == null) {
            AppLogger.error("No default connection!");
            return;
        }
        MessageTypeHolder msg = new MessageTypeHolder(2);
        if (!conn.send(msg)) {
            AppLogger.error("Failed to send request.");
        }
    }
}
