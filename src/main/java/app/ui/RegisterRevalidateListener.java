package app.ui;

/**
 * Username change listener that recomputes whether the register button is enabled.
 */
public final class RegisterRevalidateListener implements e2.p_2.e {
	public final RegisterScreen screen;

	public RegisterRevalidateListener(RegisterScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void a() {
		this.screen.updateSubmitState();
	}
}
