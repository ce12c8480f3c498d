// Stand-in for the attribution SDK's dispatcher task: runs its job once on the executor.
package tasks;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import jobs.Job;

public final class DispatcherTask implements QueuedTask {
    public final Handler workerHandler;
    public final Handler mainHandler;
    public final ExecutorService executor;
    public final QueueType queueType;
    public final TaskListener listener;
    public final Job job;
    private boolean started;

    public DispatcherTask(Handler workerHandler, Handler mainHandler, ExecutorService executor, QueueType queueType,
            TaskListener listener, Job job, Object unused) {
        this.workerHandler = workerHandler;
        this.mainHandler = mainHandler;
        this.executor = executor;
        this.queueType = queueType;
        this.listener = listener;
        this.job = job;
    }

    /** Puts the task into its queue; the listener starts it when it is ready. */
    public void begin() {
        listener.onDispatcherTaskOfficiallyBegun(this);
    }

    @Override
    public synchronized boolean isReady() {
        return !started;
    }

    @Override
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        executor.execute(() -> {
            try {
                job.run();
            } finally {
                workerHandler.post(() -> listener.onDispatcherTaskDestroyed(this));
            }
        });
    }
}
