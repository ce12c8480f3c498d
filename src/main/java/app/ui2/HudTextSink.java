package app.ui2;

public final class HudTextSink extends PlayerListScreen {
    public final ResultsLayout screen;

    public HudTextSink(final ToolbarActor screen) {
        super();

        this.screen = screen;
    }

    /**
     * Appends the clicked player's client id to the main panel's chat input.
     */
    @Override
    public final void onPlayerNameClicked(final String clientId) {
        this.screen.mainPanel.inputField.appendText(clientId);
    }
}
