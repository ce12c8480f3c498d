/*
 * Shows a lucky chip offer: a background image sized by its texture, a buy button, a close button,
 * and title, description and price labels. The constructor builds the widgets, fills their text
 * through onOfferPurchased and sizes the popup to 1.3 times the background. Layout then scales
 * every position from that background size. getCurrentOffer resolves the product sku to a cached
 * PeriodEntry, whose hasPeriod flag picks both the texts and one of two layouts. setProcessing
 * disables the buy button while a purchase runs.
 */
package app.ui;

import app.model.AppLogger;
import app.model.ItemList;
import app.store.Product;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PeriodEntry;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import game.service.ProtocolNames;

import java.util.ArrayList;
import java.util.Iterator;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class LuckyOfferPopup extends OfferPopup {

    /**
     * Cached result of getCurrentOffer; stays null while the sku matches no entry.
     */
    public PeriodEntry currentOffer;
    /**
     * Background texture size: the reference for every scale factor in layout, and the value
     * reported as preferred size.
     */
    public float baseWidth;
    public float baseHeight;
    public Image contentRoot;
    public TextButton buyButton;
    public ImageButton closeButton;
    public Label titleLabel;
    public Label descriptionLabel;
    public Label priceLabel;

    public LuckyOfferPopup(ItemList offer, Product product) {
        super(offer, product);

        TextureRegion region = new TextureRegion(Assets.luckyOfferBackground);
        baseWidth = (float) Assets.luckyOfferBackground.getWidth();
        baseHeight = (float) Assets.luckyOfferBackground.getHeight();
        contentRoot = new Image(new TextureRegionDrawable(region));
        this.addActor(contentRoot);

        // Buy button on a nine-patch background
        TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
        btnStyle.font = Assets.font32;
        btnStyle.fontColor = Color.WHITE;
        btnStyle.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(btnStyle, 4.0f, 3.0f);
        NinePatch tabC = new NinePatch(Assets.greenLargeButton, 35, 35, 35, 40);
        NinePatchDrawable bgActive = new NinePatchDrawable(tabC);
        btnStyle.up = bgActive;
        btnStyle.over = bgActive.tint(UiHelper.colorLight);
        btnStyle.down = bgActive.tint(UiHelper.colorMid);
        btnStyle.disabled = bgActive.tint(UiHelper.colorDark);

        buyButton = new TextButton("", btnStyle);
        buyButton.addListener((new PurchaseClickListener(this)));
        this.addActor(buyButton);

        // X close button
        closeButton = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
        closeButton.addListener(new CloseDialogListener(this));
        this.addActor(closeButton);

        // Title label
        Label.LabelStyle titleStyle = new Label.LabelStyle();
        titleStyle.font = Assets.font38;
        titleStyle.fontColor = UiHelper.rgbColor(0, 238, 6);
        titleLabel = new Label("", titleStyle);
        titleLabel.setAlignment(3);
        titleLabel.setTouchable(Touchable.disabled);
        PeriodEntry curOffer = getCurrentOffer();
        // Only entries without a period wrap the title, which matches the taller title box that
        // layout gives them.
        if (curOffer != null && curOffer.hasPeriod == false) {
            titleLabel.setWrap(true);
        }
        this.addActor(titleLabel);

        // Description label
        Label.LabelStyle descStyle = new Label.LabelStyle();
        descStyle.font = Assets.font24;
        descStyle.fontColor = UiHelper.rgbColor(0, 238, 6);
        descriptionLabel = new Label("", descStyle);
        descriptionLabel.setAlignment(1);
        Label descLabel = descriptionLabel;
        descLabel.setTouchable(Touchable.disabled);
        descLabel.setWrap(true);
        this.addActor(descriptionLabel);

        // Price label
        Label.LabelStyle priceStyle = new Label.LabelStyle();
        priceStyle.font = Assets.font32;
        priceStyle.fontColor = UiHelper.rgbColor(0, 238, 6);
        priceLabel = new Label("", priceStyle);
        priceLabel.setAlignment(1);
        Label priceLbl = priceLabel;
        priceLbl.setTouchable(Touchable.disabled);
        this.addActor(priceLbl);

        // Fills all texts and writes to titleLabel, priceLabel, buyButton and descriptionLabel, so
        // it must run after all four are created.
        onOfferPurchased();
        // The popup starts 1.3 times larger than the preferred size from getPrefWidth and
        // getPrefHeight, so the first layout sees scale factors of 1.3.
        setSize(baseWidth * 1.3f, baseHeight * 1.3f);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        float w = this.getWidth(), h = this.getHeight();

        // Full-size container
        contentRoot.setSize(w, h);

        float scaleX = w / baseWidth;
        float scaleY = h / baseHeight;
        // The uniform scale keeps the close button's aspect ratio, while other offsets use scaleX
        // or scaleY per axis. For a 500 by 400 background at the initial 1.3 size, all three
        // factors are 1.3.
        float scale = Math.min(scaleX, scaleY);

        // Close button top-right
        float closeW = Assets.closeCircle.getRegionWidth() * scale;
        closeButton.setWidth(closeW);
        float closeH = Assets.closeCircle.getRegionHeight() * scale;
        closeButton.setHeight(closeH);
        // These positions put the button's centre 38 scaled units from the right edge and 32 from
        // the top; at scale 1.3 the centre sits 49.4 from the right.
        closeButton.setX(w - closeButton.getWidth() * 0.5f - 38.0f * scaleX);
        closeButton.setY(h - closeButton.getHeight() * 0.5f - 32.0f * scaleY);

        // Buy button centered near the bottom
        buyButton.setWidth(buyButton.getPrefWidth());
        buyButton.setHeight(80.0f * scaleY);
        EnumMappers.applyDeltaAlt(buyButton.getWidth(), 0.5f, w * 0.5f, buyButton);
        buyButton.setY(34.0f * scaleY);

        // Price label centered above the buy button
        priceLabel.setWidth(w * 0.8f);
        float priceH = 40.0f * scaleY;
        priceLabel.setHeight(priceH);
        ProtocolNames.setOffset(priceLabel.getWidth(), 0.5f, w * 0.5f, priceLabel);
        // The price row sits 3 scaled units above the top of the buy button, which is 34 units up
        // and 80 tall; at scale 1 the price label starts at 117.
        float priceY = buyButton.getY() + buyButton.getHeight() + 3.0f * scaleY;
        priceLabel.setY(priceY);

        PeriodEntry curOffer2 = getCurrentOffer();
        if (curOffer2 == null || curOffer2.hasPeriod == true) {
            // Title top area
            titleLabel.setWidth(235.0f * scaleX);
            float labelH = 60.0f * scaleY;
            titleLabel.setHeight(labelH);
            titleLabel.setX(190.0f * scaleX);
            // The title's top edge is placed priceH below the popup top, reusing the price height
            // as the top margin.
            titleLabel.setY(h - priceH - titleLabel.getHeight());

            // Description below the title
            descriptionLabel.setWidth(titleLabel.getWidth());
            descriptionLabel.setHeight(80.0f * scaleY);
            descriptionLabel.setX(titleLabel.getX());
            descriptionLabel.setY(titleLabel.getY() - descriptionLabel.getHeight());

            // Fit title text
            float ts = 1.0f;
            while (titleLabel.getPrefWidth() > titleLabel.getWidth()) {
                ts -= 0.05f;
                titleLabel.setFontScale(ts, ts);
            }

            // Fit price text
            float ps = 1.0f;
            while (priceLabel.getPrefWidth() > priceLabel.getWidth()) {
                ps -= 0.05f;
                priceLabel.setFontScale(ps, ps);
            }
        } else {
            // Large title area (no period)
            titleLabel.setWidth(180.0f * scaleX);
            float topPad = 80.0f * scaleY;
            titleLabel.setHeight(topPad);
            titleLabel.setX(218.0f * scaleX);
            // The title box spans from 160 down to 80 scaled units below the popup top.
            titleLabel.setY(h - topPad - titleLabel.getHeight());

            // Hide description in this mode
            descriptionLabel.setVisible(false);

            // Fit price text to available space, never above its natural size
            Label pl = priceLabel;
            if (pl != null) {
                // A fresh label at scale 1 measures the text's natural size without disturbing the
                // real label's current scale.
                Label dummy = new Label(pl.getText(), pl.getStyle());
                dummy.setFontScale(1.0f, 1.0f);
                float naturalW = dummy.getPrefWidth();
                float naturalH = dummy.getPrefHeight();
                float ratioW = pl.getWidth() / naturalW;
                float ratioH = pl.getHeight() / naturalH;
                float maxScale = 1.0f;
                float minScale = Float.MIN_VALUE;
                if (minScale < maxScale) {
                    // The scale is the smaller of the two box-to-text ratios, capped at 1 so the
                    // text never grows. A 520 by 52 box with 600 by 40 text gives min(0.867, 1.3)
                    // = 0.867.
                    float bestFit = Math.min(ratioW, ratioH);
                    float minFit = Math.max(minScale, bestFit);
                    bestFit = Math.min(maxScale, minFit);
                    // The scale is set only when it differs by more than 0.01 on either axis, so
                    // repeated layout passes with the same text leave the label untouched.
                    if (Math.abs(pl.getFontScaleX() - bestFit) > 0.01f || Math.abs(pl.getFontScaleY() - bestFit) > 0.01f) {
                        pl.setFontScale(bestFit, bestFit);
                    }
                }
            }
        }
    }

    @Override
    public final float getPrefHeight() {
        return baseHeight;
    }

    @Override
    public final float getPrefWidth() {
        return baseWidth;
    }

    @Override
    public final void onOfferPurchased() {
        PeriodEntry offer = getCurrentOffer();
        if (offer != null) {
            boolean hasPeriod = offer.hasPeriod;
            String prefix = offer.key;
            if (hasPeriod == true) {
                // Entries with a period use their key as a format string, filled with the entry's
                // two numbers after each goes through formatCount with 1, under a fixed lucky
                // title.
                titleLabel.setText((AppState.localize("YOU_ARE_LUCKY")));
                String warmup = UiHelper.formatCount(1, offer.startTime);
                String cooldown = UiHelper.formatCount(1, offer.endTime);
                priceLabel.setText((AppState.formatString((prefix), warmup, cooldown)));
            } else {
                // Use the offer's own title and description
                titleLabel.setText(productTitle((prefix)));
                priceLabel.setText(productDescription((prefix)));
            }
        }
        // Buy and description texts are set even when no entry matched the sku.
        buyButton.setText((AppState.localize("BUY_CHIPS")));
        descriptionLabel.setText((AppState.localize("LUCKY_OFFER_DESCRIPTION")));
    }

    @Override
    public final void setProcessing(boolean isProcessing) {
        TextButton btn;
        btn = buyButton;
        // Disabling the button while processing blocks repeated buy clicks until processing ends.
        btn.setDisabled(isProcessing);
    }

    public final PeriodEntry getCurrentOffer() {
        // Lazy lookup: the table is built and searched only while nothing is cached, and a found
        // entry is reused. An unknown sku is not cached, so every call rebuilds the lists and logs
        // the error again.
        if (currentOffer == null) {
            String sku = this.offer.sku;
            ArrayList<PeriodEntry> offers = new ArrayList<>();
            offers.add(new PeriodEntry("PAY_FOR_X_GET_Y", "y_lucky_4000_chips", 2000L, 4000L));
            offers.add(new PeriodEntry("PAY_FOR_X_GET_Y", "y_lucky_8000_chips", 4000L, 8000L));
            offers.add(new PeriodEntry("PAY_FOR_X_GET_Y", "y_lucky_16000_chips", 8000L, 16000L));
            offers.add(new PeriodEntry("PAY_FOR_X_GET_Y", "y_lucky_32000_chips", 16000L, 32000L));
            offers.add(new PeriodEntry("PAY_FOR_X_GET_Y", "y_lucky_1000000_chips", 500000L, 1000000L));
            // The first five entries carry two numbers and a shared format key; the four added
            // below carry only a key and a label.
            ArrayList<PeriodEntry> allOffers = new ArrayList<>(offers);
            allOffers.add(new PeriodEntry("LUCKY_12K_CHIPS", "y_lucky_12k_chips"));
            allOffers.add(new PeriodEntry("LUCKY_30K_CHIPS", "y_lucky_30k_chips"));
            allOffers.add(new PeriodEntry("LUCKY_100K_CHIPS", "y_lucky_100k_chips"));
            allOffers.add(new PeriodEntry("LUCKY_1.2M_CHIPS", "y_lucky_1.2m_chips"));
            Iterator<PeriodEntry> it = ((ArrayList) allOffers).iterator();
            while (it.hasNext()) {
                PeriodEntry offer = it.next();
                // Matches by exact, case-sensitive label equality and keeps the first hit; a null
                // sku matches nothing.
                if (offer.label.equals(sku)) {
                    currentOffer = offer;
                    break;
                }
            }
            if (currentOffer == null) {
                AppLogger.error(new StringBuilder().append("*** Unknown sku: [").append(sku).append("] ***").toString());
            }
        }
        return currentOffer;
    }
}
