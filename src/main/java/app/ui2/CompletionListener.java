/*
 * Timer callback that moves its TimedSpriteActor on with updateState(false), unless the actor has
 * already reached its end.
 */
package app.ui2;

import app.model.Timer;

public final class CompletionListener implements Timer.Listener {

    public final TimedSpriteActor owner;

    public CompletionListener(TimedSpriteActor owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (!owner.hasReachedEnd) {
            owner.updateState(false);
        }
    }

}
