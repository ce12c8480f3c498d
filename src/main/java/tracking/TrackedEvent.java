package tracking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named attribution event with its data fields, handed to the tracker by send().
 */
public final class TrackedEvent {
    public final String name;
    public final JSONObject data = new JSONObject();

    public TrackedEvent(String name) {
        this.name = name;
    }

    public final synchronized void putValue(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            AppTracker.logger.warn("putValue failed: " + key);
        }
    }

    public final void setName(String value) {
        putValue("name", value);
    }

    public final void setPrice(double value) {
        putValue("price", value);
    }

    public final void setAmount(double value) {
        putValue("amount", value);
    }

    public final void setCurrency(String value) {
        putValue("currency", value);
    }

    public final void setAdUnitId(String value) {
        putValue("ad_unit_id", value);
    }

    /** Marks the event as an ad event before its ad fields are filled in. */
    public final void prepare() {
        putValue("ad_type", "Rewarded Video");
    }

    public final void send() {
        AppTracker.getInstance().send(this);
    }
}
