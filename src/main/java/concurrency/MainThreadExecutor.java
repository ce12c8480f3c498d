package concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

import execution.ExecutorWrapper;

/**
 * A task runner that runs tasks on a wrapped executor service and holds a handler on the main
 * looper.
 */
public final class MainThreadExecutor implements TaskRunner {

  public final ExecutorWrapper executor;

  public MainThreadExecutor(ExecutorService executor) {
    this.executor = new ExecutorWrapper(executor);
  }

  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Runs before the constructor body, so executor is still null when this is passed.
   */
  public final Callback callback = new Callback(this);

  @Override
  public void post(Runnable task) {
    // Tasks go to the wrapped executor, not to mainHandler.
    executor.execute(task);
  }
}
