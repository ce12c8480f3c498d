// Stand-in for the attribution SDK's task listener: told when a task begins and when it is done.
package tasks;

public interface TaskListener {
    void onDispatcherTaskOfficiallyBegun(DispatcherTask task);

    void onDispatcherTaskDestroyed(DispatcherTask task);
}
