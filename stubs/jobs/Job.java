// Stand-in for the attribution SDK's job: the work that one DispatcherTask runs.
package jobs;

public interface Job {
    void run();
}
