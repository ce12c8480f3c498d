package app.ui;

/**
 * Each run of a() re-evaluates the owner's submit state.
 */
public final class CloseAction implements e2.p_2.e
{
	public final ChangePasswordDialog owner;

	public CloseAction(ChangePasswordDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void a()
	{
		owner.refreshSubmitState();
	}
}
