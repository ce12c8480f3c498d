/*
 * Runs one parsed CategoryMessage against a ConnectionManager after ResponseParser posts it to the
 * libGDX render thread. A category 2 message with status 3 makes the manager reconnect to the
 * endpoint it carries. Every other message goes to one of the manager's hooks.
 */
package app.net;

import app.messages.CodeCategoryMessage;
import app.messages.ResultCodeMessage;
import app.messages.CategoryMessage;
import app.messages.RequestMessage;
import app.messages.RequestOnlyMessage;
import app.messages.StatusCodeMessage;
import app.messages.StatusMessage;
import app.model.AppLogger;
import app.model.HostPort;

import social.SocketConnection;

import util.IntArrays;

public final class DispatchTask implements Runnable {
   public final ConnectionManager manager;
   public final CategoryMessage message;

   public DispatchTask(ConnectionManager manager, CategoryMessage message) {
      this.manager = manager;
      this.message = message;
   }

   @Override
   public final void run() {
      ConnectionManager manager = this.manager;
      // With no handle the message is dropped.
      if (manager.connection == null) {
         AppLogger.debug("No connection");
      } else {
         boolean handled = false;
         CategoryMessage message = this.message;
         if (message != null && message.category == 2) {
            StatusMessage status = (StatusCodeMessage) message;
            if (status.status == 3) {
               AppLogger.info("Redirecting to: " + status.connection);
               HostPort endpoint = status.connection;
               // The new connection keeps the current socket's connection type, or 0 when there is
               // no socket.
               int connType = 0;
               SocketConnection socket = manager.connection.connection;
               if (socket != null) {
                  connType = socket.connType;
               }

               manager.reconnect(endpoint, connType);
               handled = true;
            }
         }

         if (handled) {
            AppLogger.debug("Handled");
         } else {
            AppLogger.debug("Dispatching");

            try {
               // Category ordinal 0 goes to onAcknowledge and 1 to onRedirect. Ordinal 2 goes to
               // onEvent or onError by the ordinal of its code, 0 or 1. Other ordinals are
               // ignored.
               int kind = IntArrays.ordinal(message.category);
               if (kind != 0) {
                  if (kind != 1) {
                     if (kind == 2) {
                        ResultCodeMessage coded = (ResultCodeMessage) message;
                        int code = IntArrays.ordinal(coded.code);
                        if (code != 0) {
                           if (code == 1) {
                              manager.onError((RequestMessage) coded);
                           }
                        } else {
                           manager.onEvent((RequestOnlyMessage) coded);
                        }
                     }
                  } else {
                     manager.onRedirect((StatusCodeMessage) message);
                  }
               } else {
                  manager.onAcknowledge((CodeCategoryMessage) message);
               }
            } catch (Exception e) {
               AppLogger.error("DispatchException: " + e.getMessage());
            }
         }
      }
   }
}
