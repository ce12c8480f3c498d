package app.ui2;

import app.colors.Tint;
import app.model.AppLogger;
import app.scene.LoadingOverlayState;
import app.store.Product;
import app.widgets.IconButton;
import app.widgets.LayoutGroup;
import app.widgets.TextLabel;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import java.util.ArrayList;

public final class MessageDialog extends LayoutGroup
{
    public final Product message;
    public final ArrayList<DialogListener> listeners;
    public IconButton background;
    public TextLabel titleLabel;
    public TextLabel bodyLabel;
    
    public MessageDialog(final Product message) {
        this.message = message;
        this.listeners = new ArrayList<DialogListener>();
        // Type 11 gets its own background; all others share the default one.
        if (message.type == 11) {
            this.background = UiHelper.createButton(Assets.specialMessageBackground);
        }
        else {
            this.background = UiHelper.createButton(Assets.messageBackground);
        }
        // The background button takes the clicks that notify dialog listeners.
        this.background.addListener(new NotifyListenersClickListener(this));
        this.addActor(this.background);
        final TextLabel.Style titleStyle = new TextLabel.Style();
        titleStyle.font = Assets.textFont;
        final Tint color;
        titleStyle.fontColor = (color = Tint.DEFAULT);
        this.titleLabel = new TextLabel("", titleStyle);
        this.titleLabel.setAlignment(9);
        final TextLabel titleLabel = this.titleLabel;
        titleLabel.touchMode = 2;
        titleLabel.setWrap(true);
        this.addActor(this.titleLabel);
        final TextLabel.Style bodyStyle = new TextLabel.Style();
        bodyStyle.font = Assets.captionFont;
        bodyStyle.fontColor = color;
        (this.bodyLabel = new TextLabel("", bodyStyle)).setAlignment(1);
        final LoadingOverlayState bodyLabel = this.bodyLabel;
        bodyLabel.touchMode = 2;
        this.addActor(bodyLabel);
        // Text is filled in last, once both labels exist.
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
        // Sizes are in units of the background's preferred size, so the layout scales with it; a
        // 520 wide background shown at 260 gives unitX 0.5, so the title is 184 wide at x 14.
        final float unitX = this.width / this.getPrefWidth();
        final float unitY = this.height / this.getPrefHeight();
        UiHelper.fitSize(this.background, this.width, this.height);
        final float bottom = unitY * 22.0f;
        final float bodyWidth = unitX * 123.0f;
        final float labelHeight = this.height - unitY * 18.0f - bottom;
        final TextLabel titleLabel = this.titleLabel;
        titleLabel.setSize(368.0f * unitX, labelHeight);
        final TextLabel titleLabel2 = this.titleLabel;
        titleLabel2.setPosition(unitX * 28.0f, bottom);
        this.bodyLabel.setSize(bodyWidth, labelHeight);
        this.bodyLabel.setPosition(this.width - unitX * 24.0f - bodyWidth, bottom);
        // Shrinking runs after sizing so text fits the final boxes.
        UiHelper.shrinkToFit(this.bodyLabel);
        UiHelper.shrinkToFit(this.titleLabel);
    }
    
    public final void updateLabels() {
        this.bodyLabel.setText(this.message.title);
        // When hidden is set, currency is a key to localize; otherwise it is shown as is. The body
        // always shows the title.
        if (this.message.hidden) {
            this.titleLabel.setText(AppState.localize(this.message.currency));
        }
        else {
            this.titleLabel.setText(this.message.currency);
        }
    }
    
    public interface DialogListener
    {
        void onAction(final MessageDialog dialog);
    }
}
