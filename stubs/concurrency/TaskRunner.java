// Stand-in for the executor library's task runner: takes tasks to run.
package concurrency;

public interface TaskRunner {
    void post(Runnable task);
}
