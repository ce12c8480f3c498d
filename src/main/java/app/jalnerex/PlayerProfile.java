package app.jalnerex;

/**
 * Represents the PlayerProfile
 */
public final class PlayerProfile {

    /**
     * The current coins of the player
     */
    public long coins;

    /**
     * The current XP of the player
     */
    public long xp;

    /**
     * The current level of the player
     */
    public int level;

    /**
     * The nickname of the player
     */
    public String nickname;

    /**
     * A path to the avatar of the player
     */
    public String avatarUrl;

    /**
     * Current Version of Player Profile
     */
    public int version;

    /**
     * Strings start empty rather than null, and version starts at 1, not 0.
     */
    public PlayerProfile()
    {
        coins = 0L;
        xp = 0L;
        level = 0;
        nickname = "";
        avatarUrl = "";
        version = 1;
    }
}
