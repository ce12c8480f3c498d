/*
 * Shows a leaderboard over a background image: three column headers, a row for the current
 * player's own entry and a scroll list of leaderboard entries. layout scales every child from the
 * background image's preferred size, so positions are given in image pixels. setCurrentGroup fills
 * the own-entry row and the list from a Leaderboard, and the constructor registers three listeners
 * with the app dispatcher for language, data and user events.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import app.model.AppLogger;
import app.model.Leaderboard;
import app.model.NamedIndex;
import app.model.PlayerProfile;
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
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class ScoreboardScreen extends WidgetGroup {
    public NamedIndex session;
    /**
     * Last group passed to setCurrentGroup, compared by reference to skip repeat calls.
     */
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
        TextureRegion rowDrawable = new TextureRegion(Assets.hiscoreBackground);
        TextureRegionDrawable rowBg = new TextureRegionDrawable(rowDrawable);
        headerRow = new Image(rowBg);
        headerRow.setTouchable(Touchable.disabled);
        addActor(headerRow);

        // Column header style
        Label.LabelStyle headerStyle = new Label.LabelStyle();
        headerStyle.font = Assets.font24;
        headerStyle.fontColor = Color.WHITE;

        rankHeader = new Label("", headerStyle);
        rankHeader.setAlignment(1);
        rankHeader.setTouchable(Touchable.disabled);
        addActor(rankHeader);

        nameHeader = new Label("", headerStyle);
        nameHeader.setAlignment(1);
        nameHeader.setTouchable(Touchable.disabled);
        addActor(nameHeader);

        coinsHeader = new Label("", headerStyle);
        coinsHeader.setAlignment(1);
        coinsHeader.setTouchable(Touchable.disabled);
        addActor(coinsHeader);

        // Style of the own entry row
        Label.LabelStyle cellStyle = new Label.LabelStyle();
        cellStyle.font = Assets.font24;
        cellStyle.fontColor = headerStyle.fontColor;

        rankCell = new Label("", cellStyle);
        rankCell.setAlignment(1);
        rankCell.setTouchable(Touchable.disabled);
        addActor(rankCell);

        nameCell = new Label("", cellStyle);
        // Alignment 9 is left with vertical centering, so names start at the cell's left edge
        // while the other cells are centered.
        nameCell.setAlignment(9);
        nameCell.setTouchable(Touchable.disabled);
        addActor(nameCell);

        coinsCell = new Label("", cellStyle);
        coinsCell.setAlignment(1);
        coinsCell.setTouchable(Touchable.disabled);
        addActor(coinsCell);

        // List adapter and widget
        listAdapter = new CardListPanel(1);
        list = new ScrollPane(listAdapter);
        addActor(list);

        // Set header texts
        setHeaderLabels();

        onLoginListener = new TableChangeListener(this);
        onRoomListener = new TopPlayerListener(this);
        onPlayersListener = new MatchListener(this);
        AppState.dispatcher.addLanguageListener(onLoginListener);
        AppState.dispatcher.addDataListener(onRoomListener);
        AppState.dispatcher.addUserEventListener(onPlayersListener);
        pack();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // scaleX and scaleY map background-image pixels to screen units; e.g. a 460-pixel-wide
        // image in a 920-wide screen gives scaleX 2, placing the rank header at x 28 with width
        // 196.
        float scaleX = getWidth() / headerRow.getPrefWidth();
        float scaleY = getHeight() / headerRow.getPrefHeight();
        float rowY = 628.0F * scaleY;
        float rowHeight = 32.0F * scaleY;

        // Background
        headerRow.setSize(this.getWidth(), this.getHeight());
        // The background is stretched to the full widget, so it may be drawn at an aspect ratio
        // other than its own.
        headerRow.setPosition(0.0F, 0.0F);

        // Column headers
        rankHeader.setPosition(14.0F * scaleX, rowY);
        rankHeader.setSize(98.0F * scaleX, rowHeight);
        nameHeader.setPosition(120.0F * scaleX, rowY);
        nameHeader.setSize(144.0F * scaleX, rowHeight);
        coinsHeader.setPosition(272.0F * scaleX, rowY);
        coinsHeader.setSize(174.0F * scaleX, rowHeight);

        // Fit header label text to its width
        UiHelper.fitActors(new Label[]{rankHeader}, rankHeader.getWidth(), 1.0F);
        UiHelper.fitActors(new Label[]{nameHeader}, nameHeader.getWidth(), 1.0F);
        UiHelper.fitActors(new Label[]{coinsHeader}, coinsHeader.getWidth(), 1.0F);
        // Each header has been fitted to its own width; this call then takes all three together.
        UiHelper.fitActorsMin(new Label[]{rankHeader, nameHeader, coinsHeader});

        // Own entry row
        float cellY = 573.0F * scaleY;
        float cellHeight = 40.0F * scaleY;
        rankCell.setY(cellY);
        nameCell.setY(cellY);
        coinsCell.setY(cellY);
        rankCell.setHeight(cellHeight);
        nameCell.setHeight(cellHeight);
        coinsCell.setHeight(cellHeight);

        // At least 65 units wide, unscaled, and growing with the rank text.
        rankCell.setWidth(Math.max(rankCell.getPrefWidth(), 65.0F));

        // Player name fills the space after the rank cell
        float nameWidth = 238.0F * scaleX - rankCell.getWidth();
        // Example at scale 1 with a short rank: width 65, name width 238 - 65 - 5 = 168, and the
        // name starts at 25 + 65 + 5 = 95; a wider rank text shrinks the name cell by the same
        // amount.
        float gap = 5.0F * scaleX;
        nameCell.setWidth(nameWidth - gap);

        coinsCell.setWidth(164.0F * scaleX);

        rankCell.setX(25.0F * scaleX);
        nameCell.setX(rankCell.getX() + rankCell.getWidth() + gap);
        // The coins column starts at 273 design pixels regardless of the rank and name widths.
        coinsCell.setX(273.0F * scaleX);

        // List
        list.setWidth(this.getWidth() - scaleX * 15.0F * 2.0F);
        // The list is inset 15 design pixels on each side, centered horizontally, starts 15 pixels
        // above the bottom and is 542 tall, so it ends at 557, below the own-entry row at 573.
        list.setHeight(542.0F * scaleY);
        list.setX(this.getWidth() * 0.5F - list.getWidth() * 0.5F);
        list.setY(scaleY * 15.0F);
    }

    /**
     * Reads the header texts from the current language, so calling it again relabels the headers.
     */
    public final void setHeaderLabels() {
        rankHeader.setText(AppState.localize("RANK"));
        nameHeader.setText(AppState.localize("PLAYER_NAME"));
        coinsHeader.setText(AppState.localize("COINS"));
    }

    public final void setCurrentGroup(Leaderboard group) {
        // Passing the same Leaderboard object again, even with changed contents, does nothing.
        if (this.currentGroup != group) {
            this.currentGroup = group;
            ArrayList<HeaderPanel> items = new ArrayList<>();
            PlayerProfile ownEntry = null;
            if (group != null) {
                List<PlayerProfile> callers = group.caller;
                // The own entry is used only when the caller list has exactly one element;
                // otherwise the row is built with null.
                if (callers != null && callers.size() == 1) {
                    ownEntry = group.caller.get(0);
                }

                // One HeaderPanel per leaderboard entry, in the leaderboard's order; a null group
                // leaves the list empty.
                for (PlayerProfile entry : group.leaderboard) {
                    items.add(new HeaderPanel(2, entry));
                }
            }

            // The own row is rebuilt on every change, even with a null entry; then the name cell
            // shows an empty string and the rank and coin texts come from HeaderPanel.
            HeaderPanel ownRow = new HeaderPanel(2, ownEntry);
            rankCell.setText(ownRow.prefixText());
            PlayerProfile rowEntry = ownRow.pageInfo;
            nameCell.setText(rowEntry == null ? "" : rowEntry.playerName);
            coinsCell.setText(ownRow.formatNumber());
            // Replaces the list contents with the newly built list.
            this.listAdapter.setItems(items);
        }

    }
}
