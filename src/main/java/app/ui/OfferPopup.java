/*
 * Base dialog for a store offer that ties one ItemList to one Product. It keeps a language
 * listener registered while alive and logs a show_offer event with type, sku and price when
 * opened. On purchase it starts the store request, then closes itself once a queued Timer
 * finishes. Subclasses supply onOfferPurchased and setProcessing.
 */
package app.ui;

import app.model.ItemList;
import app.model.Timer;
import app.store.Product;
import app.store.StoreManager;
import app.jalnerex.AppState;
import ads.DeviceInfoProvider;
import game.service.ProtocolNames;

import java.util.HashMap;

public abstract class OfferPopup extends BaseDialog
{
	public static String productDescription(String sku)
	{
		return AppState.localize("PRODUCT_DESC_" + sku);
	}

	public static String productTitle(String sku)
	{
		return AppState.localize("PRODUCT_TITLE_" + sku);
	}

	public final Product offer;
	public final ItemList product;
	public OfferDismissListener offerListener;

	public OfferPopup(ItemList product, Product offer)
	{
		super();
		this.product = product;
		this.offer = offer;
		offerListener = new OfferDismissListener(this);
		AppState.dispatcher.addLanguageListener(offerListener);
	}

	@Override
	public final void onOpen()
	{
		HashMap<String, String> payload = new HashMap<>();
		payload.put("type", ProtocolNames.getLuckName(product.type));
		payload.put("sku", offer.sku);
		payload.put("price", offer.title);
		DeviceInfoProvider deviceInfo = (DeviceInfoProvider)AppState.getPlatformHelper();
		deviceInfo.logEvent("show_offer", payload);
	}

	@Override
	public final void onDispose()
	{
		// Pairs with the registration in the constructor, so the dispatcher stops calling back
		// into a disposed popup.
		AppState.dispatcher.removeLanguageListener(offerListener);
		offerListener = null;
	}

	public abstract void onOfferPurchased();

	public abstract void setProcessing(boolean isProcessing);

	public final void showOfferAndDismiss()
	{
		// Processing stays set from the purchase request until the Timer's onFinish, which closes
		// the popup and then clears the flag.
		setProcessing(true);
		StoreManager store = StoreManager.getInstance();
		store.requestPurchase(offer);
		AppState.actionQueue.add(new Timer(new Timer.Listener()
		{
			@Override
			public void onFinish()
			{
				close();
				setProcessing(false);
			}
		}, 0.5f, 0f));
	}
}
