/*
 * Payload-free AppEvent with type code 27, taken by OwnedProductsChangedRunnable.
 */
package app.events;

public final class OwnedProductsChangedEvent extends AppEvent {

  public OwnedProductsChangedEvent() {
    super(27);
  }
}
