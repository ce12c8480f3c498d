/*
 * Item list layout that holds a back reference to its owning carousel screen.
 */
package app.online;

public final class CarouselLayout extends ItemListLayout {
    public final CarouselScreen screen;

    public CarouselLayout(CarouselScreen screen) {
        this.screen = screen;
    }
}
