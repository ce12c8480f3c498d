/*
 * Builds a level popup that lists the player's online buddies and lets them challenge the selected
 * one to a head-to-head match at one of two stake tiers. The constructor creates the widgets and
 * registers listeners with the board and the app dispatcher. syncBuddyList diffs buddies from
 * PendingMessages into BuddyList rows, and setLevel with updateStakeLabels looks up the two
 * GameRoom configs for the current level and variant. BuddyList then hides buddies whose level is
 * too low. sendChallenge turns a room into an OnlineGameInfo for startChallenge, which either
 * sends a MatchMakingRequest or starts a GameSession2 and switches state so layout shows the
 * VersusPanel. checkReady and dispose tear that session and the listeners down.
 */
package app.online;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.events.AppEventBus;
import app.game.GameDataAdapter;
import app.game.GameConfigAdapter;
import app.game.GameRoom;
import app.match.GameSession2;
import app.game.Payouts;
import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.model.Timer;
import app.ui.ConfirmPopup2;
import app.ui.MessageDialog;
import app.ui2.PlayerRow;
import app.ui2.VariantSelector;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import app.match.sync.MatchMakingRequest;
import app.jalnerex.PendingMessages;
import app.jalnerex.GameClient;
import app.jalnerex.Settings;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import inputstate.ClickGuard;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import app.modes.OnlineGameInfo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BuddyChallengePopup extends LevelScreen {
    /**
     * Listener objects built in the constructor; dispose releases each non-null one and sets its
     * field to null, so a second dispose skips it.
     */
    public DataUpdateListener buddyChangeListener;
    public ActionListener connectionListener;
    public ExitListener loginListener;
    public ResumeListener stateListener;

    /**
     * Despite its name this is the buddy search text field; layout shows it only while buddies are
     * visible and locked is false.
     */
    public TextField searchButton;
    public BuddyList buddyList;
    public ScrollPane buddyScroll;

    public Image divider;
    public TextButton lowStakesButton;
    public TextButton highStakesButton;
    public Label lowStakesLabel;
    public Label highStakesLabel;

    /**
     * Tier 1 and tier 2 head-to-head rooms for the current level and selected variant, refreshed
     * by updateStakeLabels; null when no level is set or no room is found.
     */
    public GameRoom lowStakes;
    public GameRoom highStakes;

    public TextButton addBuddyButton;
    public Label addBuddyLabel;
    /**
     * Stays false until the first syncBuddyList finishes, and while false refreshLabels leaves the
     * empty-list hint blank instead of showing the no-buddies text.
     */
    public boolean buddiesLoaded;

    public VersusPanel challengeStatus;
    /**
     * Makes rejectChallenge act once per challenge even if several session callbacks report a
     * failure; startChallenge resets it.
     */
    public boolean notInMoodSent;

    /**
     * Holds STATE_INITIAL or STATE_CHALLENGE_PLACED; change it through setState so the board
     * buttons and layout follow.
     */
    public int state;
    /**
     * Session started by startChallenge; checkReady finishes it and sets this back to null.
     */
    public GameSession2 pendingChallenge;
    /**
     * Game id copied from pendingChallenge when the buddy joins; 0 means no registration, and
     * InitialStateCallback compares it with the session's gameId.
     */
    public long registrationId;
    public NotificationHandler registrationListener;

    /**
     * Timer queued on AppState.actionQueue after a join; cancelRegistration takes it off the
     * queue.
     */
    public Timer refreshTimer;

    /**
     * When true, buddies that have not accepted are listed too and the first sync runs at once
     * instead of after a delay. sendChallenge then also needs AppState.onlineReady and sets
     * synchroType 2, which sends a MatchMakingRequest rather than starting a session here.
     */
    public final boolean showAllBuddies;

    /**
     * The default popup lists accepted buddies only.
     */
    public BuddyChallengePopup() { this(false); }

    public BuddyChallengePopup(boolean showAllBuddies) {
        this.showAllBuddies = showAllBuddies;

        {
            TextField.TextFieldStyle style = new TextField.TextFieldStyle();
            style.font = Assets.font32;
            style.fontColor = Color.WHITE;
            style.cursor = new TextureRegionDrawable(Assets.textCursorDot);
            style.selection = new TextureRegionDrawable(Assets.textSelectionDot);

            NinePatchDrawable background = new NinePatchDrawable(
                    new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16));
            style.background = background;
            // The 22 left width pads the typed text away from the rounded edge; layout rescales it
            // by scaleX.
            background.setLeftWidth(22.0F);

            searchButton = new TextField("", style);
            // 8 is libGDX Align.left.
            searchButton.setAlignment(8);
            searchButton.setTextFieldListener(new SearchTextListener(this));

            addActor(searchButton);
        }

        buddyList = new BuddyList();
        buddyScroll = new ScrollPane(buddyList);
        // Horizontal scrolling is off, so rows only scroll vertically.
        buddyScroll.setScrollingDisabled(true, false);
        addActor(buddyScroll);

        NinePatch dividerPatch = new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16);
        NinePatchDrawable dividerDrawable = new NinePatchDrawable(dividerPatch);

        divider = new Image(dividerDrawable);
        lowStakesButton = UiHelper.buildLabel(Assets.redLevelWithBuddiesStakesButton);
        highStakesButton = UiHelper.buildLabel(Assets.redLevelWithBuddiesStakesButton);
        lowStakesLabel = createStakeLabel();
        highStakesLabel = createStakeLabel();

        addActor(divider);
        addActor(lowStakesButton);
        addActor(highStakesButton);
        addActor(lowStakesLabel);
        addActor(highStakesLabel);

        lowStakesButton.addListener(new ScoreBackListener(this));
        highStakesButton.addListener(new ScoreNextListener(this));

        TextButton.TextButtonStyle labelUpStyle = new TextButton.TextButtonStyle();
        labelUpStyle.font = Assets.font32;
        labelUpStyle.fontColor = Color.WHITE;
        UiHelper.setLabelStyleSize(labelUpStyle, 9.0F, 8.0F);

        NinePatch labelUpPatch = new NinePatch(Assets.addBuddiesButton, 32, 32, 32, 26);
        NinePatchDrawable labelUpDrawable = new NinePatchDrawable(labelUpPatch);
        labelUpStyle.up = labelUpDrawable;
        labelUpStyle.over = labelUpDrawable.tint(UiHelper.colorLight);
        labelUpStyle.down = labelUpDrawable.tint(UiHelper.colorMid);

        addBuddyButton = new TextButton("", labelUpStyle);
        addBuddyButton.addListener(new ScreenTapListener(this));
        addBuddyButton.setSize(addBuddyButton.getWidth(), addBuddyButton.getHeight());
        addActor(addBuddyButton);
        
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font32;
        labelStyle.fontColor = Color.WHITE;

        addBuddyLabel = new Label("", labelStyle);
        // Alignment 1 centres the wrapped hint text; the label is not touchable, so taps fall
        // through to what lies beneath.
        addBuddyLabel.setAlignment(1);
        addBuddyLabel.setTouchable(Touchable.disabled);
        addBuddyLabel.setWrap(true);
        addBuddyLabel.setFontScale(0.92f, 0.92f);

        addActor(addBuddyLabel);

        challengeStatus = new VersusPanel();
        addActor(challengeStatus);

        updateButtonStates();

        setState(STATE_INITIAL);

        registrationListener = new NotificationHandler(this);
        stateListener = new ResumeListener(this);
        buddyChangeListener = new DataUpdateListener(this);
        connectionListener = new ActionListener(this);
        loginListener = new ExitListener(this);

        ArrayList listeners =
                board.variantListeners;

        // The contains check keeps the same listener from being added to board.variantListeners
        // twice.
        if(!listeners.contains(stateListener)) {
            listeners.add(stateListener);
        }

        AppState.dispatcher.addLanguageListener(buddyChangeListener);

        AppEventBus.addUnique(
                connectionListener,
                AppState.dispatcher.matchConfigsListeners);

        AppState.dispatcher.addOnlineListener(loginListener);

        refreshLabels();

        invalidate();

        // With showAllBuddies the list syncs immediately; otherwise a Timer with a 5f delay runs
        // the first sync. Its disposed check stops a popup closed in the meantime from touching
        // its widgets.
        if(showAllBuddies) {
            syncBuddyList();
        } else {
            // Delay the first buddy list sync
            AppState.actionQueue.add(new Timer(new Timer.Listener() {
                @Override
                public final void onFinish() {
                    BuddyChallengePopup popup = BuddyChallengePopup.this;

                    if(!popup.disposed) {
                        popup.syncBuddyList();
                    }
                }
            }, 5f, 0));
        }
    }

    /**
     * Re-reads every localized caption; the empty-list hint stays blank until buddiesLoaded is
     * set, then shows the no-online-buddies text.
     */
    private void refreshLabels() {
        addBuddyButton.setText(AppState.localize("ADD_BUDDY"));

        if(buddiesLoaded) {
            addBuddyLabel.setText(AppState.localize("NO_ONLINE_BUDDIES_AVAILABLE"));
        } else {
            addBuddyLabel.setText("");
        }

        searchButton.setMessageText(AppState.localize("SEARCH_BUDDIES"));

        lowStakesButton.setText(AppState.localize("ONLINE_LOW_STAKES"));
        highStakesButton.setText(AppState.localize("ONLINE_HIGH_STAKES"));
    }

    /**
     * Static entry point so code holding only a popup reference can trigger refreshLabels.
     */
    public static void updateLabels(BuddyChallengePopup popup) {
        popup.refreshLabels();
    }

    @Override
    public final void layout() {
        super.layout();

        AppLogger.verbose("Layout");

        // Scales are measured against a 524 by 626 reference size and clamped to at least 0.001,
        // so later multiplications never use zero or a negative size; a width of 262, for example,
        // gives scaleX 0.5.
        final float scaleX = Math.max(0.001F, getWidth() / 524.0F);
        final float scaleY = Math.max(0.001F, getHeight() / 626.0F);

        // The main widgets are laid out only in the initial state and only when both scales exceed
        // 0.95; with scaleX 0.5 every one of them is hidden.
        final boolean scaleOk = state == STATE_INITIAL
                && scaleX > 0.95F && scaleY > 0.95F;

        final List<PlayerRow> buddies = buddyList.getVisibleBuddies();
        final boolean hasBuddies = !buddies.isEmpty();
        final boolean hasParams = locked;

        // The stake buttons, their labels and the divider show when there are visible buddies or
        // locked is set. The search field and list need buddies with locked unset, and the
        // add-buddy button and hint show only when there are neither.
        lowStakesButton.setVisible(scaleOk &&(hasBuddies || hasParams));
        highStakesButton.setVisible(scaleOk &&(hasBuddies || hasParams));
        lowStakesLabel.setVisible(scaleOk &&(hasBuddies || hasParams));
        highStakesLabel.setVisible(scaleOk &&(hasBuddies || hasParams));
        divider.setVisible(scaleOk &&(hasBuddies || hasParams));
        searchButton.setVisible(scaleOk && hasBuddies && !hasParams);
        buddyScroll.setVisible(scaleOk && hasBuddies && !hasParams);
        addBuddyButton.setVisible(scaleOk && !hasBuddies && !hasParams);
        addBuddyLabel.setVisible(scaleOk && !hasBuddies && !hasParams);

        Rectangle windowRect = bounds;

        if(scaleOk) {
            // Re-evaluated here because selection or filtering may have changed since the buttons
            // were last enabled.
            updateButtonStates();

            // Each stake button takes 48% of the window width less the margin; at width 524 and
            // scaleX 1 the margin is 8 and the width is 251.52 - 8 = 243.52.
            float horizontalMargin = 8f * scaleX;
            float buttonWidth = windowRect.width * 0.48f
                    - horizontalMargin;

            // yPos is the button height: the button's preferred aspect ratio applied to
            // buttonWidth, then scaled by scaleY.
            float yPos = lowStakesButton.getPrefHeight()
                    * buttonWidth / lowStakesButton.getPrefWidth() * scaleY;

            // Despite its name, xPos is the shared bottom Y for the stake buttons and the
            // add-buddy button, 22 scaled units above the window bottom; yPos2 is the stake label
            // height.
            float xPos = windowRect.y + 22 * scaleY;
            float yPos2 = 34 * scaleY;

            if(!hasBuddies && !hasParams) {
                addBuddyButton.setWidth(addBuddyButton.getPrefWidth() * scaleX);
                addBuddyButton.setHeight(addBuddyButton.getPrefHeight() * scaleY);
                // The setOffset call gets the window's horizontal midpoint and a 0.5 factor; the
                // hint label is then stacked directly on top of the button.
                ProtocolNames.setOffset(addBuddyButton.getWidth(), 0.5f,
                        windowRect.x + windowRect.width * 0.5f, addBuddyButton);
                addBuddyButton.setY(xPos);

                addBuddyLabel.setWidth(windowRect.width * 0.9f);
                addBuddyLabel.setHeight(360f * scaleY);
                ProtocolNames.setOffset(addBuddyLabel.getWidth(), 0.5f,
                        windowRect.x + windowRect.width * 0.5f, addBuddyLabel);
                addBuddyLabel.setY(
                        addBuddyButton.getY()
                                + addBuddyButton.getHeight());
            } else {
                // The divider is inset 3 scaled units on each side and is tall enough to frame the
                // stake buttons plus 24 scaled units.
                divider.setPosition(windowRect.x + 3 * scaleX, windowRect.y + 10 * scaleY);
                divider.setWidth(windowRect.width - 6 * scaleX);
                divider.setHeight(yPos + 24 * scaleY);

                lowStakesButton.setSize(buttonWidth, yPos);
                highStakesButton.setSize(buttonWidth, yPos);

                // The low button's right edge sits half a margin left of the window centre and the
                // high button's left edge half a margin right of it, leaving a gap of exactly
                // horizontalMargin between them.
                lowStakesButton.setX(
                        windowRect.x
                                + windowRect.width * 0.5f
                                - horizontalMargin * 0.5f
                                - lowStakesButton.getWidth());
                lowStakesButton.setY(xPos);

                highStakesButton.setX(
                        windowRect.x
                                + windowRect.width * 0.5f
                                + horizontalMargin * 0.5f);

                highStakesButton.setY(xPos);

                // Both captions go to fitLabels with 90% of the button width as the limit.
                UiHelper.fitLabels(
                        new TextButton[] {
                                lowStakesButton,
                                highStakesButton
                        },
                        buttonWidth * 0.9f);

                // Stake labels take the button width and a fixed scaled height, and sit at each
                // button's bottom-left, covering the lower strip of the button.
                lowStakesLabel.setSize(
                        lowStakesButton.getWidth(),
                        yPos2);

                highStakesLabel.setSize(
                        highStakesButton.getWidth(),
                        yPos2);

                lowStakesLabel.setPosition(
                        lowStakesButton.getX(),
                        lowStakesButton.getY());

                highStakesLabel.setPosition(
                        highStakesButton.getX(),
                        highStakesButton.getY());

                // The search field spans the full width 400 scaled units above the window bottom,
                // and its text padding is rescaled with scaleX.
                searchButton.setWidth(windowRect.width);
                searchButton.setHeight(60f * scaleY);
                searchButton.setX(
                        windowRect.x
                                + windowRect.width * 0.5f
                                - searchButton.getWidth() * 0.5f);
                searchButton.setY(windowRect.y + 400f * scaleY);
                searchButton.getStyle().background.setLeftWidth(22f * scaleX);

                // The scroll pane fills the gap between the divider's top and the search field's
                // bottom, so its height follows both.
                buddyScroll.setPosition(
                        divider.getX(),
                        divider.getY()
                                + divider.getHeight());

                buddyScroll.setWidth(divider.getWidth());

                buddyScroll.setHeight(searchButton.getY()
                        - (divider.getY() + divider.getHeight()));
            }
        }

        // The challenge panel has a looser 0.4 scale limit than the initial widgets and appears
        // only while a challenge is placed. It takes 90% of the width and 440 scaled units of
        // height, centred horizontally and 40 scaled units up.
        final boolean challengeReady = state == STATE_CHALLENGE_PLACED
                && scaleX > 0.4F && scaleY > 0.4F;

        challengeStatus.setVisible(challengeReady);

        if(challengeReady) {
            challengeStatus.setWidth(windowRect.width * 0.9f);
            challengeStatus.setHeight(440f * scaleY);
            challengeStatus.setX(windowRect.x + windowRect.width * 0.5f
                    - challengeStatus.getWidth() * 0.5f);
            challengeStatus.setY(windowRect.y + 40 * scaleY);
        }
    }

    @Override
    public final void dispose() {
        // The pending session and refresh timer are released before the listeners are
        // unregistered.
        super.dispose();

        checkReady();

        cancelRegistration();

        if(stateListener != null) {
            removeChild(stateListener);
            stateListener = null;
        }

        if(buddyChangeListener != null) {
            AppState.dispatcher.removeLanguageListener(buddyChangeListener);
            buddyChangeListener = null;
        }

        if(connectionListener != null) {
            AppEventBus.removeUnique(connectionListener,
                    AppState.dispatcher.matchConfigsListeners);

            connectionListener = null;
        }

        if(loginListener != null) {
            AppState.dispatcher.removeOnlineListener(loginListener);
            loginListener = null;
        }
    }

    @Override
    public final void onShow() {
        // Passes the variant saved by onHide to setPlayerState.
        setPlayerState(Settings.h2hVariation);
    }

    @Override
    public final void onHide() {
        // Saves the board's selected variant for the next onShow.
        Settings.h2hVariation = board.selectedVariant;
    }

    /**
     * Returns the popup to its initial state: the registration is cleared, the refresh timer
     * dropped, the challenge panel hidden and input briefly blocked through ClickGuard.
     * InitialStateCallback calls this after checkReady.
     */
    @Override
    public final void onUpdate() {
        registrationId = 0L;
        cancelRegistration();

        setState(STATE_INITIAL);
        ClickGuard.block(50);
    }

    @Override
    public final void setLevel(Payouts data) {
        // A new level changes which rooms apply, so the stake labels and buddy filtering are
        // refreshed.
        super.setLevel(data);

        updateStakeLabels();
    }

    /**
     * Looks up tier 1 and tier 2 rooms for the level id and selected variant; with no level both
     * stay null and the labels go blank. Filtering runs afterwards because buddy visibility also
     * depends on the level.
     */
    public final void updateStakeLabels() {
        GameRoom lowStakes = null;
        GameRoom highStakes = null;

        final VariantSelector tabs = board;
        final Payouts dataUpdate = level;

        lowStakes = dataUpdate != null ? AppState.findH2hConfigFor(dataUpdate.id,
                tabs.selectedVariant, 1) : null;
        highStakes = dataUpdate != null ? AppState.findH2hConfigFor(dataUpdate.id,
                tabs.selectedVariant, 2) : null;

        this.lowStakes = lowStakes;
        this.highStakes = highStakes;

        setStakeLabel(lowStakes, lowStakesLabel, lowStakesButton);
        setStakeLabel(highStakes, highStakesLabel, highStakesButton);

        buddyList.filterBuddies();
    }

    /**
     * A nonzero entryFee is shown alone. Otherwise a range whose ends are equal is shown once, and
     * any other range as both ends, each followed by "*" and joined by " - ". A null room gives
     * empty text; for example entryFee 0, from 100 and to 500 yields formatted 100, "*", " - ",
     * formatted 500, "*".
     */
    public final void setStakeLabel(GameRoom stakes, Label label, TextButton button) {
        String text;

        if(stakes != null) {
            if(stakes.entryFee != 0) {
                text = UiHelper.formatCount(1, stakes.entryFee)
                        + "*";
            } else {
                text = stakes.entryFeeFrom == stakes.entryFeeTo ?
                        UiHelper.formatCount(1, stakes.entryFeeFrom)
                                + "*"
                        : UiHelper.formatCount(1, stakes.entryFeeFrom) +
                                "*" +
                        " - " +

                        UiHelper.formatCount(1, stakes.entryFeeTo) +
                                "*";
            }
        } else {
            text = "";
        }

        label.setText(text);
        button.setDisabled(text.isEmpty());

        // updateButtonStates then recomputes both buttons' disabled flags from the selection and
        // each button's own caption text.
        updateButtonStates();
    }

    /**
     * Both stake buttons are disabled while locked is set, or when it is unset and no visible
     * buddy is selected; either one is also disabled if its caption is empty.
     */
    public final void updateButtonStates() {
        boolean b = true;

        if(!locked) {
            PlayerRow selected = buddyList.getSelectedBuddy();
            boolean rowVisible = selected != null
                    && selected.isVisible();

            b = !rowVisible;
        }

        lowStakesButton.setDisabled(b
                || lowStakesButton.getLabel().getText().toString().isEmpty());

        highStakesButton.setDisabled(b
                || highStakesButton.getLabel().getText().toString().isEmpty());
    }

    public void onChallengeCleared() {

    }

    /**
     * Empty hook, called with true or false from the dialog callbacks in startChallenge's request
     * path.
     */
    public void onChallengeAnswered(boolean accepted) {

    }

    /**
     * Returns early when showAllBuddies is set and AppState.onlineReady is false, then clears any
     * earlier session with checkReady. It needs a selected buddy with user info and a
     * GameConfigAdapter for the room's variation; each missing piece logs an error and returns.
     */
    public final void sendChallenge(GameRoom game) {
        if(showAllBuddies && !AppState.onlineReady) {
            return;
        }

        checkReady();

        final PlayerRow selectedBuddy = buddyList.getSelectedBuddy();

        if(selectedBuddy == null) {
            AppLogger.error("onMatchRegister. No selected buddy!");

            return;
        }

        final OnlineUserInfo buddy = selectedBuddy.device;

        if(buddy == null) {
            AppLogger.error("onMatchRegister. No buddy info!");

            return;
        }

        AppLogger.info("Challenged user: "
                + buddy.userName
                + ". ID: " + buddy.userId
                + ". Config: " + game.toString());

        // The first config whose variation equals the room's is used; a null gameData or config
        // list leaves it null.
        GameConfigAdapter gameConfig = null;
        GameDataAdapter serverConfig = AppState.gameData;

        if(serverConfig != null && serverConfig.gameConfigs != null) {
            for(GameConfigAdapter config : serverConfig.gameConfigs) {
                if(config.variation == game.variation()) {
                    gameConfig = config;
                    break;
                }
            }
        }

        if(gameConfig == null) {
            AppLogger.error("Cannot find game config. Variation: " + game.variation());

            return;
        }

        OnlineGameInfo gameInfo = new OnlineGameInfo();
        gameInfo.config = gameConfig;
        gameInfo.matchConfigId = game.id;
        // Fixed challenge settings: matchMakingMode 2 with the buddy's user id, manualMatchingType
        // 1 and no previous match. synchroType is 2 only when showAllBuddies is set, and it
        // decides which path startChallenge takes.
        gameInfo.matchMakingMode = 2;
        gameInfo.challengedPlayerId = buddy.userId;
        gameInfo.manualMatchingType = 1;
        gameInfo.synchroType = showAllBuddies? 2 : 1;

        gameInfo.oldMatchId = 0L;

        // The buddy's level is passed as the side argument.
        startChallenge(gameInfo, buddy.level, buddy.userName);
    }

    /**
     * Two paths follow the canStartGame check. synchroType 2 sends a MatchMakingRequest and shows
     * a dialog, leaving the popup's state alone; any other value starts a GameSession2 here and
     * waits for the buddy in STATE_CHALLENGE_PLACED.
     */
    public final void startChallenge(final OnlineGameInfo gameInfo,
                                     final int side, final String playerName) {
        checkReady();

        String buddyName = playerName;

        AppLogger.info(new StringBuilder("MCID: ")
                .append(gameInfo.matchConfigId)
                .append(". MMM: ").append(gameInfo.matchMakingMode)
                .append(". CPID: ").append(gameInfo.challengedPlayerId)
                .append(". MAID: ").append(gameInfo.assignment)
                .append(". OMID: ").append(gameInfo.oldMatchId)
                .append(". MMT: ").append(gameInfo.manualMatchingType)
                .append(". MST: ").append(gameInfo.synchroType)
                .append(". MJR: ").append(gameInfo.startMessage != null)
                .toString());

        if(!AppState.canStartGame(2, gameInfo, null)) {
            return;
        }

        if(gameInfo.synchroType == 2) {
            final MatchMakingRequest request = new MatchMakingRequest();

            request.gameConfigId = AppState.getAppId();
            request.matchConfigId = gameInfo.matchConfigId;
            request.matchMakingMode = gameInfo.matchMakingMode;

            // The challenge fields are copied only in matchmaking mode 2, which sendChallenge
            // always sets.
            if(request.matchMakingMode == 2) {
                request.oldMatchId = gameInfo.oldMatchId;
                request.synchroType = gameInfo.synchroType;
                request.manualMatchingType = gameInfo.manualMatchingType;
                request.challengedPlayerId = gameInfo.challengedPlayerId;
            }

            final GameClient backend = GameClient.getInstance();

            // On success, a two-button dialog with the waiting text is shown, and each callback
            // reports its answer to onChallengeAnswered before closing. On failure, an error
            // dialog from buildErrorMessage(19) reports false.
            if(backend.sendRequest(request)) {
                String statusBuddyName = AppState.formatString(
                        "REQUEST_SENT_WAITING_FOR_X_TO_RESPOND",
                        playerName);

                ConfirmPopup2 dialog = new ConfirmPopup2(
                        statusBuddyName,
                        2) {
                    @Override
                    public final void onOfferChanged() {
                        BuddyChallengePopup.this.onChallengeAnswered(true);

                        close();
                    }

                    @Override
                    public final void onPlayerChanged() {
                        BuddyChallengePopup.this.onChallengeAnswered(false);

                        close();
                    }
                };

                dialog.setOkLabel(AppState.localize("OK"));
                dialog.setCancelLabel(AppState.localize("CREATE_ANOTHER"));
                AppState.showPopup(dialog, null);
            } else {
                MessageDialog dialog = new MessageDialog(
                        AppState.buildErrorMessage(19)) {
                    @Override
                    public final void onRoundChanged() {
                        BuddyChallengePopup.this.onChallengeAnswered(false);

                        close();
                    }
                };

                AppState.showPopup(dialog, null);
            }
            return;
        }

        // Local session path: play the challenge sound and block input through ClickGuard for
        // timeoutMs. Then switch state so layout shows the challenge panel with the waiting text
        // and the buddy's side and name.
        AppState.runAdCallback(Assets.startMatchWithBuddySound);

        int timeoutMs = 20000;
        ClickGuard.block(timeoutMs);

        setState(STATE_CHALLENGE_PLACED);

        String statusBuddyName = AppState.formatString("REQUEST_SENT_WAITING_FOR_X_TO_RESPOND",
                buddyName);

        challengeStatus.statusLabel.setText(statusBuddyName);
        challengeStatus.setOpponent(side, buddyName);

        // Cleared for this challenge so the first failure callback can still show the decline
        // message.
        notInMoodSent = false;

        // onStart and onStarted both end in rejectChallenge; onJoined accepts only a nonzero
        // gameId read from pendingChallenge.
        GameSession2 game = new GameSession2(gameInfo) {
            @Override
            public final void onStart() {
                AppLogger.debug("GameStartError");

                rejectChallenge(BuddyChallengePopup.this, playerName);
            }

            @Override
            public final void onStarted() {
                AppLogger.debug("Challenge declined");

                rejectChallenge(BuddyChallengePopup.this, playerName);
            }

            @Override
            public final void onJoined() {
                BuddyChallengePopup popup = BuddyChallengePopup.this;

                popup.registrationId = popup.pendingChallenge.gameId;

                if(popup.registrationId == 0) {
                    AppLogger.warn("No registration id");

                    rejectChallenge(popup, playerName);
                } else {
                    AppLogger.info("RegistrationId: " + popup.registrationId);

                    // Any earlier refresh timer is removed before a new one is queued, so only one
                    // InitialStateCallback is armed; after 20f it resets the popup if this same
                    // session is still pending.
                    popup.cancelRegistration();

                    popup.refreshTimer = new Timer(new InitialStateCallback(popup), 20.0f, 0.0f);
                    AppState.actionQueue.add(popup.refreshTimer);

                    popup.challengeStatus.statusLabel.setText(AppState.formatString("BUDDY_ACCEPTED_CHALLENGE",
                            playerName));

                    AppState.runAdCallback(Assets.rematchAcceptedSound);
                }
            }
        };

        (pendingChallenge = game).addListener(registrationListener);
        // The session is stored in pendingChallenge and given registrationListener before restart,
        // since onJoined reads popup.pendingChallenge.gameId.
        game.restart();
    }

    /**
     * The guard makes the decline sound, the not-in-mood text and the ReadyCallback timer with a
     * 4.0f delay happen once per challenge, however many failure callbacks arrive.
     */
    public static void rejectChallenge(BuddyChallengePopup popup, final String name) {
        if(!popup.notInMoodSent) {
            popup.notInMoodSent = true;

            AppState.runAdCallback(Assets.matchWithBuddyDeclinedSound);

            popup.challengeStatus.statusLabel.setText(AppState.formatString("X_IS_NOT_IN_MOOD_FOR_PLAYING", name));

            AppState.actionQueue.add(new Timer(new ReadyCallback(popup), 4.0f, 0.0f));
        }
    }


    /**
     * Entering STATE_INITIAL clears the opponent with side -1 and an empty name. The board's
     * buttons stay disabled only while a challenge is placed, and layout runs at once so
     * visibility matches the new state.
     */
    public final void setState(int state) {
        this.state = state;

        if(state == STATE_INITIAL) {
            challengeStatus.setOpponent(-1, "");
        }

        board.setButtonsDisabled(
                state == STATE_CHALLENGE_PLACED);

        layout();
    }


    /**
     * Refuses to cancel a session that is active and started less than 3000 ms earlier, returning
     * false with everything left in place; one active for 1200 ms survives, while one active for
     * 5000 ms is torn down. Otherwise the listener is detached before finish, then the session and
     * registration are cleared, the timer dropped and input briefly blocked, and it returns true.
     */
    @Override
    public final boolean checkReady() {
        if(pendingChallenge != null) {
            if(pendingChallenge.isActive()) {
                AppLogger.warn("WithBuddiesLevelPopupWidget::cancelPendingActions. Game already started!");

                long timeSinceStart = System.currentTimeMillis() - pendingChallenge.startTime;

                if(timeSinceStart < 3000) {
                    return false;
                }
            }

            if(registrationListener != null) {
                pendingChallenge.listeners.remove(registrationListener);
            }
            pendingChallenge.finish();

            pendingChallenge = null;
        }

        registrationId = 0L;

        cancelRegistration();

        ClickGuard.block(50);

        return true;
    }

    /**
     * Removing the timer from the action queue stops a pending InitialStateCallback from firing.
     */
    public final void cancelRegistration() {
        AppState.actionQueue.remove(refreshTimer);
        refreshTimer = null;
    }

    /**
     * Collects PendingMessages entries, keeping only accepted ones unless showAllBuddies is set,
     * then brings the rows in line with them.
     */
    public final void syncBuddyList() {
        PendingMessages messages = PendingMessages.getInstance();

        ArrayList<OnlineUserInfo> buddies = new ArrayList<>();

        for(OnlineUserInfo buddy : messages.pendingList) {
            boolean accepted = buddy.accepted;

            if(!accepted && !showAllBuddies) {
                continue;
            }

            buddies.add(buddy);
        }

        ArrayList<PlayerRow> currentBuddies =
                buddyList.buddies;

        // With no buddies left, every row is removed from the group and the list, which is then
        // relaid and refiltered.
        if(buddies.isEmpty()) {
            if(!currentBuddies.isEmpty()) {
                for(PlayerRow row : currentBuddies) {
                    buddyList.removeActor(row);
                }

                currentBuddies.clear();
                buddyList.layout();
                buddyList.filterBuddies();
            }
        } else {
            // A row is kept only when both its userId and userName match an incoming buddy. New
            // rows are added for ids with no row, matched on id alone, so a buddy renamed under
            // the same id loses its row in the removal pass and gets a fresh one with the new name
            // in the add pass.
            int countRemoved = 0;
            int countAdded = 0;

            Iterator<PlayerRow> iterator =
                    currentBuddies.iterator();

            while(iterator.hasNext()) {
                PlayerRow row = iterator.next();

                OnlineUserInfo rowBuddy = row.device;

                boolean exists = false;

                for(OnlineUserInfo buddy : buddies) {
                    if(rowBuddy.userId == buddy.userId
                            && rowBuddy.userName.equals(buddy.userName)) {

                        exists = true;

                        break;
                    }
                }

                if(!exists) {
                    iterator.remove();

                    buddyList.removeActor(row);
                    countRemoved++;
                }
            }

            // With rows for ids 1 and 2 and incoming ids 1 and 3, row 2 was removed above and row
            // 3 is added here, logging "Added: 1. Removed: 1".
            for(OnlineUserInfo buddy : buddies) {
                long id = buddy.userId;

                OnlineUserInfo rowBuddy = null;

                for(PlayerRow row : currentBuddies) {
                    rowBuddy = row.device;

                    if(rowBuddy != null && rowBuddy.userId == id) {
                        break;
                    }

                    rowBuddy = null;
                }

                if(rowBuddy == null) {
                    // The row gets its own OnlineUserInfo holding the userId, userName, level,
                    // avatar and status.
                    OnlineUserInfo newBuddy = new OnlineUserInfo();
                    newBuddy.userId = buddy.userId;
                    newBuddy.userName = buddy.userName;
                    newBuddy.level = buddy.level;
                    newBuddy.avatar = buddy.avatar;
                    newBuddy.status = buddy.status;

                    PlayerRow newRow = new PanelRefreshTask(buddyList, newBuddy);
                    newRow.layout();

                    currentBuddies.add(newRow);
                    buddyList.addActor(newRow);
                    countAdded++;
                }
            }

            // Refiltering after any change keeps visibility, selection and layout in step with the
            // new rows.
            if(countRemoved != 0 || countAdded != 0) {
                AppLogger.debug("Added: " + countAdded + ". Removed: " + countRemoved);

                buddyList.filterBuddies();
            }
        }

        // Set in both branches, so the hint switches to the no-buddies message even when the list
        // is empty.
        buddiesLoaded = true;

        refreshLabels();
    }

    /**
     * Vertical list of buddy rows 74 units tall; only visible rows count for the preferred height
     * and positioning, so the scroll pane sizes to the filtered list.
     */
    public final class BuddyList extends WidgetGroup {
        public final ArrayList<PlayerRow> buddies;
        public final BuddyChallengePopup popup = BuddyChallengePopup.this;
        public final float rowHeight = 74f;

        /**
         * Search text applied by filterBuddies; null or empty means no name filter.
         */
        public String filter = "";

        public BuddyList() {
            buddies = new ArrayList<>();
        }

        @Override
        public final float getPrefHeight() {
            return getVisibleBuddies().size() * rowHeight;
        }

        @Override
        public final void layout() {
            AppLogger.verbose("Layout");

            // Rows stack down from the top edge; with height 222 and three visible rows they land
            // at y 148, 74 and 0. Hidden rows keep their old position.
            float yPos = getHeight();

            for(PlayerRow row : getVisibleBuddies()) {
                yPos -= rowHeight;
                row.setSize(getWidth(), rowHeight);
                row.setPosition(0, yPos);
            }
        }

        /**
         * Returns the first visible row that is framed with its name toggle checked, or null; a
         * checked row hidden by filtering is not returned.
         */
        public final PlayerRow getSelectedBuddy() {
            for(PlayerRow row : getVisibleBuddies()) {
                boolean selected =
                        row.framed
                                && row.nameField.isChecked();

                if(selected) {
                    return row;
                }
            }

            return null;
        }

        /**
         * Without a level every row is hidden. Otherwise a row shows if the buddy's level is at
         * least the level id and, when filter is set, its name contains the filter ignoring case,
         * so "Bo" matches "Bob" and "Jimbo". Button states are refreshed because the selected row
         * may have just been hidden.
         */
        public final void filterBuddies() {
            Payouts data = BuddyChallengePopup.this.level;

            for(PlayerRow buddy : buddies) {
                boolean visible = false;

                if(data != null) {
                    OnlineUserInfo info = buddy.device;

                    visible = info.level >= data.id;

                    if(visible && filter != null && !filter.isEmpty()) {
                        String playerName = info.userName;

                        String text = playerName.toLowerCase();
                        String pattern = filter.toLowerCase();

                        visible = text.contains(pattern);
                    }
                }

                buddy.setVisible(visible);
            }

            updateButtonStates();
            layout();
        }

        /**
         * Builds a new list on each call, in the order rows were added.
         */
        public final ArrayList<PlayerRow> getVisibleBuddies() {
            ArrayList<PlayerRow> result =
                    new ArrayList<>();

            for(PlayerRow buddy : buddies) {
                if(buddy.isVisible()) {
                    result.add(buddy);
                }
            }

            return result;
        }
    }

    /**
     * Small centred label drawn over a stake button; it ignores touches so taps reach the button
     * beneath.
     */
    public static Label createStakeLabel() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font18;
        style.fontColor = UiHelper.rgbColor(193, 1, 1);

        Label label = new Label("", style);
        label.setAlignment(1);
        label.setTouchable(Touchable.disabled);

        return label;
    }

    /**
     * Values stored in state; setState and layout compare against them.
     */
    private static final int STATE_INITIAL = 1;
    private static final int STATE_CHALLENGE_PLACED = 2;
}
