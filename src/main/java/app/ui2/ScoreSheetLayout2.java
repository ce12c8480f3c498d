/*
 * Draws one history entry as a score sheet on a stretched template. It shows a title by game
 * variant, the timestamp, and one column per player (1 to 4) holding a name label and a score
 * label, with thin separators between neighbouring columns. The constructor checks the player
 * count, builds every actor, fills the localized texts, then packs to the template size. layout()
 * scales the fixed design coordinates, measured on the template region, by the widget's size
 * relative to that region, so all parts keep their proportions at any size. updateLabels can be
 * called again to refresh texts after a language change.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.HistoryEntry;
import app.jalnerex.HistoryEntry.PlayerResult;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ScoreSheetLayout2 extends WidgetGroup {

    public final HistoryEntry model;

    public PlayerColumn[] columns;
    public Image[] separators;
    public Image header;
    public Label titleLabel;
    public Label dateLabel;
    public Label playersLabel;
    public Label totalLabel;

    public ScoreSheetLayout2(HistoryEntry model) {
        this.model = model;

        // Only 1 to 4 player results are accepted; anything else throws before any actor is
        // created.
        if (model.players == null) {
            throw new IllegalArgumentException("Null player scores!");
        }
        else if (model.players.size() < 1 || model.players.size() > 4) {
            throw new IllegalArgumentException("Invalid number of player scores: "+model.players.size());
        }

        AtlasRegion hspr = Assets.historyItemTemplate;
        // The insets (left 36, right 36, top 26, bottom 40) keep the template's borders
        // unstretched when layout sizes the header to the whole widget.
        NinePatchDrawable hdrw = new NinePatchDrawable(new NinePatch(hspr, 36, 36, 26, 40));
        addActor(header = new Image(hdrw));

        LabelStyle tstyle = new LabelStyle();
        tstyle.font = Assets.font38;
        tstyle.fontColor = Color.WHITE;
        titleLabel = new Label("", tstyle);
        // 12 is libGDX Align.bottom|left, so the title sits at the bottom-left of its box,
        // directly above the date, which uses 10 (top|left).
        titleLabel.setAlignment(12);
        titleLabel.setTouchable(Touchable.disabled);
        addActor(titleLabel);

        LabelStyle dstyle = new LabelStyle();
        dstyle.font = Assets.font24;
        dstyle.fontColor = Color.WHITE;
        AppState.getPlatformHelper().getClass();
        // Fixed US pattern with a 12-hour clock and AM/PM marker, independent of the device
        // locale.
        String dstr = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(model.timestamp);
        dateLabel = new Label(dstr, dstyle);
        dateLabel.setAlignment(10);
        dateLabel.setTouchable(Touchable.disabled);
        addActor(dateLabel);

        // The players and total labels share one style.
        LabelStyle pstyle = new LabelStyle();
        pstyle.font = Assets.font24;
        pstyle.fontColor = Color.WHITE;
        playersLabel = new Label("", pstyle);
        playersLabel.setAlignment(1);
        playersLabel.setTouchable(Touchable.disabled);
        addActor(playersLabel);

        totalLabel = new Label("", pstyle);
        totalLabel.setAlignment(1);
        totalLabel.setTouchable(Touchable.disabled);
        addActor(totalLabel);

        columns = new PlayerColumn[model.players.size()];
        for (int col = 0; col < columns.length; ++col) {
            PlayerResult result = model.players.get(col);
            PlayerColumn wdgt = columns[col] = new PlayerColumn();

            // True only for the last entry in players. It picks the nine-patch field background
            // for that player's score label, while every name label gets a dot background.
            boolean isWinner = model.players.indexOf(result) == model.players.size()-1;
            
            LabelStyle estyle = new LabelStyle();
            estyle.font = Assets.font24;
            estyle.fontColor = Color.WHITE;
            estyle.background = createScoreIcon(result, false);

            wdgt.diceLabel = new Label(result.playerName+"  ", estyle);
            wdgt.diceLabel.setAlignment(1);
            wdgt.diceLabel.setTouchable(Touchable.disabled);
            wdgt.diceLabel.setEllipsis("...");
            addActor(wdgt.diceLabel);

            LabelStyle istyle = new LabelStyle();
            istyle.font = Assets.font24;
            istyle.fontColor = estyle.fontColor;
            istyle.background = createScoreIcon(result, isWinner);

            wdgt.scoreLabel = new Label(""+result.score, istyle);
            wdgt.scoreLabel.setAlignment(1);
            wdgt.scoreLabel.setTouchable(Touchable.disabled);
            addActor(wdgt.scoreLabel);
        }
        // One separator per pair of neighbouring columns; with a single player separators stays
        // null, which layout checks.
        if (model.players.size()-1 > 0) {
            separators = new Image[model.players.size()-1];
            for (int i = 0; i < separators.length; ++i) {
                TextureRegionDrawable srect = new TextureRegionDrawable(Assets.whiteDot);
                separators[i] = new Image(srect);
                addActor(separators[i]);
            }
        }

        // Texts must be set before pack, which sizes the widget to its preferred template size and
        // runs layout.
        updateLabels();
        pack();
    }

    public void updateLabels() {
        playersLabel.setText(AppState.localize("PLAYERS_LABEL"));
        totalLabel.setText(AppState.localize("TOTAL"));

        // Ordinals other than 0 to 2 leave the title text as it was.
        switch (model.variant.ordinal()) {
            case 0:
                titleLabel.setText(AppState.localize("AMERICAN_JALNEREX"));
                break;
            case 1:
                titleLabel.setText(AppState.localize("JALNEREX"));
                break;
            case 2:
                titleLabel.setText(AppState.localize("MAXI_JALNEREX"));
                break;
        }
    }

    @Override
    public void layout() {
        AppLogger.verbose("Layout");

        // Design units are template pixels. For example, a widget twice the template's width gives
        // scaleX 2, so the 35-unit side margin becomes 70.
        float scaleX = getWidth()/Assets.historyItemTemplate.getRegionWidth();
        float scaleY = getHeight()/Assets.historyItemTemplate.getRegionHeight();

        header.setSize(getWidth(), getHeight());

        titleLabel.setSize(getWidth()-(35*scaleX)-(35*scaleX), 52*scaleY * 0.5f);
        dateLabel.setSize(getWidth()-(35*scaleX)-(35*scaleX), 52*scaleY * 0.5f);
        titleLabel.setPosition(35*scaleX, getHeight() - 18*scaleY - titleLabel.getHeight());
        dateLabel.setPosition(35*scaleX, titleLabel.getY() - dateLabel.getHeight());

        // The font scale follows the vertical scale only, and it is reapplied only when it has
        // changed beyond a small tolerance, so repeated layouts at the same size leave it alone.
        if (Math.abs(titleLabel.getFontScaleX() - scaleY) > 0.001f) {
            titleLabel.setFontScale(scaleY, scaleY);
            dateLabel.setFontScale(scaleY, scaleY);
        }

        playersLabel.setSize(73*scaleX, 25*scaleY);
        totalLabel.setSize(73*scaleX, 25*scaleY);
        playersLabel.setPosition(21*scaleX, 55*scaleY);
        totalLabel.setPosition(21*scaleX, 25*scaleY);

        if (Math.abs(playersLabel.getFontScaleX() - scaleY) > 0.001f) {
            playersLabel.setFontScale(scaleY, scaleY);
            totalLabel.setFontScale(scaleY, scaleY);
        }

        if (columns.length != 0) {
            float xstart = 93*scaleX;
            // A 320-unit band is split evenly. With 4 players at scale 1 each column is 80 wide,
            // and the columns start at x 93, 173, 253 and 333.
            float width = 320*scaleX / columns.length;
            float height = 25*scaleY;

            // Only the first column is checked, because every column's font scale is set in the
            // same pass.
            boolean scaleText = Math.abs(columns[0].diceLabel.getFontScaleX() - scaleY) > 0.001f;

            for (int col = 0; col < columns.length; ++col) {
                PlayerColumn wdgt = columns[col];

                wdgt.diceLabel.setSize(width, height);
                wdgt.scoreLabel.setSize(width, height);

                wdgt.diceLabel.setPosition(xstart + col*width, 55*scaleY);
                wdgt.scoreLabel.setPosition(xstart + col*width, 25*scaleY);

                if (scaleText) {
                    wdgt.diceLabel.setFontScale(scaleY, scaleY);
                    wdgt.scoreLabel.setFontScale(scaleY, scaleY);
                }
            }
        }
        if (separators != null) {
            for (int i = 1; i < columns.length; ++i) {
                PlayerColumn wdgt = columns[i-0];
                // Each separator is 4 units wide and starts 2 units left of column i, so it
                // straddles the boundary between columns i-1 and i.
                separators[i-1].setPosition(wdgt.diceLabel.getX()-2*scaleX, 22*scaleY);
                separators[i-1].setSize(4*scaleX, 61*scaleY);
            }
        }
    }

    /**
     * Returns a nine-patch field background when lowScore is true, otherwise a dot texture. Either
     * one comes in its winner or non-winner form, chosen by the rule below.
     */
    public BaseDrawable createScoreIcon(PlayerResult result, boolean lowScore) {
        // Ranked first counts as a win if an award was given or in modes 1 and 4.
        boolean isWinner = result.rank == 1 && (result.award > 0 || model.mode == 1 || model.mode == 4);

        BaseDrawable icon;
        if (lowScore) {
            icon = new NinePatchDrawable(isWinner ? new NinePatch(Assets.historyFieldWinner, 1, 10, 1, 10)
                : new NinePatch(Assets.historyFieldLoser, 1, 10, 1, 10));
        }
        else {
            icon = isWinner ? new TextureRegionDrawable(Assets.historyAwardedDot) : new TextureRegionDrawable(Assets.historyNonAwardedDot);
        }
        // Zeroed paddings keep the drawable from adding insets, so the label's text uses its full
        // box.
        icon.setLeftWidth(0);
        icon.setTopHeight(0);
        icon.setRightWidth(0);
        icon.setBottomHeight(0);
        return icon;
    }

    @Override
    public float getPrefWidth() {
        // Preferred size equals the template region, so after pack the layout scales are 1.
        return Assets.historyItemTemplate.getRegionWidth();
    }

    @Override
    public float getPrefHeight() {
        return Assets.historyItemTemplate.getRegionHeight();
    }

    /**
     * Per-player actors: diceLabel shows the player name followed by two spaces, and scoreLabel
     * shows the score.
     */
    public final class PlayerColumn {

        public Label diceLabel;
        public Label scoreLabel;

    }
}
