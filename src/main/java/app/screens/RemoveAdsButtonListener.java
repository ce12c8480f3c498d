/*
 * Click listener for the lobby's remove-ads button. After the isClickable check it logs the click,
 * then shows a connection error dialog if AppState.onlineReady is false. Otherwise it returns with
 * only a warning if a type-6 product is already owned or none is listed. If one is available, it
 * blocks clicks through ClickGuard for 1000 and then requests the purchase of the first type-6
 * product in the list.
 */
package app.screens;

import java.util.ArrayList;

import app.game3.SettingsScreenTask;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import app.model.AppLogger;
import ads.DeviceInfoProvider;
import app.store.Product;
import app.store.StoreManager;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import inputstate.ClickGuard;

public final class RemoveAdsButtonListener extends ClickListener {
	public final LobbyScreen2 owner;

	public RemoveAdsButtonListener(SettingsScreenTask task) {
		owner = task;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		LobbyScreen2 screen = owner;
		if(!LobbyScreen2.isClickable(screen, screen.removeAdsButton)) {
			return;
		}
		((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_remove_ads");
		if(!AppState.onlineReady) {
			AppLogger.error("Not ready");
			MessageDialog dialog;
			dialog = new MessageDialog(AppState.localize("CONNECTION_ERROR_GENERAL"));
			AppState.showPopup(dialog, null);
		} else {
			StoreManager store = StoreManager.getInstance();
			if(store.hasOwnedTypeSix()) {
				AppLogger.warn("Remove ads already bought.");
			} else {
				ArrayList<Product> list = store.getProductsByType(6);
				if(list.isEmpty()) {
					AppLogger.warn("No remove ads product.");
				} else {
					ClickGuard.block(1000);
					store.requestPurchase(list.get(0));
				}
			}
		}
	}
}
