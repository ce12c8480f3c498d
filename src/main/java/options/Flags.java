/*
 * Immutable pair of enabled and visible switches; the no-argument constructor sets both to false.
 */
package options;

public final class Flags
{
    public final boolean enabled;
    public final boolean visible;

    public Flags(final boolean enabled, final boolean visible)
    {
        this.enabled = enabled;
        this.visible = visible;
    }

    public Flags()
    {
        this.enabled = false;
        this.visible = false;
    }
}
