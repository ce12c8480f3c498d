/*
 * Wraps a RequestOnlyMessage as an AppEvent with fixed type code 21.
 */
package app.events;

import app.messages.RequestOnlyMessage;

public final class StoreEvent extends AppEvent {

  public final RequestOnlyMessage store;

  public StoreEvent(RequestOnlyMessage store) {
    super(21);
    this.store = store;
  }
}
