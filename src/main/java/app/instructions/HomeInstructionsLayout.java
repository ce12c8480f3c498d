/*
 * Builds the home-screen instruction page: a column of localized labels and images stacked from
 * the top edge downward, and records the total height the content takes. The constructor creates
 * every label, image and sprite through the InstructionScreen helpers and then calls loadTexts.
 * loadTexts sets each text from a localization key and then calls layout, because label heights
 * depend on their text. layout walks down the page with a running Y value, sizing each element
 * from the widget width and placing it below the previous bottom edge. It then stores the distance
 * from the top to the lowest edge in contentHeight.
 */
package app.instructions;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import app.model.AppLogger;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;

public final class HomeInstructionsLayout extends InstructionScreen {

    public Label introText;
    public Label chooseModeText;
    public Label trainingLabel;
    public Label nearbyLabel;
    public Label betModeLabel;
    public Label onlineLabel;
    public Label playAndWaitLabel;
    public Label trainingDesc;
    public Label nearbyDesc;
    public Label betDesc;
    public Label onlineDesc;
    public Label noGamesText;
    public Label profileLabel;
    public Label connectivityIndicatorText;
    public Label buyChipsText;
    public Label rankLabel;
    public Label chipsBalanceLabel;
    public Label profileTitle;
    public Label profileIntro;
    public Label benefit1Text;
    public Label benefit2Text;
    public Label benefit3Text;
    public Label profileManagementText;
    public Label rankTitle;
    public Label canReachRanksText;
    public Label ranksInfoText;
    public Label connectivityTitle;
    public Label connectivityInfoText;
    public Label coinsLabel;
    public Label chipsInfoText;
    public Label chipsVideoText;
    public Label statsText;
    public Label leaderboardsText;

    /**
     * One label per rank from index 1 upward, filled with rank names by loadTexts; it has the same
     * length as levelIcons, so layout indexes both arrays with the same index.
     */
    public Label[] levelLabels;
    /**
     * Four quality names, paired by index with connectivityIcons.
     */
    public Label[] connectivityLabels;
    public Image chipStackIcon;
    public Image profileIcon;
    public Image coinsIcon;
    public Image rankIcon;
    public Image connectivityIcon;
    public Image[] levelIcons;
    public Image[] connectivityIcons;

    /**
     * Every field must be assigned before the final loadTexts call, since that call sets the texts
     * and runs layout over all of them.
     */
    public HomeInstructionsLayout() {
        Label.LabelStyle defaultTextStyle = InstructionScreen.createTextStyle();

        // Title style built directly with font38 in white, used only for the section headings; it
        // does not come from createTextStyle.
        Label.LabelStyle textStyle = new Label.LabelStyle();
        textStyle.font = Assets.font38;
        textStyle.fontColor = Color.WHITE;

        // Both styles start from the common text style and add a background texture, so mode names
        // are drawn on a button image: the offline-button background for training and nearby, the
        // red start button for bet, online and play-and-wait.
        Label.LabelStyle buttonTextStyle = InstructionScreen.createTextStyle();
        Label.LabelStyle in2BoxTextStyle = InstructionScreen.createTextStyle();
        buttonTextStyle.background = new TextureRegionDrawable(new TextureRegion(Assets.startGameRedButton));
        in2BoxTextStyle.background = new TextureRegionDrawable(new TextureRegion(Assets.mainOfflineButton));

        this.introText = this.addTextLabel(defaultTextStyle, true, 1);
        this.chooseModeText = this.addTextLabel(defaultTextStyle, true, 1);
        this.trainingLabel = this.addTextLabel(in2BoxTextStyle, false, 1);
        this.nearbyLabel = this.addTextLabel(in2BoxTextStyle, false, 1);
        this.betModeLabel = this.addTextLabel(buttonTextStyle, false, 1);
        this.onlineLabel = this.addTextLabel(buttonTextStyle, false, 1);
        this.playAndWaitLabel = this.addTextLabel(buttonTextStyle, false, 1);
        this.trainingDesc = this.addTextLabel(defaultTextStyle, true, 9);
        this.nearbyDesc = this.addTextLabel(defaultTextStyle, true, 9);
        this.betDesc = this.addTextLabel(defaultTextStyle, true, 9);
        this.onlineDesc = this.addTextLabel(defaultTextStyle, true, 9);
        this.noGamesText = this.addTextLabel(defaultTextStyle, true, 9);
        this.profileLabel = this.addTextLabel(defaultTextStyle, true, 5);
        this.connectivityIndicatorText = this.addTextLabel(defaultTextStyle, true, 5);
        this.buyChipsText = this.addTextLabel(defaultTextStyle, true, 5);
        this.rankLabel = this.addTextLabel(defaultTextStyle, true, 3);
        this.chipsBalanceLabel = this.addTextLabel(defaultTextStyle, true, 3);
        this.profileTitle = this.addTextLabel(textStyle, true, 1);
        this.profileIntro = this.addTextLabel(defaultTextStyle, true, 1);
        this.benefit1Text = this.addTextLabel(defaultTextStyle, true, 10);
        this.benefit2Text = this.addTextLabel(defaultTextStyle, true, 10);
        this.benefit3Text = this.addTextLabel(defaultTextStyle, true, 10);
        this.profileManagementText = this.addTextLabel(defaultTextStyle, true, 1);
        this.rankTitle = this.addTextLabel(textStyle, true, 1);
        this.canReachRanksText = this.addTextLabel(defaultTextStyle, true, 1);
        this.ranksInfoText = this.addTextLabel(defaultTextStyle, true, 1);
        this.connectivityTitle = this.addTextLabel(textStyle, true, 1);
        this.connectivityInfoText = this.addTextLabel(defaultTextStyle, true, 1);
        this.coinsLabel = this.addTextLabel(textStyle, true, 1);
        this.chipsInfoText = this.addTextLabel(defaultTextStyle, true, 1);
        this.chipsVideoText = this.addTextLabel(defaultTextStyle, true, 1);
        this.statsText = this.addTextLabel(defaultTextStyle, true, 1);
        this.leaderboardsText = this.addTextLabel(defaultTextStyle, true, 1);

        // Sized one less than playerTabRanks so it matches levelIcons, which skips rank 0.
        this.levelLabels = new Label[Assets.playerTabRanks.length - 1];
        for (int i = 0; i < this.levelLabels.length; i++) {
            this.levelLabels[i] = this.addTextLabel(defaultTextStyle, false, 1);
        }

        this.connectivityLabels = new Label[4];
        for (int i = 0; i < this.connectivityLabels.length; i++) {
            this.connectivityLabels[i] = this.addTextLabel(defaultTextStyle, false, 1);
        }

        // The top bar is added with addImage, while the other pictures go through addSprite.
        this.chipStackIcon = this.addImage(Assets.instructionsHomeTopBar);
        this.profileIcon = this.addSprite(Assets.profileGreenButton);
        this.coinsIcon = this.addSprite(Assets.ioCoins);
        this.rankIcon = this.addSprite(Assets.playerTabRanks[0]);
        // Uses connectionQuality[4], the same texture as the first entry of connectivityIcons.
        this.connectivityIcon = this.addSprite(Assets.connectionQuality[4]);

        // the first rank has no icon here, so icons start at index 1
        this.levelIcons = new Image[Assets.playerTabRanks.length - 1];
        for (int i = 0; i < this.levelIcons.length; i++) {
            this.levelIcons[i] = this.addSprite(Assets.playerTabRanks[i + 1]);
        }

        // connectivity icons are shown from best (index 4) to worst (index 1)
        this.connectivityIcons = new Image[4];
        for (int i = 0; i < this.connectivityIcons.length; i++) {
            // This reads connectivityLevelIcons[4] down to [1], so connectionQuality needs at least five
            // entries. Icon i pairs with connectivityLabels[i], which loadTexts fills from
            // excellent to poor.
            this.connectivityIcons[i] = this.addSprite(Assets.connectionQuality[4 - i]);
        }

        this.loadTexts();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // libGDX measures y upward from the bottom, so the page starts at the top edge (getHeight)
        // and each element is placed below the previous bottom edge, moving currentY down.
        float currentY = this.getHeight();

        this.introText.setWidth(this.getWidth());
        this.introText.setHeight(this.introText.getPrefHeight());
        this.introText.setPosition(0f, currentY - this.introText.getHeight());
        currentY = this.introText.getY();

        chooseModeText.setWidth(this.getWidth());
        chooseModeText.setHeight(chooseModeText.getPrefHeight());
        // The extra 20 units leave a gap between the intro and the mode-choice text.
        chooseModeText.setPosition(0f, currentY - this.chooseModeText.getHeight() - 20f);
        currentY = chooseModeText.getY();

        // modeLabels and modeDescriptions are parallel arrays: entry i of one is shown beside
        // entry i of the other on the same row.
        Label[] modeLabels = {
                this.trainingLabel,
                this.nearbyLabel,
                this.betModeLabel,
                this.onlineLabel,
                this.playAndWaitLabel
        };
        Label[] modeDescriptions = {
                this.trainingDesc,
                this.nearbyDesc,
                this.betDesc,
                this.onlineDesc,
                this.noGamesText
        };
        // With a width of 1000, each mode label is 400 wide at x 0, and its description is 600
        // wide starting at x 410 (label width plus a 10 gap).
        float labelWidth = this.getWidth() * 0.4f;
        float descWidth = this.getWidth() * 0.6f;
        float currentLabelY = currentY;

        for (int index = 0; index < modeLabels.length; index++) {
            Label modeLabel = modeLabels[index];
            Label modeDescription = modeDescriptions[index];
            modeLabel.setScale(0.8f, 0.8f);
            modeLabel.setWidth(labelWidth);
            // The label height comes from UiHelper.scaleWidth given the new width, not from the
            // text's preferred height.
            modeLabel.setHeight(UiHelper.scaleWidth(modeLabel, modeLabel.getWidth()));
            modeLabel.setX(0f);
            modeLabel.setY(currentLabelY - modeLabel.getHeight() - 10f);
            modeDescription.setScale(0.8f, 0.8f);
            modeDescription.setWidth(descWidth);
            modeDescription.setHeight(modeDescription.getPrefHeight());
            modeDescription.setX(modeLabel.getX() + modeLabel.getWidth() + 10f);
            modeDescription.setY(currentLabelY - modeDescription.getHeight() - 10f);
            // The next row starts under whichever of the pair reaches lower, so a long description
            // pushes the following rows down instead of overlapping them.
            currentLabelY = Math.min(modeLabel.getY(), modeDescription.getY());
        }

        // The top-bar picture is 80% of the page width; its height comes from scaleWidth and its x
        // from ProtocolNames.setOffset.
        this.chipStackIcon.setWidth(this.getWidth() * 0.8f);
        this.chipStackIcon.setHeight(UiHelper.scaleWidth(this.chipStackIcon, this.chipStackIcon.getWidth()));
        ProtocolNames.setOffset(this.chipStackIcon.getWidth(), 0.5f, this.getWidth() * 0.5f, this.chipStackIcon);
        // Dropping the bar by 1.8 times its own height leaves space above it for the three labels
        // that are placed on its top edge.
        this.chipStackIcon.setY(currentLabelY - this.chipStackIcon.getHeight() * 1.8f);

        // Three labels sit on the bar's top edge and two under its bottom edge, with sizes and x
        // offsets taken as fractions of the bar. With a 1000-wide page the bar is 800 wide, so the
        // connectivity text starts at barX + 136, the rank label at barX + 88 and the balance
        // label at barX + 344.
        this.profileLabel.setScale(0.8f, 0.8f);
        this.profileLabel.setWidth(this.chipStackIcon.getWidth() * 0.2f);
        this.profileLabel.setHeight(this.chipStackIcon.getHeight() * 0.2f);
        this.profileLabel.setX(this.chipStackIcon.getX() - 15f);
        this.profileLabel.setY(this.chipStackIcon.getY() + this.chipStackIcon.getHeight());

        this.connectivityIndicatorText.setScale(0.8f, 0.8f);
        this.connectivityIndicatorText.setWidth(this.chipStackIcon.getWidth() * 0.5f);
        this.connectivityIndicatorText.setHeight(this.chipStackIcon.getHeight() * 0.5f);
        this.connectivityIndicatorText.setX(this.chipStackIcon.getX() + this.chipStackIcon.getWidth() * 0.17f);
        this.connectivityIndicatorText.setY(this.chipStackIcon.getY() + this.chipStackIcon.getHeight());

        this.buyChipsText.setScale(0.8f, 0.8f);
        this.buyChipsText.setWidth(this.chipStackIcon.getWidth() * 0.35f);
        this.buyChipsText.setHeight(this.chipStackIcon.getHeight() * 0.5f);
        ProtocolNames.setOffset(this.buyChipsText.getWidth(), 0.75f, this.chipStackIcon.getX() + this.chipStackIcon.getWidth(), this.buyChipsText);
        this.buyChipsText.setY(this.chipStackIcon.getY() + this.chipStackIcon.getHeight());

        this.rankLabel.setScale(0.8f, 0.8f);
        this.rankLabel.setWidth(this.chipStackIcon.getWidth() * 0.2f);
        this.rankLabel.setHeight(this.chipStackIcon.getHeight() * 0.2f);
        this.rankLabel.setX(this.chipStackIcon.getX() + this.chipStackIcon.getWidth() * 0.11f);
        // Placed under the bar: its y is the bar's bottom minus its own height.
        this.rankLabel.setY(this.chipStackIcon.getY() - this.rankLabel.getHeight());

        this.chipsBalanceLabel.setScale(0.8f, 0.8f);
        this.chipsBalanceLabel.setWidth(this.chipStackIcon.getWidth() * 0.35f);
        this.chipsBalanceLabel.setHeight(this.chipStackIcon.getHeight() * 0.5f);
        this.chipsBalanceLabel.setX(this.chipStackIcon.getX() + this.chipStackIcon.getWidth() * 0.43f);
        this.chipsBalanceLabel.setY(this.chipStackIcon.getY() - this.chipsBalanceLabel.getHeight());

        // The balance label (0.5 of bar height) reaches lower than the rank label (0.2 of bar
        // height), so its bottom is where the profile section starts.
        currentY = this.placeRightAligned(this.profileTitle, this.chipsBalanceLabel.getY(), true);
        Label[] profileLayoutLabels = {
                this.profileIntro,
                this.benefit1Text,
                this.benefit2Text,
                this.benefit3Text,
                this.profileManagementText
        };
        // Each text is scaled to 0.8 before placement; placeRightAligned returns the y that the
        // next element starts from.
        for (Label label : profileLayoutLabels) {
            label.setScale(0.8f, 0.8f);
            currentY = this.placeRightAligned(label, currentY, false);
        }

        this.canReachRanksText.setScale(0.8f, 0.8f);
        currentY = this.placeRightAligned(this.rankTitle, currentY, true);
        currentY = this.placeRightAligned(this.canReachRanksText, currentY, false);

        // With a width of 1000, icons are 200 wide and the spacing is (1000 - 800) / 3 ≈ 66.7, so
        // the first row's icons start at x 0, 266.7, 533.3 and 800, filling the width exactly.
        float levelIconWidth = this.getWidth() * 0.2f;
        float levelIconSpacing = (this.getWidth() - levelIconWidth * 4f) / 3f;
        float firstRowBottom = currentY;
        // The first row always takes four icons, so layout needs levelIcons and levelLabels to
        // hold at least four entries, that is, playerTabRanks must have at least five.
        for (int index = 0; index < 4; index++) {
            Image levelIcon = this.levelIcons[index];
            Label levelLabel = this.levelLabels[index];
            levelIcon.setWidth(levelIconWidth);
            levelIcon.setHeight(UiHelper.scaleWidth(levelIcon, levelIcon.getWidth()));
            levelIcon.setX(index * (levelIconWidth + levelIconSpacing));
            levelIcon.setY(currentY - levelIcon.getHeight() * 1.2f);

            levelLabel.setScale(0.75f, 0.75f);
            levelLabel.setWidth(levelIcon.getWidth());
            levelLabel.setHeight(20f);
            levelLabel.setX(levelIcon.getX());
            levelLabel.setY(levelIcon.getY() - levelLabel.getHeight());
            // Each rank label is 20 high and sits directly under its icon; the bottom of the last
            // one becomes the top of the second row.
            firstRowBottom = levelLabel.getY();
        }
        // remaining rank icons form a second row below the first, shifted by half an icon
        float lastRowBottom = firstRowBottom;
        for (int index = 4; index < this.levelIcons.length; index++) {
            Image levelIcon = this.levelIcons[index];
            Label levelLabel = this.levelLabels[index];
            levelIcon.setWidth(levelIconWidth);
            levelIcon.setHeight(UiHelper.scaleWidth(levelIcon, levelIcon.getWidth()));
            // For a 1000-wide page the second row starts at x 100 and steps by 266.7, so index 4
            // is at 100, index 5 at 366.7, and so on.
            levelIcon.setX(levelIconWidth * 0.5f + ((index - 4) * (levelIconWidth + levelIconSpacing)));
            levelIcon.setY(firstRowBottom - levelIcon.getHeight() * 1.2f);

            levelLabel.setScale(0.75f, 0.75f);
            levelLabel.setWidth(levelIcon.getWidth());
            levelLabel.setHeight(20f);
            levelLabel.setX(levelIcon.getX());
            levelLabel.setY(levelIcon.getY() - levelLabel.getHeight());
            lastRowBottom = levelLabel.getY();
        }

        this.ranksInfoText.setScale(0.8f, 0.8f);
        this.connectivityInfoText.setScale(0.8f, 0.8f);
        currentY = this.placeRightAligned(this.ranksInfoText, lastRowBottom, false);
        currentY = this.placeRightAligned(this.connectivityTitle, currentY, true);
        currentY = this.placeRightAligned(this.connectivityInfoText, currentY, false);

        // With a width of 1000, the four slots are 150 wide with 100 between them, a total of 900,
        // so the row starts at 500 - 450 = 50 and the slots begin at 50, 300, 550 and 800.
        float connectivityIconWidth = this.getWidth() * 0.15f;
        float connectivitySpacing = this.getWidth() * 0.1f;
        float connectivityStartX = this.getWidth() * 0.5f - (connectivitySpacing * 3f + connectivityIconWidth * 4f) * 0.5f;
        float connectivityLabelY = currentY;
        for (int index = 0; index < this.connectivityIcons.length; index++) {
            Image connectivityIcon = this.connectivityIcons[index];
            Label connectivityLabel = this.connectivityLabels[index];
            connectivityIcon.setWidth(connectivityIconWidth * 0.6f);
            connectivityIcon.setHeight(UiHelper.scaleWidth(connectivityIcon, connectivityIcon.getWidth()));
            // The icon is drawn at 60% of its slot and centred in it: for a 150 slot it is 90 wide
            // at slot x + 30.
            connectivityIcon.setX(connectivityStartX + (connectivityIconWidth - connectivityIcon.getWidth()) * 0.5f);
            // The slot width is also used as the vertical drop from currentY to the icon's bottom.
            connectivityIcon.setY(currentY - connectivityIconWidth);

            connectivityLabel.setScale(0.75f, 0.75f);
            connectivityLabel.setWidth(connectivityIconWidth);
            connectivityLabel.setHeight(20f);
            connectivityLabel.setX(connectivityStartX);
            // The 1.2 factor puts a 4-unit gap (0.2 × 20) between the icon and its label.
            connectivityLabel.setY(connectivityIcon.getY() - connectivityLabel.getHeight() * 1.2f);
            connectivityLabelY = connectivityLabel.getY();
            // Moves to the next slot, one slot width plus one spacing to the right.
            connectivityStartX += connectivityIconWidth + connectivitySpacing;
        }

        this.chipsInfoText.setScale(0.8f, 0.8f);
        this.chipsVideoText.setScale(0.8f, 0.8f);
        // The chips section starts under the connectivity labels, which all share the same y.
        currentY = this.placeRightAligned(this.coinsLabel, connectivityLabelY, true);
        currentY = this.placeRightAligned(this.chipsInfoText, currentY, false);
        currentY = this.placeRightAligned(this.chipsVideoText, currentY, false);

        // Four 20%-wide icons form one row around the centre: with a width of 1000, the coins icon
        // is at x 300, the rank icon at 500 and the connectivity icon at 700, and the profile
        // icon's x comes from ProtocolNames.setOffset.
        this.profileIcon.setWidth(this.getWidth() * 0.2f);
        this.profileIcon.setHeight(UiHelper.scaleWidth(this.profileIcon, this.profileIcon.getWidth()));
        ProtocolNames.setOffset(this.profileIcon.getWidth(), 2f, this.getWidth() * 0.5f, this.profileIcon);
        this.profileIcon.setY(currentY - this.profileIcon.getHeight() * 1.2f);

        this.coinsIcon.setWidth(this.getWidth() * 0.2f);
        this.coinsIcon.setHeight(UiHelper.scaleWidth(this.coinsIcon, this.coinsIcon.getWidth()));
        this.coinsIcon.setX(this.getWidth() * 0.5f - this.coinsIcon.getWidth());
        this.coinsIcon.setY(currentY - this.coinsIcon.getHeight() * 1.2f);

        this.rankIcon.setWidth(this.getWidth() * 0.2f);
        this.rankIcon.setHeight(UiHelper.scaleWidth(this.rankIcon, this.rankIcon.getWidth()));
        this.rankIcon.setX(this.getWidth() * 0.5f);
        this.rankIcon.setY(currentY - this.rankIcon.getHeight() * 1.2f);

        this.connectivityIcon.setWidth(this.getWidth() * 0.2f);
        this.connectivityIcon.setHeight(UiHelper.scaleWidth(this.connectivityIcon, this.connectivityIcon.getWidth()));
        this.connectivityIcon.setX(this.getWidth() * 0.5f + this.connectivityIcon.getWidth());
        this.connectivityIcon.setY(currentY - this.connectivityIcon.getHeight() * 1.2f);

        // The text below the icon row starts from the connectivity icon's bottom edge.
        currentY = this.connectivityIcon.getY();
        this.statsText.setScale(0.8f, 0.8f);
        this.leaderboardsText.setScale(0.8f, 0.8f);
        currentY = this.placeRightAligned(this.statsText, currentY, false);
        currentY = this.placeRightAligned(this.leaderboardsText, currentY, false);

        // Content height is the distance from the top to the last bottom edge. currentY goes below
        // zero when the content is taller than the widget, for example a height of 2000 and a
        // final y of -500 give 2500.
        this.contentHeight = this.getHeight() - currentY;
    }

    @Override
    public final void loadTexts() {
        // PROFILE and RANK are each used twice: once for the label over the top bar and once as a
        // section title.
        this.introText.setText(AppState.localize("INSTRUCTIONS_HOME_INTRO"));
        this.chooseModeText.setText(AppState.localize("INSTRUCTIONS_HOME_CHOOSE_GAME_MODE"));
        this.trainingLabel.setText(AppState.localize("TRAINING"));
        this.nearbyLabel.setText(AppState.localize("NEARBY"));
        this.betModeLabel.setText(AppState.localize("BET_MODE_TITLE"));
        this.onlineLabel.setText(AppState.localize("ONLINE"));
        this.playAndWaitLabel.setText(AppState.localize("PLAY_AND_WAIT"));
        this.trainingDesc.setText(AppState.localize("INSTRUCTIONS_HOME_TRAINING_INTRO"));
        this.nearbyDesc.setText(AppState.localize("INSTRUCTIONS_HOME_NEARBY_INTRO"));
        this.betDesc.setText(AppState.localize("INSTRUCTIONS_HOME_BET_INTRO"));
        this.onlineDesc.setText(AppState.localize("INSTRUCTIONS_HOME_ONLINE_INTRO"));
        this.noGamesText.setText(AppState.localize("PAW_NO_GAMES_MSG_1"));
        this.profileLabel.setText(AppState.localize("PROFILE"));
        this.connectivityIndicatorText.setText(AppState.localize("INSTRUCTIONS_HOME_SERVER_CONNECTIVITY_INDICATOR"));
        this.buyChipsText.setText(AppState.localize("INSTRUCTIONS_HOME_BUY_MORE_CHIPS_AND_THEMES"));
        this.rankLabel.setText(AppState.localize("RANK"));
        this.chipsBalanceLabel.setText(AppState.localize("INSTRUCTIONS_HOME_CHIPS_BALANCE"));
        this.profileTitle.setText(AppState.localize("PROFILE"));
        this.profileIntro.setText(AppState.localize("INSTRUCTIONS_HOME_PROFILE_INTRO"));
        this.benefit1Text.setText(AppState.localize("INSTRUCTIONS_HOME_PROFILE_BENEFIT_1"));
        this.benefit2Text.setText(AppState.localize("INSTRUCTIONS_HOME_PROFILE_BENEFIT_2"));
        this.benefit3Text.setText(AppState.localize("INSTRUCTIONS_HOME_PROFILE_BENEFIT_3"));
        this.profileManagementText.setText(AppState.localize("INSTRUCTIONS_HOME_PROFILE_MANAGEMENT"));
        this.rankTitle.setText(AppState.localize("RANK"));
        this.canReachRanksText.setText(AppState.localize("INSTRUCTIONS_HOME_CAN_REACH_RANKS"));
        this.ranksInfoText.setText(AppState.localize("INSTRUCTIONS_HOME_RANKS_INFO"));
        this.connectivityTitle.setText(AppState.localize("INSTRUCTIONS_SERVER_CONNECTIVITY"));
        this.connectivityInfoText.setText(AppState.localize("INSTRUCTIONS_HOME_SERVER_CONNECTIVITY_INFO"));
        this.coinsLabel.setText(AppState.localize("COINS"));
        this.chipsInfoText.setText(AppState.localize("INSTRUCTIONS_HOME_CHIPS_INFO"));
        this.chipsVideoText.setText(AppState.localize("INSTRUCTIONS_HOME_CHIPS_WITH_VIDEO"));
        this.statsText.setText(AppState.localize("INSTRUCTIONS_HOME_STATISTICS_HISTORY_SETTINGS"));
        this.leaderboardsText.setText(AppState.localize("INSTRUCTIONS_HOME_LEADERBOARDS"));

        // Rank names start at rank 1 so each label matches its icon, which was taken from
        // playerTabRanks[i + 1].
        for (int index = 0; index < this.levelLabels.length; index++) {
            this.levelLabels[index].setText(AppState.getRankName(index + 1));
        }
        // The order excellent, normal, slow, poor matches connectivityIcons, which run from
        // connectionQuality[4] down to [1].
        this.connectivityLabels[0].setText(AppState.localize("CONNECTIVITY_EXCELLENT"));
        this.connectivityLabels[1].setText(AppState.localize("CONNECTIVITY_NORMAL"));
        this.connectivityLabels[2].setText(AppState.localize("CONNECTIVITY_SLOW"));
        this.connectivityLabels[3].setText(AppState.localize("CONNECTIVITY_POOR"));

        // Layout runs again after the texts change, because preferred heights, and with them every
        // later y position, depend on the new text.
        this.layout();
    }
}
