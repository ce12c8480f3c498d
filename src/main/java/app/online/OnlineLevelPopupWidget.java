/*
 * A level popup for head-to-head online play with two modes. Mode 1 shows low and high stake
 * buttons, whose amounts come from the rooms AppState.findH2hConfigFor returns for the level and
 * selected variant. Mode 2 shows a waiting panel while a MatchSession looks for an opponent.
 * startMatch creates the session, MatchSession and GameNotificationListener move it forward, and
 * checkReady, onUpdate and cancelRegistration tear it down.
 */
package app.online;

import java.util.ArrayList;
import java.util.List;

import app.ui.MessageDialog;
import app.events.AppEventBus;
import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.GameRoom;
import inputstate.ClickGuard;
import app.model.AppLogger;
import app.model.Timer;
import app.modes.OnlineGameInfo;
import game.service.ProtocolNames;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.Touchable;

// Used for displaying current level info
// for online games.
public class OnlineLevelPopupWidget extends LevelScreen {

    public TextButton lowStakesButton;
    public TextButton highStakesButton;
    public Label lowStakesLabel;
    public Label highStakesLabel;
    public Label questionLabel;
    public VersusPanel waitingPanel;
    public RefreshListener connectionListener;
    public ResetListener statusListener;
    public GameNotificationListener notificationListener;
    public VariationListener backListener;

    /**
     * These are the rooms behind the low and high buttons, refreshed by updateStakeInfo. Null
     * means that button has no room and is disabled.
     */
    public GameRoom lowStakeMatch;
    public GameRoom highStakeMatch;

    /**
     * Game id recorded on join. Zero means no registration is pending, and SetupStateCallback acts
     * only while this still equals the session's gameId.
     */
    public long registrationId;

    /**
     * Mode 1 shows the stake buttons and mode 2 the waiting panel. setMode also re-runs layout.
     */
    public int mode;
    public MatchSession session;
    /**
     * Join timeout queued in AppState.actionQueue. cancelRegistration removes it and nulls this
     * field.
     */
    public Timer pendingTask;

    /**
     * Builds a centred stake-amount label that is not touchable, so touches on it reach the button
     * beneath.
     */
    public static Label createStakeButton() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font32;
        style.fontColor = UiHelper.rgbColor(193, 1, 1);
        Label label = new Label("", style);
        label.setAlignment(1);
        label.setTouchable(Touchable.disabled);
        return label;
    }

    public OnlineLevelPopupWidget() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        questionLabel = new Label("", style);
        questionLabel.setAlignment(1);
        questionLabel.setTouchable(Touchable.disabled);
        questionLabel.setFontScale(1.3f, 1.3f);

        addActor(questionLabel);

        lowStakesButton = UiHelper.buildLabel(Assets.redLevelStakesButton);
        highStakesButton = UiHelper.buildLabel(Assets.redLevelStakesButton);
        lowStakesLabel = createStakeButton();
        highStakesLabel = createStakeButton();

        addActor(lowStakesButton);
        addActor(highStakesButton);
        addActor(lowStakesLabel);
        addActor(highStakesLabel);

        lowStakesButton.addListener(new LowStakesClickListener(this));
        highStakesButton.addListener(new HighStakesClickListener(this));

        waitingPanel = new VersusPanel();
        addActor(waitingPanel);

        // setMode(1) runs layout, so every widget it positions has to be built before this call.
        setMode(1);

        notificationListener = new GameNotificationListener(this);
        connectionListener = new RefreshListener(this);
        statusListener = new ResetListener(this);
        AppState.dispatcher.addLanguageListener(connectionListener);
        AppEventBus.addUnique(statusListener, AppState.dispatcher.matchConfigsListeners);
        backListener = new VariationListener(this);
        final ArrayList listeners = board.variantListeners;
        if (!listeners.contains(backListener)) {
            listeners.add(backListener);
        }

        setStakeLabels();

        invalidate();
    }

    private void setStakeLabels() {
        lowStakesButton.setText(AppState.localize("ONLINE_LOW_STAKES"));
        highStakesButton.setText(AppState.localize("ONLINE_HIGH_STAKES"));
        questionLabel.setText(AppState.localize("STAKES_QUESTION_MARK"));
    }

    public static void refreshStakeLabels(OnlineLevelPopupWidget popup) {
        popup.setStakeLabels();
    }

    @Override public final void layout() {
        super.layout();

        AppLogger.verbose("Layout");

        final Rectangle bounds = this.bounds;

        final float sW = getWidth();
        final float sH = getHeight();
        // Scale compares the size against a 524 by 626 reference and is floored at 0.01 so it
        // never reaches zero. For example, 262 by 626 gives min(0.5, 1.0) = 0.5.
        final float scaleX = Math.max(0.01f, sW / 524);
        final float scaleY = Math.max(0.01f, sH / 626);
        final float scale = Math.min(scaleX, scaleY);

        boolean shouldShowStakes = false;
        // Stake controls appear only in mode 1 and only above scale 0.4. At the example's 0.5 they
        // show, while at 0.3 they stay hidden.
        if (mode == 1 && scale > 0.4f && scale > 0.4f) {
            shouldShowStakes = true;
        }

        // A locked level keeps the buttons visible but disabled, and hides the question label.
        final boolean hideButtons = locked;

        lowStakesButton.setVisible(shouldShowStakes);
        highStakesButton.setVisible(shouldShowStakes);
        lowStakesLabel.setVisible(shouldShowStakes);
        highStakesLabel.setVisible(shouldShowStakes);
        questionLabel.setVisible(shouldShowStakes && !hideButtons);
        if (shouldShowStakes) {
            lowStakesButton.setDisabled(hideButtons);
            highStakesButton.setDisabled(hideButtons);
            final float buttonWidth = bounds.width;
            // Height keeps the button's preferred aspect ratio, then scales it. For example, width
            // 400 with a 200 by 100 preferred size at scale 0.5 gives 400 * 100 / 200 * 0.5 = 100.
            final float buttonHeight = buttonWidth * lowStakesButton.getPrefHeight() / lowStakesButton.getPrefWidth() * scale;
            final float buttonX = sW * 0.5f - buttonWidth * 0.5f;
            lowStakesButton.setSize(buttonWidth, buttonHeight);
            highStakesButton.setSize(buttonWidth, buttonHeight);
            lowStakesButton.setPosition(buttonX, bounds.y + 10 * scale);
            highStakesButton.setPosition(buttonX, lowStakesButton.getY() + lowStakesButton.getHeight());

            final float textWidth = buttonWidth * 0.33f;
            final float textHeight = 40 * scale;
            final float textX = buttonX + buttonWidth * 0.05f;
            lowStakesLabel.setSize(textWidth, textHeight);
            highStakesLabel.setSize(textWidth, textHeight);
            lowStakesLabel.setPosition(textX, lowStakesButton.getY() + 22 * scale);
            highStakesLabel.setPosition(textX, highStakesButton.getY() + 22 * scale);

            if (questionLabel.isVisible()) {
                questionLabel.setWidth(bounds.width);
                questionLabel.setHeight(70 * scale);
                // The question label is capped at the bounds height so it stays inside the popup
                // area.
                if (questionLabel.getHeight() > bounds.height) {
                    questionLabel.setHeight(bounds.height);
                }

                ProtocolNames.setOffset(questionLabel.getWidth(), 0.5f, sW * 0.5f, questionLabel);
                questionLabel.setY(bounds.y + 400 * scale);
            }
        }

        // The panel uses the same 0.4 threshold but requires mode 2, so the panel and the stake
        // controls are never visible together.
        boolean showPlayerPanel = mode == 2 &&
                scale > 0.4f && scale > 0.4f;
        waitingPanel.setVisible(showPlayerPanel);
        if (showPlayerPanel) {
            waitingPanel.setWidth(bounds.width * 0.9f);
            waitingPanel.setHeight(440 * scale);
            waitingPanel.setX(bounds.x + bounds.width * 0.5f - waitingPanel.getWidth() * 0.5f);
            waitingPanel.setY(bounds.y + 40 * scale);
        }
    }

    @Override public final boolean checkReady() {
        // Returns false only when the session is active and started under 3000 ms ago, which
        // leaves it running. Otherwise it detaches the notification listener, finishes and drops
        // any session, clears the registration and blocks clicks for 100 ms.
        if (session != null) {
            if (session.isActive()) {
                AppLogger.warn("OnlineLevelPopupWidget::cancelPendingActions. Game already started!");
                // For example, a session started 1200 ms ago gives false, while one started 3500
                // ms ago is finished even though it is active.
                if (System.currentTimeMillis() - session.startTime < 3000) {
                    return false;
                }
            }
            if (notificationListener != null) {
                session.listeners.remove(notificationListener);
            }
            session.finish();
            session = null;
        }
        registrationId = 0;
        cancelRegistration();
        ClickGuard.block(100);
        return true;
    }

    @Override public final void dispose() {
        super.dispose();
        // checkReady ends any session here, unless that session started under 3000 ms ago.
        checkReady();
        cancelRegistration();
        if (backListener != null) {
            removeChild(backListener);
            backListener = null;
        }
        if (connectionListener != null) {
            AppState.dispatcher.removeLanguageListener(connectionListener);
            connectionListener = null;
        }
        if (statusListener != null) {
            AppEventBus.removeUnique(statusListener, AppState.dispatcher.matchConfigsListeners);
            statusListener = null;
        }
    }

    @Override public final void onLevelUpdated() {
        updateStakeInfo();
        // Unlike layout, this ignores mode and scale, so the label shows whenever the level is
        // unlocked, until layout runs again.
        questionLabel.setVisible(!locked);
    }

    @Override public final void onShow() {
        // Passes the variant that onHide saved to setPlayerState.
        setPlayerState(Settings.h2hVariation);
    }

    @Override public final void onHide() {
        Settings.h2hVariation = board.selectedVariant;
    }

    /**
     * Hook called after the popup is reset by a session callback or timeout. It is empty here so
     * subclasses can override it.
     */
    public void onFinished() {
        // override
    }

    /**
     * Returns the popup to stake selection: it clears the registration and its timeout, switches
     * to mode 1 and blocks clicks for 100 ms. It keeps the session object, and checkReady is what
     * finishes it.
     */
    @Override public final void onUpdate() {
        registrationId = 0;
        cancelRegistration();
        setMode(1);
        ClickGuard.block(100);
    }

    public final void startMatch(GameRoom gameRoom) {
        AppLogger.info("onMatchRegister. " + gameRoom.toString());
        // Finishes any earlier session first, unless that session started under 3000 ms ago.
        checkReady();
        GameConfigAdapter gameConfig = null;
        final GameDataAdapter gameData = AppState.gameData;
        if (gameData != null) {
            final List<GameConfigAdapter> gameConfigs = gameData.gameConfigs;
            if (gameConfigs != null) {
                for (GameConfigAdapter config : gameConfigs) {
                    if (config.variation == gameRoom.variation()) {
                        gameConfig = config;
                        break;
                    }
                }
            }
        }
        // With no config whose variation equals the room's, an error dialog is shown and no
        // session is created.
        if (gameConfig == null) {
            AppLogger.error("Cannot find game config. Variation: " + gameRoom.variation());
            AppState.showPopup(new MessageDialog(AppState.buildErrorMessage(18)), null);
        } else {
            final OnlineGameInfo gameInfo = new OnlineGameInfo();
            gameInfo.config = gameConfig;
            gameInfo.matchConfigId = gameRoom.id;
            gameInfo.matchMakingMode = 1;
            // The popup enters mode 2 only when AppState.canStartGame accepts the info. Otherwise
            // it is left as it is.
            if (AppState.canStartGame(2, gameInfo, null)) {
                ClickGuard.block(20000);
                setMode(2);
                String message = AppState.localize("ONLINE_WAITING_PLAYER");
                waitingPanel.statusLabel.setText(message);
                session = new MatchSession(this, gameInfo);
                // The notification listener is attached before restart, so messages sent during
                // restart reach it.
                session.addListener(notificationListener);
                session.restart();
            }
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            // Clear player info
            waitingPanel.setOpponent(-1, "");
        }

        // Variant buttons are disabled only in mode 2.
        final boolean variantButtonsDisabled = mode == 2;
        // Every mode other than 2 passes false here, which re-enables the variant buttons.
        board.setButtonsDisabled(variantButtonsDisabled);

        layout();
    }

    public final void cancelRegistration() {
        AppState.actionQueue.remove(pendingTask);
        pendingTask = null;
    }

    public final void setStakeText(GameRoom info, Label label, TextButton button) {
        String initAmountString = "";
        if (info != null) {
            // A non-zero fixed fee takes precedence. Otherwise a range is shown, collapsed to one
            // value when both ends match. For example, fee 0, from 100 and to 500 gives
            // formatCount(1,100) + "* - " + formatCount(1,500) + "*".
            if (info.entryFee != 0) {
                initAmountString = UiHelper.formatCount(1, info.entryFee) + "*";
            } else {
                if (info.entryFeeFrom == info.entryFeeTo) {
                    initAmountString = UiHelper.formatCount(1, info.entryFeeFrom) + "*";
                } else {
                    initAmountString = UiHelper.formatCount(1, info.entryFeeFrom) + "*" + " - " + UiHelper.formatCount(1, info.entryFeeTo) + "*";
                }
            }
        }

        label.setText(initAmountString);
        // Every non-null room gets a "*" suffix, so only a null room leaves the text empty, and
        // that disables the button.
        button.setDisabled(initAmountString.isEmpty());
    }

    public final void updateStakeInfo() {
        // Tier 1 is requested for the low room and tier 2 for the high room. Without a level, both
        // are null and both buttons end up disabled.
        lowStakeMatch = level != null ? AppState.findH2hConfigFor(level.id, board.selectedVariant, 1) : null;
        highStakeMatch = level != null ? AppState.findH2hConfigFor(level.id, board.selectedVariant, 2) : null;

        setStakeText(lowStakeMatch, lowStakesLabel, lowStakesButton);
        setStakeText(highStakeMatch, highStakesLabel, highStakesButton);
    }
}
