package app.ui;

public final class RetryDialogListener implements e2.p_2.e {
    public final SupportScreen dialog;

    public RetryDialogListener(final SupportScreen dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a() {
        // Re-runs isMessageValid on every callback. Its return value is discarded.
        this.dialog.isMessageValid();
    }
}
