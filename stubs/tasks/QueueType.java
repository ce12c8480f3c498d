// Stand-in for the attribution SDK's task queues: a serial queue runs one task at a time.
package tasks;

public enum QueueType {
    Parallel(false),
    Serial(true);

    public final boolean serial;

    QueueType(boolean serial) {
        this.serial = serial;
    }
}
