package app.ui2;

import app.scene.TouchEvent;
import app.uikit.ClickListener;
import app.util.Codec;
import app.jalnerex.AppState;

public final class ExitButtonListener extends ClickListener {
    public final FriendsScreen owner;

    public ExitButtonListener(FriendsScreen owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onClicked(TouchEvent event, float x, float y) {
        if (Codec.isClickable(this.owner.pressed)) {
            AppState.showPlayerSearch();
        }
    }
}
