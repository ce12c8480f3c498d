/*
 * Adds no fields; it only passes 12 to GameMessage's constructor.
 */
package gamemessages;

import messaging.GameMessage;

public final class LogoutMessage extends GameMessage {
   public LogoutMessage() {
      super(12);
   }
}
