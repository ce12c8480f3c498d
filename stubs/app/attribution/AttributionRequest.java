// Stand-in for the attribution SDK's request type, which AttributionTask executes.
package app.attribution;

public interface AttributionRequest {
}
