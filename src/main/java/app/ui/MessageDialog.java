package app.ui;

import app.jalnerex.Assets;
import app.model.AppLogger;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * Dialog that shows one wrapped message label, with the primary button hidden unless a subclass
 * turns it on.
 */
public class MessageDialog extends ScoreSheetPanel {

    public MessagePanel content;

    public MessageDialog(String message) {
        super(1, 1);
        content = new MessagePanel();
        content.f = 1;
        content.k(new PurchaseCheckListener(this, this));
        setOverlay(content);
        setNotesShown(false);
        setBonusShown(false);
        setPrimaryShown(false);
        // Z() is run again after each margin change so the next layout uses the new value.
        marginTop = 0.0f;
        Z();
        marginBottom = 0.0f;
        Z();
        setMessage(message);
        a0();
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    public final void setMessage(String pText) {
        content.label.T(pText);
    }

    /**
     * Every dialog counts as a root dialog except DeleteAccountPopup, and subclasses may override
     * this.
     */
    public boolean isRootDialog() {
        return !(this instanceof DeleteAccountPopup);
    }

    public final class MessagePanel extends WidgetGroup {
        public final Label label;

        public MessagePanel() {
            Label.LabelStyle style = new Label.LabelStyle();
            style.a = Assets.messageFont;
            style.b = Color.WHITE;
            this.label = new Label("", style);
            this.label.Q(1);
            this.label.f = 2;
            this.label.U(true);
            // The label width is fixed at 460, the same as the panel's preferred width f(). The
            // preferred height c() follows the label, so longer wrapped text makes the panel
            // taller.
            this.label.G(460.0f);
            super.N(this.label);
        }

        @Override
        public final void Z() {
            AppLogger.verbose("Layout");
            label.E(k, l_3);
        }

        @Override
        public final float f() {
            return 460.0f;
        }

        @Override
        public final float c() {
            return this.label.c();
        }
    }
}
