package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.jalnerex.GuestLoginScene;
import app.ui2.ChallengeWidget;
import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.AsyncGames;
import server.ServerStandIn;

/**
 * Play & Wait: a game with a buddy (Bob, on another phone) is created from the game list, listed, cancelled while Bob
 * has not answered; a request Bob declines is hidden; a game Bob accepts is played a turn at a time: the user plays a
 * turn, nudges Bob, Bob plays his, the user is nudged, and after a restart comes back to the game and plays on to its
 * end; the finished game's row shows its result, whose Collect pays the pot to the account and the header.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayAndWaitTest {

    static ServerStandIn server;
    static Accounts.Account bob;
    static Phone phone;

    /** Play and wait, Create game, the first level, Bob, low stakes: the request is sent; the list shows it. */
    static AsyncGames.Game create() throws InterruptedException {
        int games = server.async.games.size();
        StartApp.taps(phone, "Create game");
        CarouselScreen levels = AppState.mainScreen.statsView.gameList;
        StartApp.waitFor(phone, () -> levels.findCenteredItem() != null, "levels shown");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(levels.findCenteredItem().closeButton));
        StartApp.waitFor(phone, () -> phone.find(BuddyChallengePopup.class) != null
            && !phone.find(BuddyChallengePopup.class).buddyList.getVisibleBuddies().isEmpty(), "buddies listed");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(phone.find(BuddyChallengePopup.class).buddyList.getVisibleBuddies().get(0).nameField));
        StartApp.taps(phone, "Online low stakes", "OK");
        StartApp.waitFor(phone, () -> server.async.games.size() == games + 1, "game requested");
        AsyncGames.Game game = server.async.games.get(games);
        StartApp.waitFor(phone, () -> row(game) != null, "request listed");
        return game;
    }

    /** Taps the row's action button once the row stands still (the list slides in) and input is taken; waits for this and input. */
    static void action(AsyncGames.Game game, String shown) throws InterruptedException {
        action(game, () -> phone.texts().contains(shown), shown);
    }

    static void action(AsyncGames.Game game, java.util.function.BooleanSupplier done, String what) throws InterruptedException {
        com.badlogic.gdx.math.Vector2 at = new com.badlogic.gdx.math.Vector2();
        StartApp.waitFor(phone, () -> {
            com.badlogic.gdx.math.Vector2 now = row(game).actionButton.localToStageCoordinates(new com.badlogic.gdx.math.Vector2());
            boolean still = now.equals(at);
            at.set(now);
            return still && StartApp.inputTaken();
        }, "row still");
        assertTrue(phone.tap(row(game).actionButton));
        StartApp.waitFor(phone, () -> done.getAsBoolean() && StartApp.inputTaken(), what);
    }

    static ChallengeWidget row(AsyncGames.Game game) {
        return AppState.mainScreen.statsView.emptyPanel.itemList.findRowByName(game.gsid());
    }

    @Test
    public void aGameIsCreatedCancelledHiddenPlayedNudgedComeBackToAndItsPotCollected() throws InterruptedException {
        server = ServerStandIn.start();
        bob = server.accounts.newAccount("bobpaw", "bobsecret", "Bob", "bobpaw@example.com");
        // Bob has played a game on his phone, so he may play at the first level.
        bob.played = 1;
        phone = StartApp.start();
        StartApp.taps(phone, "Welcome message...", "Accept", "No");
        // Guests have no buddies: the new user signs in with Facebook from the login suggestion.
        StartApp.waitFor(phone, () -> phone.find(GuestLoginScene.class) != null, "login suggestion");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(phone.find(GuestLoginScene.class).confirmButton));
        StartApp.waitFor(phone, () -> server.accounts.byToken(AppState.currentUser.description) != null
            && server.accounts.byToken(AppState.currentUser.description).facebookToken != null, "signed in");
        Accounts.Account me = server.accounts.byToken(AppState.currentUser.description);
        server.platform.updateFriends(bob, me.id, 0);
        StartApp.waitFor(phone, () -> phone.texts().contains("Buddy invitation received: Bob"), "Bob's invitation");
        StartApp.taps(phone, "Accept");
        phone.run(2, Arrays.asList());
        // The buddies come with the next start.
        phone = StartApp.restart();
        phone.run(6, Arrays.asList());
        StartApp.taps(phone, "Play and wait");

        // A request that Bob has not answered is cancelled.
        AsyncGames.Game cancelled = create();
        action(cancelled, "Yes");
        StartApp.taps(phone, "Yes");
        StartApp.waitFor(phone, () -> row(cancelled) == null && cancelled.state == AsyncGames.CANCELLED, "request cancelled");

        // A request that Bob declines is hidden once seen.
        AsyncGames.Game declined = create();
        server.async.answer(bob, declined, false);
        StartApp.waitFor(phone, () -> row(declined).gameInfo.sequence == 2, "request shown declined");
        action(declined, "Challenge rejected by Bob");
        assertTrue(phone.tap(phone.find(app.ui.MessageDialog.class).iconImage));
        StartApp.waitFor(phone, () -> row(declined) == null && declined.hidden.contains(me.id), "request hidden");

        // Bob accepts; the user plays the first turn.
        AsyncGames.Game game = create();
        server.async.answer(bob, game, true);
        StartApp.waitFor(phone, () -> row(game) != null && row(game).gameInfo.sequence == 4, "my turn listed");
        assertEquals(4900, me.chips);
        action(game, () -> phone.find(GameScreen.class) != null, "game table shown");
        GameScreen view = phone.find(GameScreen.class);
        OnlinePlay.playTurn(phone, view, 1);
        StartApp.waitFor(phone, () -> game.match.game.gameState.getCurrentPlayerId() == bob.id, "Bob's turn");
        // Back leaves the table; the game waits for Bob, who is nudged from the list.
        back();
        StartApp.taps(phone, "Home");
        StartApp.taps(phone, "Play and wait");
        StartApp.waitFor(phone, () -> row(game) != null && row(game).gameInfo.sequence == 7, "Bob to nudge listed");
        action(game, "Confirm send nudge");
        StartApp.taps(phone, "Yes");
        StartApp.waitFor(phone, () -> game.nudged == bob.id && row(game).gameInfo.sequence == 8, "Bob nudged");

        // Bob plays his turn on his phone, then nudges the user.
        server.async.playTurn(bob, game);
        StartApp.waitFor(phone, () -> row(game).gameInfo.sequence == 4 && row(game).gameInfo.draws == 2, "my second turn listed");
        assertTrue(server.async.nudge(bob, game));
        StartApp.waitFor(phone, () -> phone.texts().contains("Play and wait nudged by Bob"), "nudge shown");
        assertTrue(phone.tap(phone.find(app.ui.MessageDialog.class).iconImage));

        // The user comes back to the game after a restart: the first turn's score is on the table; the second is played.
        phone = StartApp.restart();
        StartApp.taps(phone, "Play and wait");
        StartApp.waitFor(phone, () -> row(game) != null && row(game).gameInfo.sequence == 4, "game listed after the restart");
        action(game, () -> phone.find(GameScreen.class) != null, "game table shown again");
        GameScreen again = phone.find(GameScreen.class);
        StartApp.waitFor(phone, () -> again.scoreTable.getTotal(1) > 0 || again.scoreTable.getTotal(2) > 0, "scores shown");
        OnlinePlay.playTurn(phone, again, 1);
        StartApp.waitFor(phone, () -> game.match.game.gameState.getCurrentPlayerId() == bob.id, "Bob's turn again");

        // The game is played to its end, Bob's last turn while the user is away; a game lost is followed by another.
        server.async.playTurn(bob, game);
        AsyncGames.Game ended = game;
        playToTheEnd(ended, again, 3, me);
        for (int games = 1; ended.winner != me.id && ended.winner != 0; games++) {
            assertTrue("no game won in " + games, games < 4);
            ended = create();
            server.async.answer(bob, ended, true);
            AsyncGames.Game next = ended;
            StartApp.waitFor(phone, () -> row(next) != null && row(next).gameInfo.sequence == 4, "my turn listed");
            action(next, () -> phone.find(GameScreen.class) != null, "game table shown");
            playToTheEnd(next, phone.find(GameScreen.class), 1, me);
        }
        // The finished game's row shows its result (GameResult); Collect pays the pot to the account and the header.
        AsyncGames.Game result = ended;
        StartApp.waitFor(phone, () -> row(result) != null && row(result).gameInfo.sequence >= 5, "game listed finished");
        long chips = me.chips + (result.winner == me.id ? 2 : 1) * result.room.entryFee;
        action(result, "Collect");
        StartApp.taps(phone, "Collect");
        StartApp.waitFor(phone, () -> me.chips == chips && AppState.currentUser.balance == chips, "winnings collected");
        String header = java.text.NumberFormat.getIntegerInstance(java.util.Locale.US).format(chips) + " *";
        StartApp.waitFor(phone, () -> phone.texts().contains(header), "winnings in the header");
    }

    /** The user's turns from this one to the last played well on the table, Bob's between them; Bob's last while away. */
    static void playToTheEnd(AsyncGames.Game game, GameScreen view, int turn, Accounts.Account me) throws InterruptedException {
        int[] upper = {0};
        for (; turn <= 13; turn++) {
            StartApp.waitFor(phone, () -> game.match.game.gameState.getCurrentPlayerId() == me.id, "my turn");
            OnlinePlay.playTurnWell(phone, view, upper);
            StartApp.waitFor(phone, () -> game.match.game.gameState.getCurrentPlayerId() == bob.id, "Bob's turn");
            if (turn < 13) server.async.playTurn(bob, game);
        }
        back();
        StartApp.taps(phone, "Home");
        StartApp.taps(phone, "Play and wait");
        server.async.playTurn(bob, game);
        StartApp.waitFor(phone, () -> game.state == AsyncGames.FINISHED, "game finished");
    }

    static void back() {
        com.badlogic.gdx.Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.BACK);
        com.badlogic.gdx.Gdx.input.getInputProcessor().keyUp(com.badlogic.gdx.Input.Keys.BACK);
    }
}
