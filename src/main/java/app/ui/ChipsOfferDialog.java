/*
 * Builds a chip purchase offer popup over a fixed background texture, with a green buy button, a
 * close button and two gold text labels. The constructor creates the actors, fills their text
 * through onOfferPurchased, then sizes the popup to 1.3 times the texture. layout then places
 * every actor using scale factors measured against that texture size. onOfferPurchased matches the
 * offer's store sku against a built-in table, caches the match in selectedSku and takes the label
 * text from it; setProcessing toggles the buy button.
 */
package app.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.model.AppLogger;
import app.model.ItemList;
import app.store.Product;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PeriodEntry;
import app.jalnerex.UiHelper;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class ChipsOfferDialog extends OfferPopup {

    /**
     * The table entry whose label matched offer.sku; while it is null, the next onOfferPurchased
     * call searches again.
     */
    public PeriodEntry selectedSku;

    /**
     * Pixel size of the background texture; it is the reference for every scale factor in layout
     * and is also returned as the preferred size.
     */
    public float baseWidth;

    public float baseHeight;

    public Image backdrop;

    public Label primaryOfferLabel;

    public Label secondaryOfferLabel;

    public TextButton buyButton;

    public ImageButton closeButton;

    public ChipsOfferDialog(ItemList items, Product offer) {
        super(items, offer);

        Texture backdropRaw = Assets.hotOfferBackground;
        TextureRegion background = new TextureRegion(backdropRaw);

        this.baseWidth = backdropRaw.getWidth();
        this.baseHeight = backdropRaw.getHeight();

        this.backdrop = new Image(new TextureRegionDrawable(background));
        addActor(this.backdrop);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;

        UiHelper.setLabelStyleSize(style, 4.0F, 3.0F);

        // The four numbers are the nine-patch's left, right, top and bottom stretch insets; the
        // over, down and disabled looks are tints of the same drawable.
        NinePatch img = new NinePatch(Assets.greenLargeButton, 35, 35, 35, 40);
        NinePatchDrawable rect = new NinePatchDrawable(img);
        style.up = rect;
        style.over = rect.tint(UiHelper.colorLight);
        style.down = rect.tint(UiHelper.colorMid);
        style.disabled = rect.tint(UiHelper.colorDark);

        this.buyButton = new TextButton("", style);
        this.buyButton.addListener(new ReloadListener(this));
        addActor(this.buyButton);

        this.closeButton = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
        this.closeButton.addListener(new DismissListener(this));
        addActor(this.closeButton);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font38;
        labelStyle.fontColor = UiHelper.rgbColor(238, 185, 0);

        this.primaryOfferLabel = new Label("", labelStyle);
        // Alignment 1 is libGDX Align.center; with wrap on, long offer text breaks into lines
        // within the width set in layout.
        this.primaryOfferLabel.setAlignment(1);
        this.primaryOfferLabel.setTouchable(Touchable.disabled);
        this.primaryOfferLabel.setWrap(true);
        addActor(this.primaryOfferLabel);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = UiHelper.rgbColor(238, 185, 0);

        this.secondaryOfferLabel = new Label("", labelStyle);
        this.secondaryOfferLabel.setAlignment(1);
        this.secondaryOfferLabel.setTouchable(Touchable.disabled);
        this.secondaryOfferLabel.setWrap(true);
        addActor(this.secondaryOfferLabel);

        // Fills the labels and the buy caption at construction; layout later sizes the buy button
        // from its preferred width, so it depends on this caption.
        onOfferPurchased();
        // Starting at 1.3 times the texture makes layout's xScale and yScale both begin at 1.3.
        setSize(this.baseWidth * 1.3f, this.baseHeight * 1.3f);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        backdrop.setSize(getWidth(), getHeight());

        // xScale and yScale stretch offsets separately on each axis, while scale, the smaller of
        // the two, keeps the close icon's aspect ratio.
        float xScale = getWidth() / baseWidth;
        float yScale = getHeight() / baseHeight;
        float scale = Math.min(xScale, yScale);
        closeButton.setWidth(scale * Assets.closeCircle.getRegionWidth());
        closeButton.setHeight(scale * Assets.closeCircle.getRegionHeight());
        // Subtracting half the button size puts the icon's centre 38 scaled pixels from the right
        // edge and 33 from the top. For a 400-pixel-wide texture, the popup is 520 wide, xScale is
        // 1.3 and the centre lands at 520 - 49.4 = 470.6.
        closeButton.setX(getWidth() - 0.5f * closeButton.getWidth() - xScale * 38f);
        closeButton.setY(getHeight() - 0.5f * closeButton.getHeight() - yScale * 33f);

        // Width follows the caption's preferred width rather than a scale, so a longer translation
        // widens the button; the button is then centred horizontally.
        buyButton.setWidth(buyButton.getPrefWidth());
        buyButton.setHeight(yScale * 80);
        buyButton.setX(getWidth() * 0.5f - buyButton.getWidth() * 0.5f);
        buyButton.setY(yScale * 34f);

        primaryOfferLabel.setWidth(228 * xScale);
        primaryOfferLabel.setHeight(120 * yScale);

        primaryOfferLabel.setX(xScale * 194);
        // Y counts from the bottom in scene2d, so this puts the label's top edge 40 scaled pixels
        // below the popup's top.
        primaryOfferLabel.setY(getHeight() - 40 * yScale - primaryOfferLabel.getHeight());

        secondaryOfferLabel.setWidth(getWidth() * 0.84f);
        secondaryOfferLabel.setHeight(60 * yScale);
        secondaryOfferLabel.setX(getWidth() * 0.5f - secondaryOfferLabel.getWidth() * 0.5f);
        // Sits 5 scaled pixels above the top of the buy button, which has already been placed
        // above.
        secondaryOfferLabel.setY(buyButton.getY() + buyButton.getHeight() + 5 * yScale);
    }

    @Override
    public final float getPrefWidth() {
        return this.baseWidth;
    }

    @Override
    public final float getPrefHeight() {
        return this.baseHeight;
    }

    @Override
    public final void onOfferPurchased() {
        // The search runs only while nothing is cached; after a match, later calls go straight to
        // filling the labels.
        if (selectedSku == null) {
            String offerName = offer.sku;

            String extension = "";
            // On iOS every store label in the table gets a trailing underscore, so the sku must
            // carry it too in order to match.
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                extension = "_";
            }

            // Each entry in this list pairs a store label with two amounts and uses the
            // PAY_FOR_X_GET_Y text key.
            ArrayList<PeriodEntry> periodEntries = new ArrayList<PeriodEntry>();
            PeriodEntry pe;
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r1_2k_4k" + extension, 2000, 4000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r1_2k_6k" + extension, 2000, 6000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r1_4k_8k" + extension, 4000, 8000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r1_4k_10k" + extension, 4000, 10000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r2_4k_8k" + extension, 4000, 8000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r2_4k_10k" + extension, 4000, 10000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r2_8k_16k" + extension, 8000, 16000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r2_8k_18k" + extension, 8000, 18000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r3_2k_6k" + extension, 2000, 6000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r3_4k_8k" + extension, 4000, 8000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r3_8k_16k" + extension, 8000, 16000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r3_16k_32k" + extension, 16000, 32000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r4_16k_20k" + extension, 16000, 30000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r4_16k_32k" + extension, 16000, 32000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r4_32k_64k" + extension, 32000, 64000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r4_16k_128k" + extension, 60000, 128000);
            periodEntries.add(pe);
            pe = new PeriodEntry("PAY_FOR_X_GET_Y", "y_xlucky_r4_500k_1m" + extension, 500000, 1000000);
            periodEntries.add(pe);

            // make a copy of the arraylist
            ArrayList<PeriodEntry> deepCopy = new ArrayList<PeriodEntry>(periodEntries);

            // The fixed chip packs are added with only a text key and a store label, and no
            // amounts.
            pe = new PeriodEntry("XLUCKY_20K_CHIPS", "y_xlucky_20k_chips");
            deepCopy.add(pe);
            pe = new PeriodEntry("XLUCKY_40K_CHIPS", "y_xlucky_40k_chips");
            deepCopy.add(pe);
            pe = new PeriodEntry("XLUCKY_120K_CHIPS", "y_xlucky_120k_chips");
            deepCopy.add(pe);
            pe = new PeriodEntry("XLUCKY_1.5M_CHIPS", "y_xlucky_1.5m_chips");
            deepCopy.add(pe);
            pe = new PeriodEntry("XLUCKY_3M_CHIPS", "y_xlucky_3m_chips");
            deepCopy.add(pe);

            // The first entry whose label equals the sku wins; the comparison is exact and
            // case-sensitive.
            for (PeriodEntry v : deepCopy) {
                if (v.label.equals(offerName)) {
                    selectedSku = v;
                    break;
                }
            }

            // An unmatched sku is only logged: the labels keep their current text (empty at
            // construction), and the buy caption is still set below.
            if (selectedSku == null) {
                AppLogger.error("*** Unknown sku: [" + offerName + "] ***");
            }
        }

        PeriodEntry entry = selectedSku;
        if (entry != null) {
            boolean isPeriodSku = entry.hasPeriod;
            String offerCode = entry.key;

            // Period entries get a fixed headline and a subtitle formatted from the key with both
            // times, each passed through UiHelper.formatCount. Other entries take their title and
            // description from OfferPopup for their key.
            if (isPeriodSku) {
                primaryOfferLabel.setText(AppState.localize("EXTREMELY_LUCKY_OFFER"));

                Object[] args = new Object[]{
                        UiHelper.formatCount(1, entry.startTime),
                        UiHelper.formatCount(1, entry.endTime),
                };
                String c = AppState.formatString(offerCode, args);
                secondaryOfferLabel.setText(c);
            } else {
                primaryOfferLabel.setText(OfferPopup.productTitle(offerCode));
                secondaryOfferLabel.setText(OfferPopup.productDescription(offerCode));
            }
        }

        this.buyButton.setText(AppState.localize("BUY_CHIPS"));
    }

    @Override
    public final void setProcessing(boolean value) {
        // true disables the buy button and false enables it again.
        this.buyButton.setDisabled(value);
    }
}
