/*
 * Immutable FlagHolder: the constructor fixes name and enabled once, and the getters return them
 * unchanged.
 */
package app.flags;

public final class FlagHolderImpl implements FlagHolder {
    public final boolean enabled;
    public final String name;

    public FlagHolderImpl(String name, boolean enabled) {
        super();
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return name;
    }
}
