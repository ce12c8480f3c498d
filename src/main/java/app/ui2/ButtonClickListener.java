package app.ui2;

/**
 * On the home button, marks the game finished and tracks the session before returning home with
 * the screen's action.
 */
public final class ButtonClickListener extends f2.f_2 {

    public final MatchResultScreen target;

    public ButtonClickListener(GameResultScreen target) {
        this.target = target;
    }

    @Override
    public final void l(c2.f_2 event, float x, float y) {

        MatchResultScreen screen = target;
        if (g2.g_2.q(screen.homeButton)) {
            GameResultScreen resultScreen = (GameResultScreen) screen;
            GameScreen game = resultScreen.gameScreen;
            game.finished = true;
            game.trackSession();
            game.returnHome(resultScreen.action);
        }
    }
}
