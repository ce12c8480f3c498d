package app.ui2;

public final class SceneActionListener extends f2.f_2 {
    public final ResultPanel screen;

    public SceneActionListener(MatchResultScreen matchResultsScreen) {
        super();
        this.screen = matchResultsScreen;
    }

    @Override
    public final void l(c2.f_2 inputEvent, float f, float f2) {
        ResultPanel resultPanel = screen;
        // The cast holds because the constructor only accepts a MatchResultScreen. The flag is set
        // before playAgain runs.
        if (g2.g_2.q(resultPanel.playAgainButton)) {
            MatchResultScreen matchResultsScreen = (MatchResultScreen) resultPanel;
            GameScreen gameScreen = matchResultsScreen.first;
            gameScreen.playAgainRequested = true;
            gameScreen.playAgain(matchResultsScreen.second);
        }
    }
}
