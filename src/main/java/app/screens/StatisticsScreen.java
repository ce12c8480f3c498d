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

/**
 * Table of 9 rows by 4 columns. Column 0 holds row headers; columns 1 to 3 hold training, bet and
 * online values.
 */
public final class StatisticsScreen extends BaseScreen {

    // --- Fields ---
    public Image layout;

    /**
     * Tab order matches value columns 1 to 3.
     */
    public Label trainingTab;
    public Label betModeTab;
    public Label onlineTab;

    public Label[][] statCells; // [row][col]
    public UpdateListener statsListener;

    public StatsRefresher statsUpdater;

    // --- Constructor ---
    public StatisticsScreen() {
        // Background
        layout = new Image(new TextureRegionDrawable(new TextureRegion(Assets.statisticsBackground)));
        layout.f = 2;
        N(layout);

        // Tabs Style Template
        Label.LabelStyle tabStyle = new Label.LabelStyle();
        tabStyle.a = Assets.statisticsFont;
        Color color = Color.WHITE;
        tabStyle.b = color;

        // Create tabs
        trainingTab = new Label("", tabStyle);
        trainingTab.Q(1);
        trainingTab.f = 2;
        betModeTab = new Label("", tabStyle);
        betModeTab.Q(1);
        betModeTab.f = 2;
        onlineTab = new Label("", tabStyle);
        onlineTab.Q(1);
        onlineTab.f = 2;

        N(trainingTab);
        N(betModeTab);
        N(onlineTab);

        // Cell template
        Label.LabelStyle cellStyle = new Label.LabelStyle();
        cellStyle.a = Assets.statisticsFont;
        cellStyle.b = color;

        // Create cells
        statCells = new Label[9][4];
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 4; col++) {
                Label label = new Label("", cellStyle);
                label.Q(1);
                label.f = 2;
                label.U(col == 0); // First column wraps
                statCells[row][col] = label;
                N(label);
            }
        }

        // Create title and back buttons
        createBackButton();
        createTitle();

        // Set up data refresh events
        statsListener = new UpdateListener(this);
        // The refresher fills the value cells when statistics arrive; until then updateLabels
        // shows dashes.
        statsUpdater = new StatsRefresher(this);
        AppState.dispatcher.addListener(statsListener);
        AppState.dispatcher.addProductListener(statsUpdater);

        updateLabels();
        a0();
    }

    // --- Lifecycle ---
    @Override
    public final void Z() {
        super.Z();
        AppLogger.verbose("Layout");

        layout.G(k);
        layout.A(getTitleHeight());
        layout.B(0.0f, 0.0f);

        // Scale of the background against its natural size
        float hRatio = layout.k / layout.f();
        float vRatio = layout.l_3 / layout.c();

        // Measurements are in background pixels, scaled to the drawn size. For example, vRatio 0.5
        // makes rows 30.4 tall.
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
        trainingTab.E(columnWidth, tabHeight);
        betModeTab.E(columnWidth, tabHeight);
        onlineTab.E(columnWidth, tabHeight);
        trainingTab.B(column1X, tabY);
        betModeTab.B(column2X, tabY);
        onlineTab.B(column3X, tabY);

        UiHelper.fitActors(new Label[]{trainingTab, betModeTab, onlineTab}, columnWidth, 1f);

        // Table
        float y = 542f * vRatio;

        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 4; col++) {
                Label cell = statCells[row][col];
                cell.A(rowHeight);
                cell.I(y);

                if (col == 0) {
                    // The first three row headers use a wider column
                    cell.G(row < 3 ? wideHeaderWidth : narrowHeaderWidth);
                    cell.H(row < 3 ? wideHeaderX : narrowHeaderX);
                } else {
                    // Value columns
                    if (col == 1) cell.H(column1X);
                    else if (col == 2) cell.H(column2X);
                    else if (col == 3) cell.H(column3X);
                    cell.G(columnWidth);
                }
            }
            // Each row steps down by its height plus a 4.5 gap. In background units the first row
            // sits at 542 and the second at 476.7.
            y -= 4.5f * vRatio + rowHeight;
        }

        // Collect the words of the score row headers
        HashSet<String> wordSet = new HashSet<>();
        Label[] scoreHeaders = new Label[6];
        int index = 0;
        for (int row = 3; row < 9; row++) {
            scoreHeaders[index] = statCells[row][0];
            for (String word : scoreHeaders[index].z.toString().split(" ")) {
                if (!word.isEmpty()) wordSet.add(word);
            }
            index++;
        }

        // Sample label used to measure each word
        Label[] sampleRef = {new Label("", scoreHeaders[0].v)};

        // Starting at 1 means minScale never exceeds 1.
        float minScale = 1f;
        for (String word : wordSet) {
            sampleRef[0].T(word);
            UiHelper.fitActors(sampleRef, narrowHeaderWidth, 1f);
            minScale = Math.min(Math.min(minScale, sampleRef[0].G), sampleRef[0].H);
        }

        // Apply the smallest scale to all score row headers
        UiHelper.setActorsScale(scoreHeaders, minScale);
    }

    // --- Match Update ---
    public final void updateLabels() {
        setTitle(AppState.localize("STATISTICS"));
        trainingTab.T(AppState.localize("TRAINING"));
        betModeTab.T(AppState.localize("BET_MODE_TITLE"));
        onlineTab.T(AppState.localize("ONLINE"));

        // Row headers
        statCells[0][0].T(AppState.localize("TOTAL_GAMES_PLAYED"));
        statCells[1][0].T(AppState.localize("TOTAL_GAMES_WON"));
        statCells[2][0].T(AppState.localize("TOTAL_GAMES_LOST"));

        // Best and average score
        String bestScore = AppState.localize("BEST_SCORE");
        String avgScore = AppState.localize("AVERAGE_SCORE");

        for (int row = 3; row < 9; row++) {
            // Odd rows 3, 5 and 7 show best scores; even rows 4, 6 and 8 show averages.
            statCells[row][0].T(row % 2 == 0 ? avgScore : bestScore);
        }

        // Empty values
        for (int row = 0; row < 9; row++) {
            for (int col = 1; col < 4; col++) {
                // Every call resets all value cells to "-".
                statCells[row][col].T("-");
            }
        }
    }
}
