// Stand-in for the attribution SDK's action kinds that AttributionTask tells apart.
package app.action;

public enum ActionType {
    Click,
    Smartlink,
    GetAttribution
}
