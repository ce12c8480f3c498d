// Stand-in for the attribution SDK's action description: its kind.
package app.action;

public final class ActionData {
    public final ActionType type;

    public ActionData(ActionType type) {
        this.type = type;
    }
}
