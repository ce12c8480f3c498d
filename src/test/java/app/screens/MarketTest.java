package app.screens;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import ads.DeviceInfoProvider;
import ads.Player;
import app.jalnerex.AppState;
import app.store.Product;
import app.store.StoreManager;
import device.Phone;
import device.StartApp;

/** The header's market button opens the market on the chips page, which lists the chip products the store offers. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    static void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    @Test
    public void theHeaderOpensTheMarketWithTheChipProducts() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        tap(AppState.mainScreen.header.rightButton);
        phone.run(2, Arrays.asList());
        assertTrue("market not shown: " + phone.texts(), phone.texts().containsAll(Arrays.asList("Market", "Coins", "Themes")));

        // Google Play answers the product details (a logged-in user on a device with the Play Store): two chip packs.
        Player play = new Player(((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher());
        for (Object o : play.products2) {
            Product product = (Product) o;
            if (product.sku.equals("y_chips_5k") || product.sku.equals("y_chips_20k")) {
                product.title = product.sku.equals("y_chips_5k") ? "5,000 chips" : "20,000 chips";
                product.currency = product.sku.equals("y_chips_5k") ? "0.99 EUR" : "2.99 EUR";
                play.products.add(product);
            }
        }
        StoreManager.getInstance().stores.add(play);
        StoreManager.getInstance().onProductsLoaded(play, true);
        phone.run(1.5, Arrays.asList());
        assertTrue("chip products not listed: " + phone.texts(),
            phone.texts().containsAll(Arrays.asList("5,000 chips", "0.99 EUR", "20,000 chips", "2.99 EUR")));
    }
}
