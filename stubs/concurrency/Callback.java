// Stand-in for the executor library's main-thread executor: runs tasks on the owner's main handler.
package concurrency;

import java.util.concurrent.Executor;

public final class Callback implements Executor {
    private final MainThreadExecutor owner;

    public Callback(MainThreadExecutor owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Runnable task) {
        owner.mainHandler.post(task);
    }
}
