/*
 * Converts small integer codes to display names, to other integer or long codes, and back, and
 * adds a few string, map and JSON helpers. The if-chain name lookups test the code against each
 * constant separately. When nothing matches they return the four-character text "null", not a null
 * reference. The switch-based mappings use throw null, so codes outside their cases raise
 * NullPointerException. The reverse lookups scan an array from IntArrays.values and return the
 * first element whose mapped value equals the input, throwing IllegalArgumentException when none
 * matches. No state is kept.
 */
package app.compat;

import androidx.fragment.app.Fragment;

import com.google.android.gms.measurement.internal.zzgd;

import com.badlogic.gdx.utils.Json;

import util.IntArrays;

import java.util.Arrays;
import java.util.HashMap;

public final class EnumMappings {

    /**
     * Example: 3 yields "Lost", while 0, 5 or any negative code skips every branch and keeps the
     * placeholder.
     */
    public static String matchResultName(int result) {
        String name = "null";

        if(result==1)
            name = "Unknown";
        if(result==2)
            name = "Won";
        if(result==3)
            name = "Lost";
        if(result==4)
            name = "Tie";

        return name;
    }

    /**
     * Codes 1..4 map in order, so 2 gives "Register" and 5 gives the placeholder.
     */
    public static String lobbyActionName(int value) {
        String name = "null";

        if(value==1)
            name = "Available";
        if(value==2)
            name = "Register";
        if(value==3)
            name = "Unregister";
        if(value==4)
            name = "Join";

        return name;
    }

    /**
     * Only 1 and 2 are recognised, so 3 already returns the placeholder.
     */
    public static String modeName(int value) {
        String name = "null";

        if(value==1)
            name = "Default";
        if(value==2)
            name = "Async";

        return name;
    }

    /**
     * Codes 1..5 are recognised; 2 returns "Error", the same text authStateName returns for 5, so
     * the name alone does not show which mapping produced it.
     */
    public static String statusName(int value) {
        String name = "null";

        if(value==1)
            name = "OK";
        if(value==2)
            name = "Error";
        if(value==3)
            name = "NoCredits";
        if(value==4)
            name = "ItemOwned";
        if(value==5)
            name = "NoPlayerData";

        return name;
    }

    /**
     * Example: 2 gives "H2H" and 4 gives "Nearby"; anything outside 1..4 gives the placeholder.
     */
    public static String gameTypeName(int value) {
        String name = "null";

        if(value==1)
            name = "Training";
        if(value==2)
            name = "H2H";
        if(value==3)
            name = "Bet";
        if(value==4)
            name = "Nearby";

        return name;
    }

    /**
     * Covers 1..19 with no gaps, so 5 is "RollDice", 19 is "ServerNotification", and 20 falls
     * through to the placeholder.
     */
    public static String messageTypeName(int value) {
        String name = "null";

        if(value==1)
            name = "Announce";
        if(value==2)
            name = "GameData";
        if(value==3)
            name = "StartGame";
        if(value==4)
            name = "LeaveGame";
        if(value==5)
            name = "RollDice";
        if(value==6)
            name = "PickCombination";
        if(value==7)
            name = "HoldDice";
        if(value==8)
            name = "UnholdDice";
        if(value==9)
            name = "ReadyToStart";
        if(value==10)
            name = "ItemBought";
        if(value==11)
            name = "VirtualMoneyBalance";
        if(value==12)
            name = "GameState";
        if(value==13)
            name = "OwnedItems";
        if(value==14)
            name = "GetPluginVersion";
        if(value==15)
            name = "TimerInfo";
        if(value==16)
            name = "SearchPlayers";
        if(value==17)
            name = "LeaveAsyncGame";
        if(value==18)
            name = "ReadyToAsyncGame";
        if(value==19)
            name = "ServerNotification";

        return name;
    }

    /**
     * Codes 1..5 in order; 5 maps to "Error".
     */
    public static String authStateName(int value) {
        String name = "null";

        if(value==1)
            name = "Idle";
        if(value==2)
            name = "Waiting";
        if(value==3)
            name = "Authenticating";
        if(value==4)
            name = "Authenticated";
        if(value==5)
            name = "Error";

        return name;
    }

    /**
     * Seven codes, 1..7, each with a distinct policy name; 8 returns the placeholder.
     */
    public static String bonusPolicyName(int value) {
        String name = "null";

        if(value==1)
            name = "Default";
        if(value==2)
            name = "DoubleDailyBonus";
        if(value==3)
            name = "SaveHalfOfLostChips";
        if(value==4)
            name = "TripleDailyBonus";
        if(value==5)
            name = "TripleFirstDailyWin";
        if(value==6)
            name = "DoubleOtherDailyWin";
        if(value==7)
            name = "SaveAllLostChips";

        return name;
    }

    /**
     * These names are upper case, unlike the other lookups here, so callers comparing against them
     * must match that case.
     */
    public static String queueStateName(int value) {
        String name = "null";

        if(value==1)
            name = "IDLE";
        if(value==2)
            name = "QUEUING";
        if(value==3)
            name = "QUEUED";
        if(value==4)
            name = "RUNNING";

        return name;
    }

    /**
     * Note the order: 3 is "Finished" and 4 is "PreFinished".
     */
    public static String roomStateName(int value) {
        String name = "null";

        if(value==1)
            name = "Reserved";
        if(value==2)
            name = "Active";
        if(value==3)
            name = "Finished";
        if(value==4)
            name = "PreFinished";

        return name;
    }

    /**
     * Three codes, 1..3; any other value gives the placeholder.
     */
    public static String channelName(int value) {
        String name = "null";

        if(value==1)
            name = "Notification";
        if(value==2)
            name = "General";
        if(value==3)
            name = "Tournament";

        return name;
    }

    /**
     * Reverse lookup by exact, case-sensitive comparison: "TEXT" returns 2, while "text" or ""
     * reaches the IllegalArgumentException. A null name is rejected first with a
     * NullPointerException.
     */
    public static int parseCompaction(String name) {
        if (name != null) {

            if (name.equals("AUTO")) {
                return 1;
            }

            if (name.equals("TEXT")) {
                return 2;
            }

            if (name.equals("BYTE")) {
                return 3;
            }

            if (name.equals("NUMERIC")) {
                return 4;
            }

            throw new IllegalArgumentException(
                      "No enum constant com.google.zxing.pdf417.encoder.Compaction." + name);

        } else {
            throw new NullPointerException("Name is null");
        }
    }

    /**
     * Returns the result of IntArrays.values(17) as is; toProtocolValue iterates this array.
     */
    public static int[] protocolValues() {
        return IntArrays.values(17);
    }

    /**
     * Returns the result of IntArrays.values(19) as is.
     */
    public static int[] alternateValues() {
        return IntArrays.values(19);
    }

    /**
     * Codes 1..8 pass through unchanged, then 9..17 map to 14 and 16..23, so outputs 9..13 and 15
     * never occur. For example, 10 maps to 16. Any other input, including 0, throws
     * NullPointerException.
     */
    public static int toPublicValue(int value) {
        int mapped;

        switch (value) {
        case 1:
            mapped = 1;
            break;
        case 2:
            mapped = 2;
            break;
        case 3:
            mapped = 3;
            break;
        case 4:
            mapped = 4;
            break;
        case 5:
            mapped = 5;
            break;
        case 6:
            mapped = 6;
            break;
        case 7:
            mapped = 7;
            break;
        case 8:
            mapped = 8;
            break;
        case 9:
            mapped = 14;
            break;
        case 10:
            mapped = 16;
            break;
        case 11:
            mapped = 17;
            break;
        case 12:
            mapped = 18;
            break;
        case 13:
            mapped = 19;
            break;
        case 14:
            mapped = 20;
            break;
        case 15:
            mapped = 21;
            break;
        case 16:
            mapped = 22;
            break;
        case 17:
            mapped = 23;
            break;
        default:
            throw null;
        }

        return mapped;
    }

    /**
     * Inverse of toPublicValue over protocolValues(): given 16 it returns the element 10 if that
     * element is present. toPublicValue runs on each element until a match is found, so an element
     * outside 1..17 met before the match throws NullPointerException instead.
     */
    public static int toProtocolValue(int value) {
        for(int v : protocolValues()) {
            if (value == toPublicValue(v)) {
                return v;
            }
        }
        // The message is just the unmatched input in decimal, for example "24".
        throw new IllegalArgumentException("" + value);
    }

    /**
     * Returns the first element of IntArrays.values(2) whose IntArrays.ordinal equals the input.
     * toLegacyValue below does the same over IntArrays.values(3).
     */
    public static int toAltValue(int value) {
        for(int v : IntArrays.values(2)) {
            if(IntArrays.ordinal(v)==value) {
                return v;
            }
        }
        throw new IllegalArgumentException("" + value);
    }

    public static int toLegacyValue(int value) {
        for(int v : IntArrays.values(3)) {
            if(IntArrays.ordinal(v)==value) {
                return v;
            }
        }
        throw new IllegalArgumentException("" + value);
    }

    /**
     * Code 1 maps to 33000 and 2 to 33001, then 3..7 map to 33003..33007, so 33002 is never
     * returned. Any other input throws NullPointerException.
     */
    public static long toLongCode(int value) {
        long mapped;

        switch (value) {
        case 1:
            mapped = 33000L;
            break;
        case 2:
            mapped = 33001L;
            break;
        case 3:
            mapped = 33003L;
            break;
        case 4:
            mapped = 33004L;
            break;
        case 5:
            mapped = 33005L;
            break;
        case 6:
            mapped = 33006L;
            break;
        case 7:
            mapped = 33007L;
            break;
        default:
            throw null;
        }

        return mapped;
    }

    /**
     * toLevelValue is the identity on 1..4, so this finds the element equal to the input. An
     * element outside 1..4 met during the scan throws NullPointerException from toLevelValue.
     */
    public static int toIndexValue(int value) {
        for(int v : IntArrays.values(4)) {
            if(toLevelValue(v)==value) {
                return v;
            }
        }
        throw new IllegalArgumentException("" + value);
    }

    /**
     * Codes 1..9 shift down by one to 0..8, then 10..18 map to 14 and 16..23, and 19 maps to 255.
     * For example, 11 gives 16 and 12 gives 17.
     */
    public static int toRawValue(int value) {
        int mapped;

        switch (value) {
        case 1:
            mapped = 0;
            break;
        case 2:
            mapped = 1;
            break;
        case 3:
            mapped = 2;
            break;
        case 4:
            mapped = 3;
            break;
        case 5:
            mapped = 4;
            break;
        case 6:
            mapped = 5;
            break;
        case 7:
            mapped = 6;
            break;
        case 8:
            mapped = 7;
            break;
        case 9:
            mapped = 8;
            break;
        case 10:
            mapped = 14;
            break;
        case 11:
            mapped = 16;
            break;
        case 12:
            mapped = 17;
            break;
        case 13:
            mapped = 18;
            break;
        case 14:
            mapped = 19;
            break;
        case 15:
            mapped = 20;
            break;
        case 16:
            mapped = 21;
            break;
        case 17:
            mapped = 22;
            break;
        case 18:
            mapped = 23;
            break;
        case 19:
            mapped = 255;
            break;
        default:
            throw null;
        }

        return mapped;
    }

    /**
     * Identity on 1 and 2; any other input throws NullPointerException.
     */
    public static int toSmallValue(int value) {
        int mapped;

        switch (value) {
        case 1:
            mapped = 1;
            break;
        case 2:
            mapped = 2;
            break;
        default:
            throw null;
        }

        return mapped;
    }

    /**
     * Identity on 1..4; any other input throws NullPointerException.
     */
    public static int toLevelValue(int value) {
        int mapped;

        switch (value) {
        case 1:
            mapped = 1;
            break;
        case 2:
            mapped = 2;
            break;
        case 3:
            mapped = 3;
            break;
        case 4:
            mapped = 4;
            break;
        default:
            throw null;
        }

        return mapped;
    }

    /**
     * An unknown code throws NullPointerException here. networkRequirementLabel returns the same
     * names but yields the "null" text for codes outside 1..6.
     */
    public static String networkRequirementName(int value) {
        String name = null;
        switch (value) {
        case 1:
            name = "NOT_REQUIRED";
            break;

        case 2:
            name = "CONNECTED";
            break;

        case 3:
            name = "UNMETERED";
            break;

        case 4:
            name = "NOT_ROAMING";
            break;

        case 5:
            name = "METERED";
            break;

        case 6:
            name = "TEMPORARILY_UNMETERED";
            break;
        default:
            throw null;
        }

        return name;
    }

    /**
     * Codes 1..10 map to the event names in this order; 0 or 11 throws NullPointerException.
     */
    public static String inputEventName(int value) {
        String name = null;
        switch (value) {
        case 1:
            name = "touchDown";
            break;

        case 2:
            name = "touchUp";
            break;

        case 3:
            name = "touchDragged";
            break;

        case 4:
            name = "mouseMoved";
            break;

        case 5:
            name = "enter";
            break;

        case 6:
            name = "exit";
            break;

        case 7:
            name = "scrolled";
            break;

        case 8:
            name = "keyDown";
            break;

        case 9:
            name = "keyUp";
            break;

        case 10:
            name = "keyTyped";
            break;
        default:
            throw null;
        }

        return name;
    }

    /**
     * Only 1..3 are accepted; any other code throws NullPointerException.
     */
    public static String inviteTypeName(int value) {
        String name = null;
        switch (value) {
        case 1:
            name = "PlayAndWait";
            break;

        case 2:
            name = "Friends";
            break;

        case 3:
            name = "Other";
            break;

        default:
            throw null;
        }

        return name;
    }

    public static String priorityName(int value) {
        String name = "null";

        if(value==1)
            name = "Low";
        if(value==2)
            name = "High";

        return name;
    }

    /**
     * With no default branch, an unmatched code leaves the initial "null" text in place.
     */
    public static String networkRequirementLabel(int value) {
        String name = "null";
        switch (value) {
        case 1:
            name = "NOT_REQUIRED";
            break;

        case 2:
            name = "CONNECTED";
            break;

        case 3:
            name = "UNMETERED";
            break;

        case 4:
            name = "NOT_ROAMING";
            break;

        case 5:
            name = "METERED";
            break;

        case 6:
            name = "TEMPORARILY_UNMETERED";
            break;
        }

        return name;
    }

    /**
     * Code 5 maps to the real entry "Invalid", which differs from the "null" placeholder returned
     * for codes outside 1..5.
     */
    public static String transportName(int value) {
        String name = "null";

        if(value==1)
            name = "Tcp";
        if(value==2)
            name = "TcpSsl";
        if(value==3)
            name = "WebSocket";
        if(value==4)
            name = "WebSocketTls";
        if(value==5)
            name = "Invalid";

        return name;
    }

    /**
     * append(Object) uses String.valueOf, so the fragment contributes its toString() text, or
     * "null" if it is null. A null prefix makes the StringBuilder constructor throw
     * NullPointerException.
     */
    public static String concatWithFragment(String prefix, Fragment frag, String suffix) {
        return new StringBuilder(prefix).append(frag).append(suffix).toString();
    }

    /**
     * A null a throws NullPointerException in the constructor; a null b or c is appended as the
     * text "null".
     */
    public static String concat3(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Only the first size arguments reach the format. copyOf truncates the array, or pads it with
     * nulls when size exceeds args.length, and a negative size throws NegativeArraySizeException.
     * Example: size 2 with three args ignores the third. msg is used only as the exception message
     * of the null check.
     */
    public static String formatAndLog(Object[] args, int size, String fmt, String msg) {
        String text = String.format(fmt, Arrays.copyOf(args, size));
        java.util.Objects.requireNonNull(text, msg);
        return text;
    }

    /**
     * Returns the builder rather than a String so callers can keep appending; both ints are
     * appended in decimal.
     */
    public static StringBuilder concatWithInts(String a, int b, String c, int d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /**
     * Starting from an empty builder means a null a is appended as "null" instead of throwing,
     * unlike concat5.
     */
    public static StringBuilder concat2(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /**
     * A null a throws NullPointerException in the constructor; later nulls are appended as "null".
     */
    public static StringBuilder concat5(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /**
     * Returns a mutable raw HashMap with exactly one entry; HashMap accepts a null key or value.
     */
    public static HashMap singletonMap(String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * style is converted with IntArrays.ordinal, then text is passed as the name and the resulting
     * int as the value to Json.writeValue.
     */
    public static void logMessage(int style, Json codec, String text) {
        int value = IntArrays.ordinal(style);
        codec.writeValue(text, value);
    }

    public static void logError(zzgd logger, String msg) {
        logger.zzaA().zzk().zza(msg);
    }

    /**
     * Returns normally only for null; any non-null object throws ClassCastException, whatever its
     * type.
     */
    public static void castToNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Ignores all four arguments and always throws NullPointerException through throw null, so it
     * never returns.
     */
    public static void throwUnreachable(Object a, int b, int c, int d) {
        throw null;
    }
}
