package app.jalnerex;

import app.rules.Region;
import java.util.Date;

/**
 * A class which represents the data structure for a Game Info
 */
public final class GameInfo {

    /**
     * An opponent id
     */
    public long opponentId;

    /**
     * A name of the opponent
     */
    public String opponentName;

    /**
     * The owner of the game
     */
    public String owner;

    /**
     * The date of last game play
     */
    public long lastPlayed;

    /**
     * The time when the game was created
     */
    public Date createdAt;

    /**
     * The sequence of the game
     */
    public int sequence;

    /**
     * The outcome of the game
     */
    public int status;

    /**
     * The title of the game
     */
    public String title;

    /**
     * The game's score
     */
    public long score;

    /**
     * The win streak
     */
    public int streak;

    /**
     * How many games, the player has won
     */
    public int wins;

    /**
     * How many games, the player has lost
     */
    public int losses;

    /**
     * How many games, ended with the same score
     */
    public int draws;

    /**
     * The rank of the game
     */
    public int rank;

    /**
     * The game's variant
     */
    public Region variant;

    /**
     * A note for the current game info
     */
    public String note;

    /**
     * Returns a text representation of variant
     */
    public final String getVariantName() {
        // Maps variant ordinals 0 to 2 to localized names, so reordering Region changes the names.
        // A null variant or any other ordinal returns "".
        if (variant != null) {
            switch (variant.ordinal()) {
                case 0:
                    return AppState.localize("AMERICAN_JALNEREX");

                case 1:
                    return AppState.localize("JALNEREX");

                case 2:
                    return AppState.localize("MAXI_JALNEREX");
            }
        }
        return "";
    }
}
