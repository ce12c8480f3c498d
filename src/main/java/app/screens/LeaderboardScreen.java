/*
 * Leaderboard screen with three full-size panels stacked at the same spot (high scores, hall of
 * fame, top players) and three tab buttons above them. setMode picks one mode, showing only its
 * panel and disabling its own button so that the active tab can't be pressed again. Click
 * listeners on the buttons call setMode, and a language listener calls updateLabels. layout scales
 * fixed positions from a 603 by 994 reference design to the actual screen size.
 */
package app.screens;

import app.model.AppLogger;
import app.ui2.LeaderboardScreen2;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class LeaderboardScreen extends BaseScreen {

    // --- Attributes ---
    public int mode; // 1 hiscore, 2 hall of fame, 3 top players

    public LeaderboardScreen2 hiscorePanel;
    public app.ui2.LeaderboardScreen hallPanel;
    public app.ui2.ScoreboardScreen topPanel;
    public TextButton hiscoreButton;
    public TextButton hallButton;
    public TextButton topButton;

    public RefreshOnEventListener refresher;

    // --- Constructor ---
    public LeaderboardScreen() {
        hiscorePanel = new LeaderboardScreen2();
        addActor(hiscorePanel);
        hallPanel = new app.ui2.LeaderboardScreen();
        addActor(hallPanel);
        topPanel = new app.ui2.ScoreboardScreen();
        addActor(topPanel);

        // Buttons
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.font24;
        buttonStyle.fontColor = new Color(0.9f, 0.9f, 0.9f, 1f);
        buttonStyle.overFontColor = new Color(1f, 1f, 1f, 1f);
        buttonStyle.downFontColor = new Color(0.8f, 0.8f, 0.8f, 1f);
        buttonStyle.disabledFontColor = new Color(1f, 1f, 1f, 1f);

        UiHelper.setLabelStyleSize(buttonStyle, 0f, 1f);

        hiscoreButton = new TextButton("", buttonStyle);
        addActor(hiscoreButton);

        hallButton = new TextButton("", buttonStyle);
        addActor(hallButton);

        topButton = new TextButton("", buttonStyle);
        addActor(topButton);

        // Create title and back buttons
        createBackButton();
        createTitle();
        // Forced so that button and panel visibility are applied on construction whatever the
        // initial mode value.
        setMode(1, true);

        // Link buttons to actions
        hiscoreButton.addListener(new HiScoreClickListener(this));
        hallButton.addListener(new HallOfFameClickListener(this));
        topButton.addListener(new LeaderboardButton(this));

        // Texts are set after the buttons exist and before pack, so the first layout measures real
        // labels.
        updateLabels();
        refresher = new RefreshOnEventListener(this);
        AppState.dispatcher.addLanguageListener(refresher);
        pack();
    }

    // --- Layout ---
    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");

        // Scale factors against the 603 by 994 reference design; a screen of 1206 by 1988 gives 2
        // and 2, so buttons become 310 wide and sit at y 1672.
        float w = getWidth() / 603f;
        float h = getHeight() / 994f;

        // Skips layout while the screen is below about 60 by 99 pixels, for example while its size
        // is still zero, so no buttons shrink to near nothing.
        if (w < 0.1f
                || h < 0.1f) {
            return;
        }

        // Buttons
        float buttonWidth = 155 * w;
        // In reference units the buttons span 39 to 194, 224 to 379 and 408 to 563, leaving gaps
        // of about 30 between them and 40 at the right edge.
        float hiscoreX = 39 * w;
        float hallX = 224 * w;
        float topX = 408 * w;
        float buttonHeight = 43 * h;
        float buttonY = 836 * h;

        // Layout
        hiscorePanel.setWidth(getWidth());
        hiscorePanel.setHeight(getTitleHeight());
        hiscorePanel.setPosition(0, 0);
        hallPanel.setWidth(getWidth());
        hallPanel.setHeight(getTitleHeight());
        hallPanel.setPosition(0, 0);
        topPanel.setWidth(getWidth());
        topPanel.setHeight(getTitleHeight());
        topPanel.setPosition(0, 0);

        // Layout buttons
        hiscoreButton.setSize(buttonWidth, buttonHeight);
        hiscoreButton.setPosition(hiscoreX, buttonY);
        hallButton.setSize(buttonWidth, buttonHeight);
        hallButton.setPosition(hallX, buttonY);
        topButton.setSize(buttonWidth, buttonHeight);
        topButton.setPosition(topX, buttonY);

        // Button texts are fitted into 90% of the button width so long translations don't touch
        // the edges.
        float maxTextWidth = buttonWidth * 0.9f;
        UiHelper.fitLabels(new TextButton[]{hiscoreButton, hallButton, topButton}, maxTextWidth);
    }

    // --- Match Update ---
    public final void updateLabels() {
        setTitle(AppState.localize("LEADERBOARD"));
        hiscoreButton.setText(AppState.localize("HISCORE"));
        hallButton.setText(AppState.localize("HALL_OF_FAME"));
        topButton.setText(AppState.localize("TOP_PLAYERS"));
    }

    // --- State ---
    public final void setMode(int newMode, boolean forceUpdate) {
        // Skipped when the mode is unchanged unless forced; otherwise the active button is
        // disabled and only its panel is shown.
        if ((mode != newMode) || forceUpdate) {
            hiscoreButton.setDisabled((newMode == 1));
            hallButton.setDisabled((newMode == 2));
            topButton.setDisabled((newMode == 3));
            hiscorePanel.setVisible((newMode == 1));
            hallPanel.setVisible((newMode == 2));
            topPanel.setVisible((newMode == 3));
            mode = newMode;
        }
    }
}
