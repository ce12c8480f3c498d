/*
 * Clickable tile that shows two text fields of a Product over a green template button. The
 * constructor builds the background button and two labels and fills them through updateLabels.
 * layout then places the labels in proportion to the background's preferred size. A click on the
 * background goes through NotifyListenersClickListener to each DialogListener in listeners, a list
 * that starts empty.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.store.Product;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import java.util.ArrayList;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class MessageDialog extends WidgetGroup
{
    public final Product message;
    public final ArrayList<DialogListener> listeners;
    public ImageButton background;
    public Label titleLabel;
    public Label bodyLabel;
    
    public MessageDialog(final Product message) {
        this.message = message;
        this.listeners = new ArrayList<DialogListener>();
        // Product type 11 gets the Christmas variant of the green template; every other type uses
        // the plain one.
        if (message.type == 11) {
            this.background = UiHelper.createButton(Assets.chipsTemplateChristmasGreen);
        }
        else {
            this.background = UiHelper.createButton(Assets.chipsTemplateGreen);
        }
        this.background.addListener(new NotifyListenersClickListener(this));
        this.addActor(this.background);
        final Label.LabelStyle titleStyle = new Label.LabelStyle();
        titleStyle.font = Assets.font24;
        final Color color;
        titleStyle.fontColor = (color = Color.WHITE);
        this.titleLabel = new Label("", titleStyle);
        // Alignment 9 is libGDX Align.left combined with Align.center, so the text is left-aligned
        // and vertically centred; the body label below uses 1, which centres it both ways.
        this.titleLabel.setAlignment(9);
        final Label titleLabel = this.titleLabel;
        // Both labels are made untouchable, so a tap on their text falls through to the background
        // button and still reaches the listeners.
        titleLabel.setTouchable(Touchable.disabled);
        titleLabel.setWrap(true);
        this.addActor(this.titleLabel);
        final Label.LabelStyle bodyStyle = new Label.LabelStyle();
        bodyStyle.font = Assets.font18;
        bodyStyle.fontColor = color;
        (this.bodyLabel = new Label("", bodyStyle)).setAlignment(1);
        final Label bodyLabel = this.bodyLabel;
        bodyLabel.setTouchable(Touchable.disabled);
        this.addActor(bodyLabel);
        this.updateLabels();
    }
    
    @Override
    public final float getPrefWidth() {
        return this.background.getPrefWidth();
    }
    
    @Override
    public final float getPrefHeight() {
        return this.background.getPrefHeight();
    }
    
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // These are scale factors against the background's preferred size. At preferred size both
        // are 1, which gives a 368-wide title at x 28 and a 123-wide body ending 24 from the right
        // edge; both start 22 up and stop 18 below the top.
        final float unitX = this.getWidth() / this.getPrefWidth();
        final float unitY = this.getHeight() / this.getPrefHeight();
        UiHelper.resizeButton(this.background, this.getWidth(), this.getHeight());
        final float bottom = unitY * 22.0f;
        final float bodyWidth = unitX * 123.0f;
        final float labelHeight = this.getHeight() - unitY * 18.0f - bottom;
        final Label titleLabel = this.titleLabel;
        titleLabel.setSize(368.0f * unitX, labelHeight);
        final Label titleLabel2 = this.titleLabel;
        titleLabel2.setPosition(unitX * 28.0f, bottom);
        this.bodyLabel.setSize(bodyWidth, labelHeight);
        this.bodyLabel.setPosition(this.getWidth() - unitX * 24.0f - bodyWidth, bottom);
        UiHelper.fitActor(this.bodyLabel);
        UiHelper.fitActor(this.titleLabel);
    }
    
    public final void updateLabels() {
        // The body shows message.title and the title shows message.currency; when message.hidden
        // is set, the currency value is looked up as a localization key instead of being shown as
        // it is.
        this.bodyLabel.setText(this.message.title);
        if (this.message.hidden) {
            this.titleLabel.setText(AppState.localize(this.message.currency));
        }
        else {
            this.titleLabel.setText(this.message.currency);
        }
    }
    
    public interface DialogListener
    {
        /**
         * Receives the dialog whose background was clicked; it is called only while that
         * background button is not disabled.
         */
        void onAction(final MessageDialog dialog);
    }
}
