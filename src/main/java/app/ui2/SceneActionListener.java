package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SceneActionListener extends ClickListener {
    public final MatchResultScreen screen;

    public SceneActionListener(MatchResultScreen matchResultsScreen) {
        super();
        this.screen = matchResultsScreen;
    }

    @Override
    public final void clicked(InputEvent inputEvent, float f, float f2) {
        MatchResultScreen resultPanel = screen;
        // The cast holds because the constructor only accepts a MatchResultScreen. The flag is set
        // before the play-again handler runs.
        if (ClickGuard.accepts(resultPanel.playAgainButton)) {
            SequenceAction matchResultsScreen = (SequenceAction) resultPanel;
            GameScreen gameScreen = matchResultsScreen.first;
            gameScreen.playAgainRequested = true;
            gameScreen.onPlayerLeft(matchResultsScreen.second);
        }
    }
}
