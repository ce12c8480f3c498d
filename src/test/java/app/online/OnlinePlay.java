package app.online;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.match.GameSession2;
import app.screens.LobbyScreen;
import app.ui2.GameScreen;
import app.ui2.ScoreSheetLayout;
import device.Phone;
import device.StartApp;

/** The steps of an online game as a user makes them on the game table, shared by the online job tests. */
final class OnlinePlay {
    /** Bet mode from the main menu: the first level's bet popup opened. */
    static void openFirstLevel(Phone phone) throws InterruptedException {
        StartApp.taps(phone, "Bet mode title");
        LobbyScreen lobby = phone.find(LobbyScreen.class);
        StartApp.waitFor(phone, () -> lobby.boardView.findCenteredItem() != null, "levels shown");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(lobby.boardView.findCenteredItem().closeButton));
        StartApp.waitFor(phone, () -> lobby.startButton.isVisible() && !lobby.startButton.isDisabled(), "bet popup open");
    }

    /** Online from the main menu: the first level's popup opened. */
    static CarouselScreen openOnlineLevel(Phone phone) throws InterruptedException {
        StartApp.taps(phone, "Online");
        CarouselScreen levels = phone.find(MultiModeBetScreen.class);
        StartApp.waitFor(phone, () -> levels.findCenteredItem() != null, "levels shown");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(levels.findCenteredItem().closeButton));
        return levels;
    }

    /** A bet game of the first level started from the main menu: its table, once shown. */
    static GameScreen startFirstLevelGame(Phone phone) throws InterruptedException {
        openFirstLevel(phone);
        StartApp.taps(phone, "Start game");
        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null, "game table shown");
        return phone.find(GameScreen.class);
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
            roll(phone, view);
        }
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

    /**
     * A player registered before, with a buddy (who plays on another phone): a new user's first start logs in as the
     * player on the profile page, the game asks for the buddies, and the back key returns to the main menu.
     */
    static Phone startWithBuddy(String username, String password, server.Accounts.Account buddy) throws InterruptedException {
        Phone phone = StartApp.start();
        app.ui2.LoginScreen profile = app.ui.AccountFormsTest.profile(phone);
        assertTrue(phone.tap(profile.loginButton));
        StartApp.waitFor(phone, () -> phone.find(app.ui.LoginScreen.class) != null, "login form shown");
        phone.run(1, Arrays.asList());
        app.ui.LoginScreen login = phone.find(app.ui.LoginScreen.class);
        app.ui.AccountFormsTest.type(phone, login.form.userField.scrollList, username);
        app.ui.AccountFormsTest.type(phone, login.form.passField.scrollList, password);
        app.ui.AccountFormsTest.answered(phone, "Login", "Successful login");
        StartApp.waitFor(phone, () -> app.jalnerex.PendingMessages.getInstance().findById(buddy.id) != null, "buddy listed");
        com.badlogic.gdx.Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.BACK);
        com.badlogic.gdx.Gdx.input.getInputProcessor().keyUp(com.badlogic.gdx.Input.Keys.BACK);
        StartApp.waitFor(phone, () -> phone.texts().contains("Online"), "main menu shown");
        return phone;
    }

    /**
     * A roll: the roll button tapped once, when it can be and input is taken (a tap while the table has just opened goes
     * unheard), then the dice landed and the sheet's picks shown.
     */
    static void roll(Phone phone, GameScreen view) throws InterruptedException {
        int left = view.game.getPendingCount();
        StartApp.waitFor(phone, () -> canRoll(view) && StartApp.inputTaken() && ((GameSession2) view.game).canSendRequest(), "roll button enabled");
        assertTrue(phone.tap(view.rollPanel.board));
        StartApp.waitFor(phone, () -> view.game.getPendingCount() == left - 1 && !view.scoreSheet.picks.isEmpty(), "roll shown");
        StartApp.waitFor(phone, () -> landed(view), "dice landed");
    }

    /**
     * One turn of the American game as a good player plays it: after each roll the dice are held whose reroll promises
     * the best pick, and the box is picked that scores most above its usual score (upper boxes also by their share of
     * the bonus). upper holds the upper section's points so far and gains the pick's.
     */
    static void playTurnWell(Phone phone, GameScreen view, int[] upper) throws InterruptedException {
        roll(phone, view);
        Plan plan = new Plan(upper[0]);
        for (ScoreSheetLayout.PickCell pick : view.scoreSheet.picks) plan.open.add(pick.rowCombinationId);
        for (int rolls = view.game.getPendingCount(); rolls > 0; rolls--) {
            int[] faces = new int[7];
            for (GameScreen.Die die : view.dice) faces[die.view.value]++;
            int[] hold = plan.bestHold(faces, rolls);
            if (Arrays.equals(hold, faces)) break;
            // The dice already held are kept first, so that as few as possible are moved.
            boolean[] keep = new boolean[view.dice.length];
            for (int held = 1; held >= 0; held--) {
                for (int i = 0; i < view.dice.length; i++) {
                    int face = view.dice[i].view.value;
                    if (view.dice[i].held == (held == 1) && hold[face] > 0) {
                        keep[i] = true;
                        hold[face]--;
                    }
                }
            }
            for (int i = 0; i < view.dice.length; i++) {
                GameScreen.Die die = view.dice[i];
                // A die on the table is held by a tap on it, a held one released by its button in the hold row.
                for (int tries = 0; tries < 10 && die.held != keep[i]; tries++) {
                    assertTrue(phone.tap(die.held ? die.image : die.view));
                    for (int j = 0; j < 10 && die.held != keep[i]; j++) phone.run(0.2, Arrays.asList());
                }
                StartApp.waitFor(phone, () -> landed(view), "dice moved");
            }
            roll(phone, view);
        }
        ScoreSheetLayout.PickCell best = view.scoreSheet.picks.get(0);
        for (ScoreSheetLayout.PickCell pick : view.scoreSheet.picks) {
            if (plan.worth(pick.rowCombinationId, pick.combinationId) > plan.worth(best.rowCombinationId, best.combinationId)) best = pick;
        }
        for (int tries = 0; tries < 10 && view.scoreSheet.picks.contains(best); tries++) {
            assertTrue(phone.tap(best.button));
            phone.run(1, Arrays.asList());
            // A box that scores nothing is picked once the zero-score question is answered.
            // The table's countdown keeps its text changing, so the answer is tapped at once.
            if (phone.texts().contains("Zero score message")) {
                phone.tap("Yes");
                phone.run(1, Arrays.asList());
            }
        }
        assertTrue("pick made", !view.scoreSheet.picks.contains(best));
        if (best.rowCombinationId <= 6) upper[0] += best.combinationId;
    }

    /** The expected worth of the best pick from dice (counted by face) with rolls left, over the open boxes. */
    static final class Plan {
        /** The usual score of each box (by combination id) in a well played American game. */
        static final double[] USUAL = {0, 2.1, 5.3, 8.6, 12.2, 15.7, 19.2, 0, 0, 0, 21.7, 13.1, 0, 29.5, 32.7, 0, 22.6, 0, 0, 16.9, 0, 22};
        final List<Integer> open = new ArrayList<>();
        final int upper;
        final Map<Integer, Double> known = new HashMap<>();

        Plan(int upper) {
            this.upper = upper;
        }

        double worth(int box, int points) {
            double worth = points - USUAL[box];
            if (box <= 6 && upper < 63) worth += (points - 3 * box) * 0.5 + (upper + points >= 63 ? 15 : 0);
            return worth;
        }

        static int score(int box, int[] faces) {
            int sum = 0, most = 0, run = 0, longest = 0;
            boolean two = false, three = false;
            for (int face = 1; face <= 6; face++) {
                sum += face * faces[face];
                most = Math.max(most, faces[face]);
                two |= faces[face] == 2;
                three |= faces[face] == 3;
                run = faces[face] > 0 ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
            switch (box) {
                case 10: return most >= 3 ? sum : 0;
                case 11: return most >= 4 ? sum : 0;
                case 13: return longest >= 4 ? 30 : 0;
                case 14: return longest >= 5 ? 40 : 0;
                case 16: return two && three ? 25 : 0;
                case 19: return most == 5 ? 50 : 0;
                case 21: return sum;
                default: return box * faces[box];
            }
        }

        static int code(int[] faces) {
            int code = 0;
            for (int face = 6; face >= 1; face--) code = code * 6 + faces[face];
            return code;
        }

        double value(int[] faces, int rolls) {
            Double value = known.get(code(faces) * 8 + rolls);
            if (value != null) return value;
            double best = -1000;
            if (rolls == 0) for (int box : open) best = Math.max(best, worth(box, score(box, faces)));
            else for (int[] hold : holds(faces)) best = Math.max(best, reroll(hold, rolls));
            known.put(code(faces) * 8 + rolls, best);
            return best;
        }

        /** The average over every roll of the dice not held. */
        double reroll(int[] hold, int rolls) {
            Double value = known.get(code(hold) * 8 + 4 + rolls);
            if (value != null) return value;
            int free = 5;
            for (int face = 1; face <= 6; face++) free -= hold[face];
            int outcomes = (int) Math.pow(6, free);
            double total = 0;
            for (int outcome = 0; outcome < outcomes; outcome++) {
                int[] faces = hold.clone();
                for (int die = 0, rest = outcome; die < free; die++, rest /= 6) faces[rest % 6 + 1]++;
                total += value(faces, rolls - 1);
            }
            known.put(code(hold) * 8 + 4 + rolls, total / outcomes);
            return total / outcomes;
        }

        /** Every hold of the dice: of each face none up to all. */
        static List<int[]> holds(int[] faces) {
            List<int[]> holds = new ArrayList<>();
            holds.add(new int[7]);
            for (int face = 1; face <= 6; face++) {
                List<int[]> more = new ArrayList<>();
                for (int[] hold : holds) {
                    for (int count = 0; count <= faces[face]; count++) {
                        int[] next = hold.clone();
                        next[face] = count;
                        more.add(next);
                    }
                }
                holds = more;
            }
            return holds;
        }

        int[] bestHold(int[] faces, int rolls) {
            int[] best = faces;
            for (int[] hold : holds(faces)) {
                if (reroll(hold, rolls) > reroll(best, rolls) + 1e-9) best = hold;
            }
            return best.clone();
        }
    }
}
