/*
 * Static lookup helpers that turn small integer codes into display names, name strings back into
 * codes, and codes from one numbering into another. The name lookups are chains of equality checks
 * that return the text "null" for unknown codes, while the translation tables throw instead. The
 * reverse lookups scan a candidate array from IntArrays and pass each element through a forward
 * table or IntArrays.ordinal until one matches. The class has no fields, so calls share no state
 * and may be made in any order.
 */
package game.service;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;

import util.IntArrays;

public final class ProtocolNames {
    
    /**
     * An unknown code gives the four-letter string "null" rather than a null reference, as does
     * every name lookup in this class, so a result is never null.
     */
    public static String getTossStateName(int value) {
        if (value == 1) return "IDLE";
        if (value == 2) return "APPEAR";
        if (value == 3) return "SHAKE";
        if (value == 4) return "THROW";
        if (value == 5) return "DISAPPEAR";
        return "null";
    }
    
    /**
     * Codes 1 to 7 match the ones parsePixelFormat returns, so the two invert each other on that
     * range: 4 gives "RGB565" and parsePixelFormat("RGB565") gives 4.
     */
    public static String getPixelFormatName(int value) {
        if (value == 1) return "Alpha";
        if (value == 2) return "Intensity";
        if (value == 3) return "LuminanceAlpha";
        if (value == 4) return "RGB565";
        if (value == 5) return "RGBA4444";
        if (value == 6) return "RGB888";
        if (value == 7) return "RGBA8888";
        return "null";
    }
    
    public static String getConfigStatusName(int value) {
        if (value == 1) return "OK";
        if (value == 2) return "BAD_CONFIG";
        return "null";
    }
    
    public static String getLuckName(int value) {
        if (value == 1) return "Unknown";
        if (value == 2) return "Hot";
        if (value == 3) return "Lucky";
        if (value == 4) return "ExtremelyLucky";
        return "null";
    }
    
    /**
     * Covers 1 to 29 in order; 0, negatives and anything above 29 fall through to "null".
     */
    public static String getRequestTypeName(int value) {
        if (value == 1) return "Authenticate";
        if (value == 2) return "ServiceAddress";
        if (value == 3) return "AvailableGames";
        if (value == 4) return "JoinGame";
        if (value == 5) return "SetTransferMode";
        if (value == 6)    return "UnfinishedActiveGames";
        if (value == 7)    return "AddDeviceInformation";
        if (value == 8) return "GameStatistics";
        if (value == 9) return "GameResult";
        if (value == 10) return "OnlinePlayers";
        if (value == 11) return "OnlineStatus";
        if (value == 12)     return "GetPlayerLevel";
        if (value == 13)     return "GetPlayerRank";
        if (value == 14)     return "GetAllBuddies";
        if (value == 15)     return "GetAllBuddyRequests";
        if (value == 16)    return "UpdateFriendsStatus";
        if (value == 17)    return "GetPlatformBuddies";
        if (value == 18)    return "PlayerStatistics";
        if (value == 19)    return "PendingPlayerAwards";
        if (value == 20)    return "CollectPendingPlayerAward";
        if (value == 21)    return "GetFriendSuggestions";
        if (value == 22)    return "GetUserData";
        if (value == 23)    return "SetUserData";
        if (value == 24)    return "GetAssetsInfo";
        if (value == 25)    return "UpgradeGuestUser";
        if (value == 26)    return "GetLocales";
        if (value == 27)    return "GetLocalizedData";
        if (value == 28)    return "Ping";
        if (value == 29)    return "AddApplicationNote";
        return "null";
    }
    
    public static String getRematchTypeName(int value) {
        if (value == 1) return "Default";
        if (value == 2) return "Rematch";
        return "null";
    }
    
    public static String getModeName(int value) {
        if (value == 1) return "Auto";
        if (value == 2) return "Manual";
        return "null";
    }
    
    /**
     * Covers 1 to 18; any other code gives "null".
     */
    public static String getEventTypeName(int value) {
        if (value == 1) return "GameSessionFinished";
        if (value == 2) return "MatchFinished";
        if (value == 3) return "RealityCheck";
        if (value == 4) return "GameSessionLimitReached";
        if (value == 5) return "ChangeLog";
        if (value == 6) return "TransactionStatus";
        if (value == 7) return "BalanceChanged";
        if (value == 8) return "Unregistered";
        if (value == 9) return "VirtBalanceChanged";
        if (value == 10)     return "H2HChallengeReceived";
        if (value == 11)     return "H2HChallengeDeclined";
        if (value == 12)     return "GameOffers";
        if (value == 13)     return "PluginDataChanged";
        if (value == 14)     return "FriendRequestReceived";
        if (value == 15)     return "MatchCanceled";
        if (value == 16)     return "GameNotification";
        if (value == 17)     return "ChatMessage";
        if (value == 18)     return "ExtraRollJokerDataChanged";
        return "null";
    }
    
    public static String getResultCodeName(int value) {
        if (value == 1) return "OK";
        if (value == 2) return "Error";
        if (value == 3) return "Redirect";
        if (value == 4) return "AccessDenied";
        if (value == 5) return "InvalidRequest";
        if (value == 6) return "AuthenticationRequired";
        if (value == 7) return "ServiceUnavailable";
        if (value == 8) return "NoCredits";
        if (value == 9) return "NoWallet";
        if (value == 10)     return "AlreadyAuthenticated";
        if (value == 11)     return "HasPendingChallenges";
        if (value == 12)     return "MaxAsyncGamesReached";
        if (value == 13)     return "NotFound";
        return "null";
    }
    
    public static String getOfferTypeName(int value) {
        if (value == 1) return "Theme";
        if (value == 2) return "AllThemes";
        if (value == 3) return "LikeUs";
        if (value == 4) return "RateUs";
        if (value == 5) return "FollowUs";
        if (value == 6) return "RemoveAds";
        if (value == 7) return "Chips";
        if (value == 8) return "HotOffer";
        if (value == 9) return "LuckyOffer";
        if (value == 10)     return "ExtremelyLuckyOffer";
        if (value == 11)     return "ChristmasOffer";
        if (value == 12)     return "GamesPlayedBypass";
        return "null";
    }
    
    public static String getStatusCodeName(int value) {
        if (value == 1) return "OK";
        if (value == 2) return "TRANSIENT_ERROR";
        if (value == 3) return "FATAL_ERROR";
        if (value == 4) return "INVALID_PAYLOAD";
        return "null";
    }
    
    public static String getPriceType(int value) {
        if (value == 1) return "Free";
        if (value == 2) return "Paid";
        return "null";
    }
    
    public static String getDecisionName(int value) {
        if (value == 1) return "Accept";
        if (value == 2) return "Decline";
        return "null";
    }
    
    /** Status of a game server's reply to a plugin request (protocol.VariantMessage.status). */
    public static String getPluginStatusName(int value) {
        if (value == 1) return "OK";
        if (value == 2) return "Error";
        return "null";
    }
    
    /**
     * Uses the same codes as getConnectingStateName, but only 3 gives the same name in both; 1 and
     * 2 differ.
     */
    public static String getConnectionStateName(int value) {
        if (value == 1) return "CLOSED";
        if (value == 2) return "DISCONNECTED";
        if (value == 3) return "CONNECTED";
        return "null";
    }
    
    /**
     * Matching is exact and case-sensitive, so "rgb565" throws; a null name is rejected with
     * NullPointerException before any comparison.
     */
    public static int parsePixelFormat(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        
        if (name.equals("Alpha")) return 1;
        if (name.equals("Intensity")) return 2;
        if (name.equals("LuminanceAlpha")) return 3;
        if (name.equals("RGB565")) return 4;
        if (name.equals("RGBA4444")) return 5;
        if (name.equals("RGB888")) return 6;
        if (name.equals("RGBA8888")) return 7;
        
        // The message is the fixed prefix followed by the rejected name.
        throw new IllegalArgumentException("No enum constant com.badlogic.gdx.graphics.Pixmap.Format.".concat(name));
    }
    
    /**
     * fromProtocolId scans this array and passes each element to toProtocolId.
     */
    public static int[] protocolIdValues() {
        return IntArrays.values(29);
    }
    
    /**
     * findRequestId scans this array and passes each element to toServerId.
     */
    public static int[] requestValues() {
        return IntArrays.values(18);
    }
    
    /**
     * getStateId scans this array and compares each element's IntArrays.ordinal.
     */
    public static int[] stateValues() {
        return IntArrays.values(13);
    }
    
    public static int[] platformCodeValues() {
        return IntArrays.values(10);
    }
    
    /**
     * Covers 1 to 6; 0 is not a level here and gives "null".
     */
    public static String getLogLevelName(int value) {
        if (value == 1) return "NONE";
        if (value == 2) return "ERROR";
        if (value == 3) return "WARN";
        if (value == 4) return "INFO";
        if (value == 5) return "DEBUG";
        if (value == 6) return "TRACE";
        return "null";
    }
    
    /**
     * SHAKE and THROW are 2 and 3 here but 3 and 4 in getTossStateName, so codes from one method
     * must not be named with the other.
     */
    public static String getTossActionName(int value) {
        if (value == 1) return "NONE";
        if (value == 2) return "SHAKE";
        if (value == 3) return "THROW";
        if (value == 4) return "HOLD";
        if (value == 5) return "UNHOLD";
        return "null";
    }
    
    public static String getConnectingStateName(int value) {
        if (value == 1) return "DISCONNECTED";
        if (value == 2) return "CONNECTING";
        if (value == 3) return "CONNECTED";
        return "null";
    }
    
    /**
     * The mapping is not in order. For example, 3 maps to 6 and 5 maps to 4. Any value not listed
     * throws GdxRuntimeException.
     */
    public static int toGdx2DPixmapFormat(int value) {
        if (value == 1) return 1;
        if (value == 2) return 3;
        if (value == 5) return 4;
        if (value == 6) return 5;
        if (value == 3) return 6;
        if (value == 4) return 7;
        throw new GdxRuntimeException("Unknown Gdx2DPixmap Format: " + value);
    }
    
    public static final int toGlFormat(int value) {
        // A new array is built on every call.
        int[] cases = IntArrays.values(7);
        // 0 is refused with NullPointerException because value - 1 would index -1; other values
        // outside the array's bounds throw ArrayIndexOutOfBoundsException.
        if (value == 0) {
            throw null;
        }
        // The array element, not value itself, picks the branch: element 1 gives 7, 2 gives 6, 3
        // gives 5, 5 gives 3, 6 gives 2, and 4 or anything else falls to the default 4.
        switch (cases[value - 1]) {
            case 1: return 7;
            case 2: return 6;
            case 3: return 5;
            case 5: return 3;
            case 6: return 2;
            default: return 4;
        }
    }

    /**
     * Only 1, 2 and 3 are mapped; any other input reaches throw null, which raises
     * NullPointerException.
     */
    public static int toGlWrapMode(int value) {
        if (value == 1) return 33648;
        if (value == 2) return 33071;
        if (value == 3) return 10497;
        throw null;
    }

    /**
     * toProtocolId is the identity on 1 to 29, so this returns protocolId itself when the
     * candidate array holds it, for example 12 gives 12; an element outside 1 to 29 makes
     * toProtocolId throw NullPointerException before the scan ends.
     */
    public static int fromProtocolId(int protocolId) {
        for (int value : protocolIdValues()) {
            if (toProtocolId(value) == protocolId)
                return value;
        }

        throw new IllegalArgumentException(String.valueOf(protocolId));
    }

    /**
     * Returns the first value from IntArrays.values(2) whose ordinal matches. If none matches, it
     * throws IllegalArgumentException.
     */
    public static int fromOrdinalOfTwo(int ordinal) {
        for (int value : IntArrays.values(2)) {
            if (IntArrays.ordinal(value) == ordinal)
                return value;
        }

        throw new IllegalArgumentException(String.valueOf(ordinal));
    }

    /**
     * Runs the same first-match scan as fromOrdinalOfTwo and throws IllegalArgumentException
     * carrying the ordinal when nothing matches.
     */
    public static int fromOrdinalOfTwoAlt(int ordinal) {
        for (int value : IntArrays.values(2)) {
            if (IntArrays.ordinal(value) == ordinal)
                return value;
        }

        throw new IllegalArgumentException(String.valueOf(ordinal));
    }

    /**
     * Inverts toServerId by linear search: protocol 17 returns 10 because toServerId(10) is 17. No
     * input to toServerId yields 3 through 9, so those ids never match.
     */
    public static int findRequestId(int protocol) {
        for (int value : requestValues()) {
            if (toServerId(value) == protocol)
                return value;
        }

        throw new IllegalArgumentException(String.valueOf(protocol));
    }

    /**
     * Passes 1 and 2 through unchanged; any other input throws NullPointerException.
     */
    public static int toGlFlag(int shader) {
        if (shader == 1) return 1;
        if (shader == 2) return 2;
        throw null;
    }
    
    /**
     * Identity on 1 to 29; every other input, 0 included, throws NullPointerException.
     */
    public static int toProtocolId(int value) {
        if (value == 1) return 1;
        if (value == 2) return 2;
        if (value == 3) return 3;
        if (value == 4) return 4;
        if (value == 5) return 5;
        if (value == 6) return 6;
        if (value == 7) return 7;
        if (value == 8) return 8;
        if (value == 9) return 9;
        if (value == 10) return 10;
        if (value == 11) return 11;
        if (value == 12) return 12;
        if (value == 13) return 13;
        if (value == 14) return 14;
        if (value == 15) return 15;
        if (value == 16) return 16;
        if (value == 17) return 17;
        if (value == 18) return 18;
        if (value == 19) return 19;
        if (value == 20) return 20;
        if (value == 21) return 21;
        if (value == 22) return 22;
        if (value == 23) return 23;
        if (value == 24) return 24;
        if (value == 25) return 25;
        if (value == 26) return 26;
        if (value == 27) return 27;
        if (value == 28) return 28;
        if (value == 29) return 29;
        throw null;
    }

    /**
     * 1 and 2 map to themselves, then 3 through 18 shift up by 7 to 10 through 25, which leaves 3
     * to 9 with no source.
     */
    public static int toServerId(int value) {
        if (value == 1) return 1;
        if (value == 2) return 2;
        if (value == 3) return 10;
        if (value == 4) return 11;
        if (value == 5) return 12;
        if (value == 6) return 13;
        if (value == 7) return 14;
        if (value == 8) return 15;
        if (value == 9) return 16;
        if (value == 10) return 17;
        if (value == 11) return 18;
        if (value == 12) return 19;
        if (value == 13) return 20;
        if (value == 14) return 21;
        if (value == 15) return 22;
        if (value == 16) return 23;
        if (value == 17) return 24;
        if (value == 18) return 25;
        throw null;
    }

    /**
     * 1 to 5 map to 0 to 4, 6 maps to 21, and 7 to 10 map to 41 to 44; for example 8 gives 42.
     * Other inputs throw NullPointerException.
     */
    public static int toPlatformCode(int platform) {
        if (platform == 1) return 0;
        if (platform == 2) return 1;
        if (platform == 3) return 2;
        if (platform == 4) return 3;
        if (platform == 5) return 4;
        if (platform == 6) return 21;
        if (platform == 7) return 41;
        if (platform == 8) return 42;
        if (platform == 9) return 43;
        if (platform == 10) return 44;
        throw null;
    }

    /**
     * Identity on 1 to 5; NullPointerException otherwise.
     */
    public static int toRankCode(int value) {
        if (value == 1) return 1;
        if (value == 2) return 2;
        if (value == 3) return 3;
        if (value == 4) return 4;
        if (value == 5) return 5;
        throw null;
    }

    /**
     * 1 gives 0 and 2 gives 255, the lowest and highest unsigned byte values; other indexes throw
     * NullPointerException.
     */
    public static int toAlphaByte(int index) {
        if (index == 1) return 0;
        if (index == 2) return 255;
        throw null;
    }

    /**
     * Returns the first candidate whose IntArrays.ordinal equals value, so if two share an ordinal
     * the earlier one wins.
     */
    public static int getStateId(int value) {
      for (int state : stateValues()) {
          if (IntArrays.ordinal(state) == value)
              return state;
      }

      throw new IllegalArgumentException(String.valueOf(value));
    }

    /**
     * Shifts position by from, multiplies by unitLength, then adds scale as an offset rather than
     * a factor: (5, 2, 3, 1) gives (5 - 2) * 3 + 1 = 10.
     */
    public static float lerpScaled(float position, float from, float unitLength, float scale) {
        return ((position - from) * unitLength) + scale;
    }

    /**
     * A null value throws NullPointerException, and the sum and product wrap on int overflow.
     * Example: "a" hashes to 97, so ("a", 3, 2) gives (97 + 3) * 2 = 200.
     */
    public static int hashCombine(String value, int object, int priority) {
        return (value.hashCode() + object) * priority;
    }

    /**
     * Appends the four parts with no separator, so ("k", 1, "/", 2) gives "k1/2". A null key
     * throws NullPointerException from the StringBuilder constructor, while a null folder appends
     * the text "null".
     */
    public static String joinKeyValue(String key, int offset, String folder, int index) {
        return new StringBuilder(key).append(offset).append(folder).append(index).toString();
    }

    /**
     * A null operand becomes the text "null" through string concatenation, so ("a", null) gives
     * "anull".
     */
    public static String concatStrings(String value, String token) {
        return value + token;
    }

    /**
     * Each call builds a new mutable raw HashMap holding one entry keyed by the class, so callers
     * may add entries without affecting other calls.
     */
    public static HashMap singletonMap(Class presenterType, Object handler) {
        HashMap map = new HashMap();
        map.put(presenterType, handler);
        return map;
    }

    /**
     * Only x is set, to value - scale * centerX: centerX 10, scale 0.5 and value 100 put the actor
     * at 95. A null holder throws NullPointerException.
     */
    public static void setOffset(float centerX, float scale, float value, Actor holder) {
        holder.setX(value - scale * centerX);
    }
}
