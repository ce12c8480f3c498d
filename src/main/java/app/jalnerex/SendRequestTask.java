/*
 * Timer callback that posts its prepared SearchPlayersResult to AppState.dispatcher on the render
 * thread when the timer finishes. The same result object is posted each time it fires.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;

import app.events.AppEventBus;
import app.events.SearchPlayersResult;
import app.events.SearchPlayersResultNotifier;
import app.model.Timer;

public final class SendRequestTask implements Timer.Listener {
    public final SearchPlayersResult request;

    public SendRequestTask(SearchPlayersResult searchPlayersResult) {
        this.request = searchPlayersResult;
    }

    @Override
    public final void onFinish() {
        AppEventBus eventBus = AppState.dispatcher;
        Gdx.app.postRunnable(new SearchPlayersResultNotifier(eventBus, this.request));
    }
}
