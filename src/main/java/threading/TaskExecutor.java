package threading;

/**
 * Runs the tracker's work off the caller's thread; {@link TaskDispatcher} is the implementation.
 */
public interface TaskExecutor {
   void runInBackground(Runnable runnable);
}
