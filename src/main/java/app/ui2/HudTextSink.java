package app.ui2;

public final class HudTextSink extends ClickHandler {
    public final ResultsLayout screen;

    public HudTextSink(final ResultsView screen) {
        super();

        this.screen = screen;
    }

    /**
     * Appends the clicked player's client id to the main panel's sidebar.
     */
    @Override
    public final void onPlayerNameClicked(final String clientId) {
        this.screen.mainPanel.sidebar.appendText(clientId);
    }
}
