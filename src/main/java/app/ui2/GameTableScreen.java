/*
 * Builds a panel from a background image, a scroll pane around a WrapperPanel, a localized offers
 * label and a DetailPanel, and lays them out scaled against the background texture's pixel size.
 * The constructor creates and adds the children, registers a FreeOfferCheckTask through
 * AppEventBus.addUnique on the owned-products listener list, sets the first texts and packs.
 * layout() then sizes and places every child from the group's current width and height, so the
 * same texture-pixel offsets hold at any size.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.util.ArrayList;
import app.model.AppLogger;
import game.service.ProtocolNames;
import app.events.AppEventBus;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class GameTableScreen extends WidgetGroup {
    public Image root;
    public WrapperPanel listener;
    public ScrollPane controls;
    public Label offersLabel;
    public DetailPanel bar;
    public FreeOfferCheckTask eventListener;
    public boolean active;

    public GameTableScreen() {
        this.root = new Image(new TextureRegionDrawable(new TextureRegion(Assets.chipsBackground)));
        this.root.setZIndex(2);
        this.addActor(this.root);
        this.listener = new WrapperPanel(this);
        this.controls = new ScrollPane(this.listener);
        this.controls.layout();
        this.addActor(this.controls);
        AppState.getPlatformHelper().getClass();
        AppState.getPlatformHelper().getClass();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font32;
        labelStyle.fontColor = Color.WHITE;
        this.offersLabel = new Label("", labelStyle);
        this.offersLabel.setAlignment(1);
        this.offersLabel.setZIndex(2);
        this.addActor(this.offersLabel);
        AppState.getPlatformHelper().getClass();
        AppState.getPlatformHelper().getClass();
        this.bar = new DetailPanel(this);
        // The count is set to 300 but its label is hidden.
        this.bar.setCount(300);
        this.bar.countLabel.setVisible(false);
        this.bar.layout();
        this.addActor(this.bar);
        this.eventListener = new FreeOfferCheckTask(this);
        // The task goes on the dispatcher's owned-products listener list through addUnique.
        AppEventBus.addUnique(this.eventListener, AppState.dispatcher.ownedProductsListeners);
        if (this.bar != null) {
            this.bar.refreshActionText();
        }
        if (this.offersLabel != null) {
            this.offersLabel.setText(AppState.localize("FREE_OFFERS"));
        }
        // pack() runs only after every child has been created and added.
        this.pack();
    }

    @Override
    public void layout() {
        AppLogger.verbose("Layout");
        // Scale factors turn background-texture pixels into actor units; e.g. a 1080-wide texture
        // shown 540 wide gives scaleX 0.5, so the 40-pixel label inset becomes 20.
        float scaleX = this.getWidth() / Assets.chipsBackground.getWidth();
        float scaleY = this.getHeight() / Assets.chipsBackground.getHeight();
        // The bar takes the followButton region's size, scaled the same way as the background.
        float width = Assets.followButton.getRegionWidth() * scaleX;
        float height = Assets.followButton.getRegionHeight() * scaleY;
        // The bar sits 30 texture pixels above the bottom edge, scaled by height.
        float helpReserve = 30.0F * scaleY;
        this.root.setSize(this.getWidth(), this.getHeight());
        this.root.setPosition(0.0F, 0.0F);
        if (this.offersLabel != null) {
            this.offersLabel.setWidth(this.root.getWidth() - 40.0F * scaleX);
            this.offersLabel.setY(60.0F * scaleY);
            float xDest = this.getWidth() * 0.5F;
            ProtocolNames.setOffset(this.offersLabel.getWidth(), 0.5F, xDest, this.offersLabel);
            this.offersLabel.setHeight(122.0F * scaleY);
            // The font scale is reapplied only when it differs from scaleY by more than 0.01, so
            // small float differences leave it unchanged.
            if (Math.abs(this.offersLabel.getFontScaleX() - scaleY) > 0.01F) {
                this.offersLabel.setFontScale(scaleY);
            }
        }

        ArrayList<Label> ee = new ArrayList<>();
        if (this.bar != null) {
            float x = this.getWidth() * 0.5F - width * 0.5F;
            this.bar.setSize(width, height);
            this.bar.setPosition(x, helpReserve);
            this.bar.layout();
            ee.add(this.bar.label);
        }

        // Shrink the labels to the narrowest one so they share one text size.
        if (!ee.isEmpty()) {
            Label[] labels = ee.toArray(new Label[0]);
            // ar becomes the smallest label width; only when it exceeds 10 are the labels fitted
            // to 6 less, e.g. a narrowest width of 120 fits them to 114.
            float ar = labels[0].getWidth();

            int i0;
            for(i0 = 1; i0 < labels.length; ++i0) {
                ar = Math.min(ar, labels[i0].getWidth());
            }

            if (ar > 10.0F) {
                UiHelper.fitActors(labels, ar - 6.0F, 1.0F);
            }
        }
        // Margins are texture pixels scaled by the matching axis factor.
        float margin_left = 15.0F * scaleX;
        float margin_down = 66.0F * scaleY;
        float margin_right = 14.0F * scaleX;
        float margn_up = 190.0F * scaleY;
        // The scroll pane spans the width minus the left and right margins.
        this.controls.setWidth(this.getWidth() - margin_left - margin_right);
        this.controls.setY(this.getHeight() - margin_down - margn_up);
        this.controls.setPosition(margin_left, margn_up);
    }
}
