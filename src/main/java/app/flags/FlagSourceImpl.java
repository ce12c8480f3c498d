/*
 * Immutable FlagSource built like FlagHolderImpl: name and enabled are set once in the constructor
 * and returned by the getters.
 */
package app.flags;

public final class FlagSourceImpl implements FlagSource {
    public final boolean enabled;
    public final String name;

    public FlagSourceImpl(String name, boolean enabled) {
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
