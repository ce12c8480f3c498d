/*
 * ChatPanel subclass whose only addition is a final reference to the ToolbarActor it was built
 * for.
 */
package app.ui2;

public final class ClickHandlerActor extends ChatPanel
{
    public final ResultsLayout owner;
    
    public ClickHandlerActor(final ToolbarActor owner) {
        super();
        this.owner = owner;
    }
}
