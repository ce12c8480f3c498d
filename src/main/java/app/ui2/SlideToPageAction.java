package app.ui2;

public final class SlideToPageAction extends MessagePanel {
    public final GameScreen screen;
    
    public SlideToPageAction(GameScreen screen, String title, String message) {
        super(title, message);
        this.screen = screen;
    }
    
    // Moves the current panel away, then hands over to the deferred runner.
    @Override
    public final void onContentChanged() {
        // Only acts when no transition is running and this panel is current, so repeated changes
        // don't queue overlapping slides.
        if(!this.screen.transitioning && (this.screen.currentPanel == this)) {
            // Marked before queuing so re-entry is blocked immediately.
            this.screen.setTransitioning(true);
            MessagePanel panel = this.screen.currentPanel;
            d2.c_2 sequence = new d2.f_2();
            c2.a_2 move = this.screen.isCompactLayout() ? g9.ActionUtils.moveTo(-panel.k, panel.j, 0.2F) 
                    : g9.ActionUtils.moveTo(panel.i_2, this.screen.l_3, 0.2F);
            move.c(panel);
            sequence.d(move);
            // Queued after the move, so the runner starts only once the move finishes.
            sequence.d(g9.ActionUtils.run(new DeferredActionRunner(this.screen, panel)));
            this.screen.j(sequence);
        }
    }
}
