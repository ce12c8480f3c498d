// Stand-in for the attribution SDK's action request: the request that carries an action.
package app.action;

import app.attribution.AttributionRequest;

public final class ActionRequest implements AttributionRequest {
    public final ActionData actionData;

    public ActionRequest(ActionData actionData) {
        this.actionData = actionData;
    }
}
