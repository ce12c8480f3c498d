package app.ui;

/**
 * Field change listener that rechecks the change-password submit state on each edit.
 */
public final class ForwarderToScreenAlt implements e2.p_2.e {
	public final ChangePasswordScreen screen;

	public ForwarderToScreenAlt(ChangePasswordScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void a() {
		this.screen.refreshSubmitState();
	}
}
