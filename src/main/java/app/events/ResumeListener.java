package app.events;

/** Notified when the app resumes. */
public interface ResumeListener {
    void onResume();
}
