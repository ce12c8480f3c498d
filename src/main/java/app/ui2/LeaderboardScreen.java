/*
 * Shows a leaderboard over a background image. Three localized column headers sit at the top, a
 * summary line shows the caller's own entry, and a scrolling CardListPanel of kind 1 holds one
 * HeaderPanel row per profile. The constructor builds every actor, registers listeners for
 * language, data and user events on the dispatcher, and sets the header text. setGame rebuilds the
 * rows and the summary from a Leaderboard. layout places everything in design units scaled by the
 * actual size relative to the background image's preferred size.
 */
package app.ui2;

import app.model.AppLogger;
import app.model.Leaderboard;
import app.model.NamedIndex;
import app.model.PlayerProfile;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class LeaderboardScreen extends WidgetGroup {
    public Leaderboard game;
    public NamedIndex selectedIndex;

    public Image table;
    public Label rankHeader;
    public Label nameHeader;
    public Label pointsHeader;
    public Label totalLabel;
    public Label opponentLabel;
    public Label statusLabel;
    public CardListPanel cardList;
    public ScrollPane scrollPane;

    public ListenerBridge refreshListener;
    public HallOfFameRefresher showListener;
    public ScoreUpdateHandler clearListener;

    public LeaderboardScreen() {
        table = new Image(new TextureRegionDrawable(new TextureRegion(Assets.hallOfFameBackground)));
        table.setTouchable(Touchable.disabled);
        addActor(table);

        Label.LabelStyle headerLabelStyle = new Label.LabelStyle();
        headerLabelStyle.font = Assets.font32;
        // Both label styles share the same white font color, and each header uses the 32-size
        // font.
        Color scoreColor = headerLabelStyle.fontColor = Color.WHITE;
        rankHeader = new Label("", headerLabelStyle);
        rankHeader.setAlignment(1);
        rankHeader.setTouchable(Touchable.disabled);
        addActor(rankHeader);
        nameHeader = new Label("", headerLabelStyle);
        nameHeader.setAlignment(1);
        nameHeader.setTouchable(Touchable.disabled);
        addActor(nameHeader);
        pointsHeader = new Label("", headerLabelStyle);
        pointsHeader.setAlignment(1);
        pointsHeader.setTouchable(Touchable.disabled);
        addActor(pointsHeader);

        Label.LabelStyle summaryLabelStyle = new Label.LabelStyle();
        summaryLabelStyle.font = Assets.font24;
        summaryLabelStyle.fontColor = scoreColor;
        totalLabel = new Label("", summaryLabelStyle);
        totalLabel.setAlignment(1);
        totalLabel.setTouchable(Touchable.disabled);
        addActor(totalLabel);
        opponentLabel = new Label("", summaryLabelStyle);
        // With libGDX Align values, 9 is left combined with center, so the opponent name is
        // left-aligned while the other labels are centered.
        opponentLabel.setAlignment(9);
        opponentLabel.setTouchable(Touchable.disabled);
        addActor(opponentLabel);
        statusLabel = new Label("", summaryLabelStyle);
        statusLabel.setAlignment(1);
        statusLabel.setTouchable(Touchable.disabled);
        addActor(statusLabel);

        cardList = new CardListPanel(1);
        scrollPane = new ScrollPane(cardList);
        addActor(scrollPane);

        refreshListener = new ListenerBridge(this);
        showListener = new HallOfFameRefresher(this);
        clearListener = new ScoreUpdateHandler(this);
        AppState.dispatcher.addLanguageListener(refreshListener);
        AppState.dispatcher.addDataListener(showListener);
        AppState.dispatcher.addUserEventListener(clearListener);
        setHeaderText();
        pack();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        // Design coordinates are multiplied by these ratios. If the group is twice the
        // background's preferred size, positionScale is 2, so rankHeader starts at x 28 and is 196
        // wide.
        float positionScale = getWidth() / table.getPrefWidth();
        float verticalScale = getHeight() / table.getPrefHeight();
        float headerY = 628 * verticalScale;
        float headerHeight = 32 * verticalScale;

        table.setSize(getWidth(), getHeight());
        table.setPosition(0, 0);

        rankHeader.setPosition(14 * positionScale, headerY);
        rankHeader.setSize(98 * positionScale, headerHeight);
        nameHeader.setPosition(120 * positionScale, headerY);
        nameHeader.setSize(144 * positionScale, headerHeight);
        pointsHeader.setPosition(272 * positionScale, headerY);
        pointsHeader.setSize(174 * positionScale, headerHeight);

        // Each header is first fitted to its own width. Then the three are passed together to
        // fitActorsMin.
        UiHelper.fitActors(new Label[]{rankHeader}, rankHeader.getWidth(), 1.0F);
        UiHelper.fitActors(new Label[]{nameHeader}, nameHeader.getWidth(), 1.0F);
        UiHelper.fitActors(new Label[]{pointsHeader}, pointsHeader.getWidth(), 1.0F);
        UiHelper.fitActorsMin(new Label[]{rankHeader, nameHeader, pointsHeader});

        float summaryY = 573 * verticalScale;
        float summaryHeight = 40 * verticalScale;

        totalLabel.setY(summaryY);
        opponentLabel.setY(summaryY);
        statusLabel.setY(summaryY);

        totalLabel.setHeight(summaryHeight);
        opponentLabel.setHeight(summaryHeight);
        statusLabel.setHeight(summaryHeight);

        // The 65-unit minimum width is not scaled. opponentLabel takes the rest of a 238-unit span
        // after totalLabel and a 5-unit gap. For example, at scale 1 with a preferred width of 40,
        // totalLabel is 65 wide, and opponentLabel is 168 wide starting at x 95.
        totalLabel.setWidth(Math.max(totalLabel.getPrefWidth(), 65.0F));
        opponentLabel.setWidth((238 * positionScale - totalLabel.getWidth()) - 5 * positionScale);
        statusLabel.setWidth(164 * positionScale);
        totalLabel.setX(25 * positionScale);
        opponentLabel.setX(totalLabel.getX() + totalLabel.getWidth() + 5 * positionScale);
        statusLabel.setX(273 * positionScale);

        // The scroll pane is inset 15 units on each side and centered. It is 542 tall, starting 15
        // units above the bottom.
        scrollPane.setWidth(getWidth() - (15 * positionScale) * 2);
        scrollPane.setHeight(542 * verticalScale);
        scrollPane.setX(getWidth() * .5f - scrollPane.getWidth() * .5f);
        scrollPane.setY(15 * verticalScale);
    }

    public final void setHeaderText() {
        rankHeader.setText(AppState.localize("RANK"));
        nameHeader.setText(AppState.localize("PLAYER_NAME"));
        pointsHeader.setText(AppState.localize("SUM_POINTS"));
    }

    /**
     * Rebuilding is skipped only when the same Leaderboard object is passed again. An equal but
     * different object still rebuilds.
     */
    public final void setGame(Leaderboard data) {
        if (game == data) {
            return;
        }
        game = data;
        ArrayList entries = new ArrayList();
        PlayerProfile callerProfile = null;
        if (data != null) {
            // The caller's profile is used only when the caller list has exactly one entry.
            // Otherwise the summary row is built from a null profile.
            if (data.caller != null && data.caller.size() == 1) {
                callerProfile = data.caller.get(0);
            }
            for (PlayerProfile profile : data.leaderboard) {
                entries.add(new HeaderPanel(2, profile));
            }
        }

        // This row is never added to the list. It only supplies the texts for the summary labels.
        HeaderPanel localRow = new HeaderPanel(2, callerProfile);
        totalLabel.setText(localRow.prefixText());
        opponentLabel.setText(localRow.pageInfo == null ? "" : localRow.pageInfo.playerName);
        statusLabel.setText(localRow.formatNumber());
        // A null Leaderboard gives an empty list, so setItems clears every row.
        cardList.setItems(entries);
    }
}
