package app.ui;

public final class BackButtonListener implements e2.p_2.e {
    public final RegisterScreen screen;

    public BackButtonListener(RegisterScreen screen) {
        this.screen = screen;
    }

    /**
     * Re-checks the submit state each time the field fires this callback.
     */
    @Override
    public final void a() {
        screen.updateSubmitState();
    }
}
