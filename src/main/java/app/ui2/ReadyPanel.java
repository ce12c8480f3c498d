/*
 * AnimatedActor that only stores the GameScreen passed to its constructor.
 */
package app.ui2;


public final class ReadyPanel extends AnimatedActor {

    public final GameScreen table;


    public ReadyPanel(GameScreen table) {
        this.table = table;
    }

}
