/*
 * A ScoreSheetLayout built from game info and a list that also keeps its owning GameScreen.
 */
package app.ui2;

import java.util.List;
import app.modes.GameInfo;

public final class ListLayer extends ScoreSheetLayout {
    public final GameScreen screen;
    
    public ListLayer(GameScreen screen, GameInfo info, List list) {
        super(info, list);
        this.screen = screen;
    }
}
