/*
 * Wraps a StatusCodeMessage as an AppEvent with fixed type code 20.
 */
package app.events;

import app.messages.StatusCodeMessage;

public final class ProductEvent extends AppEvent {

  public final StatusCodeMessage product;

  public ProductEvent(StatusCodeMessage product) {
    super(20);
    this.product = product;
  }
}
