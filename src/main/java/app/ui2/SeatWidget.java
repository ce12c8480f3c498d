/*
 * PlayerSlot for one seat position that also stores its GameScreen.
 */
package app.ui2;


public final class SeatWidget extends PlayerSlot {

    public final GameScreen screen;

    public SeatWidget(GameScreen screen, int seatPosition) {
        super(seatPosition);
        this.screen = screen;
    }

}
