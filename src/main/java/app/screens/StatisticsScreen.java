/*
 * Statistics screen: a background image, three column headers (training, bet mode, online) and a 9
 * by 4 grid of labels. Column 0 holds the row headers and columns 1 to 3 hold the values. layout
 * maps fixed coordinates onto the background by the ratio of its drawn size to its preferred size,
 * then gives all score row headers one shared font scale. updateLabels sets localized headers and
 * resets the values to "-"; StatsRefresher writes the numbers on product events, and
 * UpdateListener is registered for language changes.
 */
package app.screens;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import java.util.HashSet;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class StatisticsScreen extends BaseScreen {

    // --- Fields ---
    public Image layout;

    public Label trainingTab;
    public Label betModeTab;
    public Label onlineTab;

    /**
     * Rows 0 to 2 are games played, won and lost; rows 3 to 8 alternate best and average score.
     * Columns 1, 2 and 3 are training, bet mode and online.
     */
    public Label[][] statCells; // [row][col]
    public UpdateListener statsListener;

    public StatsRefresher statsUpdater;

    // --- Constructor ---
    public StatisticsScreen() {
        // Background
        layout = new Image(new TextureRegionDrawable(new TextureRegion(Assets.statisticsBackground)));
        // The background and all labels are made untouchable so they never take input from the
        // back button or other actors.
        layout.setTouchable(Touchable.disabled);
        addActor(layout);

        // Tabs Style Template
        Label.LabelStyle tabStyle = new Label.LabelStyle();
        tabStyle.font = Assets.font24;
        Color color = Color.WHITE;
        tabStyle.fontColor = color;

        // Create tabs
        trainingTab = new Label("", tabStyle);
        // Alignment 1 is the libGDX centre flag, so tab texts are centred in their boxes.
        trainingTab.setAlignment(1);
        trainingTab.setTouchable(Touchable.disabled);
        betModeTab = new Label("", tabStyle);
        betModeTab.setAlignment(1);
        betModeTab.setTouchable(Touchable.disabled);
        onlineTab = new Label("", tabStyle);
        onlineTab.setAlignment(1);
        onlineTab.setTouchable(Touchable.disabled);

        addActor(trainingTab);
        addActor(betModeTab);
        addActor(onlineTab);

        // Cell template
        Label.LabelStyle cellStyle = new Label.LabelStyle();
        cellStyle.font = Assets.font24;
        cellStyle.fontColor = color;

        // Create cells
        statCells = new Label[9][4];
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 4; col++) {
                Label label = new Label("", cellStyle);
                label.setAlignment(1);
                label.setTouchable(Touchable.disabled);
                // Only the header column wraps, so long translated headers break onto several
                // lines while values stay on one line.
                label.setWrap(col == 0); // First column wraps
                statCells[row][col] = label;
                addActor(label);
            }
        }

        // Create title and back buttons
        createBackButton();
        createTitle();

        // Set up data refresh events
        statsListener = new UpdateListener(this);
        statsUpdater = new StatsRefresher(this);
        AppState.dispatcher.addLanguageListener(statsListener);
        AppState.dispatcher.addProductListener(statsUpdater);

        // Texts are set before pack so the first layout already sees the header words it measures
        // below.
        updateLabels();
        pack();
    }

    // --- Lifecycle ---
    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");

        layout.setWidth(getWidth());
        layout.setHeight(getTitleHeight());
        layout.setPosition(0.0f, 0.0f);

        // Scale of the background against its natural size
        float hRatio = layout.getWidth() / layout.getPrefWidth();
        float vRatio = layout.getHeight() / layout.getPrefHeight();

        float tabHeight = 45f * vRatio;
        float tabY = 609f * vRatio;
        float rowHeight = 60.8f * vRatio;
        float columnWidth = 66f * hRatio;
        float column1X = 222f * hRatio;
        float column2X = 295f * hRatio;
        float column3X = 368f * hRatio;
        float wideHeaderX = 16f * hRatio;
        float wideHeaderWidth = 198f * hRatio;
        float narrowHeaderX = 127f * hRatio;
        float narrowHeaderWidth = hRatio * 88f;

        // Tab positions
        trainingTab.setSize(columnWidth, tabHeight);
        betModeTab.setSize(columnWidth, tabHeight);
        onlineTab.setSize(columnWidth, tabHeight);
        trainingTab.setPosition(column1X, tabY);
        betModeTab.setPosition(column2X, tabY);
        onlineTab.setPosition(column3X, tabY);

        UiHelper.fitActors(new Label[]{trainingTab, betModeTab, onlineTab}, columnWidth, 1f);

        // Table
        float y = 542f * vRatio;

        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 4; col++) {
                Label cell = statCells[row][col];
                cell.setHeight(rowHeight);
                cell.setY(y);

                if (col == 0) {
                    // The first three row headers use a wider column
                    cell.setWidth(row < 3 ? wideHeaderWidth : narrowHeaderWidth);
                    cell.setX(row < 3 ? wideHeaderX : narrowHeaderX);
                } else {
                    // Value columns
                    if (col == 1) cell.setX(column1X);
                    else if (col == 2) cell.setX(column2X);
                    else if (col == 3) cell.setX(column3X);
                    cell.setWidth(columnWidth);
                }
            }
            y -= 4.5f * vRatio + rowHeight;
        }

        // Collect the words of the score row headers
        HashSet<String> wordSet = new HashSet<>();
        Label[] scoreHeaders = new Label[6];
        int index = 0;
        for (int row = 3; row < 9; row++) {
            scoreHeaders[index] = statCells[row][0];
            // Splitting on single spaces yields empty strings for repeated spaces, and these are
            // skipped.
            for (String word : scoreHeaders[index].getText().toString().split(" ")) {
                if (!word.isEmpty()) wordSet.add(word);
            }
            index++;
        }

        // Sample label used to measure each word
        Label[] sampleRef = {new Label("", scoreHeaders[0].getStyle())};

        float minScale = 1f;
        for (String word : wordSet) {
            sampleRef[0].setText(word);
            UiHelper.fitActors(sampleRef, narrowHeaderWidth, 1f);
            // Keeps the smallest x or y scale over all words, starting at 1, so headers never grow
            // and no single word is wider than the narrow column.
            minScale = Math.min(Math.min(minScale, sampleRef[0].getFontScaleX()), sampleRef[0].getFontScaleY());
        }

        // Apply the smallest scale to all score row headers
        UiHelper.setActorsScale(scoreHeaders, minScale);
    }

    // --- Match Update ---
    public final void updateLabels() {
        setTitle(AppState.localize("STATISTICS"));
        trainingTab.setText(AppState.localize("TRAINING"));
        betModeTab.setText(AppState.localize("BET_MODE_TITLE"));
        onlineTab.setText(AppState.localize("ONLINE"));

        // Row headers
        statCells[0][0].setText(AppState.localize("TOTAL_GAMES_PLAYED"));
        statCells[1][0].setText(AppState.localize("TOTAL_GAMES_WON"));
        statCells[2][0].setText(AppState.localize("TOTAL_GAMES_LOST"));

        // Best and average score
        String bestScore = AppState.localize("BEST_SCORE");
        String avgScore = AppState.localize("AVERAGE_SCORE");

        for (int row = 3; row < 9; row++) {
            // Even rows 4, 6 and 8 get the average label and odd rows 3, 5 and 7 get the best
            // label.
            statCells[row][0].setText(row % 2 == 0 ? avgScore : bestScore);
        }

        // Empty values
        for (int row = 0; row < 9; row++) {
            for (int col = 1; col < 4; col++) {
                statCells[row][col].setText("-");
            }
        }
    }
}
