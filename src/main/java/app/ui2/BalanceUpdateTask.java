/*
 * Timer callback that writes the current user's balance, formatted as currency with a trailing
 * asterisk, into the panel's label and then clears the panel's pulse reference.
 */
package app.ui2;

import app.model.AppLogger;
import app.model.Timer;
import app.jalnerex.AppState;

public final class BalanceUpdateTask implements Timer.Listener {
	public final PlayerPanel instance;

	public BalanceUpdateTask(PlayerPanel instance) {
		this.instance = instance;
	}

	@Override
	public final void onFinish() {
		long newBalance = AppState.currentUser.balance;
		long displayedBalance;
		PlayerPanel panel = this.instance;
		// While the panel is disabled the shown value is held at lastShownMillis, recomputed as
		// balance minus lastUpdateMillis only when it is below lastUpdateMillis and the balance is
		// at least that; e.g. balance 500, amount 200, shown 100 becomes 300.
		if (panel.disabled) {
			if (panel.lastShownMillis < panel.lastUpdateMillis
					&& newBalance >= panel.lastUpdateMillis) {
				panel.lastShownMillis = newBalance - panel.lastUpdateMillis;
			}
			displayedBalance = panel.lastShownMillis;
			AppLogger.debug("UpdateBalanceTask. Frozen: true. Balance: "
					+ newBalance + ". DisplayedBalance: " + displayedBalance
					+ ". Amount: " + panel.lastUpdateMillis);
		} else {
			AppLogger.debug(
					"UpdateBalanceTask. Frozen: false. Balance: " + newBalance);
			displayedBalance = newBalance;
		}
		String currencyStr = AppState.formatCurrency(displayedBalance) + " *";

		panel.levelLabel.setText(currencyStr);
		panel.pulse = null;
	}
}
