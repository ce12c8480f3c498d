/*
 * Base widget group for popups with empty open, close and dispose hooks; close() runs onClose
 * once, then asks AppState to hide the popup.
 */
package app.ui;

import app.model.AppLogger;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class BaseDialog extends WidgetGroup {
    public void onOpen() {
    }

    public void onClose() {
    }

    public void onDispose() {
    }

    public boolean isTopLevel() {
        return this instanceof RequestClient;
    }

    public final void close() {
        if (this.closed) {
            AppLogger.info("Already closed");
        } else {
            // Set before onClose, so a nested close call only logs.
            this.closed = true;
            this.onClose();
            AppState.hidePopup(this);
        }
    }

    public boolean closed;
}
