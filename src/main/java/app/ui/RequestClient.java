package app.ui;

/**
 * Marks a dialog that stays on top of the popup stack (BaseDialog.isTopLevel).
 */
public interface RequestClient {
}
