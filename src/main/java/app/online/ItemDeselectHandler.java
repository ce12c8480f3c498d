/*
 * Level panel whose onSetup hook closes the owning carousel's popup, whatever item is passed.
 */
package app.online;

public final class ItemDeselectHandler extends LevelPanel {
    public final CarouselScreen screen;

    public ItemDeselectHandler(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSetup(LevelPanel item) {
        this.screen.closePopup();
    }
}
