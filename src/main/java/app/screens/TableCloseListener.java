/*
 * Listens to a game session and acts only on events of type 3. It then clears the screen's games,
 * hides its bottom panel and adds the given GameSession2 in their place. Finally it re-enables the
 * table's result panel when the table has one.
 */
package app.screens;

import app.match.GameSession;
import app.match.GameSession2;
import app.ui2.OnlineResultLayout;
import messaging.GameMessage;

public final class TableCloseListener extends GameSession.Listener {

    public final GameScreen view;
    public final GameSession2 eventHandler;
    public final app.ui2.GameScreen table;

    public TableCloseListener(GameScreen screen, GameEndedHandler handler, app.ui2.GameScreen gameTable) {
        super();
        view = screen;
        eventHandler = handler;
        table = gameTable;
    }

    @Override
    public void onEvent(GameMessage event) {
        if (event.type == 3) {
            GameScreen game = this.view;
            game.clearGames();
            game.bottomPanel.setVisible(false);
            GameSession2 session = this.eventHandler;
            game.addGame(session);
            app.ui2.GameScreen table = this.table;
            OnlineResultLayout resultSubPanel = table.resultPanel;
            // The table may have no result panel. When it has one, clearing explicitlyDisabled
            // before updateEnabledState lets the panel recompute whether it is enabled.
            if (resultSubPanel != null) {
                resultSubPanel.explicitlyDisabled = false;
                resultSubPanel.updateEnabledState();
            }
        }
        return;
    }
}
