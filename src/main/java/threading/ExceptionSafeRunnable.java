/*
 * Runs a task and hands any Throwable, Errors included, to the dispatcher's reportException with
 * the current thread, so nothing escapes to the thread that runs it.
 */
package threading;

public final class ExceptionSafeRunnable implements Runnable {
   public final TaskDispatcher dispatcher;
   public final Runnable task;

   public ExceptionSafeRunnable(TaskDispatcher dispatcher, Runnable task) {
      this.dispatcher = dispatcher;
      this.task = task;
   }

   @Override
   public final void run() {
      try {
         this.task.run();
      } catch (Throwable throwable) {
         this.dispatcher.reportException(Thread.currentThread(), throwable);
      }

   }
}
