/*
 * Click listener owned by a FriendsScreen that opens the player search when clicked.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import app.jalnerex.AppState;

public final class ExitButtonListener extends ClickListener {
    public final FriendsScreen owner;

    public ExitButtonListener(FriendsScreen owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // ClickGuard decides using the owner's add button; when it refuses, the click does
        // nothing.
        if (ClickGuard.accepts(this.owner.addButton)) {
            AppState.showPlayerSearch();
        }
    }
}
