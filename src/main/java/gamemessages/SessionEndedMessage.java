/*
 * Adds no fields; it only passes 10 to GameMessage's constructor.
 */
package gamemessages;

import messaging.GameMessage;

public final class SessionEndedMessage extends GameMessage {
   public SessionEndedMessage() {
      super(10);
   }
}
