/*
 * Builds the game-history screen from a background image, a centered, wrapped message label for
 * when there is no history, and a vertically scrolling pane around a HostedScreen that holds the
 * rows. The constructor registers language, update and history-change listeners on the shared
 * dispatcher and loads the rows once. It then shows either the label or the pane, depending on
 * whether any row came back. layout places everything relative to the background's preferred size
 * and the title height.
 */
package app.screens;

import java.util.List;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.events.AppEventBus;
import app.events.HistoryChangeListener;
import app.ui2.ScoreSheetLayout2;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class HistoryScreen extends BaseScreen {
    public Image background;
    public Label historyList;
    public HostedScreen historyModel;
    public ScrollPane historyPanel;
    public HistoryNavigationListener refreshListener;

    public HistoryScreen() {
        this.background = new Image(new TextureRegionDrawable(new TextureRegion(Assets.settingsBackground)));
        this.background.setTouchable(Touchable.disabled);
        addActor(this.background);

        Label.LabelStyle emptyStyle = new Label.LabelStyle();
        emptyStyle.font = Assets.font24;
        emptyStyle.fontColor = Color.WHITE;
        this.historyList = new Label("", emptyStyle);
        // Alignment 1 is libGDX's Align.center, so the wrapped message is centered inside the
        // label's box.
        this.historyList.setAlignment(1);
        this.historyList.setTouchable(Touchable.disabled);
        this.historyList.setWrap(true);
        addActor(this.historyList);

        this.historyModel = new HostedScreen(this);
        this.historyPanel = new ScrollPane(this.historyModel);
        // Only vertical scrolling is allowed. The pane starts hidden and is shown at the end of
        // the constructor only if rows were loaded.
        this.historyPanel.setScrollingDisabled(true, false);
        this.historyPanel.setVisible(false);
        addActor(this.historyPanel);

        createBackButton();
        createTitle();
        this.refreshListener = new HistoryNavigationListener(this);
        AppState.dispatcher.addLanguageListener(this.refreshListener);
        setTitle(AppState.localize("HISTORY"));
        this.historyList.setText(AppState.localize("NO_GAME_IN_HISTORY"));
        pack();

        // Listeners are wired after pack and before loadRows, so rows load once with
        // listeners already registered.
        HostedScreen model = this.historyModel;
        HistoryLanguageListener languageListener = model.languageListener = new HistoryLanguageListener(model);
        model.updateListener = new HistoryUpdateListener(model);
        model.changeListener = new app.ui2.HistoryChangeListener(model);
        AppState.dispatcher.addLanguageListener(languageListener);
        AppEventBus dispatcher = AppState.dispatcher;
        AppEventBus.addUnique(model.updateListener, dispatcher.updateListeners);
        AppEventBus.addUnique(model.changeListener, dispatcher.historyChangeListeners);
        model.reloadItems();

        List<ScoreSheetLayout2> rows = this.historyModel.items;
        // A null items list is treated the same as an empty one, so the no-game message shows in
        // both cases.
        boolean empty = rows == null || rows.isEmpty();
        this.historyList.setVisible(empty);
        this.historyPanel.setVisible(!empty);
    }

    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        // Both scales compare this screen to the background's preferred size. With a preferred
        // height of 1000 and a screen height of 500, baseScale is 0.5, so the pane sits 12.5 units
        // above the bottom.
        float screenScale = this.getWidth() / this.background.getPrefWidth();
        float baseScale = this.getHeight() / this.background.getPrefHeight();

        this.background.setWidth(this.getWidth());
        // The background is sized to the title height, not the full screen height, and the pane
        // height below is derived from it.
        this.background.setHeight(getTitleHeight());
        this.background.setPosition(0.0f, 0.0f);
        float panelWidth = this.getWidth() * 0.96f;
        this.historyModel.setWidth(panelWidth);
        this.historyPanel.setSize(panelWidth, this.background.getHeight() * 0.936f);
        // Centers the pane: at screen width 1000 the pane is 960 wide and starts at 500 - 480 =
        // 20.
        this.historyPanel.setX((this.getWidth() * 0.5f) - (this.historyPanel.getWidth() * 0.5f));
        this.historyPanel.setY(25.0f * baseScale);
        // The message keeps 30 scaled units of margin on each side (60 in total) and has a fixed
        // scaled height of 480.
        this.historyList.setWidth(this.getWidth() - (screenScale * 60.0f));
        this.historyList.setHeight(480.0f * baseScale);

        float listCenterX = this.getWidth() * 0.5f;
        Label list = this.historyList;
        float listWidth = list.getWidth();
        ProtocolNames.setOffset(listWidth, 0.5f, listCenterX, list);
        this.historyList.setY(baseScale * 110.0f);
    }
}
