// Stand-in for the attribution SDK's queued task: a task that a dispatcher starts once it is ready.
package tasks;

public interface QueuedTask {
    boolean isReady();

    void start();
}
