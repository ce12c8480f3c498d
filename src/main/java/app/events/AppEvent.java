/*
 * Base event holding an int type code; toString always prints the AppEvent name.
 */
package app.events;

public class AppEvent {

  public final int type;

  public AppEvent(int type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return AppEvent.class.getSimpleName() +
           "[type=" + type + "]";
  }
}
