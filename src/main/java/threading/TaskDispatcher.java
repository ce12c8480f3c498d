/*
 * Tracks running tasks in one list per QueueType and starts those that report ready, with serial
 * queues limited to their head task. Tasks are appended when they begin and removed when
 * destroyed, and each change triggers a new scan. Plain runnables go to a worker or main-thread
 * Handler, wrapped so thrown errors reach the registered exception listeners.
 */
package threading;

import android.os.Handler;

import jobs.Job;
import tasks.DispatcherTask;
import tasks.QueueType;
import tasks.QueuedTask;
import tasks.TaskListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TaskDispatcher implements TaskExecutor, TaskListener {
   public final Object lock = new Object();
   public final HashMap queues = new HashMap();
   public final List<ExceptionListener> exceptionListeners = Collections.synchronizedList(new ArrayList<>());
   public final ThreadManager handlers = new ThreadManager();

   public TaskDispatcher() {
      synchronized(this.lock) {
         QueueType[] types = QueueType.values();
         int length = types.length;
         for (int i = 0; i < length; i++) {
            // Every QueueType gets its list here, so the later null checks only matter for a task
            // whose queueType is null.
            this.queues.put(types[i], new ArrayList());
         }
      }
   }

   public final void startReadyTasks() {
      ArrayList<QueuedTask> readyTasks = new ArrayList<>();
      synchronized(this.lock) {
         for (Map.Entry entry : (Set<Map.Entry>) this.queues.entrySet()) {
            QueueType type = (QueueType) entry.getKey();
            for (QueuedTask task : (List<QueuedTask>) entry.getValue()) {
               if (task.isReady()) {
                  readyTasks.add(task);
               }
               // a serial queue only looks at its first task
               if (type.serial) {
                  break;
               }
            }
         }
      }

      // Tasks are started after the lock is released, so a start that calls back into this
      // dispatcher does not run while a queue is being iterated.
      for (QueuedTask task : readyTasks) {
         task.start();
      }
   }

   public final DispatcherTask createTask(QueueType type, Job job) {
      ThreadManager manager = this.handlers;
      Handler workerHandler = manager.workerHandler;
      Handler mainHandler = manager.mainHandler;
      // Uses the static pool shared by all ThreadManager instances.
      if (ThreadManager.executor != null) {
         return new DispatcherTask(workerHandler, mainHandler, ThreadManager.executor, type, this, job, null);
      } else {
         throw new RuntimeException("Failed to start threadpool");
      }
   }

   public final void onDispatcherTaskDestroyed(DispatcherTask task) {
      synchronized(this.lock) {
         List queue = (List)this.queues.get(task.queueType);
         if (queue != null) {
            queue.remove(task);
         }
      }

      // Rescanning after removal lets the next task of a serial queue become its head and start.
      this.startReadyTasks();
   }

   public final void onDispatcherTaskOfficiallyBegun(DispatcherTask task) {
      synchronized(this.lock) {
         List queue = (List)this.queues.get(task.queueType);
         if (queue != null) {
            queue.add(task);
         }
      }

      this.startReadyTasks();
   }

   public final void reportException(Thread thread, Throwable throwable) {
      // Copies the synchronized list so listeners can change while a report runs; the first
      // listener that throws ends the loop silently and skips the rest.
      ArrayList listeners = new ArrayList(this.exceptionListeners);
      if (!listeners.isEmpty()) {
         try {
            for (ExceptionListener listener : (ArrayList<ExceptionListener>) listeners) {
               listener.onException(thread, throwable);
            }
         } catch (Throwable ignored) {
         }

      }
   }

   public final void runInBackground(Runnable runnable) {
      this.handlers.workerHandler.post(new ExceptionSafeRunnable(this, runnable));
   }

   public final void postToMainThread(Runnable runnable) {
      this.handlers.mainHandler.post(new ExceptionSafeRunnable(this, runnable));
   }
}
