/*
 * Screen that switches between an info panel shown when there are no games (state 1) and a game
 * list (state 2), with the create-game button visible only in state 1. setState either swaps
 * visibility at once or slides both panels sideways for 0.3 seconds. During the slide, busy blocks
 * further switches and layout, and ModeSwitchTask clears it and settles visibility at the end.
 * onEnter updates the title, sends a refresh and sends a status request at most once every ten
 * seconds. isRootScreen handles back: it closes an open list popup first, then returns to state 1.
 */
package app.screens;

import app.model.AppLogger;
import app.online.LevelScreen;
import app.ui2.ChallengeWidget;
import app.ui2.InfoScreen;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.GameClient;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public final class GameListScreen extends BaseScreen {

    // --- State ---
    public int state; // 1 no games panel, 2 game list
    /**
     * True only while an animated switch runs; setState and layout do nothing until ModeSwitchTask
     * resets it.
     */
    public boolean busy; // Switching state
    public boolean finished; // Set once created
    public boolean hasGames;
    /**
     * Starts at 0, so on the first onEnter the elapsed time is far above ten seconds and the
     * status request is always sent.
     */
    public long lastRefresh; // Time of the last status request

    // --- Attributes ---
    public InfoScreen emptyPanel; // "No games..."
    public ScreenBackAction gameList; // Player list
    public TextButton createButton; // "Create Game"

    public RefreshLayoutListener gameListener;

    // --- Constructor ---
    public GameListScreen() {
        // Layout
        emptyPanel = new InfoScreen();
        addActor(emptyPanel);

        gameList = new ScreenBackAction(this);
        gameList.refreshBuddyCount();
        addActor(gameList);

        // Create "Create Game" button
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.font32;
        buttonStyle.fontColor = Color.WHITE;
        buttonStyle.disabledFontColor = Color.GRAY;

        UiHelper.setLabelStyleSize(buttonStyle, 1f, 0f);

        // Handle backgrounds
        TextureAtlas.AtlasRegion tex = Assets.createGameButton;
        // Left and right borders of 38 pixels, top 34 and bottom 40 stay unscaled; only the centre
        // of the button texture stretches to the button size.
        NinePatch cut = new NinePatch(tex, 38, 38, 34, 40);
        NinePatchDrawable patch = new NinePatchDrawable(cut);
        buttonStyle.up = patch;
        // Each tint gives a separately coloured drawable built from the same patch, so all four
        // button states share one texture region.
        buttonStyle.over = patch.tint(UiHelper.colorLight);
        buttonStyle.down = patch.tint(UiHelper.colorMid);
        buttonStyle.disabled = patch.tint(UiHelper.colorDark);

        // Set up button
        createButton = new TextButton("", buttonStyle);
        createButton.addListener(new PlayButtonClickListener(this));
        addActor(createButton);

        // Create title and back buttons
        createBackButton();
        createTitle();

        // state starts at 0, so this call always passes the state check and hides the list and
        // shows only the empty panel and button before the first frame.
        setState(1, false);
        showNoGames();

        // The listener is kept in a field so that language changes reach this screen for as long
        // as it is registered.
        gameListener = new RefreshLayoutListener(this);
        AppState.dispatcher.addLanguageListener(gameListener);
        pack();
    }

    // --- Layout ---
    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        // While a slide is running, positions are left alone so that layout does not overwrite the
        // coordinates the move actions are animating.
        if (busy) return;

        // Layout list panel
        gameList.setWidth(getWidth() - 20f);
        // The list ends 10 above the title area and leaves 192 at the bottom for the button band;
        // with a title height of 800 it gets height 598 and y 192.
        gameList.setHeight(getTitleHeight() - 182f - 20f);
        gameList.setX((getWidth() * 0.5f) - (gameList.getWidth() * 0.5f));
        gameList.setY(getTitleHeight() - 10f - gameList.getHeight());

        // Layout empty panel
        emptyPanel.setWidth(gameList.getWidth() - 22f);
        emptyPanel.setHeight(gameList.getHeight());
        emptyPanel.setX((getWidth() * 0.5f) - (emptyPanel.getWidth() * 0.5f));
        emptyPanel.setY(gameList.getY());

        // Layout create button
        float bottom = gameList.getY();
        createButton.setHeight(createButton.getPrefHeight());
        // Width is the preferred width capped at the list width, but never below 60% of the list;
        // with a list 500 wide, a preferred width of 200 gives 300 and a preferred width of 600
        // gives 500.
        createButton.setWidth(Math.max(gameList.getWidth() * 0.60f,
                Math.min(createButton.getPrefWidth(), gameList.getWidth())));
        EnumMappers.applyDeltaAlt(createButton.getWidth(), 0.5f, (getWidth() * 0.5f), createButton);
        // Centres the button vertically in the band below the list; with the list at y 192 and a
        // button 60 high, y is 66.
        createButton.setY((bottom * 0.5f) - (createButton.getHeight() * 0.5f));
    }

    @Override
    public final void onLayoutStart() {
        gameList.refreshLevelState();
        AppState.applyLayoutMode(false);
    }

    // --- Lifecycle ---
    @Override
    public final void onEnter() {
        updateTitle();

        GameClient.getInstance().sendRefresh();

        // Request the status at most every ten seconds
        long now = System.currentTimeMillis();
        // Throttles the status and player-name requests to once per ten seconds; the refresh above
        // is sent on every entry.
        if (now - lastRefresh > 10000L) {
            lastRefresh = now;
            GameClient.getInstance().sendStatusRequest();
            GameClient.getInstance().sendPlayerName(null);
        }
        updateCreateButton();
    }

    @Override
    public final void onPause() {
        // When a list popup is open on pause, it is given an update call.
        LevelScreen level = gameList.currentPopupWidget;
        if (level != null) level.onUpdate();
    }

    @Override
    public final void onResume() {}

    @Override
    public final void onStop() {}

    // --- Navigation ---
    @Override
    public final boolean isRootScreen() {
        // Returns true when it handled back itself: first by closing an open popup in state 2,
        // then by sliding back to state 1; in state 1 it returns false.
        if (state == 2) {
            // Popup open
            if (gameList.currentPopupWidget != null) {
                gameList.closePopupIfOpen();
                return true;
            }
        }
        if (state != 1) {
            setState(1, true);
            return true;
        }
        return false;
    }

    // --- State Update ---
    @Override
    public final void onCreated() {
        finished = true;
    }

    public final void updateCreateButton() {
        // Layout mode is turned on only when games exist and the list is the visible state.
        AppState.applyLayoutMode(hasGames && (state == 2));
    }

    public final void updateTitle() {
        ScreenBackAction list = gameList;
        // The title follows the label for the list's selected index, and is empty while the list
        // is null.
        this.setTitle(list == null ? "" : list.getModeLabel(list.selectedIndex));
    }

    // --- Content ---
    public final void showNoGames() {
        updateTitle();

        InfoScreen panel = emptyPanel;

        // The empty-state message joins five localized lines, with blank lines after the first and
        // fourth.
        String text = AppState.localize("PAW_NO_GAMES_MSG_1")
                + "\n\n"
                + AppState.localize("PAW_NO_GAMES_MSG_2")
                + "\n"
                + AppState.localize("PAW_NO_GAMES_MSG_3")
                + "\n"
                + AppState.localize("PAW_NO_GAMES_MSG_4")
                + "\n\n"
                + AppState.localize("PAW_NO_GAMES_MSG_5");
        panel.titleLabel.setText(text);

        // Every row widget in the panel's list refreshes its labels, so the rows pick up the new
        // text as well.
        for (ChallengeWidget widget : (ArrayList<ChallengeWidget>) panel.itemList.rows) {
            widget.refreshLabels();
        }

        createButton.setText(AppState.localize("CREATE_GAME"));
    }

    // --- State ---
    public final void setState(int newState, boolean animate) {
        // Requests for the current state, or made while a slide is running, are dropped rather
        // than queued.
        if ((state != newState)
                && !busy) {
            state = newState;
            if (!animate) {
                gameList.setVisible((newState == 2));
                emptyPanel.setVisible((newState == 1));
                createButton.setVisible((newState == 1));
                layout();
                updateCreateButton();
            } else {
                // Layout runs first so the resting positions read below are final before the slide
                // targets are built from them.
                layout();
                busy = true;

                gameList.setVisible(true);
                emptyPanel.setVisible(true);
                createButton.setVisible(false);

                // Slide both panels horizontally by the screen width
                Action listMove;
                Action panelMove;
                // Going to state 1, the list slides right off screen by one screen width while the
                // empty panel starts one width to the left and slides back to its resting x. Going
                // to state 2, the list starts one width to the right and slides back while the
                // panel slides left off screen. With width 480 and the list resting at x 10, the
                // list moves to 490.
                if (newState == 1) {
                    listMove = Actions.moveTo(gameList.getX() + getWidth(), gameList.getY(), 0.3f);
                    panelMove = Actions.moveTo(emptyPanel.getX(), emptyPanel.getY(), 0.3f);
                    emptyPanel.setX(emptyPanel.getX() - getWidth());
                } else {
                    listMove = Actions.moveTo(gameList.getX(), gameList.getY(), 0.3f);
                    panelMove = Actions.moveTo(emptyPanel.getX() - getWidth(), emptyPanel.getY(), 0.3f);
                    gameList.setX(gameList.getX() + getWidth());
                }

                // The targets are set explicitly because the action sequence is added to the
                // screen itself, not to the panels.
                listMove.setTarget(gameList);
                panelMove.setTarget(emptyPanel);

                ParallelAction parallel = new ParallelAction();
                parallel.addAction(listMove);
                parallel.addAction(panelMove);
                // The sequence waits for both parallel moves to finish before ModeSwitchTask runs
                // and clears busy.
                ParallelAction seq = new SequenceAction();
                seq.addAction(parallel);
                Runnable task = new ModeSwitchTask(this);
                seq.addAction(Actions.run(task));

                addAction(seq);
            }
        }
    }
}
