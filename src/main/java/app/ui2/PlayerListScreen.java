package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.ChatPresets;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;
import java.util.ArrayList;

public class PlayerListScreen extends e2.s_2 {

    public final e2.e playerPanel;
    public final PlayerList playerList;
    public final e2.l_2 scrollPane;

    public PlayerListScreen() {
        w1.f_2 lowerPlayerListContainerDrawable = new w1.f_2(
                Assets.listPanelRegion
                , 16
                , 16
                , 16
                , 16
        );
        f2.k_2 lowerPlayerListContainerSkin = new f2.k_2(lowerPlayerListContainerDrawable);
        playerPanel = new e2.e(lowerPlayerListContainerSkin);
        N(playerPanel);

        playerList = new PlayerList();
        scrollPane = new e2.l_2(playerList);
        scrollPane.e0();
        scrollPane.l0 = false;
        scrollPane.m0 = true;
        N(scrollPane);
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        e2.e panel = playerPanel;
        panel.E(k, l_3);
        panel.B(0, 0);

        e2.l_2 scroll = scrollPane;
        scroll.E(k, l_3);
        scroll.B(0, 0);

    }

    /** Called with the text of a clicked row; does nothing by default. */
    public void onPlayerNameClicked(String name) {}

    /**
     * These sizes come from values cached by PlayerList.updateRows, not from a fresh measure.
     */
    @Override public final float c() { return (playerList.totalWidth); }
    @Override public final float f() { return (playerList.maxHeight); }

    public final class PlayerList extends e2.s_2 {
        public final ArrayList rows = new ArrayList<e2.o_2>();
        public final ArrayList spareRows = new ArrayList<e2.e>();
        public final e2.o_2.a_2 rowStyle;

        public float totalWidth, maxHeight;


        public final f2.o_2 titleLabel;

        public PlayerList() {
            rowStyle = new e2.o_2.a_2();
            rowStyle.l = Assets.buttonFont;
            rowStyle.m = v1.a_2.e;

            final f2.o_2 playerListButtonDrawable = new f2.o_2(
                    Assets.listRowRegion
            );
            rowStyle.b = playerListButtonDrawable;
            rowStyle.c = playerListButtonDrawable;
            rowStyle.p = v1.a_2.f;

            titleLabel = new f2.o_2(
                    Assets.listSeparatorRegion
            );

            // One row is made per preset name. The row count is fixed here and never changes
            // afterwards.
            final ArrayList items = loadPlayerNames();
            for (int i = 0; i < items.size(); i++) {
                final e2.o_2 row = new e2.o_2("", rowStyle);
                final int index = i;
                row.k(
                        new f2.f_2() {
                            @Override
                            public final void l(c2.f_2 f_, float f, float f1) {
                                if (g2.g_2.p()) {
                                    // The row's text is read at click time through the captured
                                    // index, so the name reported is whatever updateRows last set.
                                    PlayerListScreen.this.onPlayerNameClicked(((e2.o_2) rows.get(index)).u0.z.toString());
                                }
                            }
                        }
                );
                rows.add(row);
                N(row);
            }

            updateRows();
        }

        /** Load player names from the chat message presets. */
        public static ArrayList loadPlayerNames() {
            ArrayList<ChatPresets.ChatMessage> messages = (ArrayList<ChatPresets.ChatMessage>) ChatPresets.buildChatMessages();
            ArrayList names = new ArrayList();
            for (ChatPresets.ChatMessage msg : messages) {
                names.add(msg.text);
            }
            return names;
        }

        @Override
        public final void Z() {
            AppLogger.verbose("Layout");

            // One separator sits between each pair of rows, so n rows need n - 1 separators. An
            // empty list needs none.
            int leadRows = Math.max(0, rows.size() - 1);

            // Surplus separators are dropped from the end before any missing ones are added, so
            // the list ends with exactly leadRows entries.
            while ((spareRows.size()) > leadRows) {
                final e2.e leadRow = (e2.e) spareRows.get(spareRows.size() - 1);
                U(leadRow);
                spareRows.remove(leadRow);
            }
            while (spareRows.size()  < leadRows) {
                final e2.e separator = new e2.e(titleLabel);
                N(separator);
                spareRows.add(separator);
            }

            if ( rows.isEmpty()) return;

            final e2.o_2[] items = new e2.o_2[rows.size()];

            final float s = 0.95f;

            final float w = k * s;
            // Rows share l_3 evenly: with l_3 = 300 and 4 rows, each row gets 75.
            final float y0 = (l_3 - 0 - 0) / (rows.size());
            float y = l_3 - 0;
            for (int i = 0; i < items.length; i++) {
                final e2.o_2 row = (e2.o_2) rows.get(i);
                row.E(w, y0);
                // The first argument is k / 2 - row.k / 2: with k = 400 and row.k = 380 it is 10.
                // Each following row starts from this row's j.
                row.B(k * 0.5f - row.k * 0.5f, y - row.l_3);
                y = row.j;
                // The last row gets no separator, because there are only rows - 1 of them.
                if (i < spareRows.size() ) {
                    final e2.e separator = (e2.e) spareRows.get(i);
                    separator.E(w, 2);
                    ProtocolNames.alignX(w, 0.5f, k * 0.5f, separator);
                    separator.I(row.j - separator.l_3 * 0.5f);
                }
                items[i] = row;
            }

            UiHelper.fitLabels(items, w * 0.85f);
        }

        @Override public final float c() { return (totalWidth); }
        @Override public final float f() { return (maxHeight); }

        public final void updateRows() {
            final ArrayList items = new ArrayList();
            items.addAll(loadPlayerNames());

            {
                // This reads rows.get(i) for every loaded name, so loadPlayerNames must not return
                // more entries than the constructor made rows.
                for (int i = 0; i < items.size(); i++) {
                    final e2.o_2 row = (e2.o_2) rows.get(i);
                    row.r0((String) items.get(i));
                }
            }
            maxHeight = (0f);
            totalWidth = (0f);
            for (final Object item : rows) {
                final e2.b_2 row = (e2.o_2) item;
                totalWidth += (row.c());
                maxHeight = Math.max(maxHeight, row.f());
            }
            // This adds 26 per gap between rows: three rows 100 wide give 300 + 2 * 26 = 352.
            if (rows.size() > 1) totalWidth += ((rows.size() - 1) * 26);
        }

    }
}
