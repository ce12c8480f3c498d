/*
 * Keeps a vertical list of ChallengeStatusPanel rows for nearby devices and drives their
 * connection and challenge states. Rows enter through addItem, which syncs their disabled flag,
 * attaches the shared selection listener and can call updateSizes. updateSizes sums the preferred
 * sizes, runs layout and toggles the owning dialog's message and scroll area. Transport changes
 * reach onConnectionChanged, which finds the row by device and advances its state, while
 * startUpdateTimer schedules a Timer whose onFinish runs checkTimeouts.
 */
package app.ui2;

import util.IntArrays;
import java.util.ArrayList;
import java.util.Iterator;
import app.model.AppLogger;
import app.model.Timer;
import app.jalnerex.AppState;
import app.p2p.Device;
import app.p2p.AdapterRegistry;
import app.p2p.Transport;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class DeviceListPanel extends WidgetGroup {
    /**
     * Negative, so consecutive rows overlap by one unit; layout and updateSizes apply it between
     * rows but not after the last one.
     */
    public final float itemSpacing;
    public final ArrayList<ChallengeStatusPanel> items;
    /**
     * Copied into each added row's disabled flag by addItem.
     */
    public boolean enabled;
    public float maxWidth;
    public float totalHeight;
    /**
     * Null until startUpdateTimer runs; once set, it stops a second timer from being created.
     */
    public Timer updateTimer;
    public final ChallengeStatusPanel.StatusListener statusListener;
    public ItemsUpdateListener connectionListener;

    public DeviceListPanel() {
        this.itemSpacing = -1.0F;
        this.items = new ArrayList<>();
        // One listener shared by every row: selecting a row connects its device only when the
        // device exists and has a non-empty address, and otherwise logs an error.
        this.statusListener = new ChallengeStatusPanel.StatusListener() {
            @Override
            public final void onItemSelected(ChallengeStatusPanel selectableItem) {
                Device device = selectableItem.device;
                if (device == null) {
                    AppLogger.error("No device");
                } else {
                    String address = device.address;
                    if (address != null && !address.isEmpty()) {
                        device.connect();
                    } else {
                        AppLogger.error("No address");
                    }
                }
            }
        };
        this.connectionListener = new ItemsUpdateListener(this);
        AppState.dispatcher.addLanguageListener(this.connectionListener);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        if (!this.items.isEmpty()) {
            // Stack the items from the top down
            float posY = this.getHeight();

            // Each row is stretched to this group's full width. Example: height 100 and two rows
            // of preferred height 30 put the first at y 70 and, with spacing -1, the second at 71
            // - 30 = 41.
            for (int i = 0; i < this.items.size(); ++i) {
                ChallengeStatusPanel panel = this.items.get(i);
                panel.setSize(this.getWidth(), panel.getPrefHeight());
                posY -= panel.getHeight();
                panel.setPosition(0.0F, posY);
                posY -= this.itemSpacing;
            }

        }
    }

    public final void addItem(ChallengeStatusPanel panel, boolean relayout) {
        this.items.add(panel);
        // refreshState runs only on a mismatch, so a row that already has the right flag is not
        // refreshed.
        if (panel.disabled != this.enabled) {
            panel.disabled = this.enabled;
            panel.refreshState();
        }

        // The contains check keeps the shared listener from being attached twice to the same row.
        if (this.statusListener != null && !panel.history.contains(this.statusListener)) {
            panel.history.add(this.statusListener);
        }

        panel.updateDeviceName();
        this.addActor(panel);
        // Passing false skips the size and layout pass; updateSizes must then run before the new
        // row counts in the preferred size.
        if (relayout) {
            this.updateSizes();
        }

    }

    public final void removeItem(ChallengeStatusPanel panel) {
        if (this.statusListener != null) {
            panel.history.remove(this.statusListener);
        }

        this.removeActor(panel);
        panel.history.clear();
    }

    /**
     * Returns the first row whose device is the same object as, or matches, the given device;
     * returns null for a null device or when nothing matches.
     */
    public final ChallengeStatusPanel findItemByDevice(Device device) {
        if (device != null) {
            Iterator<ChallengeStatusPanel> iterator = this.items.iterator();

            ChallengeStatusPanel item;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                item = iterator.next();
            } while (item.device != device && !item.device.matches(device));

            return item;
        } else {
            return null;
        }
    }

    @Override
    public final float getPrefWidth() {
        return this.maxWidth;
    }

    @Override
    public final float getPrefHeight() {
        return this.totalHeight;
    }

    /**
     * Preferred width is the widest row; preferred height is the sum of the row heights plus
     * spacing between rows, e.g. two rows of 30 give 60 + (-1) = 59. An empty list gives 0 by 0.
     */
    public final void updateSizes() {
        this.maxWidth = 0.0F;

        for (ChallengeStatusPanel item : this.items) {
            this.maxWidth = Math.max(this.maxWidth, item.getPrefWidth());
        }

        this.totalHeight = 0.0F;

        for (ChallengeStatusPanel item : this.items) {
            this.totalHeight = item.getPrefHeight() + this.totalHeight;
        }

        if (this.items.size() > 1) {
            this.totalHeight = this.itemSpacing * (float) (this.items.size() - 1) + this.totalHeight;
        }

        this.layout();
        // Show the message when the list is empty, the scroll area otherwise
        NearbyDevicesPanel panel = ((NearbyHelpDialog) this).dialog;
        // The cast requires this list to be a NearbyHelpDialog; emptiness is read from that
        // dialog's adapter items, not from this list's items.
        boolean empty = panel.adapter.items.isEmpty();
        panel.message.setVisible(empty);
        panel.scroll.setVisible(!empty);
    }

    /**
     * The connection is mapped to a device and the device to a row; a missing manager, device or
     * row only logs and changes nothing.
     */
    public final void onConnectionChanged(Transport connection) {
        AdapterRegistry manager = AppState.network;
        if (manager == null) {
            AppLogger.error("No P2PManager");
        } else {
            Device device = manager.connectItem(connection);
            if (device == null) {
                AppLogger.warn("No device found for connection: " + connection);
            } else {
                ChallengeStatusPanel item = this.findItemByDevice(device);
                if (item == null) {
                    AppLogger.warn("No item found for device: " + device);
                } else {
                    // State ordinals 0, 1 and 2 give row connection states 1, 2 and 3, and the
                    // third also sets challenge answer 1; other ordinals change nothing.
                    switch (IntArrays.ordinal(connection.state)) {
                        case 0:
                            item.setConnectionState(1);
                            break;
                        case 1:
                            item.setConnectionState(2);
                            break;
                        case 2:
                            item.setConnectionState(3);
                            item.setChallengeAnswer(1);
                    }

                }
            }
        }
    }

    /**
     * The forced check runs first, so every row is checked at once regardless of age; the timer's
     * later callbacks run without force.
     */
    public final void startUpdateTimer() {
        if (this.updateTimer == null) {
            Timer.Listener listener = new Timer.Listener() {
                @Override
                public final void onFinish() {
                    DeviceListPanel.this.checkTimeouts(false);
                }
            };
            this.checkTimeouts(true);
            this.updateTimer = new Timer(listener, 0.0F, 1.0F);
            AppState.actionQueue.add(this.updateTimer);
        }
    }

    public final void checkTimeouts(boolean force) {
        for (ChallengeStatusPanel item : this.items) {
            // A row qualifies when force is set or at least 5000 ms have passed since its
            // lastChangeMillis; e.g. a change at t=1000 is next eligible at t=6000.
            if (force || System.currentTimeMillis() - item.lastChangeMillis >= 5000L) {
                // Answer ordinal 1 is reset to answer 1 only while the connection ordinal is 0,
                // ordinal 2 is reset to answer 1 unconditionally, and other answers are left
                // alone.
                switch (IntArrays.ordinal(item.challengeAnswer)) {
                    case 0:
                        IntArrays.ordinal(item.connectionState);
                        break;
                    case 1:
                        if (IntArrays.ordinal(item.connectionState) == 0) {
                            item.setChallengeAnswer(1);
                        }
                        break;
                    case 2:
                        item.setChallengeAnswer(1);
                        break;
                }
            }
        }

    }
}
