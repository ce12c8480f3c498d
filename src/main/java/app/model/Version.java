/*
 * Parses, formats and orders four-part version numbers. parse turns text into an immutable
 * instance, and compareTo ranks the fields from major down to build. equals, hashCode and toString
 * are built on those, so two instances equal under compareTo also share a hash.
 */
package app.model;

/**
 * App version: major.minor.patch plus a build number, as in "12.5.2.272".
 */
public final class Version implements Comparable<Version> {
    public final int major;
    public final int minor;
    public final int patch;
    public final int build;

    public Version(int major, int minor, int patch, int build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
    }

    /** Missing parts are 0, so "0.0.0" has build 0. */
    public static Version parse(String text) {
        int[] parts = new int[4];
        String[] items = text.trim().split("\\.");
        for (int i = 0; i < items.length && i < 4; i++) {
            parts[i] = Integer.parseInt(items[i].trim());
        }
        return new Version(parts[0], parts[1], parts[2], parts[3]);
    }

    /** "major.minor.patch", with ".build" appended when withBuild is set. */
    public String format(boolean withBuild) {
        String text = major + "." + minor + "." + patch;
        return withBuild ? text + "." + build : text;
    }

    @Override
    public int compareTo(Version other) {
        if (major != other.major) return Integer.compare(major, other.major);
        if (minor != other.minor) return Integer.compare(minor, other.minor);
        if (patch != other.patch) return Integer.compare(patch, other.patch);
        return Integer.compare(build, other.build);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        return ((major * 31 + minor) * 31 + patch) * 31 + build;
    }

    @Override
    public String toString() {
        return format(true);
    }
}
