/*
 * Shows a vertical, scrollable list of tappable text rows over a rounded black nine-patch panel.
 * The row texts are the text of each preset chat message. They are read once to create one button
 * per entry, and again in updateRows to set the labels and total the preferred sizes. PlayerList
 * stacks the buttons from top to bottom with thin separators between them. A click passes the
 * clicked row's current text to onPlayerNameClicked, which subclasses can override.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.ChatPresets;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;
import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PlayerListScreen extends WidgetGroup {

    public final Image playerPanel;
    public final PlayerList playerList;
    public final ScrollPane scrollPane;

    public PlayerListScreen() {
        // Insets of 16 on every side keep the rounded corners unstretched when the panel is
        // resized.
        NinePatch lowerPlayerListContainerDrawable = new NinePatch(
                Assets.roundedRectBlack
                , 16
                , 16
                , 16
                , 16
        );
        NinePatchDrawable lowerPlayerListContainerSkin = new NinePatchDrawable(lowerPlayerListContainerDrawable);
        playerPanel = new Image(lowerPlayerListContainerSkin);
        addActor(playerPanel);

        playerList = new PlayerList();
        scrollPane = new ScrollPane(playerList);
        // Horizontal scrolling is off and only vertical overscroll is allowed, so the list moves
        // up and down only.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, true);
        addActor(scrollPane);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        Image panel = playerPanel;
        // Both the panel and the scroll pane fill the whole group; the scroll pane then sizes the
        // list from the list's preferred size.
        panel.setSize(getWidth(), getHeight());
        panel.setPosition(0, 0);

        ScrollPane scroll = scrollPane;
        scroll.setSize(getWidth(), getHeight());
        scroll.setPosition(0, 0);

    }

    /** Called with the text of a clicked row; does nothing by default. */
    public void onPlayerNameClicked(String name) {}

    /**
     * totalWidth holds the summed row heights and maxHeight the widest row, so they act here as
     * preferred height and preferred width.
     */
    @Override public final float getPrefHeight() { return (playerList.totalWidth); }
    @Override public final float getPrefWidth() { return (playerList.maxHeight); }

    public final class PlayerList extends WidgetGroup {
        /**
         * rows holds one TextButton per name. spareRows holds separator Images, which layout keeps
         * at one fewer than rows.
         */
        public final ArrayList rows = new ArrayList<TextButton>();
        public final ArrayList spareRows = new ArrayList<Image>();
        /**
         * No up drawable is set, so a row shows menuSelectionDot only when hovered or pressed.
         */
        public final TextButton.TextButtonStyle rowStyle;

        public float totalWidth, maxHeight;


        /**
         * Drawable shared by every separator image.
         */
        public final TextureRegionDrawable titleLabel;

        public PlayerList() {
            rowStyle = new TextButton.TextButtonStyle();
            rowStyle.font = Assets.font32;
            rowStyle.fontColor = Color.WHITE;

            final TextureRegionDrawable playerListButtonDrawable = new TextureRegionDrawable(
                    Assets.menuSelectionDot
            );
            rowStyle.down = playerListButtonDrawable;
            rowStyle.over = playerListButtonDrawable;
            rowStyle.disabledFontColor = Color.GRAY;

            titleLabel = new TextureRegionDrawable(
                    Assets.whiteDot
            );

            final ArrayList items = loadPlayerNames();
            for (int i = 0; i < items.size(); i++) {
                final TextButton row = new TextButton("", rowStyle);
                // The listener keeps the index, not the text, and reads the label at click time,
                // so any text set later by updateRows is what gets reported. A click passes
                // through only when ClickGuard.acceptsNow() returns true.
                final int index = i;
                row.addListener(
                        new ClickListener() {
                            @Override
                            public final void clicked(InputEvent f_, float f, float f1) {
                                if (ClickGuard.acceptsNow()) {
                                    PlayerListScreen.this.onPlayerNameClicked(((TextButton) rows.get(index)).getLabel().getText().toString());
                                }
                            }
                        }
                );
                rows.add(row);
                addActor(row);
            }

            // Sets the labels and computes totalWidth and maxHeight right after the buttons exist.
            updateRows();
        }

        /** Load player names from the chat message presets. */
        public static ArrayList loadPlayerNames() {
            ArrayList<ChatPresets.ChatMessage> messages = (ArrayList<ChatPresets.ChatMessage>) ChatPresets.buildChatMessages();
            ArrayList names = new ArrayList();
            for (ChatPresets.ChatMessage msg : messages) {
                // Keeps the presets' order, which is the order in which rows are created and
                // filled.
                names.add(msg.text);
            }
            return names;
        }

        @Override
        public final void layout() {
            AppLogger.verbose("Layout");

            // Separators are matched to the row count minus one, removing from the end or adding
            // new ones. This runs before the empty check, so an empty list also drops all
            // separators.
            int leadRows = Math.max(0, rows.size() - 1);

            while ((spareRows.size()) > leadRows) {
                final Image leadRow = (Image) spareRows.get(spareRows.size() - 1);
                removeActor(leadRow);
                spareRows.remove(leadRow);
            }
            while (spareRows.size()  < leadRows) {
                final Image separator = new Image(titleLabel);
                addActor(separator);
                spareRows.add(separator);
            }

            if ( rows.isEmpty()) return;

            final TextButton[] items = new TextButton[rows.size()];

            final float s = 0.95f;

            // Rows take 95% of the width, centred, and split the height evenly from the top. A
            // 300-high list with 3 rows gives rows 100 high at Y 200, 100 and 0.
            final float w = getWidth() * s;
            final float y0 = (getHeight() - 0 - 0) / (rows.size());
            float y = getHeight() - 0;
            for (int i = 0; i < items.length; i++) {
                final TextButton row = (TextButton) rows.get(i);
                row.setSize(w, y0);
                row.setPosition(getWidth() * 0.5f - row.getWidth() * 0.5f, y - row.getHeight());
                y = row.getY();
                // Separator i is 2 high and centred on row i's bottom edge, so one lies between
                // each adjacent pair of rows and none under the last row.
                if (i < spareRows.size() ) {
                    final Image separator = (Image) spareRows.get(i);
                    separator.setSize(w, 2);
                    ProtocolNames.setOffset(w, 0.5f, getWidth() * 0.5f, separator);
                    separator.setY(row.getY() - separator.getHeight() * 0.5f);
                }
                items[i] = row;
            }

            // Row labels are fitted to 85% of the row width.
            UiHelper.fitLabels(items, w * 0.85f);
        }

        @Override public final float getPrefHeight() { return (totalWidth); }
        @Override public final float getPrefWidth() { return (maxHeight); }

        /**
         * rows must have at least as many entries as there are names, since rows.get(i) is called
         * for every name. For the totals, three rows each 50 high give totalWidth 150 plus 2 × 26
         * = 202.
         */
        public final void updateRows() {
            final ArrayList items = new ArrayList();
            items.addAll(loadPlayerNames());

            {
                for (int i = 0; i < items.size(); i++) {
                    final TextButton row = (TextButton) rows.get(i);
                    row.setText((String) items.get(i));
                }
            }
            maxHeight = (0f);
            totalWidth = (0f);
            for (final Object item : rows) {
                final Button row = (TextButton) item;
                totalWidth += (row.getPrefHeight());
                maxHeight = Math.max(maxHeight, row.getPrefWidth());
            }
            // A 26 gap is counted between each adjacent pair of rows, and none for a single row.
            if (rows.size() > 1) totalWidth += ((rows.size() - 1) * 26);
        }

    }
}
