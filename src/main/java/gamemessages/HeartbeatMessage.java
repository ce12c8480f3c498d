/*
 * Adds no fields; it only passes 11 to GameMessage's constructor.
 */
package gamemessages;

import messaging.GameMessage;

public final class HeartbeatMessage extends GameMessage {
   public HeartbeatMessage() {
      super(11);
   }
}
