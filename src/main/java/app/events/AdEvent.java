/*
 * Wraps a CodeCategoryMessage as an AppEvent with fixed type code 19.
 */
package app.events;

import app.messages.CodeCategoryMessage;

public final class AdEvent extends AppEvent {

  public final CodeCategoryMessage ad;

  public AdEvent(CodeCategoryMessage ad) {
    super(19);
    this.ad = ad;
  }
}
