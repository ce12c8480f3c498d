/*
 * Confirmation popup that removes a finished game from the controller once the user confirms.
 * onOfferChanged queues a 0.1F timer and closes the popup immediately, so the removal runs later,
 * when the timer finishes. At that point an online session is also dropped from
 * GameRequestManager's requests. The game is then removed, the controller is told if its list is
 * now empty, and the banner is shown again after a further timer.
 */
package app.screens;

import app.events.AppEventBus;
import app.events.AsyncActiveMatchesChangedRunnable;
import app.events.ReconnectSignal;
import app.match.GameSession;
import app.model.AppLogger;
import app.model.Timer;
import app.ui.ConfirmPopup2;
import app.jalnerex.AppState;
import app.jalnerex.GameRequestManager;
import com.badlogic.gdx.Gdx;
import java.util.ArrayList;

public final class RemoveGameTask extends ConfirmPopup2 {

    public final GameScreen controller;
    public final app.ui2.GameScreen dialog;

    public RemoveGameTask(GameScreen controller, String s, app.ui2.GameScreen dialog) {
        super(s, 1);
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onOfferChanged() {
        // Everything inside this listener is deferred, while this.close() below runs right away in
        // the current call.
        AppState.actionQueue.add(new Timer(new Timer.Listener() {

            @Override
            public void onFinish() {
                GameSession session = RemoveGameTask.this.dialog.game;
                // Online matches are also dropped from the list of active matches
                if(session.isLocal() == false) {
                    String gsid = session.getStateName();
                    GameRequestManager history = GameRequestManager.getInstance();
                    ArrayList list = history.findRequests(gsid);
                    // If no request matches the gsid, only a warning is logged, but onTurnStart on
                    // the dialog still runs.
                    if(list.isEmpty()) {
                        AppLogger.warn("No match found for gsid: " + gsid);
                    } else {
                        history.requests.removeAll(list);
                        AppEventBus bus = AppState.dispatcher;
                        ReconnectSignal signal = new ReconnectSignal();
                        // The active-matches change is posted through Gdx.app.postRunnable, so it
                        // is handled on the render thread rather than inside this callback.
                        Gdx.app.postRunnable(new AsyncActiveMatchesChangedRunnable(bus, signal));
                    }
                    RemoveGameTask.this.dialog.onTurnStart();
                }

                controller.removeGame(RemoveGameTask.this.dialog);
                // onGamesCleared runs only when this removal left the controller's game list
                // empty.
                if(controller.games.isEmpty() == true) {
                    controller.onGamesCleared();
                }

                if(AppState.isBannerShown() == true) {
                    // If AppState reports the banner as shown, RestartListener calls showBanner
                    // after a further 0.35F timer.
                    AppState.actionQueue.add(new Timer(new RestartListener(), 0.35F, 0.0F));
                }

            }
        }, 0.1F, 0.0F));
        this.close();
    }
}
