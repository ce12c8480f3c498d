package app.ui2;

import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.HistoryEntry;
import app.jalnerex.HistoryStore;
import app.jalnerex.PlayerProfile;
import app.jalnerex.Settings;
import app.match.GameSession;
import app.match.GameSession2;
import app.match.MatchHost;
import app.model.Timer;
import app.modes.OfflineGameInfo;
import app.online.LevelScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import gamemessages.ScoresMessage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The view of one running game: dice, roll panel, score sheet and player rows, driven by its
 * session through GameMessageHandler. Subclasses take the end-of-game choices (the on* hooks).
 */
public class GameScreen extends Group {

    /** One die: its rolling view, its hold button and the state of its move animation. */
    public static final class Die {
        public final DieView view = new DieView();
        public final Button image = new Button(new Button.ButtonStyle());
        public boolean held;
        /** 1 = resting, 2 = rolling, 3 = landing, 4 = moving to the hold row, 5 = moving back. */
        public int state = 1;
        public float elapsed;
        public float angle;
        public float originX, originY;
        public float x, y;
    }

    /** How long a die takes to land or to move to or from the hold row. */
    static final float MOVE_SECONDS = 0.25F;

    public final GameSession game;
    public final Die[] dice;
    /** Die index per hold slot, -1 for an empty slot. */
    public final int[] dieOrder;
    public final RollsPanel rollPanel;
    public final ScoreSheetLayout scoreTable;
    public ScoreSheetLayout scoreSheet;
    public final ProgressPanel bonusBar;
    public final PlayerSlot[] playerRows;
    public final Actor infoPanel;
    public TimedSpriteActor bottomBar;
    public ToolbarActor chat;
    /** The leave button (to the forfeit question) and, online, the chat button, in the strip over the score sheet. */
    public final ImageButton leaveButton;
    public ImageButton chatButton;
    public MatchResultScreen overlay;
    public OnlineResultLayout resultPanel;
    public LevelScreen board;
    public Image extraImage;
    public Image hintImage;
    public Actor footer;
    public ClickListener tooltip;
    public Actor overlayButton;
    public WinningsLayout sidebar;
    public MessagePanel currentPanel;
    public MessagePanel currentPopup;
    public ActorAction pendingMove;
    public Timer startTimer;
    public final GameMessageHandler messageHandler;
    public StateListener saveListener;
    public ModeListener resumeListener;
    public RefreshListener requestListener;
    public MessageListener reconnectListener;
    public RoundStartListener stateListener;
    public RoundEndCallback rollListener;
    public LayoutRefreshListener timerListener;

    public boolean inProgress, started, ready, finished, needsInit, loadingHidden, canStart, delayedStart;
    public boolean dicePlacementReady, rollAnimationDone, allowSpecialSound, playAgainRequested;
    public boolean transitioning, highlighted, overlayDismissed;
    public Integer pendingBonus;
    public long animationStart;
    public float scale = 1F;
    public List<ScoresMessage.ScoreEntry> lastScores;

    public GameScreen(GameSession game) {
        this.game = game;
        int count = 0;
        if (game.mode != null && game.mode.config != null && game.mode.config.gameDice != null) {
            for (app.game.CountAdapter dieSet : game.mode.config.gameDice) {
                count += dieSet.count;
            }
        }
        this.dice = new Die[count];
        this.dieOrder = new int[count];
        for (int i = 0; i < count; i++) {
            this.dice[i] = new Die();
            this.dieOrder[i] = -1;
            this.dice[i].image.addListener(new ToggleClickListener(this, i));
            this.dice[i].view.addListener(new ToggleClickListener(this, i));
            addActor(this.dice[i].image);
            addActor(this.dice[i].view);
        }
        this.rollPanel = new RollsPanel();
        this.rollPanel.board.addListener(new RollClickListener(this));
        addActor(this.rollPanel);
        this.bottomBar = new ShowAllDiceAction(this);
        this.bottomBar.setTouchable(Touchable.disabled);
        addActor(this.bottomBar);
        this.scoreTable = new ListLayer(this, game.mode, game.rounds);
        this.scoreSheet = this.scoreTable;
        addActor(this.scoreTable);
        this.bonusBar = new ProgressPanel();
        // Only the bet mode (type 3) shows its score on the bar.
        this.bonusBar.setVisible(game.modeType == 3);
        addActor(this.bonusBar);
        int players = game.rounds == null ? 0 : game.rounds.size();
        this.playerRows = new PlayerSlot[players];
        for (int i = 0; i < players; i++) {
            this.playerRows[i] = new SeatWidget(this, i);
            addActor(this.playerRows[i]);
        }
        this.infoPanel = new Group();
        this.infoPanel.setVisible(false);
        this.messageHandler = new GameMessageHandler(this);
        game.addListener(this.messageHandler);
        this.stateListener = new RoundStartListener(this);
        this.rollListener = new RoundEndCallback(this);
        this.timerListener = new LayoutRefreshListener(this);
        this.leaveButton = addButton(Assets.multitableLeaveButton, () -> onPlayerJoined(this));
        if (game instanceof GameSession2) {
            GameSession2 online = (GameSession2) game;
            this.saveListener = new StateListener(this);
            online.stateListeners.add(this.saveListener);
            this.resumeListener = new ModeListener(this);
            online.modeListeners.add(this.resumeListener);
            this.requestListener = new RefreshListener(this);
            online.refreshListeners.add(this.requestListener);
            this.reconnectListener = new MessageListener(this);
            online.messageListeners.add(this.reconnectListener);
            // Back on the line, the table is rebuilt from the server's game state.
            online.stateCallbacks.add(new TurnResultHandler(this));
            // The chat panel is built only while chat is on in the settings; its button shows the setting.
            if (Settings.enableChat) {
                this.chat = new ToolbarActor(this);
                // Hidden until its button opens it: back on the board closes only a visible chat.
                this.chat.setVisible(false);
            }
            this.chatButton = addButton(Settings.enableChat ? Assets.chatOnButton : Assets.chatOffButton, this::showChat);
            // A bet game shows its winnings and the connection quality over the score sheet.
            if (game.mode instanceof OfflineGameInfo && ((OfflineGameInfo) game.mode).bet != null) {
                OfflineGameInfo bet = (OfflineGameInfo) game.mode;
                this.sidebar = new WinningsLayout(true);
                this.sidebar.bet = (double) bet.bet.n * (double) bet.multiplier.w;
                this.sidebar.updateWinningsText();
                addActor(this.sidebar);
                // The connection may have measured its quality before the table was built.
                this.resumeListener.onModeChanged(online.connectionQuality);
            }
        }
    }

    private ImageButton addButton(com.badlogic.gdx.graphics.g2d.TextureRegion art, Runnable action) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(art);
        ImageButton button = new ImageButton(style);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (inputstate.ClickGuard.accepts(event.getListenerActor())) {
                    action.run();
                }
            }
        });
        addActor(button);
        return button;
    }

    /** The chat button opens the chat panel over the table (the back key closes it); with chat off there is none. */
    public final void showChat() {
        if (this.chat != null && this.chat.getParent() == null) {
            this.highlighted = false;
            this.chat.setVisible(true);
            this.chat.setBounds(0F, 0F, getWidth(), getHeight());
            addActor(this.chat);
        }
    }

    /**
     * Lays the view out when the hosting screen sizes it: the roll panel and left of it the dice (the hold row under the
     * table row) along the bottom, the player rows above them, the score sheet filling the rest with the bonus bar, when
     * shown, at its right.
     */
    @Override
    protected void sizeChanged() {
        float width = getWidth(), height = getHeight();
        this.rollPanel.setBounds(width - this.rollPanel.getPrefWidth(), 0F, this.rollPanel.getPrefWidth(), this.rollPanel.getPrefHeight());
        float dieSize = this.dice.length == 0 ? 0F : Math.min(this.rollPanel.getHeight() / 2, this.rollPanel.getX() / this.dice.length);
        for (int i = 0; i < this.dice.length; i++) {
            Die die = this.dice[i];
            die.image.setSize(dieSize, dieSize);
            die.view.setSize(dieSize, dieSize);
            // The die's place on the table, as parts of the dice area.
            die.x = (float) i / this.dice.length;
            die.y = 0.5F;
            die.view.setPosition(die.x * this.rollPanel.getX(), die.y * this.rollPanel.getHeight());
        }
        layoutDiceRow();
        this.bottomBar.setBounds(0F, 0F, this.rollPanel.getX(), this.rollPanel.getHeight());
        float y = this.rollPanel.getHeight();
        for (PlayerSlot row : this.playerRows) {
            row.setBounds(0F, y, width, row.getPrefHeight());
            y += row.getHeight();
        }
        // The strip at the top: leave at the left, chat at the right, the bet game's winnings between them.
        float strip = this.leaveButton.getPrefHeight();
        this.leaveButton.setBounds(0F, height - strip, this.leaveButton.getPrefWidth(), strip);
        if (this.chatButton != null) {
            this.chatButton.setBounds(width - strip, height - strip, strip, strip);
        }
        if (this.sidebar != null) {
            this.sidebar.setBounds(this.leaveButton.getWidth(), height - strip, width - this.leaveButton.getWidth() - strip, strip);
        }
        height -= strip;
        float barScale = this.bonusBar.isVisible() ? (height - y) / this.bonusBar.getPrefHeight() : 0F;
        this.bonusBar.setSize(this.bonusBar.getPrefWidth() * barScale, height - y);
        this.bonusBar.setPosition(width - this.bonusBar.getWidth(), y);
        this.scoreTable.setBounds(0F, y, width - this.bonusBar.getWidth(), height - y);
        if (this.chat != null) {
            this.chat.setSize(width, getHeight());
        }
    }

    // Hooks for the end-of-game choices; the hosting screen's subclass implements them.
    public void onSetup(GameScreen screen) {
    }

    public void onTeardown(GameScreen screen) {
    }

    public void onPlayerJoined(GameScreen screen) {
    }

    public void onPlayerLeft(GameScreen screen) {
    }

    public void onRoundEnd(GameScreen screen) {
    }

    public void onTurnStart() {
    }

    public void onUpdateStats() {
    }

    public void onResume() {
    }

    public final boolean isMultiplayerMode() {
        return this.game instanceof MatchHost;
    }

    /** A Play & Wait game (its callers offer the next waiting game, leave it for later and show its result). */
    public final boolean isPaused() {
        return this.game instanceof GameSession2 && ((GameSession2) this.game).asyncMode;
    }

    public final boolean isDiceLayoutReady() {
        return this.dicePlacementReady;
    }

    public final boolean isCompactLayout() {
        return getHeight() > getWidth();
    }

    /** A roll is possible when it is a local player's turn and no die is still moving. */
    public final boolean canRoll() {
        return this.game.isRunning() && !this.game.isInputLocked() && !anyRowHolding();
    }

    /** Lands the dice and ends their moves to and from the hold row once their time is up. */
    @Override
    public void act(float delta) {
        super.act(delta);
        for (Die die : this.dice) {
            if (die.state >= 3) {
                die.elapsed += delta;
                if (die.elapsed >= MOVE_SECONDS) {
                    animateDie(die, true);
                    updateRollButton();
                }
            }
        }
        // A hint panel (HintClickAction) shows at its own size in the middle of the table.
        if (this.footer instanceof com.badlogic.gdx.scenes.scene2d.utils.Layout && this.footer.getWidth() == 0F) {
            com.badlogic.gdx.scenes.scene2d.utils.Layout hint = (com.badlogic.gdx.scenes.scene2d.utils.Layout) this.footer;
            this.footer.setSize(Math.min(hint.getPrefWidth(), getWidth()), Math.min(hint.getPrefHeight(), getHeight()));
            this.footer.setPosition((getWidth() - this.footer.getWidth()) / 2F, (getHeight() - this.footer.getHeight()) / 2F);
        }
        requestTurnUpdate(false);
    }

    /** True while a die is still animating towards or away from the hold row. */
    public final boolean anyRowHolding() {
        for (Die die : this.dice) {
            if (die.state == 4 || die.state == 5) {
                return true;
            }
        }
        return false;
    }

    public final void rollDice(PlayerProfile round, boolean speculative) {
        this.dicePlacementReady = speculative;
        this.rollAnimationDone = false;
        this.game.startRound(round, speculative);
        updateRollButton();
    }

    /** Ends a die's move: it rests at its place on the table. */
    public final void animateDie(Die die, boolean toRest) {
        die.view.setPosition(die.x * this.rollPanel.getX(), die.y * this.rollPanel.getHeight());
        die.state = toRest ? 1 : die.state;
        die.elapsed = 0F;
    }

    public final void showDice() {
        for (Die die : this.dice) {
            die.view.setVisible(true);
        }
    }

    public final void resetDice() {
        for (Die die : this.dice) {
            die.held = false;
            die.state = 1;
            die.elapsed = 0F;
            die.image.setChecked(false);
            die.image.setVisible(false);
            die.view.reset(0, false);
        }
    }

    /** Shows the hold buttons of the dice that have a hold slot. */
    public final void refreshDieSlots() {
        for (int i = 0; i < this.dice.length; i++) {
            this.dice[i].image.setVisible(false);
        }
        for (int index : this.dieOrder) {
            if (index >= 0) {
                this.dice[index].image.setVisible(true);
            }
        }
    }

    /** Places the held dice in the hold row in the order they were kept. */
    public final void layoutDiceRow() {
        float x = 0F;
        for (int index : this.dieOrder) {
            if (index >= 0) {
                Button image = this.dice[index].image;
                image.setPosition(x, 0F);
                x += image.getWidth();
            }
        }
        refreshDieSlots();
    }

    public final void updateRollButton() {
        this.rollPanel.board.setDisabled(!canRoll() || this.game.getPendingCount() == 0);
    }

    public final void refreshButtons() {
        updateRollButton();
    }

    /**
     * Each player row shows the countdown that the server's timers give online: the reconnect time of a player who is
     * away, else the turn time of the current player; the row's timer task ticks it down.
     */
    public final void updateCountdowns() {
        for (int i = 0; i < this.playerRows.length && i < this.game.rounds.size(); i++) {
            PlayerSlot slot = this.playerRows[i];
            slot.needsRefresh = true;
            GameSession2.Slot countdown = null;
            PlayerProfile round = this.game.rounds.get(i);
            if (this.game instanceof GameSession2 && this.game.isRunning()) {
                GameSession2 online = (GameSession2) this.game;
                GameSession2.PlayerSlots slots = online.getPlayerSlots(round.coins, false);
                if (slots != null) {
                    countdown = !online.isPlayerAllowed(round.coins) ? slots.second : round == this.game.currentRound ? slots.first : null;
                }
            }
            if (countdown != null) {
                slot.deadlineMillis = countdown.startedAt + countdown.timeoutMillis;
                slot.secondsLeft = Math.max(1L, countdown.timeoutMillis / 1000L);
                slot.alerted = round.version == 1;
                if (slot.timerTask == null) {
                    slot.timerTask = new Timer(slot::updateTimer, 0F, 0.5F);
                    AppState.actionQueue.add(slot.timerTask);
                }
            }
            if (slot.timerLabel.isVisible() != (countdown != null)) {
                slot.timerLabel.setVisible(countdown != null);
                slot.invalidate();
            }
            slot.updateTimer();
        }
    }

    public final void updateRollTimers(int secondsLeft, int total) {
        for (PlayerSlot slot : this.playerRows) {
            slot.secondsLeft = secondsLeft;
            slot.deadlineMillis = total == 0 ? 0L : System.currentTimeMillis() + secondsLeft * 1000L;
        }
    }

    public final void setPlayerActive(long playerId) {
        PlayerProfile round = this.game.findRoundById(playerId);
        if (round != null) {
            int index = this.game.indexOfRound(round);
            if (index >= 0 && index < this.playerRows.length) {
                this.playerRows[index].tableId = playerId;
                this.playerRows[index].needsRefresh = true;
            }
        }
    }

    public final void refreshPlayerRows() {
        this.rollPanel.selectPlayer(this.game.getCurrentIndex());
        updateCountdowns();
    }

    public final void updateTurnIndicator() {
        this.rollPanel.selectPlayer(this.game.getCurrentIndex());
    }

    /** Shows the picks that the last roll allows in the current player's column. */
    public final void updateScoreboard() {
        this.scoreTable.setAllowedPicks(this.game.getCurrentIndex() + 1, this.game.createState());
        this.scoreTable.invalidateHierarchy();
    }

    public final void updateOnlineStatus() {
        updateCountdowns();
    }

    public final void resetTurn() {
        for (int i = 0; i < this.dieOrder.length; i++) {
            this.dieOrder[i] = -1;
        }
        resetDice();
        this.rollPanel.setRollsLeft(this.game.getPendingCount(), false);
        refreshPlayerRows();
    }

    /**
     * Rolls for the next player right away when the turn passed to a computer player of a game on this device. Online,
     * the server plays for the other seats, and a roll sent for one is taken as the user's once the turn comes back.
     */
    public final void autoRollIfEnabled() {
        PlayerProfile round = this.game.currentRound;
        if (round != null && round.version != 1 && !isMultiplayerMode() && this.game.isLocal() && canRoll()
                && this.game.getPendingCount() > 0) {
            rollDice(round, false);
        }
    }

    public final boolean onRoundChanged() {
        this.rollAnimationDone = true;
        return this.inProgress;
    }

    public final void hideLoading() {
        this.loadingHidden = true;
        hideOverlay(this.infoPanel);
    }

    public final void showOverlay(Actor overlay) {
        addActor(overlay);
    }

    public final void hideOverlay(Actor overlay) {
        removeActor(overlay);
    }

    public final void refreshOverlay() {
        if (this.overlay != null) {
            this.overlay.setVisible(!this.overlayDismissed);
        }
    }

    /** The final scores of a game go into the local game history. */
    public final void saveHistory(List<ScoresMessage.ScoreEntry> scores) {
        this.lastScores = scores;
        HistoryEntry entry = new HistoryEntry();
        entry.timestamp = new Date();
        entry.mode = this.game.modeType;
        entry.variant = this.game.mode.config.variation;
        entry.players = new ArrayList<>();
        for (ScoresMessage.ScoreEntry score : scores) {
            PlayerProfile round = this.game.findRoundById(score.id);
            if (round == null) continue;
            HistoryEntry.PlayerResult result = new HistoryEntry.PlayerResult();
            result.clientId = score.id;
            result.award = score.award;
            result.score = score.score;
            result.rank = score.rank;
            result.playerName = round.nickname;
            result.type = round.version;
            entry.players.add(result);
        }
        HistoryStore.getInstance().add(entry);
    }

    /** A left opponent is taken over by the session; true when it handled the player. */
    public final boolean handleOpponentLeft(long playerId) {
        PlayerProfile round = this.game.findRoundById(playerId);
        return round != null && !this.game.isRunning();
    }

    public final void onPlayerTimedOut(long playerId) {
        setPlayerActive(playerId);
    }

    /** Shows a message panel; a panel already showing is replaced by sliding it away first. */
    public final void showPopup(MessagePanel panel) {
        if (this.currentPanel == null) {
            attachPopup(panel);
        } else {
            this.currentPopup = panel;
            this.currentPanel.onContentChanged();
        }
    }

    public final void attachPopup(MessagePanel panel) {
        if (this.currentPanel != null) {
            removeActor(this.currentPanel);
        }
        this.currentPanel = panel;
        if (panel != null) {
            addActor(panel);
        }
    }

    public final void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
    }

    public final void updateDiceTextures() {
        for (Die die : this.dice) {
            die.view.setValue(die.view.value, false);
        }
    }

    public final boolean shouldShowRatingPrompt() {
        return this.finished && !isMultiplayerMode();
    }

    public final void trackSession() {
        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("game_session");
    }

    /** A start that waited for the screen to come back now goes on. */
    public final void showInterstitialIfNeeded() {
        setInitialState(false);
    }

    public final void requestTurnUpdate(boolean force) {
        if (force || this.needsInit) {
            this.needsInit = false;
            refreshPlayerRows();
            updateRollButton();
            // The result of a game the server ended shows once the table has taken in its last events.
            if (this.pendingMove != null) {
                this.resultPanel = this.pendingMove;
                this.pendingMove = null;
                this.resultPanel.setSize(getWidth(), getHeight());
                showOverlay(this.resultPanel);
            }
        }
    }

    public final void setInitialState(boolean first) {
        this.inProgress = true;
        if (first) {
            this.game.onStart();
        }
        // Events that came while the table was being shown are played now.
        this.game.setPaused(false);
        requestTurnUpdate(true);
    }

    public final void endTurn() {
        this.inProgress = false;
    }

    public final void dispose() {
        this.game.clearListeners(true);
        clearChildren();
    }
}
