package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Match;

/**
 * In-game actions online: after a roll in a bet game the user taps a die on the table to hold it and taps it in the
 * hold row to release it; the game server's engine holds and releases the same die.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldDiceTest {

    @Test
    public void aDieIsHeldAndReleasedOnTheServer() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        GameScreen view = OnlinePlay.startFirstLevelGame(phone);
        Match match = Match.find(view.game.getStateName());

        OnlinePlay.roll(phone, view);

        // A tap while input is still blocked goes unheard, and is made again.
        for (int tries = 0; tries < 10 && !match.game.gameState.heldDice.contains(2); tries++) {
            assertTrue(phone.tap(view.dice[2].view));
            for (int i = 0; i < 10 && !match.game.gameState.heldDice.contains(2); i++) phone.run(0.2, Arrays.asList());
        }
        StartApp.waitFor(phone, () -> match.game.gameState.heldDice.contains(2) && OnlinePlay.landed(view), "die held on the server");
        assertEquals(Collections.singleton(2), match.game.gameState.heldDice);
        assertTrue(view.dice[2].held);

        // A held die stands in the hold row, where its button releases it.
        for (int tries = 0; tries < 10 && !match.game.gameState.heldDice.isEmpty(); tries++) {
            assertTrue(phone.tap(view.dice[2].image));
            for (int i = 0; i < 10 && !match.game.gameState.heldDice.isEmpty(); i++) phone.run(0.2, Arrays.asList());
        }
        StartApp.waitFor(phone, () -> match.game.gameState.heldDice.isEmpty() && OnlinePlay.landed(view), "die released on the server");
        assertTrue(!view.dice[2].held);
    }
}
