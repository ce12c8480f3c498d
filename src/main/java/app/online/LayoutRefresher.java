/*
 * Rebuilds the layout's level panels from current game data on each refresh event.
 */
package app.online;

import app.events.RefreshListener;

public final class LayoutRefresher implements RefreshListener {
  public final ItemListLayout layout;

  public LayoutRefresher(CarouselLayout screen) {
    this.layout = screen;
  }

  @Override
  public final void onRefresh() {
    layout.rebuildItems();
  }
}
