package app.events;

/** Event payload without data. */
public final class RationaleDialog {
}
