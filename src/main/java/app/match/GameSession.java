/*
 * Abstract base for a game session: subclasses drive rounds, moves, bets and the lifecycle through
 * the abstract methods, while the final methods here keep the shared state. That state is the mode
 * and its type code, the current and previous round, the round list and the listeners. Events
 * leave through dispatchEvent, which queues them in pendingEvents while paused, and
 * setPaused(false) later replays that queue through dispatchEvent. The count, lookup and index
 * helpers all read the rounds list that subclasses assign, and treat a null list as no rounds.
 */
package app.match;

import app.compat.EnumMappings;
import messaging.GameMessage;
import app.modes.GameInfo;
import app.model.AppLogger;
import app.game.CombinationIdsAdapter;
import app.game.GameConfigAdapter;
import app.jalnerex.PlayerProfile;
import app.protocol.GameResultReply;
import ui.SessionView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GameSession {
    public static class Listener {
        public void onEvent(GameMessage event) {
        }
    }
    public interface StateCallback {
        void onEvent(app.game.GameSession event);
    }

    public GameSession(GameInfo info) {
        final int type;
        // Maps the mode's class to a type code: BetGameInfo 1, NearbyGameSettings 4,
        // OfflineGameInfo 3, OnlineGameInfo 2. The checks run in this order, so an object matching
        // several classes gets the first code, and any other class throws.
        if (info instanceof app.modes.BetGameInfo)
            type = 1;
        else if (info instanceof app.modes.NearbyGameSettings)
            type = 4;
        else if (info instanceof app.modes.OfflineGameInfo)
            type = 3;
        else if (info instanceof app.modes.OnlineGameInfo)
            type = 2;
        else throw new IllegalArgumentException("Unknown GameMode: " + info.getClass().getSimpleName());
        this.mode = info;
        this.modeType = type;
        this.history = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.pendingEvents = new ArrayList<>();
        AppLogger.debug("Mode: ".concat(EnumMappings.gameTypeName(type)));
    }

    public abstract void restart();

    public abstract String getStateName();

    public abstract long getElapsedTime();

    public abstract void endGame();

    public abstract CombinationIdsAdapter createState();

    public abstract boolean isValidRound(PlayerProfile round);

    public abstract void finish();

    public abstract boolean isFinished();

    public abstract boolean isInputLocked();

    public abstract boolean isDisconnected();

    public abstract boolean isRunning();

    public abstract boolean startRound(PlayerProfile round, boolean isTeam);

    public abstract boolean handleInput(GameResultReply input);

    public abstract boolean applyMove(PlayerProfile round, int move);

    public abstract boolean applyBet(PlayerProfile round, int bet);

    public abstract boolean applyAction(PlayerProfile round, int action);

    public abstract List getRounds();

    /**
     * Returns true without ending anything while getPendingCount is above zero; only at zero does
     * it call endGame and return false.
     */
    public final boolean checkFinished() {
        if (getPendingCount() > 0) return true;
        endGame();
        return false;
    }

    public final void setRound(PlayerProfile round) {
        // The old current round moves to previousRound first, so setRound(a) then setRound(b)
        // leaves previous a and current b.
        this.previousRound = this.currentRound;
        this.currentRound = round;
    }

    // Resuming replays the events queued while paused
    public final void setPaused(boolean state) {
        // A call with the state already in effect does nothing, so a second resume replays
        // nothing.
        if (this.paused != state) {
            this.paused = state;
            AppLogger.debug("Paused: " + state);
            while (!state) {
                if (this.pendingEvents.isEmpty())
                    return;
                // Events come off the front of the queue, so they replay in the order they were
                // queued.
                dispatchEvent((GameMessage) this.pendingEvents.remove(0));
            }
        }
    }

    public final int getCurrentIndex() {
        // Gives -1 when there is no current round, no round list, or the current round is not in
        // the list.
        return indexOfRound(this.currentRound);
    }

    public final int getHighestLevel() {
        final GameInfo info = this.mode;
        // maxRerolls plus one, e.g. maxRerolls 2 gives 3; with no mode or config the result is 0.
        return info != null && info.config != null ? ((GameConfigAdapter) info.config).maxRerolls + 1 : 0;
    }

    public final int getRoundCount() {
        return rounds != null ? rounds.size() : 0;
    }

    public final PlayerProfile findRoundById(long id) {
        if (rounds != null)
            for (final PlayerProfile round : rounds) {
                // Matches on the coins field and returns the first hit in list order, or null when
                // none match.
                if (round.coins == id)
                    return round;
            }
        return null;
    }

    public final int indexOfRound(PlayerProfile round) {
        if ((round != null) && (rounds != null))
            return rounds.indexOf(round);
        return -1;
    }

    public final boolean isActive() {
        return isRunning() && !isInputLocked();
    }

    public abstract int getPendingCount();

    // Queues the event while paused, otherwise hands it to a snapshot of the listeners
    public final void dispatchEvent(GameMessage event) {
        if (this.paused) {
            this.pendingEvents.add(event);
            return;
        }
        // Iterating a copy lets a listener add or remove listeners inside onEvent without
        // disturbing this loop.
        for (final Object listener : new ArrayList<>(this.listeners)) {
            ((Listener) listener).onEvent(event);
        }
    }

    public void onStart() {
    }

    // Nearby and training sessions run on this device; GameSession2 overrides this for online play.
    public boolean isLocal() {
        return true;
    }

    public void onStop() {
    }


    public final void addListener(Listener listener) {
        if (listener != null) this.listeners.add(listener);
    }
    /**
     * With force every listener is dropped; otherwise only SessionView.PersistentListener
     * instances stay, removed through the iterator so the list can change during the walk.
     */
    public final void clearListeners(boolean force) {
        if (force)
            this.listeners.clear();
        else {
            if (!this.listeners.isEmpty()) {
                final Iterator<Listener> i = this.listeners.iterator();
                for (Listener listener; i.hasNext(); ) {
                    listener = i.next();
                    if (!(listener instanceof SessionView.PersistentListener))
                        i.remove();
                }
            }
        }
    }

    public final GameInfo mode;
    public final int modeType;
    public PlayerProfile previousRound, currentRound;

    public List<PlayerProfile> rounds;
    public Map<String, String> stateValues;
    /**
     * listeners and pendingEvents are raw lists cast on use, to Listener and GameMessage, so other
     * element types fail at dispatch.
     */
    public final ArrayList history, listeners, pendingEvents;
    public boolean paused;
}
