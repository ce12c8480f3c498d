/*
 * Callback that receives the thread and throwable a TaskDispatcher reports.
 */
package threading;

public interface ExceptionListener {
   void onException(Thread thread, Throwable throwable);
}
