package app.ui2;

import java.util.ArrayList;
import java.util.List;
import app.model.AppLogger;
import app.model.Leaderboard;
import app.model.LeaderboardEntry;
import app.model.LeaderboardSession;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Leaderboard view with fixed column headers, a row for the caller's own entry, and a list of all
 * entries.
 */
public final class ScoreboardScreen extends WidgetGroup {
    public LeaderboardSession session;
    public Leaderboard currentGroup;
    public Image headerRow;
    public Label rankHeader;
    public Label nameHeader;
    public Label coinsHeader;
    public Label rankCell;
    public Label nameCell;
    public Label coinsCell;
    public CardListPanel listAdapter;
    public ScrollPane list;
    public TableChangeListener onLoginListener;
    public TopPlayerListener onRoomListener;
    public MatchListener onPlayersListener;

    public ScoreboardScreen() {
        // Background image
        TextureRegion rowDrawable = new TextureRegion(Assets.scoreboardBackground);
        TextureRegionDrawable rowBg = new TextureRegionDrawable(rowDrawable);
        headerRow = new Image(rowBg);
        headerRow.f = 2;
        N(headerRow);

        // Column header style
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.a = Assets.textFont;
        headerStyle.b = Color.WHITE;

        rankHeader = new Label("", headerStyle);
        rankHeader.Q(1);
        rankHeader.f = 2;
        N(rankHeader);

        nameHeader = new Label("", headerStyle);
        nameHeader.Q(1);
        nameHeader.f = 2;
        N(nameHeader);

        coinsHeader = new Label("", headerStyle);
        coinsHeader.Q(1);
        coinsHeader.f = 2;
        N(coinsHeader);

        // Style of the own entry row
        Label.LabelStyle cellStyle = new Label.LabelStyle();
        cellStyle.a = Assets.labelFont;
        cellStyle.b = headerStyle.b;

        rankCell = new Label("", cellStyle);
        rankCell.Q(1);
        rankCell.f = 2;
        N(rankCell);

        nameCell = new Label("", cellStyle);
        nameCell.Q(9);
        nameCell.f = 2;
        N(nameCell);

        coinsCell = new Label("", cellStyle);
        coinsCell.Q(1);
        coinsCell.f = 2;
        N(coinsCell);

        // List adapter and widget
        listAdapter = new CardListPanel(1);
        list = new ScrollPane(listAdapter);
        N(list);

        // Set header texts
        setHeaderLabels();

        // Despite their field names, these are registered as language, top-player and match
        // listeners respectively.
        onLoginListener = new TableChangeListener(this);
        onRoomListener = new TopPlayerListener(this);
        onPlayersListener = new MatchListener(this);
        AppState.dispatcher.addLanguageListener(onLoginListener);
        AppState.dispatcher.addTopPlayerListener(onRoomListener);
        AppState.dispatcher.addMatchListener(onPlayersListener);
        a0();
    }

    /**
     * Scale comes from the background actor's f() and c(), so every constant below is in those
     * units. With scaleX at 1, the headers start at x 14, 120 and 272.
     */
    @Override
    public final void Z() {
        AppLogger.verbose("Layout");
        float scaleX = k / headerRow.f();
        float scaleY = l_3 / headerRow.c();
        float rowY = 628.0F * scaleY;
        float rowHeight = 32.0F * scaleY;

        // Background
        headerRow.E(this.k, this.l_3);
        headerRow.B(0.0F, 0.0F);

        // Column headers
        rankHeader.B(14.0F * scaleX, rowY);
        rankHeader.E(98.0F * scaleX, rowHeight);
        nameHeader.B(120.0F * scaleX, rowY);
        nameHeader.E(144.0F * scaleX, rowHeight);
        coinsHeader.B(272.0F * scaleX, rowY);
        coinsHeader.E(174.0F * scaleX, rowHeight);

        // Fit header label text to its width
        UiHelper.fitActors(new Label[]{rankHeader}, rankHeader.k, 1.0F);
        UiHelper.fitActors(new Label[]{nameHeader}, nameHeader.k, 1.0F);
        UiHelper.fitActors(new Label[]{coinsHeader}, coinsHeader.k, 1.0F);
        UiHelper.fitActorsMin(new Label[]{rankHeader, nameHeader, coinsHeader});

        // Own entry row
        float cellY = 573.0F * scaleY;
        float cellHeight = 40.0F * scaleY;
        rankCell.I(cellY);
        nameCell.I(cellY);
        coinsCell.I(cellY);
        rankCell.A(cellHeight);
        nameCell.A(cellHeight);
        coinsCell.A(cellHeight);

        // The floor of 65 is unscaled, unlike the other sizes. This line must stay before
        // rankCell.k is read for the name width.
        rankCell.G(Math.max(rankCell.f(), 65.0F));

        // Player name fills the space after the rank cell
        float nameWidth = 238.0F * scaleX - rankCell.k;
        float gap = 5.0F * scaleX;
        nameCell.G(nameWidth - gap);

        coinsCell.G(164.0F * scaleX);

        rankCell.H(25.0F * scaleX);
        nameCell.H(rankCell.i_2 + rankCell.k + gap);
        coinsCell.H(273.0F * scaleX);

        // List
        list.G(this.k - scaleX * 15.0F * 2.0F);
        list.A(542.0F * scaleY);
        list.H(this.k * 0.5F - list.k * 0.5F);
        list.I(scaleY * 15.0F);
    }

    public final void setHeaderLabels() {
        rankHeader.T(AppState.localize("RANK"));
        nameHeader.T(AppState.localize("PLAYER_NAME"));
        coinsHeader.T(AppState.localize("COINS"));
    }

    /**
     * Passing the same group object again does nothing, even if its contents changed. A null group
     * gives an empty list and a blank own row.
     */
    public final void setCurrentGroup(Leaderboard group) {
        if (this.currentGroup != group) {
            this.currentGroup = group;
            ArrayList<HeaderPanel> items = new ArrayList<>();
            LeaderboardEntry ownEntry = null;
            if (group != null) {
                List<LeaderboardEntry> callers = group.caller;
                // The own row is filled only when caller has exactly one entry. Otherwise the row
                // is built from null and the name cell stays empty.
                if (callers != null && callers.size() == 1) {
                    ownEntry = group.caller.get(0);
                }

                for (LeaderboardEntry entry : group.leaderboard) {
                    items.add(new HeaderPanel(2, entry));
                }
            }

            HeaderPanel ownRow = new HeaderPanel(2, ownEntry);
            rankCell.T(ownRow.prefixText());
            LeaderboardEntry rowEntry = ownRow.pageInfo;
            nameCell.T(rowEntry == null ? "" : rowEntry.playerName);
            coinsCell.T(ownRow.formatNumber());
            this.listAdapter.setItems(items);
        }

    }
}
