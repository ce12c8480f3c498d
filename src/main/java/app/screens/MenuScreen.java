package app.screens;

import app.ui2.FrameAnimationActor;

public final class MenuScreen extends BaseScreen {

    // --- Constructor ---
    public MenuScreen() {
        // The screen holds nothing but this frame animation actor.
        e2.s_2 slice = new FrameAnimationActor();
        slice.A = true;

        N(slice);
    }
}
