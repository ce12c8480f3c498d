package app.online;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.screens.LobbyScreen;
import device.Phone;
import device.StartApp;

/**
 * Level lock: in the bet lobby's level carousel a new player's first level is open and the levels above it are locked;
 * a locked level's popup tells the games still needed (the stand-in's level conditions) and its game can't be started.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelLockTest {

    @Test
    public void levelsAboveThePlayersAreLocked() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        StartApp.taps(phone, "Bet mode title");
        LobbyScreen lobby = phone.find(LobbyScreen.class);
        StartApp.waitFor(phone, () -> lobby.boardView.findCenteredItem() != null, "levels shown");
        phone.run(1, Arrays.asList());
        java.util.List<LevelPanel> levels = lobby.boardView.scroller.items;
        assertFalse("level 1 locked", levels.get(0).coinIcon.isVisible());
        assertTrue("level 2 not locked", levels.get(1).coinIcon.isVisible());

        // The level is brought to the middle, then its popup opened.
        assertTrue(phone.tap(levels.get(1).closeButton));
        phone.run(1.5, Arrays.asList());
        assertTrue(phone.tap(lobby.boardView.findCenteredItem().closeButton));
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Ready for higher stakes and wins", "You need 5 more games"))
            && lobby.startButton.isVisible() && lobby.startButton.isDisabled(), "not locked");
    }
}
