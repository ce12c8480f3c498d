package model;

import json.JsonObjectValue;

/**
 * A value together with some flags associated with this value.
 */
public final class FlaggedValue {

    /** The value. */
    public final JsonObjectValue value;

    /**
     * Only stored here; nothing in this class reads or checks it.
     */
    public final boolean enabled;

    public final boolean persistent;

    /**
     * Creates new instance of the {@link FlaggedValue}.
     */
    public FlaggedValue(final JsonObjectValue value, final boolean enabled, final boolean persistent) {
        super();
        // Null is not checked, and the instance cannot change after construction.
        this.value = value;
        this.enabled = enabled;
        this.persistent = persistent;

    }

}
