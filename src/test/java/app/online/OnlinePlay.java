package app.online;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.screens.LobbyScreen;
import app.ui2.GameScreen;
import app.ui2.ScoreSheetLayout;
import device.Phone;
import device.StartApp;

/** The steps of an online game as a user makes them on the game table, shared by the online job tests. */
final class OnlinePlay {
    static void waitFor(Phone phone, BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            phone.run(0.2, Arrays.asList());
        }
        assertTrue(what + ": " + phone.texts(), condition.getAsBoolean());
    }

    /** Makes the taps in order, each once its text shows, within 20 seconds. */
    static void taps(Phone phone, String... texts) throws InterruptedException {
        java.util.List<String> left = Arrays.asList(texts);
        for (int i = 0; i < 100 && !left.isEmpty(); i++) {
            left = phone.run(0.2, left);
        }
        assertTrue("never shown: " + left + " in " + phone.texts(), left.isEmpty());
    }

    /** A new user's first start: consent, the guest's login offer declined, the main menu. */
    static Phone startAsNewUser() throws InterruptedException {
        Phone phone = StartApp.start();
        taps(phone, "Welcome message...", "Accept", "No");
        StartApp.continueAsGuest(phone);
        return phone;
    }

    /** Bet mode from the main menu: the first level's bet popup opened. */
    static void openFirstLevel(Phone phone) throws InterruptedException {
        taps(phone, "Bet mode title");
        LobbyScreen lobby = phone.find(LobbyScreen.class);
        waitFor(phone, () -> lobby.boardView.findCenteredItem() != null, "levels shown");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(lobby.boardView.findCenteredItem().closeButton));
        waitFor(phone, () -> lobby.startButton.isVisible() && !lobby.startButton.isDisabled(), "bet popup open");
    }

    /** The dice are still and the roll button can be pressed. */
    static boolean canRoll(GameScreen view) {
        for (GameScreen.Die die : view.dice) {
            if (die.state > 1) return false;
        }
        return !view.rollPanel.board.isDisabled();
    }

    static boolean landed(GameScreen view) {
        for (GameScreen.Die die : view.dice) {
            if (die.state > 1) return false;
        }
        return true;
    }

    /** One turn of the local player: rolls, then picks the highest score the sheet offers. */
    static int playTurn(Phone phone, GameScreen view, int rolls) throws InterruptedException {
        for (int roll = 0; roll < rolls; roll++) {
            int left = view.game.getPendingCount();
            // A tap while input is still blocked (the table has just opened) goes unheard, and is made again.
            for (int tries = 0; tries < 20 && view.game.getPendingCount() == left; tries++) {
                waitFor(phone, () -> canRoll(view) || view.game.getPendingCount() != left, "roll button enabled, roll " + roll);
                if (view.game.getPendingCount() != left) break;
                assertTrue(phone.tap(view.rollPanel.board));
                for (int i = 0; i < 20 && view.game.getPendingCount() == left; i++) phone.run(0.2, Arrays.asList());
            }
            waitFor(phone, () -> view.game.getPendingCount() == left - 1 && !view.scoreSheet.picks.isEmpty(), "roll shown");
        }
        waitFor(phone, () -> landed(view), "dice landed");
        ScoreSheetLayout.PickCell best = view.scoreSheet.picks.get(0);
        for (ScoreSheetLayout.PickCell pick : view.scoreSheet.picks) {
            if (pick.combinationId > best.combinationId) best = pick;
        }
        // The picks leave the sheet once the pick is made; a tap while input is blocked is made again.
        for (int tries = 0; tries < 10 && view.scoreSheet.picks.contains(best); tries++) {
            assertTrue(phone.tap(best.button));
            phone.run(1, Arrays.asList());
        }
        assertTrue("pick made", !view.scoreSheet.picks.contains(best));
        return best.combinationId;
    }

    /** One roll of the local player, shown once the dice have landed. */
    static void roll(Phone phone, GameScreen view) throws InterruptedException {
        int left = view.game.getPendingCount();
        // A tap while input is still blocked (the table has just opened) goes unheard, and is made again.
        for (int tries = 0; tries < 20 && view.game.getPendingCount() == left; tries++) {
            waitFor(phone, () -> canRoll(view) || view.game.getPendingCount() != left, "roll button enabled");
            if (view.game.getPendingCount() != left) break;
            assertTrue(phone.tap(view.rollPanel.board));
            for (int i = 0; i < 20 && view.game.getPendingCount() == left; i++) phone.run(0.2, Arrays.asList());
        }
        waitFor(phone, () -> landed(view) && view.game.getPendingCount() == left - 1 && !view.scoreSheet.picks.isEmpty(), "roll shown");
    }
}
