package app.ui2;

import app.model.Timer;
import app.jalnerex.AppState;

public final class ReviewPromptListener implements Timer.Listener {
    public final GameScreen bridge;

    public ReviewPromptListener(GameScreen screen) {
        bridge = screen;
    }

    @Override
    public final void onFinish() {
        // Runs when the timer ends. The rating prompt opens only if the screen still asks for it.
        // The dialog is shown without its icon.
        if (bridge.shouldShowRatingPrompt()) {
            String message = AppState.formatString("REVIEW_BODY", "Jalnerex Ultimate");
            ReviewDialog dialog = new ReviewDialog(message);
            dialog.setOkLabel(AppState.localize("REVIEW_BUTTON"));
            dialog.setCancelLabel(AppState.localize("LATER"));
            dialog.setIconShown(false);
            AppState.showPopup(dialog, null);
        }
    }
}
