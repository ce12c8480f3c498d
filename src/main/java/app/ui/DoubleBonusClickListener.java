/*
 * Handles a tap on the daily bonus popup's double-bonus option. If ClickGuard accepts the owner's
 * collect button, it logs an analytics event when a platform helper exists and queues a timer that
 * later calls AppState.setUiScale with the stored bonusIndex. It then marks the popup active and
 * closes it.
 */
package app.ui;

import ads.DeviceInfoProvider;
import app.model.Environment2;
import app.model.Timer;
import inputstate.ClickGuard;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class DoubleBonusClickListener extends ClickListener {
	public final DailyBonusPopup.DailyBonusLayout owner;

	/**
	 * The value handed to AppState.setUiScale when the queued timer finishes.
	 */
	public final int bonusIndex;

	public DoubleBonusClickListener(DailyBonusPopup.DailyBonusLayout owner, int bonusIndex) {
		super();
		this.owner = owner;
		this.bonusIndex = bonusIndex;
	}

	@Override
	public final void clicked(InputEvent from, float x, float y) {
		DailyBonusPopup.DailyBonusLayout content = this.owner;
		// The gate checks the owner's collect button, not the actor this listener is attached to.
		boolean clickable = ClickGuard.accepts(content.collectButton);
		if (clickable) {
			Environment2 helper = AppState.getPlatformHelper();
			if (helper != null) {
				((DeviceInfoProvider) helper).logEvent("click_double_daily_bonus");
			}

			// Runs after a short delay so the popup can close first
			Timer bonusTimer = new Timer(new Timer.Listener() {
				@Override
				public final void onFinish() {
					AppState.setUiScale(DoubleBonusClickListener.this.bonusIndex);
				}
			}, 0.3F, 0.0F);
			AppState.actionQueue.add(bonusTimer);
			DailyBonusPopup popup = content.popup;
			// The flag is set before close() runs, so it is already true while the popup closes.
			popup.active = true;
			popup.close();
		}
	}
}
