/*
 * Handles a click on a level panel: when ClickGuard accepts the panel's closeButton, it logs the
 * panel's level name and calls the panel's onSetup with the target panel. For panels built by
 * ItemListLayout.rebuildItems, that either opens the level's popups or scrolls to the target.
 */
package app.online;

import inputstate.ClickGuard;
import app.game.Payouts;
import app.model.AppLogger;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ItemClickHandler extends ClickListener {
  public final LevelPanel item;
  public final LevelPanel target;

  public ItemClickHandler(LevelPanel item, LevelPanel target) {
    this.item = item;
    this.target = target;
  }

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    LevelPanel src = item;

    // A click is ignored unless the guard accepts the panel's closeButton.
    if (!ClickGuard.accepts(src.closeButton)) {
      return;
    }

    Payouts lvl = src.level;
    AppLogger.info("Clicked: " + AppState.getLevelName(lvl));

    src.onSetup(target);
  }
}
