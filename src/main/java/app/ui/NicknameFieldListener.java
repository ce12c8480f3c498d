package app.ui;

/**
 * Re-evaluates the confirm button each time the new nickname field calls back.
 */
@SuppressWarnings("unused")
public final class NicknameFieldListener implements e2.p_2.e
{
	public final NicknameScreen screen;

	public NicknameFieldListener(NicknameScreen screen2)
	{
		super();
		this.screen = screen2;
	}

	@Override
	public final void a()
	{
		this.screen.updateConfirmState();
	}
}
