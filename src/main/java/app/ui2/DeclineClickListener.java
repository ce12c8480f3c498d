/*
 * Click listener for a ChallengeWidget's decline button, passing decline code 2 to
 * ChallengeWidget.respond for the owner once ClickGuard accepts that button.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class DeclineClickListener extends ClickListener
{
    public final ChallengeWidget owner;
    
    public DeclineClickListener(final ChallengeWidget owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        // The owner is fixed at construction, so every click answers for the same widget.
        final ChallengeWidget owner = this.owner;
        // Responds with 2 only while the decline button is clickable.
        if (ClickGuard.accepts(owner.declineButton)) {
            ChallengeWidget.respond(owner, 2);
        }
    }
}
