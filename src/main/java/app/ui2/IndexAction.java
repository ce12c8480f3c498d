package app.ui2;

import app.model.Timer;
import app.jalnerex.AppState;

/**
 * Timer callback that hands a stored index to the app state.
 */
public final class IndexAction implements Timer.Listener
{
    public final int index;


    public IndexAction(int index)
    {
        this.index = index;
    }


    /**
     * Runs when the timer finishes and passes the stored index to setUiScale.
     */
    @Override
    public void onFinish()
    {
        AppState.setUiScale(index);
    }
}
