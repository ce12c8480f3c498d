package app.ui;

public final class RetryListener implements e2.p_2.e {
    public final NicknameScreen dialog;

    public RetryListener(final NicknameScreen dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a() {
        // Every callback re-evaluates the nickname screen's confirm state.
        this.dialog.updateConfirmState();
    }
}
