/*
 * GameListPanel tied to the InfoScreen whose controls setRows updates.
 */
package app.ui2;

public final class GameListScreen extends GameListPanel {
    public final InfoScreen stats;

    public GameListScreen(InfoScreen parent) {
        super();
        stats = parent;
    }
}
