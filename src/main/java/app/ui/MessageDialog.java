/*
 * Shows a text message in a popup whose notes, bonus and primary parts are hidden, leaving a
 * touchable MessagePanel overlay wired to PurchaseCheckListener. The panel's preferred height
 * follows the wrapped text of its label, so the pack at the end of the constructor sizes the
 * dialog to the message. isRootDialog is false only for DeleteAccountPopup instances, and
 * subclasses may override it.
 */
package app.ui;

import app.jalnerex.Assets;
import app.model.AppLogger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class MessageDialog extends ScoreSheetPanel {

    public MessagePanel content;

    public MessageDialog(String message) {
        super(1, 1);
        content = new MessagePanel();
        content.setTouchable(Touchable.enabled);
        content.addListener(new PurchaseCheckListener(this, this));
        setOverlay(content);
        setNotesShown(false);
        setBonusShown(false);
        setPrimaryShown(false);
        marginTop = 0.0f;
        layout();
        marginBottom = 0.0f;
        layout();
        // The text is set before pack so that the measured preferred height includes it.
        setMessage(message);
        pack();
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    public final void setMessage(String pText) {
        content.label.setText(pText);
    }

    public boolean isRootDialog() {
        return !(this instanceof DeleteAccountPopup);
    }

    public final class MessagePanel extends WidgetGroup {
        public final Label label;

        public MessagePanel() {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = Assets.font24;
            style.fontColor = Color.WHITE;
            this.label = new Label("", style);
            this.label.setAlignment(1);
            this.label.setTouchable(Touchable.disabled);
            this.label.setWrap(true);
            // Giving the label its 460 width before any text is set means its wrapped preferred
            // height is measured at that width.
            this.label.setWidth(460.0f);
            super.addActor(this.label);
        }

        @Override
        public final void layout() {
            AppLogger.verbose("Layout");
            label.setSize(getWidth(), getHeight());
        }

        @Override
        public final float getPrefWidth() {
            return 460.0f;
        }

        @Override
        public final float getPrefHeight() {
            return this.label.getPrefHeight();
        }
    }
}
