/*
 * Enum of platforms, each with a fixed integer code; fromCode scans the constants in order and
 * returns the match.
 */
package game.service;


public enum Platform {
    Unknown(0),
    GameIO(1),
    Microsoft(2),
    Apple(3),
    SGP(4),
    WindowsPhone(5),
    GooglePlay(6),
    Facebook(7);

    public final int code;

    private Platform(int code) {
        this.code = code;
    }
    
    public static Platform fromCode(int code) {
        for (Platform platform : values()) {
            if (platform.code == code) {
                return platform;
            }
        }

        // Unmatched codes such as 8 or -1 throw, with the code as message.
        throw new IllegalArgumentException(String.valueOf(code));
    }
}
