/*
 * Turns adapter registry events into lobby updates. Attached devices get a ChallengeStatusPanel
 * card, added and removed entries set their card's connection state to 2 or 1, and a changed
 * device loses its card. Start, stop and reset events only restyle the lobby. For each connection
 * event it deactivates the registry and attaches a ConnectionMessageListener. If the connection is
 * already in state 3 it sends the ident at once; otherwise it calls connect().
 */
package app.screens;

import app.model.AppLogger;
import bluetooth.BluetoothConnection;
import bluetooth.DeviceEntry;
import app.game3.MenuScreenTask;
import app.p2p.AdapterRegistry;
import app.p2p.Device;
import app.p2p.DeviceManager;
import app.p2p.Transport;
import app.ui2.ChallengeStatusPanel;
import app.ui2.DeviceListPanel;
import app.net.message.HeartbeatMessage;
import game.service.ProtocolNames;

import java.util.ArrayList;

public final class P2pAdapterListener implements AdapterRegistry.AdapterListener {
    public final LobbyScreen3 game;
    public final AdapterRegistry p2pManager;

    /**
     * The MenuScreenTask is kept as the LobbyScreen3 whose player list and buttons every callback
     * updates.
     */
    public P2pAdapterListener(MenuScreenTask screen, AdapterRegistry registry) {
        game = screen;
        p2pManager = registry;
    }

    @Override
    public void onAdapterAttached(final DeviceManager adapter, final Device device) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". Device: " + device.toString());
        DeviceListPanel devicePanel1 = game.playerList.adapter;
        ChallengeStatusPanel card = new ChallengeStatusPanel(device);
        boolean addedToLayout = true;
        devicePanel1.addItem(card, addedToLayout);
        return;
    }

    /**
     * Registers a message listener on the connection and either sends the ident message
     * (state 3) or starts connecting.
     */
    @Override
    public void onAdapterDataChanged(final DeviceManager adapter, final BluetoothConnection connection) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". Connection: " + connection.toString() + ". State: " + ProtocolNames.getConnectionStateName(connection.state));

        // The registry is set inactive as soon as a connection is reported, before any listener is
        // attached.
        p2pManager.setActive(false);

        LobbyScreen3 game = this.game;
        game.refreshButtons();

        // A new ConnectionMessageListener is attached so that this connection's messages and state
        // changes reach the lobby.
        Transport.TransportListener callback = new ConnectionMessageListener(game, connection);
        ArrayList<Transport.TransportListener> connListeners = connection.listeners;
        boolean added = connListeners.contains(callback);
        if (!added) {
            connListeners.add(callback);
        }
        // A connection already in state 3 gets the panel update, button refresh and ident here,
        // the same steps ConnectionMessageListener.onStateChanged takes. Otherwise connect() is
        // called, and that listener sends the ident once state 3 is reached.
        if (connection.state == 3) {
            game.playerList.adapter.onConnectionChanged(connection);
            game.refreshButtons();
            if (connection.state == 3) {
                HeartbeatMessage ident = new HeartbeatMessage();
                connection.send(ident);
            }
        } else {
            connection.connect();
        }
        return;
    }

    @Override
    public void onAdapterStarted(final DeviceManager adapter) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". State: " + adapter.acceptingConnections);
        game.updateStyles();
        return;
    }

    @Override
    public void onAdapterStopped(final DeviceManager adapter) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". State: " + adapter.visibleToOthers);
        game.updateStyles();
        return;
    }

    /**
     * Same as {@link #onAdapterDataChanged} without refreshing the buttons first.
     */
    @Override
    public void onAdapterResult(final DeviceManager adapter, final BluetoothConnection connection) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". Connection: " + connection.toString() + ". State: " + ProtocolNames.getConnectionStateName(connection.state));
        p2pManager.setActive(false);

        LobbyScreen3 game = this.game;
        Transport.TransportListener callback = new ConnectionMessageListener(game, connection);
        ArrayList<Transport.TransportListener> connListeners = connection.listeners;
        boolean added = connListeners.contains(callback);
        if (!added) {
            connListeners.add(callback);
        }
        if (connection.state == 3) {
            game.playerList.adapter.onConnectionChanged(connection);
            game.refreshButtons();
            if (connection.state == 3) {
                HeartbeatMessage ident = new HeartbeatMessage();
                connection.send(ident);
            }
        } else {
            connection.connect();
        }
        return;
    }

    @Override
    public void onAdapterReset(final DeviceManager adapter) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". State: " + adapter.scanning);
        game.updateStyles();
        return;
    }

    @Override
    public void onAdapterItemAdded(final DeviceManager adapter, final DeviceEntry listItem) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". Device: " + listItem.toString());
        LobbyScreen3 game = this.game;
        // Only an entry that already has a card changes state; the buttons are refreshed either
        // way.
        ChallengeStatusPanel itemUI = game.playerList.adapter.findItemByDevice(listItem);
        if (itemUI != null) {
            int state = 2;
            itemUI.setConnectionState(state);
        }
        game.refreshButtons();
        return;
    }

    @Override
    public void onAdapterItemChanged(final DeviceManager adapter, final Device listItem) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". Device: " + listItem.toString());
        DeviceListPanel devicePanel1 = game.playerList.adapter;

        ChallengeStatusPanel itemUI = devicePanel1.findItemByDevice(listItem);
        if (itemUI != null) {
            // The card is removed from the items list and from the layout, then the panel's sizes
            // are recomputed.
            devicePanel1.items.remove(itemUI);
            devicePanel1.removeItem(itemUI);
            devicePanel1.updateSizes();
        }
        return;
    }

    @Override
    public void onAdapterItemRemoved(final DeviceManager adapter, final DeviceEntry listItem) {
        AppLogger.debug("Adapter: " + adapter.getAddress() + ". Device: " + listItem.toString());
        LobbyScreen3 game = this.game;
        ChallengeStatusPanel itemUI = game.playerList.adapter.findItemByDevice(listItem);
        if (itemUI != null) {
            int state = 1;
            itemUI.setConnectionState(state);
        }
        game.refreshButtons();
        return;
    }
}
