/*
 * Nearby-players lobby with three parts: a variant selector at the top, a device list of
 * ChallengeStatusPanel items in the middle, and a bottom row holding a visibility button, a scan
 * button and the start button. onEnter brings the list in line with the devices and transports the
 * P2P manager reports and starts the list's update timer. onLayoutStart marks the screen active,
 * restarts selected connections, stops that timer and deactivates the manager. refreshButtons
 * derives button states from countConnections, which tallies item states and connection directions
 * and tears every connection down when both directions appear. buildPlayerList turns the list into
 * seat entries, and draw animates the scan icon while any adapter is scanning.
 */
package app.screens;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.model.AppLogger;
import app.model.Timer;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PlayerProfile;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import game.service.EnumMappers;
import app.modes.NearbyGameSettings;
import app.net.message.AnswerMessage;
import app.p2p.AdapterRegistry;
import app.p2p.Device;
import app.p2p.DeviceManager;
import app.p2p.Transport;
import app.game3.MenuScreenTask;
import util.IntArrays;
import app.rules.Region;
import app.ui2.ChallengeStatusPanel;
import app.ui2.DeviceListPanel;
import app.ui2.VariantSelector;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class LobbyScreen3 extends BaseScreen {
    /**
     * Tallies filled by countConnections. paired and pending come from each list item's answer and
     * connection state; incoming and outgoing come from the direction of that item's transports.
     */
    public final class ConnectionCounts {
        public int pairedCount = 0;
        public int pendingCount = 0;
        public int incomingCount = 0;
        public int outgoingCount = 0;
    }

    /**
     * Returns settings whose config is the first GameConfigAdapter whose variation is the region
     * currently chosen in the selector. The comparison is by reference, and config stays null when
     * nothing matches.
     */
    public final NearbyGameSettings buildLocalProfile() {
        NearbyGameSettings local = new NearbyGameSettings();
        GameDataAdapter gameData = AppState.getGameData();
        Region region = this.profileView.selectedVariant;
        local.config = null;
        for (GameConfigAdapter config : gameData.gameConfigs) {
            if (config.variation == region) {
                local.config = config;
                break;
            }
        }
        return local;
    }

    /**
     * Returns the seat list for a nearby game: the local player first with seat 1, then one entry
     * per list item with seats counting up from 2. With onlyPlaying set, only items with answer 2
     * and connection state 3 that also have a non-empty uuid are kept. Without it, every item is
     * added, even with an empty uuid. With no P2P manager the list is empty, without even the
     * local player.
     */
    public final ArrayList buildPlayerList(boolean onlyPlaying) {
        ArrayList players = new ArrayList();
        AdapterRegistry registry = AppState.network;
        if (registry == null) {
            AppLogger.error("No P2P manager");
            return players;
        }
        // The local entry stores its seat in coins, the device id in avatarUrl and version 1.
        // Remote entries below get version 5.
        PlayerProfile localProfile = new PlayerProfile();
        localProfile.coins = 1;
        localProfile.avatarUrl = Settings.deviceId;
        localProfile.version = 1;
        localProfile.level = 0;
        localProfile.nickname = "Local Player";

        // The nickname is the first non-empty adapter name. "Local Player" stays only when
        // every name is null or empty.
        Iterator<DeviceManager> managerIter = registry.adapters.iterator();
        while (managerIter.hasNext()) {
            String address = managerIter.next().getName();
            if (address != null && !address.isEmpty()) {
                localProfile.nickname = address;
                break;
            }
        }

        players.add(localProfile);

        // Seats are counted only for entries actually added, so skipping the second of three items
        // gives seats 2 and 3.
        int seatIndex = 2;
        Iterator<ChallengeStatusPanel> itemIter = this.playerList.adapter.items.iterator();
        while (itemIter.hasNext()) {
            ChallengeStatusPanel item = itemIter.next();
            // These are raw field values, not the ordinal-mapped values that countConnections
            // switches on.
            if (onlyPlaying && (item.challengeAnswer != 2 || item.connectionState != 3)) {
                continue;
            }
            Device device = item.device;
            List connections = registry.findMatching(device);
            if (connections.isEmpty()) {
                AppLogger.warn("No connections for device: " + device);
                if (onlyPlaying) {
                    continue;
                }
            }
            String uuid = "";

            // The uuid is the first non-empty transport id. A later, different id only logs a
            // warning, and the first id is kept.
            Iterator it = connections.iterator();
            while (it.hasNext()) {
                Transport transport = (Transport) it.next();
                if (transport.id.isEmpty()) {
                    continue;
                }
                if (uuid.isEmpty()) {
                    uuid = transport.id;
                } else if (!uuid.equals(transport.id)) {
                    AppLogger.warn("Connections with different uuids from same device found!");
                }
            }

            if (uuid.isEmpty()) {
                AppLogger.warn("No uuid for device: " + device);
                if (onlyPlaying) {
                    continue;
                }
            }

            PlayerProfile entry = new PlayerProfile();
            entry.coins = seatIndex;
            entry.avatarUrl = uuid;
            entry.version = 5;
            entry.nickname = device.friendlyName;
            entry.level = 0;
            players.add(entry);
            seatIndex++;
        }

        return players;
    }

    /**
     * Handles a device's reply to a challenge. An answer with ordinal 0 sets the item's answer to
     * 2, ordinal 1 sets it to 3, and any other ordinal leaves the item unchanged. Buttons are
     * refreshed even when no item matches the device.
     */
    public final void onChallengeResponse(Device device, Transport transport, AnswerMessage response) {
        ChallengeStatusPanel statusPanel = this.playerList.adapter.findItemByDevice(device);
        if (statusPanel == null) {
            AppLogger.warn("No item found for device: " + device);
        } else {
            switch (IntArrays.ordinal(response.answer)) {
                case 0:
                    statusPanel.setChallengeAnswer(2);
                    break;
                case 1:
                    statusPanel.setChallengeAnswer(3);
                    break;
            }
        }
        refreshButtons();
        // This test uses the raw answer value 2, not its ordinal. The transport is closed by a
        // queued Timer with DeclineListener, so the close happens after this handler has returned.
        if (response.answer == 2) {
            Timer task = new Timer(new DeclineListener(transport), 0.2f, 0.0f);
            AppState.actionQueue.add(task);
        }
    }

    /**
     * Computes three flags and passes each straight to its setter: the start button and the
     * selector's buttons take theirs as disabled states, and the player list takes its flag as its
     * enabled state. While active, every flag is true; otherwise the flags come from
     * countConnections.
     */
    public final void refreshButtons() {
        boolean canStart = false;
        boolean canManageGroup = false;
        boolean canEditRegion = false;
        if (this.active) {
            canStart = true;
            canManageGroup = true;
            canEditRegion = true;
        } else {
            ConnectionCounts counts = countConnections();
            // The start button is enabled only with at least one paired item, none pending, no
            // incoming and at least one outgoing connection. For example, paired 2, pending 0,
            // incoming 0 and outgoing 1 give false.
            canStart = counts.pairedCount == 0 || counts.pendingCount != 0 || counts.incomingCount != 0 || counts.outgoingCount == 0;
            // True when anything is pending, when three or more items are paired, or when some
            // item is paired and all connections are incoming.
            canManageGroup = counts.pendingCount != 0 || counts.pairedCount >= 3 || (counts.pairedCount != 0 && counts.incomingCount != 0 && counts.outgoingCount == 0);
            // The selector buttons are disabled as soon as any item is paired.
            canEditRegion = counts.pairedCount != 0;
        }
        this.startButton.setDisabled(canStart);
        this.playerList.setEnabledState(canManageGroup);
        this.profileView.setButtonsDisabled(canEditRegion);
    }

    /**
     * Shows the adapters' state on the two round buttons. The right one uses the hosting style
     * while any adapter is scanning and the searching style otherwise. The left one uses the
     * connected style while any adapter accepts connections and the idle style otherwise.
     */
    public final void updateStyles() {
        ImageButton.ImageButtonStyle rightStyle;
        ImageButton.ImageButtonStyle leftStyle;
        AdapterRegistry manager = AppState.network;
        // With no P2P manager, both buttons are disabled and hasHost and hasConnections keep their
        // previous values.
        if (manager == null) {
            AppLogger.warn("No P2P Manager");
            this.rightSlot.setDisabled(true);
            this.leftSlot.setDisabled(true);
            return;
        }
        this.hasHost = false;
        this.hasConnections = false;
        Iterator<DeviceManager> adapterIter = manager.adapters.iterator();
        while (adapterIter.hasNext()) {
            DeviceManager adapter = adapterIter.next();
            this.hasHost |= adapter.scanning;
            this.hasConnections |= adapter.acceptingConnections;
        }

        if (this.hasConnections) {
            leftStyle = this.connectedStyle;
        } else {
            leftStyle = this.idleStyle;
        }

        if (this.hasHost) {
            rightStyle = this.hostingStyle;
        } else {
            rightStyle = this.searchingStyle;
        }

        ImageButton frame = this.rightSlot;
        // Styles are replaced only when they differ, so repeated calls with the same state leave
        // the buttons untouched.
        if (frame.getStyle() != rightStyle) {
            frame.setStyle(rightStyle);
        }

        frame = this.leftSlot;
        if (frame.getStyle() != leftStyle) {
            frame.setStyle(leftStyle);
        }

        // The left button is disabled while connections are being accepted. The static right icon
        // is hidden while scanning, because draw paints the animated frame at its place.
        this.leftSlot.setDisabled(this.hasConnections);
        this.rightIcon.setVisible(!this.hasHost);
    }

    /**
     * Set in onLayoutStart and cleared in onEnter. While set, refreshButtons skips
     * countConnections and sets every flag to true.
     */
    public boolean active;
    /**
     * True when any adapter was scanning at the last updateStyles call. Drives the right button's
     * style and the animation in draw.
     */
    public boolean hasHost;
    public boolean hasConnections;
    /**
     * Seconds accumulated by draw for the scan animation.
     */
    public float animTime;
    public Listener callback;
    public VariantSelector profileView;
    public NearbyGameDialog playerList;
    public ImageButton rightSlot;
    public ImageButton leftSlot;
    public ImageButton.ImageButtonStyle hostingStyle;
    public ImageButton.ImageButtonStyle searchingStyle;
    public ImageButton.ImageButtonStyle connectedStyle;
    public ImageButton.ImageButtonStyle idleStyle;
    public Image leftIcon;
    public Image rightIcon;
    public TextButton startButton;
    public Animation<TextureRegion> frameAnimation;
    public NearbyPlayersReadyListener readyListener;

    public LobbyScreen3() {
        this.profileView = new VariantSelector();
        addActor(this.profileView);
        // A ClassCastException is thrown here unless this instance is a MenuScreenTask. The
        // listeners below all receive this cast reference.
        MenuScreenTask screen = (MenuScreenTask) this;
        this.playerList = new NearbyGameDialog(screen);
        addActor(this.playerList);

        TextureAtlas.AtlasRegion iconCursor = Assets.greenButtonBackground;
        TextureRegionDrawable iconDrawable = new TextureRegionDrawable(iconCursor);
        // The connected style sets only imageUp, unlike the other three styles, which also carry
        // tinted over, down and disabled images.
        this.connectedStyle = new ImageButton.ImageButtonStyle();
        this.connectedStyle.imageUp = iconDrawable;
        TextureAtlas.AtlasRegion rightIconCursor = Assets.noneButtonBackground;
        TextureRegionDrawable rightIconDrawable = new TextureRegionDrawable(rightIconCursor);
        this.idleStyle = new ImageButton.ImageButtonStyle();
        this.idleStyle.imageUp = rightIconDrawable;
        this.idleStyle.imageOver = rightIconDrawable.tint(UiHelper.colorLight);
        this.idleStyle.imageDown = rightIconDrawable.tint(UiHelper.colorMid);
        this.idleStyle.imageDisabled = rightIconDrawable.tint(UiHelper.colorDark);
        this.leftSlot = new ImageButton(this.idleStyle);
        this.leftIcon = new Image(Assets.visibleOnIcon);
        this.leftIcon.setTouchable(Touchable.disabled);
        addActor(this.leftSlot);
        addActor(this.leftIcon);

        TextureRegionDrawable hostingDrawable = new TextureRegionDrawable(Assets.greenButtonBackground);
        this.hostingStyle = new ImageButton.ImageButtonStyle();
        this.hostingStyle.imageUp = hostingDrawable;
        this.hostingStyle.imageOver = hostingDrawable.tint(UiHelper.colorLight);
        this.hostingStyle.imageDown = hostingDrawable.tint(UiHelper.colorMid);
        this.hostingStyle.imageDisabled = hostingDrawable.tint(UiHelper.colorDark);

        // Инициализация searchingStyle
        TextureRegionDrawable spinnerDrawable = new TextureRegionDrawable(Assets.noneButtonBackground);
        this.searchingStyle = new ImageButton.ImageButtonStyle();
        this.searchingStyle.imageUp = spinnerDrawable;
        this.searchingStyle.imageOver = spinnerDrawable.tint(UiHelper.colorLight);
        this.searchingStyle.imageDown = spinnerDrawable.tint(UiHelper.colorMid);
        this.searchingStyle.imageDisabled = spinnerDrawable.tint(UiHelper.colorDark);

        // A frame duration of 0.071428575 s is 1/14 s, so the refresh icons play at 14 frames per
        // second and loop.
        frameAnimation = new Animation<>(0.071428575f, Assets.refreshIcons);
        this.rightSlot = new ImageButton(this.searchingStyle);
        this.rightIcon = new Image(Assets.refreshIcons[0]);
        this.rightIcon.setTouchable(Touchable.disabled);
        this.frameAnimation.setPlayMode(Animation.PlayMode.LOOP);
        addActor(this.rightSlot);
        addActor(this.rightIcon);

        this.startButton = UiHelper.createLabel(Assets.startGameRedButton);
        addActor(this.startButton);
        createBackButton();
        createTitle();

        this.startButton.addListener(new StartNearbyGameListener(screen));
        this.rightSlot.addListener(new ScanDevicesListener(screen));
        this.leftSlot.addListener(new ToggleVisibilityListener(screen));
        this.readyListener = new NearbyPlayersReadyListener(screen);
        AppState.dispatcher.addLanguageListener(this.readyListener);

        // Picks the initial button styles from the adapters' current state before the first
        // layout.
        updateStyles();
        setTitle(AppState.localize("NEARBY_PLAYERS"));
        this.startButton.setText(AppState.localize("START_GAME"));
        this.playerList.updateMessage();
        pack();
    }

    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        // Layout is scaled from a 603 by 994 reference size. The selector is 92% of the width,
        // capped at 603, so at width 1206 it is 554.76 wide while screenScale is 2.
        float screenScale = this.getWidth() / 603.0f;
        float baseScale = this.getHeight() / 994.0f;
        float profileWidth = Math.min(603.0f, this.getWidth()) * 0.92f;
        float profileHeight = UiHelper.scaleWidth(this.profileView, profileWidth);

        float profileX = (this.getWidth() * 0.5f) - (profileWidth * 0.5f);
        // The selector sits 8 scaled units below the title height. Its height comes from
        // UiHelper.scaleWidth for the chosen width.
        float profileY = (getTitleHeight() - profileHeight) - (8.0f * baseScale);

        this.profileView.setPosition(profileX, profileY);
        this.profileView.setSize(profileWidth, profileHeight);

        // The start button is 56% of its preferred size, scaled separately in width and height.
        this.startButton.setWidth(this.startButton.getPrefWidth() * 0.56f * screenScale);
        this.startButton.setHeight(this.startButton.getPrefHeight() * 0.56f * baseScale);

        float buttonCenterX = this.getWidth() * 0.5f;
        EnumMappers.applyDeltaAlt(this.startButton.getWidth(), 0.5f, buttonCenterX, this.startButton);
        this.startButton.setY(50.0f * baseScale);
        UiHelper.setLabelStyleSize(this.startButton.getStyle(), 4.0f * baseScale, baseScale * 3.0f);

        float buttonSize = this.startButton.getHeight();
        float slotY = this.startButton.getY();
        // Icons are 60% of the button height. With a 100-high button the icon is 60 high, inset 20
        // horizontally and placed 24 above the row's y, slightly above center.
        float iconSize = buttonSize * 0.6f;
        float iconOffset = (buttonSize - iconSize) * 0.5f;
        float iconY = (buttonSize - iconSize) * 0.6f + slotY;
        // The row is two square slots plus the start button. The left slot starts at half the
        // leftover width, so the whole row is centered and the other two follow left to right.
        float buttonsWidth = buttonSize * 2.0f + this.startButton.getWidth();

        UiHelper.resizeButton(this.leftSlot, buttonSize, buttonSize);
        UiHelper.resizeButton(this.rightSlot, buttonSize, buttonSize);
        this.leftSlot.setX((this.getWidth() - buttonsWidth) * 0.5f);
        this.rightSlot.setX(this.leftSlot.getX() + this.leftSlot.getWidth());
        this.startButton.setX(this.rightSlot.getX() + this.rightSlot.getWidth());
        this.leftSlot.setY(slotY);
        this.rightSlot.setY(slotY);

        this.leftIcon.setSize(iconSize, iconSize);
        this.rightIcon.setSize(iconSize, iconSize);
        this.leftIcon.setX(this.leftSlot.getX() + iconOffset);
        this.leftIcon.setY(iconY);
        this.rightIcon.setX(this.rightSlot.getX() + iconOffset);
        this.rightIcon.setY(iconY);

        // The player list fills the space between the start button and the variant selector.
        float availableHeight = (this.profileView.getY() - (this.startButton.getY() + this.startButton.getHeight())) * 0.9f;
        // The list is 90% of the gap in height and centered in it: with the button top at 200 and
        // the selector at 800, it is 540 high and starts at 230.
        this.playerList.setPosition((this.getWidth() * 0.5f) - (this.getWidth() * 0.92f * 0.5f), (this.startButton.getY() + this.startButton.getHeight() + ((this.profileView.getY() - (this.startButton.getY() + this.startButton.getHeight())) * 0.5f)) - (availableHeight * 0.5f));
        this.playerList.setSize(this.getWidth() * 0.92f, availableHeight);
    }

    /**
     * Marks the screen active, which makes refreshButtons disable the start and selector buttons,
     * and saves the selected variant into the nearby settings. Then it starts discovery on every
     * adapter and restarts selected connections. Finally it removes the list's update timer from
     * the action queue and deactivates the P2P manager.
     */
    @Override
    public final void onLayoutStart() {
        this.active = true;
        refreshButtons();
        Settings.nearbySettings.variation = this.profileView.selectedVariant;

        AdapterRegistry adapterRegistry = AppState.network;
        if (adapterRegistry != null) {
            Iterator<DeviceManager> iter = adapterRegistry.adapters.iterator();
            while (iter.hasNext()) {
                iter.next().startDiscovery();
            }
        }

        AdapterRegistry registry = AppState.network;
        if (registry != null) {
            // Only items with a non-null blinkAnimation contribute transports. Each transport is
            // passed to start on every adapter, so with two adapters each one is started twice.
            ArrayList<Transport> reusableConnections = new ArrayList<>();
            AdapterRegistry manager = AppState.network;
            if (manager != null) {
                ArrayList<ChallengeStatusPanel> playingItems = this.playerList.adapter.items;
                ArrayList<ChallengeStatusPanel> result = new ArrayList<>();

                for (int i = 0; i < playingItems.size(); i++) {
                    ChallengeStatusPanel item = playingItems.get(i);
                    if (item.blinkAnimation != null) {
                        result.add(item);
                    }
                }

                for (int i = 0; i < result.size(); i++) {
                    List<Transport> conns = manager.findMatching(result.get(i).device);
                    reusableConnections.addAll(conns);
                }
            }

            Iterator<Transport> connIter = reusableConnections.iterator();
            while (connIter.hasNext()) {
                Transport connection = connIter.next();
                Iterator<DeviceManager> adapterIter = registry.adapters.iterator();
                while (adapterIter.hasNext()) {
                    adapterIter.next().start(connection);
                }
            }
        }

        DeviceListPanel list = this.playerList.adapter;
        // The timer started by startUpdateTimer is dequeued and its reference cleared.
        AppState.actionQueue.remove(list.updateTimer);
        list.updateTimer = null;

        AdapterRegistry manager = AppState.network;
        if (manager != null) {
            manager.setActive(false);
        }
    }

    /**
     * Returns to the inactive state and restores the saved variant in the selector. Then it brings
     * the device list in line with the P2P manager: it closes the transports of items with answer
     * 4, starts the update timer and checks timeouts. With no manager, every item is dropped.
     * Otherwise, items whose device is no longer reported are removed, newly reported devices are
     * appended, every reported transport goes through onConnectionChanged, and every name is
     * refreshed.
     */
    @Override
    public final void onEnter() {
        this.active = false;
        refreshButtons();
        Region selectedRegion = Settings.nearbySettings.variation;
        this.profileView.selectVariant(selectedRegion);
        refreshButtons();
        refreshButtons();

        DeviceListPanel deviceList = this.playerList.adapter;
        AdapterRegistry registry = AppState.network;
        ArrayList<ChallengeStatusPanel> items = deviceList.items;

        if (registry != null) {
            ArrayList<Transport> matchedConnections = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ChallengeStatusPanel panel = items.get(i);
                // Raw answer 4 is compared directly, not through the ordinal mapping.
                if (panel.challengeAnswer == 4) {
                    List<Transport> conns = registry.findMatching(panel.device);
                    matchedConnections.addAll(conns);
                }
            }
            for (int i = 0; i < matchedConnections.size(); i++) {
                matchedConnections.get(i).close();
            }
        }

        deviceList.startUpdateTimer();
        deviceList.checkTimeouts(true);
        AdapterRegistry adapterRegistry = AppState.network;
        if (adapterRegistry == null) {
            AppLogger.error("No P2P manager");
            Iterator<ChallengeStatusPanel> listItr = deviceList.items.iterator();
            while (listItr.hasNext()) {
                ChallengeStatusPanel item = listItr.next();
                deviceList.removeItem(item);
                listItr.remove();
            }
            deviceList.updateSizes();
        } else {
            // Devices the manager currently reports. matches decides identity both when stale
            // items are removed and when new ones are added.
            ArrayList<Device> discoveredDevices = adapterRegistry.collectEntries();

            boolean listChanged = false;
            Iterator<ChallengeStatusPanel> itemItr = items.iterator();
            while (itemItr.hasNext()) {
                ChallengeStatusPanel panel = itemItr.next();
                Device panelDevice = panel.device;
                boolean stillExists = false;

                Iterator<Device> devItr = discoveredDevices.iterator();
                while (devItr.hasNext()) {
                    if (devItr.next().matches(panelDevice)) {
                        stillExists = true;
                        break;
                    }
                }

                if (!stillExists) {
                    deviceList.removeItem(panel);
                    itemItr.remove();
                    listChanged = true;
                }
            }

            // Snapshot of the surviving items' devices, taken before any additions, so each new
            // device is compared only with items that were already listed.
            ArrayList<Device> existingDevices = new ArrayList<>(items.size());
            itemItr = items.iterator();
            while (itemItr.hasNext()) {
                existingDevices.add(itemItr.next().device);
            }

            Iterator<Device> discItr = discoveredDevices.iterator();
            while (discItr.hasNext()) {
                Device discoveredDevice = discItr.next();
                boolean alreadyInList = false;

                Iterator<Device> existingItr = existingDevices.iterator();
                while (existingItr.hasNext()) {
                    if (existingItr.next().matches(discoveredDevice)) {
                        alreadyInList = true;
                        break;
                    }
                }

                if (!alreadyInList) {
                    // Sizes are not recomputed for each added item; updateSizes runs once below if
                    // anything changed.
                    deviceList.addItem(new ChallengeStatusPanel(discoveredDevice), false);
                    listChanged = true;
                }
            }

            // Transports are replayed after the list is brought up to date, so both surviving and
            // newly added items are present when each transport is handled.
            for (Transport transport : (ArrayList<Transport>) adapterRegistry.collectItems()) {
                deviceList.onConnectionChanged(transport);
            }

            itemItr = items.iterator();
            while (itemItr.hasNext()) {
                itemItr.next().updateDeviceName();
            }

            if (listChanged) {
                deviceList.updateSizes();
            }
        }
    }

    @Override
    public final void onPause() {
    }

    /**
     * Starts the device list's update timer and has every adapter disconnect all its connections.
     */
    @Override
    public final void onCreated() {
        this.playerList.adapter.startUpdateTimer();

        AdapterRegistry adapterRegistry = AppState.network;
        if (adapterRegistry != null) {
            Iterator<DeviceManager> adapterItr = adapterRegistry.adapters.iterator();
            while (adapterItr.hasNext()) {
                adapterItr.next().disconnectAll();
            }
        }
    }

    /**
     * Draws the screen, then paints the current scan frame on top while any adapter is scanning.
     * The batch is cast to SpriteBatch, so any other Batch type throws ClassCastException.
     */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (this.hasHost) {
            // animTime advances only while hasHost, so the animation resumes where it stopped.
            float animTime = this.animTime += Gdx.graphics.getDeltaTime();
            Animation<TextureRegion> animation = this.frameAnimation;

            // With LOOP play mode the key frame index wraps, so an ever-growing animTime keeps
            // cycling through the icons.
            TextureRegion frame = (TextureRegion) animation.getKeyFrames()[animation.getKeyFrameIndex(animTime)];
            Actor icon = this.rightIcon;
            SpriteBatch canvas = (SpriteBatch) batch;
            // The frame is drawn at rightIcon's position and size, scaled by this screen's scale.
            float offsetX = this.getX() + (icon.getX() * this.getScaleX());
            float offsetY = this.getY() + (icon.getY() * this.getScaleY());
            float width = icon.getWidth() * this.getScaleX();
            float height = icon.getHeight() * this.getScaleY();
            canvas.draw(frame, offsetX, offsetY, width, height);
        }
    }

    /**
     * Counts states for refreshButtons. An item with answer ordinal 0 is pending when its
     * connection-state ordinal is 1 or 2. An item with answer ordinal 1 is paired when its state
     * ordinal is 2. Each of an item's transports not in state 1 counts as incoming if it is the
     * server side, or as outgoing otherwise. With no P2P manager, all counts are zero.
     */
    public final ConnectionCounts countConnections() {
        ConnectionCounts result = new ConnectionCounts();
        AdapterRegistry adapterRegistry = AppState.network;

        if (adapterRegistry == null) {
            return result;
        }

        ArrayList<ChallengeStatusPanel> itemList = this.playerList.adapter.items;
        for (int itemIdx = 0; itemIdx < itemList.size(); itemIdx++) {
            ChallengeStatusPanel panel = itemList.get(itemIdx);

            switch (IntArrays.ordinal(panel.challengeAnswer)) {
                case 0:
                    switch (IntArrays.ordinal(panel.connectionState)) {
                        case 1:
                        case 2:
                            result.pendingCount++;
                            break;
                    }
                    break;
                case 1:
                    switch (IntArrays.ordinal(panel.connectionState)) {
                        case 2:
                            result.pairedCount++;
                            break;
                    }
                    break;
            }

            List<Transport> connections = adapterRegistry.findMatching(panel.device);
            Iterator<Transport> connItr = connections.iterator();
            while (connItr.hasNext()) {
                Transport connection = connItr.next();
                if (connection.state != 1) {
                    if (connection.isServer) {
                        result.incomingCount++;
                    } else {
                        result.outgoingCount++;
                    }
                }
            }
        }

        // One server and one client connection give 1 and 1. That logs an error, closes every
        // item's transports and returns zeroed counts, so refreshButtons then disables the start
        // button because paired is 0.
        boolean hasBothDirections = result.incomingCount != 0 && result.outgoingCount != 0;
        if (hasBothDirections) {
            AppLogger.error("Incoming: " + result.incomingCount + ". Outgoing: " + result.outgoingCount);
        }

        // Connections in both directions at once: drop them all and start over.
        if (hasBothDirections) {
            itemList = this.playerList.adapter.items;
            for (int itemIdx = 0; itemIdx < itemList.size(); itemIdx++) {
                ChallengeStatusPanel panel = itemList.get(itemIdx);

                List<Transport> connections = adapterRegistry.findMatching(panel.device);
                Iterator<Transport> closeItr = connections.iterator();
                while (closeItr.hasNext()) {
                    closeItr.next().close();
                }
            }

            result = new ConnectionCounts();
        }

        return result;
    }

    public interface Listener {
    }
}
