/*
 * A ResultsLayout that keeps the GameScreen it belongs to; DeselectClickListener reaches that
 * screen through it.
 */
package app.ui2;


public final class ToolbarActor extends ResultsLayout
{
    public final GameScreen owner;
    
    public ToolbarActor(final GameScreen owner) {
        super();
        this.owner = owner;
    }
}
