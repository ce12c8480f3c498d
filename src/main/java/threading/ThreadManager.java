/*
 * Provides a main-thread Handler and a worker Handler per instance, backed by one static
 * HandlerThread and one cached thread pool that all instances share and that are created under a
 * static lock.
 */
package threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadManager {
   public static HandlerThread primaryThread;
   public static ExecutorService executor;
   public static final Object lock = new Object();
   public final Handler mainHandler;
   public final Handler workerHandler;

   public ThreadManager() {
      synchronized(lock) {
         Thread thread = primaryThread;
         // The shared thread is recreated when it has never been made or has died, since a dead
         // thread has no looper to run posts.
         if (thread == null || !thread.isAlive()) {
            primaryThread = new HandlerThread("KochavaPrimaryThread");
            primaryThread.start();
         }

         if (executor == null) {
            executor = Executors.newCachedThreadPool();
         }

         Looper looper = primaryThread.getLooper();
         if (looper == null) {
            throw new RuntimeException("Failed to start KochavaPrimaryThread");
         }

         this.mainHandler = new Handler(Looper.getMainLooper());
         this.workerHandler = new Handler(looper);
      }
   }
}
