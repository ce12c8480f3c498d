package app.ui2;

import app.screens.NearbyGameDialog;

/**
 * Device list of the nearby lobby's devices panel; keeps the panel so updateSizes can switch
 * between the list and the no-devices message.
 */
public final class NearbyHelpDialog extends DeviceListPanel {
    public final NearbyGameDialog dialog;

    public NearbyHelpDialog(NearbyGameDialog dialog) {
        this.dialog = dialog;
    }
}
