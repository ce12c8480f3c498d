package app.rules;

/** The game variants. The order is used by ordinal (localized names, stakes icons). */
public enum Region {
    American(1),
    Standard(2),
    Maxi(3);

    public final int id;

    Region(int id) {
        this.id = id;
    }

    /** Null for an unknown id. */
    public static Region fromId(int id) {
        for (Region region : values()) {
            if (region.id == id) return region;
        }
        return null;
    }

    /** The id in text form; null for null, a non-number or an unknown id. */
    public static Region parse(String text) {
        if (text == null) return null;
        try {
            return fromId(Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
