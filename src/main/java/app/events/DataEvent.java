/*
 * Wraps a SyncState as an AppEvent with type code 7.
 */
package app.events;

import app.jalnerex.SyncState;

public final class DataEvent extends AppEvent {

  public final SyncState data;

  public DataEvent(SyncState data) {
    super(7);
    this.data = data;
  }
}
