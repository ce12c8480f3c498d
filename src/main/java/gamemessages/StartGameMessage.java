/*
 * Adds no fields; it only passes 9 to GameMessage's constructor.
 */
package gamemessages;

import messaging.GameMessage;

public final class StartGameMessage extends GameMessage {
   public StartGameMessage() {
      super(9);
   }
}
