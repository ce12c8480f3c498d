/*
 * Handles the HTTP reply carrying the per-level list. A 200 body is parsed with
 * Settings.parseIntList and, if the result has entries, handed to ApplyListTask on the render
 * thread. Other statuses, empty bodies, empty lists, failures and cancellation are only logged and
 * leave the previous setting in place.
 */
package app.game2;

import app.model.AppLogger;
import app.jalnerex.Settings;
import com.badlogic.gdx.Gdx;
import java.util.ArrayList;
import com.badlogic.gdx.Net;

public final class HttpResponseHandler implements Net.HttpResponseListener {
   
  public HttpResponseHandler () {
     
  }
  
   @Override
   public final void handleHttpResponse(Net.HttpResponse response) {
      // Declared outside the try so the catch can log the body; it is still null if the failure
      // came before the body was read.
      String str = null;
      try {
         int i = response.getStatus().getStatusCode();
         if (i == 200) {
            str = response.getResultAsString();
            if (str == null || str.isEmpty()) {
               AppLogger.warn("No response");
            } else {
               ArrayList list = Settings.parseIntList(str);
               if (!list.isEmpty())
                  Gdx.app.postRunnable(new ApplyListTask(list)); 
            } 
         } else {
            AppLogger.warn("StatusCode: " + i);
         } 
      } catch (Exception exception) {
         AppLogger.warn("Exception: " + exception.getMessage() + ". Response: " + str);
      } 
   }
   
   @Override
   public final void failed(Throwable exception) {
      AppLogger.error("Failed: " + exception.getMessage());
   }

   @Override
   public final void cancelled() {
      AppLogger.warn("Cancelled");
   }
}
