package app.ui2;

import app.screens.TableScreen;

/**
 * Animated panel that keeps the table screen it belongs to.
 */
public final class ReadyPanel extends AnimatedActor {

    public final GameScreen table;


    public ReadyPanel(TableScreen table) {
        this.table = table;
    }

}
