package app.ui2;

import java.util.List;
import r1.GameInfo;
import app.screens.PlayResultHandler;

public final class ListLayer extends ScoreSheetLayout {
    public final GameScreen screen;
    
    /**
     * ScoreSheetLayout receives info and list; the screen reference is kept here.
     */
    public ListLayer(PlayResultHandler screen, GameInfo info, List list) {
        super(info, list);
        this.screen = screen;
    }
}
