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

/**
 * Shows a header row, the caller's own summary line and a scrolling list of ranked players. The
 * constructor registers listeners for language, data and user events.
 */
public final class LeaderboardScreen extends WidgetGroup {
    public Leaderboard game;
    public NamedIndex roster;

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
        table = new Image(new TextureRegionDrawable(new TextureRegion(Assets.leaderboardBackground)));
        table.f = 2;
        N(table);

        Label.LabelStyle headerLabelStyle = new Label.LabelStyle();
        headerLabelStyle.a = Assets.headerFont;
        // The header colour is kept so the summary labels use the same colour.
        Color scoreColor = headerLabelStyle.b = Color.WHITE;
        rankHeader = new Label("", headerLabelStyle);
        rankHeader.Q(1);
        rankHeader.f = 2;
        N(rankHeader);
        nameHeader = new Label("", headerLabelStyle);
        nameHeader.Q(1);
        nameHeader.f = 2;
        N(nameHeader);
        pointsHeader = new Label("", headerLabelStyle);
        pointsHeader.Q(1);
        pointsHeader.f = 2;
        N(pointsHeader);

        Label.LabelStyle summaryLabelStyle = new Label.LabelStyle();
        summaryLabelStyle.a = Assets.summaryFont;
        summaryLabelStyle.b = scoreColor;
        totalLabel = new Label("", summaryLabelStyle);
        totalLabel.Q(1);
        totalLabel.f = 2;
        N(totalLabel);
        opponentLabel = new Label("", summaryLabelStyle);
        opponentLabel.Q(9);
        opponentLabel.f = 2;
        N(opponentLabel);
        statusLabel = new Label("", summaryLabelStyle);
        statusLabel.Q(1);
        statusLabel.f = 2;
        N(statusLabel);

        cardList = new CardListPanel(1);
        scrollPane = new ScrollPane(cardList);
        N(scrollPane);

        refreshListener = new ListenerBridge(this);
        showListener = new HallOfFameRefresher(this);
        clearListener = new ScoreUpdateHandler(this);
        AppState.dispatcher.addLanguageListener(refreshListener);
        AppState.dispatcher.addDataListener(showListener);
        AppState.dispatcher.addUserEventListener(clearListener);
        setHeaderText();
        a0();
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        // Coordinates are in the background image's units and the scales map them to the current
        // size. If the image is 480 wide and the screen 960, positionScale is 2, so the rank
        // header starts at x 28.
        float positionScale = k / table.f();
        float verticalScale = l_3 / table.c();
        float headerY = 628 * verticalScale;
        float headerHeight = 32 * verticalScale;

        table.E(k, l_3);
        table.B(0, 0);

        rankHeader.B(14 * positionScale, headerY);
        rankHeader.E(98 * positionScale, headerHeight);
        nameHeader.B(120 * positionScale, headerY);
        nameHeader.E(144 * positionScale, headerHeight);
        pointsHeader.B(272 * positionScale, headerY);
        pointsHeader.E(174 * positionScale, headerHeight);

        // Each header is fitted to its own width before the three are passed together.
        UiHelper.fitActors(new Label[]{rankHeader}, rankHeader.k, 1.0F);
        UiHelper.fitActors(new Label[]{nameHeader}, nameHeader.k, 1.0F);
        UiHelper.fitActors(new Label[]{pointsHeader}, pointsHeader.k, 1.0F);
        UiHelper.fitActorsMin(new Label[]{rankHeader, nameHeader, pointsHeader});

        float summaryY = 573 * verticalScale;
        float summaryHeight = 40 * verticalScale;

        totalLabel.I(summaryY);
        opponentLabel.I(summaryY);
        statusLabel.I(summaryY);

        totalLabel.A(summaryHeight);
        opponentLabel.A(summaryHeight);
        statusLabel.A(summaryHeight);

        // The total label is at least 65 wide. The opponent label starts 5 units after it and ends
        // 5 units before x 238. So totalLabel width and x must be set before opponentLabel. With
        // scale 1 and total width 65, the opponent label is x 95 and width 168.
        totalLabel.G(Math.max(totalLabel.f(), 65.0F));
        opponentLabel.G((238 * positionScale - totalLabel.k) - 5 * positionScale);
        statusLabel.G(164 * positionScale);
        totalLabel.H(25 * positionScale);
        opponentLabel.H(totalLabel.i_2 + totalLabel.k + 5 * positionScale);
        statusLabel.H(273 * positionScale);

        // The scroll pane is inset 15 scaled units on each side and centred horizontally.
        scrollPane.G(k - (15 * positionScale) * 2);
        scrollPane.A(542 * verticalScale);
        scrollPane.H(k * .5f - scrollPane.k * .5f);
        scrollPane.I(15 * verticalScale);
    }

    public final void setHeaderText() {
        rankHeader.T(AppState.localize("RANK"));
        nameHeader.T(AppState.localize("PLAYER_NAME"));
        pointsHeader.T(AppState.localize("SUM_POINTS"));
    }

    public final void setGame(Leaderboard data) {
        // Passing the same instance again does nothing, so changes made inside that instance do
        // not refresh the screen.
        if (game == data) {
            return;
        }
        game = data;
        ArrayList entries = new ArrayList();
        PlayerProfile callerProfile = null;
        if (data != null) {
            // The caller's row is used only when exactly one caller profile is present. Otherwise
            // the summary is built from a null profile.
            if (data.caller != null && data.caller.size() == 1) {
                callerProfile = data.caller.get(0);
            }
            for (PlayerProfile profile : data.leaderboard) {
                entries.add(new HeaderPanel(2, profile));
            }
        }

        // The summary row is always built, even for null data. When pageInfo is null, the opponent
        // label is cleared.
        HeaderPanel localRow = new HeaderPanel(2, callerProfile);
        totalLabel.T(localRow.prefixText());
        opponentLabel.T(localRow.pageInfo == null ? "" : localRow.pageInfo.playerName);
        statusLabel.T(localRow.formatNumber());
        // Null data leaves an empty list.
        cardList.setItems(entries);
    }
}
