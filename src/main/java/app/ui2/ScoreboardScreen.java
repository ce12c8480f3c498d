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

/**
 * Leaderboard view with fixed column headers, a row for the caller's own entry, and a list of all
 * entries.
 */
public final class ScoreboardScreen extends e2.s_2 {
    public LeaderboardSession session;
    public Leaderboard currentGroup;
    public e2.e headerRow;
    public e2.g_2 rankHeader;
    public e2.g_2 nameHeader;
    public e2.g_2 coinsHeader;
    public e2.g_2 rankCell;
    public e2.g_2 nameCell;
    public e2.g_2 coinsCell;
    public CardListPanel listAdapter;
    public e2.l_2 list;
    public TableChangeListener onLoginListener;
    public TopPlayerListener onRoomListener;
    public MatchListener onPlayersListener;

    public ScoreboardScreen() {
        // Background image
        w1.x_2 rowDrawable = new w1.x_2(Assets.scoreboardBackground);
        f2.o_2 rowBg = new f2.o_2(rowDrawable);
        headerRow = new e2.e(rowBg);
        headerRow.f = 2;
        N(headerRow);

        // Column header style
        e2.g_2.a_2 headerStyle = new e2.g_2.a_2();
        headerStyle.a = Assets.textFont;
        headerStyle.b = v1.a_2.e;

        rankHeader = new e2.g_2("", headerStyle);
        rankHeader.Q(1);
        rankHeader.f = 2;
        N(rankHeader);

        nameHeader = new e2.g_2("", headerStyle);
        nameHeader.Q(1);
        nameHeader.f = 2;
        N(nameHeader);

        coinsHeader = new e2.g_2("", headerStyle);
        coinsHeader.Q(1);
        coinsHeader.f = 2;
        N(coinsHeader);

        // Style of the own entry row
        e2.g_2.a_2 cellStyle = new e2.g_2.a_2();
        cellStyle.a = Assets.labelFont;
        cellStyle.b = headerStyle.b;

        rankCell = new e2.g_2("", cellStyle);
        rankCell.Q(1);
        rankCell.f = 2;
        N(rankCell);

        nameCell = new e2.g_2("", cellStyle);
        nameCell.Q(9);
        nameCell.f = 2;
        N(nameCell);

        coinsCell = new e2.g_2("", cellStyle);
        coinsCell.Q(1);
        coinsCell.f = 2;
        N(coinsCell);

        // List adapter and widget
        listAdapter = new CardListPanel(1);
        list = new e2.l_2(listAdapter);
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
        UiHelper.fitActors(new e2.g_2[]{rankHeader}, rankHeader.k, 1.0F);
        UiHelper.fitActors(new e2.g_2[]{nameHeader}, nameHeader.k, 1.0F);
        UiHelper.fitActors(new e2.g_2[]{coinsHeader}, coinsHeader.k, 1.0F);
        UiHelper.fitActorsMin(new e2.g_2[]{rankHeader, nameHeader, coinsHeader});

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
