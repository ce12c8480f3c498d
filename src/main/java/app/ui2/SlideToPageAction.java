/*
 * A message panel that reacts to content changes by sliding itself off screen, then passes control
 * to a DeferredActionRunner. It acts only while it is the screen's current panel and no transition
 * is already running.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

public final class SlideToPageAction extends MessagePanel {
    public final GameScreen screen;
    
    public SlideToPageAction(GameScreen screen, String title, String message) {
        super(title, message);
        this.screen = screen;
    }
    
    // Moves the current panel away, then hands over to the deferred runner.
    @Override
    public final void onContentChanged() {
        // The guard stops a second transition from starting while one is already running.
        if(!this.screen.transitioning && (this.screen.currentPanel == this)) {
            this.screen.setTransitioning(true);
            MessagePanel panel = this.screen.currentPanel;
            // A SequenceAction is used, so the move finishes before the runner starts.
            ParallelAction sequence = new com.badlogic.gdx.scenes.scene2d.actions.SequenceAction();
            // The compact layout slides the panel left by its own width, and the other layout
            // slides it up to the screen height, in 0.2 seconds.
            Action move = this.screen.isCompactLayout() ? Actions.moveTo(-panel.getWidth(), panel.getY(), 0.2F) 
                    : Actions.moveTo(panel.getX(), this.screen.getHeight(), 0.2F);
            // The sequence is attached to the screen, so without this target the move would apply
            // to the screen instead of the panel.
            move.setTarget(panel);
            sequence.addAction(move);
            sequence.addAction(Actions.run(new DeferredActionRunner(this.screen, panel)));
            this.screen.addAction(sequence);
        }
    }
}
