package app.rules;

/** The scoring sequences: the order in which the score sheet's sections may be filled. */
public enum Section {
    Any(0),
    TopBottom(1),
    BottomTop(2);

    public final int id;

    Section(int id) {
        this.id = id;
    }

    /** Null for an unknown id. */
    public static Section fromId(int id) {
        for (Section section : values()) {
            if (section.id == id) return section;
        }
        return null;
    }
}
