package app.ui2;

import app.screens.ActiveGameScreen;

public final class ToolbarActor extends ResultsLayout
{
    /**
     * Screen this toolbar belongs to; click listeners reach it through here.
     */
    public final GameScreen owner;
    
    public ToolbarActor(final ActiveGameScreen owner) {
        super();
        this.owner = owner;
    }
}
