package app.ui2;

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

        // Only one to four players are accepted; a null list or any other count fails here, before
        // any child is created.
        if (model.players == null) {
            throw new IllegalArgumentException("Null player scores!");
        }
        else if (model.players.size() < 1 || model.players.size() > 4) {
            throw new IllegalArgumentException("Invalid number of player scores: "+model.players.size());
        }

        AtlasRegion hspr = Assets.scoreSheetSprite;
        NinePatchDrawable hdrw = new NinePatchDrawable(new NinePatch(hspr, 36, 36, 26, 40));
        addActor(header = new Image(hdrw));

        LabelStyle tstyle = new LabelStyle();
        tstyle.font = Assets.font38;
        tstyle.fontColor = Color.WHITE;
        titleLabel = new Label("", tstyle);
        titleLabel.setFontScale(12);
        titleLabel.setAlignment(2);
        addActor(titleLabel);

        LabelStyle dstyle = new LabelStyle();
        dstyle.font = Assets.font24;
        dstyle.fontColor = Color.WHITE;
        AppState.getPlatformHelper().getClass();
        // Locale.US keeps the 12-hour clock, digits and AM/PM marker the same whatever the device
        // locale is.
        String dstr = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(model.timestamp);
        dateLabel = new Label(dstr, dstyle);
        dateLabel.setFontScale(10);
        dateLabel.setAlignment(2);
        addActor(dateLabel);

        // The players and total labels share one style.
        LabelStyle pstyle = new LabelStyle();
        pstyle.font = Assets.font24;
        pstyle.fontColor = Color.WHITE;
        playersLabel = new Label("", pstyle);
        playersLabel.setFontScale(1);
        playersLabel.setAlignment(2);
        addActor(playersLabel);

        totalLabel = new Label("", pstyle);
        totalLabel.setFontScale(1);
        totalLabel.setAlignment(2);
        addActor(totalLabel);

        columns = new PlayerColumn[model.players.size()];
        for (int col = 0; col < columns.length; ++col) {
            PlayerResult result = model.players.get(col);
            PlayerColumn wdgt = columns[col] = new PlayerColumn();

            // True only for the last position in the list, as found by indexOf; that column's
            // score gets the stretchable total background.
            boolean isWinner = model.players.indexOf(result) == model.players.size()-1;
            
            LabelStyle estyle = new LabelStyle();
            estyle.font = Assets.font24;
            estyle.fontColor = Color.WHITE;
            // The name cell uses the fixed cell sprite, or its winner form when this player counts
            // as a winner.
            estyle.background = createScoreIcon(result, false);

            wdgt.diceLabel = new Label(result.playerName+"  ", estyle);
            wdgt.diceLabel.setFontScale(1);
            wdgt.diceLabel.setAlignment(2);
            wdgt.diceLabel.ellipsis = "...";
            addActor(wdgt.diceLabel);

            LabelStyle istyle = new LabelStyle();
            istyle.font = Assets.font24;
            istyle.fontColor = estyle.fontColor;
            istyle.background = createScoreIcon(result, isWinner);

            wdgt.scoreLabel = new Label(""+result.score, istyle);
            wdgt.scoreLabel.setFontScale(1);
            wdgt.scoreLabel.setAlignment(2);
            addActor(wdgt.scoreLabel);
        }
        // A single player gets no separators, so the field stays null and layout checks for that.
        if (model.players.size()-1 > 0) {
            separators = new Image[model.players.size()-1];
            for (int i = 0; i < separators.length; ++i) {
                TextureRegionDrawable srect = new TextureRegionDrawable(Assets.separatorSprite);
                separators[i] = new Image(srect);
                addActor(separators[i]);
            }
        }

        // Text is filled before sizing; sizeToContent takes the score sheet sprite's natural size.
        updateLabels();
        pack();
    }

    /**
     * Also called again when the language changes. Variant ordinals other than 0 to 2 leave the
     * title text unchanged.
     */
    public void updateLabels() {
        playersLabel.setText(AppState.localize("PLAYERS_LABEL"));
        totalLabel.setText(AppState.localize("TOTAL"));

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

        // Layout constants are in sprite pixels and scaled by these ratios; a 400-wide sprite
        // shown 800 wide gives scaleX 2.
        float scaleX = getWidth()/Assets.scoreSheetSprite.width;
        float scaleY = getHeight()/Assets.scoreSheetSprite.height;

        header.setSize(getWidth(), getHeight());

        // Width leaves a 35-pixel margin on each side; height is half of a 52-pixel band.
        titleLabel.setSize(getWidth()-(35*scaleX)-(35*scaleX), 52*scaleY * 0.5f);
        dateLabel.setSize(getWidth()-(35*scaleX)-(35*scaleX), 52*scaleY * 0.5f);
        titleLabel.setPosition(35*scaleX, getHeight() - 18*scaleY - titleLabel.getHeight());
        dateLabel.setPosition(35*scaleX, titleLabel.getY() - dateLabel.getHeight());

        // Scale is reapplied only when it moves by more than 0.001, so repeated layouts at the
        // same size skip it.
        if (Math.abs(titleLabel.scale - scaleY) > 0.001f) {
            titleLabel.setScale(scaleY, scaleY);
            dateLabel.setScale(scaleY, scaleY);
        }

        playersLabel.setSize(73*scaleX, 25*scaleY);
        totalLabel.setSize(73*scaleX, 25*scaleY);
        playersLabel.setPosition(21, 55*scaleY);
        totalLabel.setPosition(21, 25*scaleY);

        if (Math.abs(playersLabel.scale - scaleY) > 0.001f) {
            playersLabel.setScale(scaleY, scaleY);
            totalLabel.setScale(scaleY, scaleY);
        }

        if (columns.length != 0) {
            float xstart = 93*scaleX;
            // 320 sprite pixels are split evenly between columns; four players at scaleX 1 get 80
            // each, starting at x 93.
            float width = 320*scaleX / columns.length;
            float height = 25*scaleY;

            // Tested on the first column only, as every column is always scaled together.
            boolean scaleText = Math.abs(columns[0].diceLabel.scale - scaleY) > 0.001f;

            for (int col = 0; col < columns.length; ++col) {
                PlayerColumn wdgt = columns[col];

                wdgt.diceLabel.setSize(width, height);
                wdgt.scoreLabel.setSize(width, height);

                wdgt.diceLabel.setPosition(xstart + col*width, 55*scaleY);
                wdgt.scoreLabel.setPosition(xstart + col*width, 25*scaleY);

                if (scaleText) {
                    wdgt.diceLabel.setScale(scaleY, scaleY);
                    wdgt.scoreLabel.setScale(scaleY, scaleY);
                }
            }
        }
        if (separators != null) {
            for (int i = 1; i < columns.length; ++i) {
                PlayerColumn wdgt = columns[i-0];
                // Each separator is 4 pixels wide and centred on the left edge of column i,
                // between it and the column before.
                separators[i-1].setPosition(wdgt.diceLabel.getX()-2*scaleX, 22*scaleY);
                separators[i-1].setSize(4*scaleX, 61*scaleY);
            }
        }
    }

    /**
     * When lowScore is true a stretchable total patch is used, otherwise a fixed-size cell sprite.
     */
    public BaseDrawable createScoreIcon(PlayerResult result, boolean lowScore) {
        // Ranked first counts as a win if an award was given or in modes 1 and 4.
        boolean isWinner = result.rank == 1 && (result.award > 0 || model.mode == 1 || model.mode == 4);

        BaseDrawable icon;
        if (lowScore) {
            icon = new NinePatchDrawable(isWinner ? new NinePatch(Assets.winnerTotalSprite, 1, 10, 1, 10)
                : new NinePatch(Assets.totalSprite, 1, 10, 1, 10));
        }
        else {
            icon = isWinner ? new TextureRegionDrawable(Assets.winnerCellSprite) : new TextureRegionDrawable(Assets.cellSprite);
        }
        // All padding is zeroed so the background adds none around the label.
        icon.setLeftWidth(0);
        icon.setTopHeight(0);
        icon.setRightWidth(0);
        icon.setBottomHeight(0);
        return icon;
    }

    @Override
    public float getPrefWidth() {
        // At this natural size the scale factors in layout are exactly 1.
        return Assets.scoreSheetSprite.width;
    }

    @Override
    public float getPrefHeight() {
        return Assets.scoreSheetSprite.height;
    }

    public final class PlayerColumn {

        public Label diceLabel;
        public Label scoreLabel;

    }
}
