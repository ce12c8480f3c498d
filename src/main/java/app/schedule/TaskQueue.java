package app.schedule;

import java.util.ArrayList;

import app.model.Timer;

/**
 * The frame-driven timer queue (AppState.actionQueue). JalnerexGame.render() advances the timers
 * and fires them.
 */
public final class TaskQueue {
    public final ArrayList<Timer> timers = new ArrayList<>();
    public int frameCount;

    /** (Re)starts the timer from zero; a timer already queued is not queued twice. */
    public void add(Timer timer) {
        timer.speed = 0.0f;
        timer.enabled = false;
        if (!timers.contains(timer)) timers.add(timer);
    }

    /** Cancels the timer: it no longer fires, even within the frame in progress. */
    public void remove(Timer timer) {
        if (timer == null) return;
        timer.enabled = true;
        timers.remove(timer);
    }
}
