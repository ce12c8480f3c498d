/*
 * Keeps the finished-game history in memory and in history.json. getInstance creates the shared
 * store and loads the file once. add puts a new entry in front and rewrites the whole file. After
 * a change, each of them posts a HistoryChangeRunnable carrying a ConnectionEvent through
 * Gdx.app.postRunnable.
 */
package app.jalnerex;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.events.AppEventBus;
import app.events.ConnectionEvent;
import app.events.HistoryChangeRunnable;
import app.model.AppLogger;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.files.FileHandle;

/**
 * A class that stores Game History
 */
public final class HistoryStore {

    /**
     * A history object
     */
    public GameHistory history;

    public HistoryStore() {
        history = new GameHistory();
    }

    public static HistoryStore instance;

    /**
     * Returns the shared instance, loading the history file on first use
     */
    public static HistoryStore getInstance() {
        boolean wasEmpty;
        if (instance == null) {
            instance = new HistoryStore();
            HistoryStore store = instance;
            // A fresh store's history starts with an empty list. So wasEmpty is true here, and the
            // check below only asks whether the file produced any entries.
            wasEmpty = store.history.entries.isEmpty();
            store.history.entries.clear();
            // On desktop the file lives in a ".jalnerex-ultimate/" folder, elsewhere at the root.
            FileHandle file = AppState.getFileHandle((Gdx.app.getType() == Application.ApplicationType.Desktop ? ".jalnerex-ultimate/" : "") + "history.json");

            if (file == null) {
                AppLogger.warn("Cannot open file!");
            } else if (file.exists()) {
                // Any parse error is wrapped in SerializationException and caught by the outer
                // catch. That catch only logs it, so the empty history stays in place.
                try {
                    Json codec = new Json();
                    GameHistory result;
                    try {
                        result = codec.readValue(GameHistory.class, null, new JsonReader().parse(file));
                    } catch (Exception e) {
                        throw new SerializationException("Error reading file: " + file, e);
                    }
                    if (result == null) {
                        result = new GameHistory();
                    }
                    store.history = result;
                } catch (Exception e) {
                    AppLogger.error(e.getMessage());
                }
            }
            // No event is posted when the file held no entries, was missing, or could not be read.
            if (wasEmpty && store.history.entries.isEmpty()) {
                return instance;
            }
            AppEventBus bus = AppState.dispatcher;
            ConnectionEvent evt = new ConnectionEvent();
            Gdx.app.postRunnable(new HistoryChangeRunnable(bus, evt));
        }
        return instance;
    }

    /**
     * Puts a finished game first in the history, writes the history file and tells the listeners
     */
    public final void add(HistoryEntry entry) {
        // Inserting at index 0 keeps the newest game first.
        history.entries.add(0, entry);
        FileHandle file = AppState.getFileHandle((Gdx.app.getType() == Application.ApplicationType.Desktop ? ".jalnerex-ultimate/" : "") + "history.json");
        try {
            // The file is overwritten, not appended to. A failed write is only logged, and the
            // change event below is posted either way.
            file.writeString(new Json().toJson(history, GameHistory.class), false);
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
        }
        Gdx.app.postRunnable(new HistoryChangeRunnable(AppState.dispatcher, new ConnectionEvent()));
    }
}
