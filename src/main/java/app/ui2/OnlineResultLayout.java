/*
 * Builds a panel with a nine-patch background, a wrapped message label, an image and up to three
 * text buttons: close is always created, play-again only when rematchEnabled and rematch only when
 * revengeEnabled. When both options exist, small caption labels go with those two buttons. With a
 * configured rematch timeout the constructor queues a Timer holding a CountdownListener for this
 * layout; setCountdown then updates the remaining seconds and removes that timer at zero. Language
 * and session listeners registered on AppState.dispatcher also hold this layout, while
 * updateLabels, refreshRematchButton and updateEnabledState rebuild text and enabled states.
 */
package app.ui2;

import util.IntArrays;
import app.compat.EnumMappings;
import app.game.GameDataAdapter;
import app.model.AppLogger;
import app.model.Timer;
import app.modes.GameInfo;
import app.modes.OnlineGameInfo;
import game.protocol.MatchRequest;
import app.scoring.StateMachine;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.GameClient;
import app.jalnerex.SessionManager;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Post-game result screen layout shown after an online match ends.
 * Displays the outcome (win/loss/tie), a rematch countdown,
 * and offers rematch or new-opponent options based on game rules.
 */
public class OnlineResultLayout extends WidgetGroup {
    /**
     * Chooses the message font (2 gives font32), the image (3 gives the pencil sprite), the
     * rematch wording (3 gives REVENGE) and, through IntArrays.ordinal, the result message that
     * updateLabels shows.
     */
    public final int matchType;
    /**
     * When non-null, the rematch button reads ACCEPT_REMATCH instead of REMATCH or REVENGE; this
     * class only reads it.
     */
    public MatchRequest panel;
    public Label messageLabel;
    /**
     * Both fields are untouchable Labels, created only when bothOptionsEnabled; layout places each
     * just below its paired button, which overlaps the label's top by 14 units.
     */
    public Label sameOpponentButton;
    public Label randomOpponentButton;
    public TextButton playAgainButton;
    public TextButton rematchButton;
    public TextButton closeButton;
    public Image avatar;
    public Image header;
    /**
     * Formatted into the won message by updateLabels.
     */
    public final long prize;
    public final boolean disabledFlag = false;

    public final boolean rematchEnabled;
    public final boolean revengeEnabled;
    public final boolean bothOptionsEnabled;

    /**
     * Remaining rematch seconds, shown as a "(n)" suffix while positive. It stays 0 when no
     * timeout is configured, and updateEnabledState disables the rematch button whenever it is 0.
     */
    public long countdownSeconds;
    /**
     * Wall-clock end of the countdown in milliseconds, set once in the constructor; a 10 s timeout
     * started at time t gives t+10000. This class never reads it.
     */
    public long countdownEnd;
    public Timer timer;
    public ScreenRefresher resultListener;
    public ReturnListener stateListener;
    /**
     * When true, updateEnabledState disables both option buttons whatever the connection state is;
     * this class never sets it.
     */
    public boolean explicitlyDisabled;

    public OnlineResultLayout(GameInfo game, int opponentType, int gameOutcome, long winnings) {
        this.matchType = opponentType;
        this.prize = winnings;
        // Play-again is offered unless the outcome is 2 and the online mode is not 1; outcome 2 in
        // mode 3 gives only rematch and close. Because && short-circuits, the cast runs only when
        // gameOutcome is 2, and game must then be an OnlineGameInfo.
        this.rematchEnabled = !(gameOutcome == 2 && ((OnlineGameInfo) game).mode != 1);
        // Only outcome 2 offers rematch, so bothOptionsEnabled holds just for outcome 2 in mode 1.
        this.revengeEnabled = gameOutcome == 2;
        this.bothOptionsEnabled = rematchEnabled && revengeEnabled;

        int a = 60;
        // Nine-patch borders of 60 on every side let the background stretch over the whole panel
        // while its corners keep their size.
        NinePatch patch = new NinePatch(Assets.instructionsPawMatches, a, a, a, a);
        Image mediumTarget = new Image(new NinePatchDrawable(patch));
        this.header = mediumTarget;
        mediumTarget.setTouchable(Touchable.disabled);
        addActor(header);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = opponentType == 2 ? Assets.font32 : Assets.font24;
        Color white = Color.WHITE;
        style.fontColor = white;

        messageLabel = new Label("", style);
        // Alignment 1 is libGDX's Align.center, the value also used for the caption labels.
        messageLabel.setAlignment(1);
        Label label = messageLabel;
        label.setTouchable(Touchable.disabled);
        label.setWrap(true);
        addActor(messageLabel);

        TextureAtlas.AtlasRegion avatarSprite = opponentType == 3 ? Assets.pencil : Assets.playersSelectBar;
        avatar = new Image(new TextureRegionDrawable(avatarSprite));
        avatar.setTouchable(Touchable.disabled);
        addActor(avatar);

        if (rematchEnabled) {
            playAgainButton = createButton();
            addActor(playAgainButton);
            if (bothOptionsEnabled) {
                Label.LabelStyle newStyle = new Label.LabelStyle();
                newStyle.font = Assets.font24;
                newStyle.fontColor = white;

                randomOpponentButton = new Label("", newStyle);
                randomOpponentButton.setAlignment(1);
                Label randomLabel = randomOpponentButton;
                randomLabel.setTouchable(Touchable.disabled);
                addActor(randomLabel);
            }
        }
        if (revengeEnabled) {
            rematchButton = createButton();
            addActor(rematchButton);
            if (bothOptionsEnabled) {
                Label.LabelStyle revengeStyle = new Label.LabelStyle();
                revengeStyle.font = Assets.font24;
                revengeStyle.fontColor = white;

                sameOpponentButton = new Label("", revengeStyle);
                sameOpponentButton.setAlignment(1);
                Label sameLabel = sameOpponentButton;
                sameLabel.setTouchable(Touchable.disabled);
                addActor(sameLabel);
            }
            GameDataAdapter data = AppState.gameData;
            // A missing AppState.gameData counts as a timeout of 0, so no countdown starts and the
            // rematch button stays disabled.
            int timeout = data != null ? data.rematchTimeoutSec : 0;
            if (timeout > 0) {
                this.countdownSeconds = data != null ? (long) data.rematchTimeoutSec : 0L;
                long currentMillis = System.currentTimeMillis();
                this.countdownEnd = countdownSeconds * 1000L + currentMillis;
                stopCountdown();
                // The timer is queued on AppState.actionQueue and kept in timer so that
                // stopCountdown can later remove that same instance.
                this.timer = new Timer(new CountdownListener(this), 0.2F, 0.2F);
                AppState.actionQueue.add(timer);
            }
        }

        closeButton = createButton();
        addActor(closeButton);

        // Both listeners keep a reference to this layout on the dispatcher; nothing in this class
        // removes them.
        resultListener = new ScreenRefresher(this);
        stateListener = new ReturnListener(this);
        AppState.dispatcher.addLanguageListener(resultListener);
        AppState.dispatcher.addSessionListener(stateListener);

        // The null checks are needed because play-again and rematch exist only when their option
        // is enabled, while closeButton is always created.
        if (playAgainButton != null) {
            playAgainButton.addListener(new ReplayCheckListener(this));
        }
        if (rematchButton != null) {
            rematchButton.addListener(new ResetClickListener(this));
        }
        if (closeButton != null) {
            closeButton.addListener(new StateTickListener(this));
        }

        // updateLabels needs every button to exist first. updateEnabledState runs here even when
        // revenge is off, so play-again starts disabled unless the session is already
        // authenticated.
        updateLabels();
        updateEnabledState();
        pack();
    }

    /**
     * Shared factory for all three buttons: white font38 text that turns gray when disabled, the
     * red nine-patch background, and empty text until updateLabels fills it.
     */
    public static TextButton createButton() {
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.font38;
        buttonStyle.fontColor = Color.WHITE;
        buttonStyle.disabledFontColor = Color.GRAY;
        applyButtonStyle(buttonStyle, true);
        UiHelper.setLabelStyleSize(buttonStyle, 4.0F, 3.0F);
        return new TextButton("", buttonStyle);
    }

    /**
     * isEnabled picks the red sprite when true and the green one when false. The over, down and
     * disabled states reuse the same nine-patch tinted with UiHelper colors, and the borders are
     * 35 except the bottom, which is 40.
     */
    public static void applyButtonStyle(TextButton.TextButtonStyle style, boolean isEnabled) {
        TextureAtlas.AtlasRegion sprite = isEnabled ? Assets.popupRedButton : Assets.popupGreenButton;
        int inset = 35;
        int bottom = 40;
        NinePatch patch = new NinePatch(sprite, inset, inset, inset, bottom);
        NinePatchDrawable drawable = new NinePatchDrawable(patch);
        style.up = drawable;
        style.over = drawable.tint(UiHelper.colorLight);
        style.down = drawable.tint(UiHelper.colorMid);
        style.disabled = drawable.tint(UiHelper.colorDark);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        float contentWidth = getWidth();
        // Above a width of 750 the layout scales the message text to 1.3, sizes the image by
        // height and, when both options exist, places the two buttons side by side.
        boolean highDensity = contentWidth > 750.0F;
        // Left x that centers a 300-wide button: a width of 380 gives 380*0.5-150 = 40, leaving 40
        // on each side.
        float buttonMargin = contentWidth * 0.5F - 150.0F;

        header.setPosition(0.0F, 0.0F);
        header.setSize(getWidth(), getHeight());

        messageLabel.setWidth(getWidth() * 0.8F);
        messageLabel.setHeight(140.0F);
        Label label = messageLabel;
        ProtocolNames.setOffset(label.getWidth(), 0.5F, contentWidth * 0.5F, label);
        messageLabel.setY(getHeight() - messageLabel.getHeight() - 30.0F);
        float labelScale = highDensity ? 1.3F : 1.0F;
        // The font scale is reset only when it is more than 0.1 away from the target, so repeated
        // layouts at the same width leave it alone.
        if (Math.abs(messageLabel.getFontScaleX() - labelScale) > 0.1F) {
            messageLabel.setFontScale(labelScale, labelScale);
        }

        // In wide mode the image height is 30% of the panel and its width follows from the image's
        // proportions; otherwise its width is 65% of the panel and its height follows.
        if (highDensity) {
            avatar.setHeight(getHeight() * 0.3F);
            avatar.setWidth(UiHelper.scaleHeight(avatar, avatar.getHeight()));
        } else {
            avatar.setWidth(getWidth() * 0.65F);
            avatar.setHeight(UiHelper.scaleWidth(avatar, avatar.getWidth()));
        }
        Image t = avatar;
        EnumMappers.applyDelta(t.getWidth(), 0.5F, contentWidth * 0.5F, t);
        // The image hangs 10 units below the message label, which sits 30 below the top.
        avatar.setY(messageLabel.getY() - avatar.getHeight() - 10.0F);

        if (disabledFlag) {
            throw null;
        }
        // Close is a fixed 300x96 button at y=40 that forms the base of the stack; nextY starts at
        // its top edge, y=136.
        closeButton.setWidth(300.0F);
        closeButton.setHeight(96.0F);
        TextButton close = closeButton;
        ProtocolNames.setOffset(close.getWidth(), 0.5F, contentWidth * 0.5F, close);
        closeButton.setY(40.0F);
        float nextY = closeButton.getY() + closeButton.getHeight();

        // In narrow mode with captions, the same-opponent caption sits 8 above close (y=144, 20
        // high), rematch starts at 144+20-14 = 150, the random caption at 150+96+8 = 254, and
        // nextY becomes 260. With only one option, that button sits directly on close at y=136.
        if (revengeEnabled) {
            rematchButton.setSize(300.0F, 96.0F);
            rematchButton.setX(buttonMargin);
            if (bothOptionsEnabled && sameOpponentButton != null) {
                sameOpponentButton.setWidth(getWidth() * 0.8F);
                sameOpponentButton.setHeight(20.0F);
                Label sameLabel = sameOpponentButton;
                ProtocolNames.setOffset(sameLabel.getWidth(), 0.5F, contentWidth * 0.5F, sameLabel);
                sameOpponentButton.setY(closeButton.getY() + closeButton.getHeight() + 8.0F);
                rematchButton.setY(sameOpponentButton.getY() + sameOpponentButton.getHeight() - 14.0F);
            } else {
                rematchButton.setY(closeButton.getY() + closeButton.getHeight());
            }

            if (bothOptionsEnabled && randomOpponentButton != null) {
                randomOpponentButton.setWidth(getWidth() * 0.8F);
                randomOpponentButton.setHeight(20.0F);
                Label randomLabel = randomOpponentButton;
                ProtocolNames.setOffset(randomLabel.getWidth(), 0.5F, contentWidth * 0.5F, randomLabel);
                randomOpponentButton.setY(rematchButton.getY() + rematchButton.getHeight() + 8.0F);
                nextY = randomOpponentButton.getY() + randomOpponentButton.getHeight() - 14.0F;
            }
        }

        // Play-again takes nextY: 260 under the caption layout, or 136 when it is the only option.
        if (rematchEnabled) {
            playAgainButton.setSize(300.0F, 96.0F);
            playAgainButton.setX(buttonMargin);
            playAgainButton.setY(nextY);
        }

        // Both options imply both captions exist, so in wide mode the buttons move 180 left and
        // right of the centered x and both captions sit level at 148, with each button starting at
        // 148+20-14 = 154.
        if (highDensity && revengeEnabled && rematchEnabled) {
            rematchButton.setX(buttonMargin - 180.0F);
            playAgainButton.setX(buttonMargin + 180.0F);

            if (bothOptionsEnabled && sameOpponentButton != null) {
                sameOpponentButton.setY(closeButton.getY() + closeButton.getHeight() + 12.0F);
                sameOpponentButton.setX(rematchButton.getX());
                sameOpponentButton.setWidth(rematchButton.getWidth());
                rematchButton.setY(sameOpponentButton.getY() + sameOpponentButton.getHeight() - 14.0F);
            } else {
                rematchButton.setY(closeButton.getY() + closeButton.getHeight());
            }

            if (bothOptionsEnabled && randomOpponentButton != null) {
                randomOpponentButton.setY(closeButton.getY() + closeButton.getHeight() + 12.0F);
                randomOpponentButton.setX(playAgainButton.getX());
                randomOpponentButton.setWidth(playAgainButton.getWidth());
                playAgainButton.setY(randomOpponentButton.getY() + randomOpponentButton.getHeight() - 14.0F);
            } else {
                playAgainButton.setY(closeButton.getY() + closeButton.getHeight());
            }
        }
        // The text of all three buttons is fitted to 248 units, the close width less 52.
        UiHelper.fitLabels(new TextButton[]{rematchButton, playAgainButton, closeButton}, closeButton.getWidth() - 52.0F);
    }

    @Override
    public final float getPrefHeight() {
        return 820.0F;
    }

    @Override
    public final float getPrefWidth() {
        return 380.0F;
    }

    public void onRematch() {
        throw null;
    }

    public void onPlayAgain() {
        throw null;
    }

    public void onRandomOpponent() {
        throw null;
    }

    /**
     * The base text is ACCEPT_REMATCH when panel is set, otherwise REVENGE for matchType 3 and
     * REMATCH for any other value; a positive countdown appends it, giving for example "REMATCH
     * (7)". It needs rematchButton, and updateLabels calls it only when revengeEnabled.
     */
    public final void refreshRematchButton() {
        String label;
        if (panel != null) {
            label = AppState.localize("ACCEPT_REMATCH");
        } else {
            label = this.matchType == 3 ? AppState.localize("REVENGE") : AppState.localize("REMATCH");
        }
        if (countdownSeconds > 0L) {
            label = label + " (" + countdownSeconds + ")";
        }
        rematchButton.setText(label);
        UiHelper.fitLabels(new TextButton[]{rematchButton, playAgainButton, closeButton}, closeButton.getWidth() - 52.0F);
    }

    /**
     * Each call only overwrites text from localized keys, so it can run more than once. Case 1
     * fills ONLINE_WON_MESSAGE with the formatted prize and a newline; an ordinal other than 1 to
     * 3 leaves the message unchanged.
     */
    public final void updateLabels() {
        closeButton.setText(AppState.localize("CLOSE"));
        switch (IntArrays.ordinal(matchType)) {
            case 1:
                messageLabel.setText(AppState.formatString("ONLINE_WON_MESSAGE", UiHelper.formatCount(1, prize), "\n"));
                break;
            case 2:
                messageLabel.setText(AppState.localize("ONLINE_LOST_MESSAGE"));
                break;
            case 3:
                messageLabel.setText(AppState.localize("ONLINE_TIE_MESSAGE"));
                break;
        }
        if (disabledFlag) {
            String.valueOf(prize);
            throw null;
        }
        if (sameOpponentButton != null) {
            sameOpponentButton.setText(AppState.localize("SAME_OPPONENT"));
        }
        if (playAgainButton != null) {
            playAgainButton.setText(AppState.localize("PLAY_AGAIN"));
        }
        if (randomOpponentButton != null) {
            randomOpponentButton.setText(AppState.localize("RANDOM_OPPONENT"));
        }
        if (revengeEnabled) {
            refreshRematchButton();
            updateEnabledState();
        }
    }

    /**
     * Repeated values do nothing. A change refreshes the rematch text and the enabled states, and
     * reaching 0 also removes the countdown timer, which leaves rematch disabled.
     */
    public final void setCountdown(long value) {
        if (countdownSeconds != value) {
            countdownSeconds = value;
            refreshRematchButton();
            updateEnabledState();
            if (countdownSeconds == 0L) {
                stopCountdown();
            }
        }
    }

    /**
     * Clears the reference after removal, so the field no longer points at a queued timer.
     */
    public final void stopCountdown() {
        AppState.actionQueue.remove(timer);
        timer = null;
    }

    /**
     * The option buttons are usable only when the client's session connection state is 4 and
     * explicitlyDisabled is false; a missing session counts as not authenticated. Rematch also
     * needs a positive countdown, and every call logs these inputs at debug level.
     */
    public final void updateEnabledState() {
        SessionManager session = GameClient.getInstance().session;
        StateMachine state;
        if (session != null) {
            state = session.connState;
        } else {
            state = null;
        }
        boolean isAuthenticated = state != null && state.state == 4;
        boolean disabled = explicitlyDisabled || !isAuthenticated;

        String messagePrefix = "UBS. ExplicitlyDisabled: " + explicitlyDisabled + ". Authenticated: " + isAuthenticated + ". Ready: " + AppState.onlineReady + ". Disabled: " + disabled;
        AppLogger.debug(messagePrefix);
        if (state != null) {
            String stateLabel = EnumMappings.authStateName(state.state);
            String errorLabel = "" + state.errorState;
            String waitLabel = "" + state.waitingState;
            AppLogger.debug("UBS. State: " + stateLabel + ". ErrState: " + errorLabel + ". WaitState: " + waitLabel);
        }

        Button rematchCtrl = rematchButton;
        boolean rematchDisabled = disabled || countdownSeconds == 0L;
        if (rematchCtrl != null) {
            rematchCtrl.setDisabled(rematchDisabled);
        }
        Button playAgainCtrl = playAgainButton;
        if (playAgainCtrl != null) {
            playAgainCtrl.setDisabled(disabled);
        }
    }
}
