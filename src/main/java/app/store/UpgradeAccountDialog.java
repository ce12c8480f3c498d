/*
 * Confirmation popup that, when accepted, closes itself and then buys the stored product through
 * the stored store.
 */
package app.store;

import app.model.Timer;

import app.ui.ConfirmPopup2;

import app.jalnerex.AppState;

public final class UpgradeAccountDialog extends ConfirmPopup2 {
  private final AppStore store;
  private final Product product;

  public UpgradeAccountDialog(final String message, final AppStore store, final Product product) {
    super(message, 1);
    this.store = store;
    this.product = product;
  }

  @Override
  public final void onOk() {
    close();
    // The purchase runs from a timer queued on AppState.actionQueue rather than directly inside
    // onOk, after close has been called.
    AppState.actionQueue.add(new Timer(new Timer.Listener() {
      @Override
      public final void onFinish() {
        store.purchase(product);
      }
    }, 0.3f, 0.0f));
  }
}
