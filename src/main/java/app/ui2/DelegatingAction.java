/*
 * Callback that makes the held market list panel reload its items each time it fires.
 */
package app.ui2;

import app.events.Callback;

public final class DelegatingAction implements Callback {

	public final MarketListPanel target;

	public DelegatingAction(WrapperPanel source) {
		this.target = source;
	}

	@Override
	public final void onCallback() {
		this.target.reloadItems();
	}
}
