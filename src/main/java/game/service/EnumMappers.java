/*
 * Translates between small integer codes and their ordinal values or display names, using fixed
 * switch tables and linear reverse searches. Each to…Code method walks a candidate array from
 * IntArrays.values or a …Codes() helper and returns the first code whose forward mapping equals
 * the requested ordinal, so the forward switch defines both directions. The forward int mappers
 * throw NullPointerException on an unknown code, while the name mappers from orientation through
 * socialAction return the text "null" instead. It also classifies JSON values into type codes,
 * converts texture filter names to codes, and holds a few string, map, actor-position and logging
 * helpers.
 */
package game.service;

import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import json.JsonArrayAlt;
import json.JsonArrayValue;
import json.JsonConstants;
import json.JsonObjectAlt;
import json.JsonObjectValue;
import util.IntArrays;

public final class EnumMappers {

  /**
   * Returns the first code from sourceCodes() whose sourceCodeValue equals ordinal; codes 1..11
   * map to themselves, so ordinal 5 yields 5 when the array holds 5. An array entry outside 1..11
   * makes sourceCodeValue throw NullPointerException before the loop ends, and no match throws
   * IllegalArgumentException carrying the ordinal.
   */
  public static int toSourceCode(int ordinal) {
    for (int code : sourceCodes()) {
      if (sourceCodeValue(code) == ordinal) return code;
    }
    throw new IllegalArgumentException(String.valueOf(ordinal));
  }

  /**
   * Same search over IntArrays.values(6) and statusCodeValue, so a code found here maps back
   * through statusCodeValue.
   */
  public static int toStatusCode(int ordinal) {
    // statusCodeValue is code minus two, so ordinal -1 yields code 1 and ordinal 4 yields code 6,
    // while ordinal 5 matches nothing and reaches the IllegalArgumentException.
    for (int code : IntArrays.values(6)) {
      if (statusCodeValue(code) == ordinal) return code;
    }
    throw new IllegalArgumentException(String.valueOf(ordinal));
  }

  /**
   * Searches IntArrays.values(2) rather than modeCodes(); modeCodeValue returns only 1 or 2, so
   * only ordinals 1 and 2 can succeed.
   */
  public static int toModeCode(int ordinal) {
    for (int code : IntArrays.values(2)) {
      if (modeCodeValue(code) == ordinal) return code;
    }
    throw new IllegalArgumentException(String.valueOf(ordinal));
  }

  /**
   * resultCodeValue is code minus two over codes 1..9, so ordinal 0 returns code 2 and ordinal 7
   * returns code 9; anything outside -1..7 throws IllegalArgumentException.
   */
  public static int toResultCode(int ordinal) {
    for (int code : resultCodes()) {
      if (resultCodeValue(code) == ordinal) return code;
    }
    throw new IllegalArgumentException(String.valueOf(ordinal));
  }

  /**
   * Event ordinals are not contiguous: 1..6 come from codes 1..6 and 20..26 from codes 7..13, so
   * ordinal 22 returns code 9 while ordinal 10 matches nothing and throws
   * IllegalArgumentException.
   */
  public static int toEventCode(int ordinal) {
    for (int code : eventCodes()) {
      if (eventCodeValue(code) == ordinal) return code;
    }
    throw new IllegalArgumentException(String.valueOf(ordinal));
  }

  /**
   * Candidates for toSourceCode; an entry that sourceCodeValue has no case for makes the search
   * throw NullPointerException.
   */
  public static int[] sourceCodes() {
    return IntArrays.values(11);
  }

  /**
   * Identity over codes 1..11; the default branch throws NullPointerException rather than
   * IllegalArgumentException for any other code.
   */
  public static int sourceCodeValue(int code) {
    switch (code) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      case 6:
        return 6;
      case 7:
        return 7;
      case 8:
        return 8;
      case 9:
        return 9;
      case 10:
        return 10;
      case 11:
        return 11;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Ordinal is code minus two, covering -1..4: code 1 gives -1 and code 6 gives 4.
   */
  public static int statusCodeValue(int code) {
    switch (code) {
      case 1:
        return -1;
      case 2:
        return 0;
      case 3:
        return 1;
      case 4:
        return 2;
      case 5:
        return 3;
      case 6:
        return 4;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Candidates for toResultCode, paired with resultCodeValue, which has cases for codes 1..9.
   */
  public static int[] resultCodes() {
    return IntArrays.values(9);
  }

  /**
   * Same code-minus-two shift as statusCodeValue, extended to three more codes, so code 9 gives 7.
   */
  public static int resultCodeValue(int code) {
    switch (code) {
      case 1:
        return -1;
      case 2:
        return 0;
      case 3:
        return 1;
      case 4:
        return 2;
      case 5:
        return 3;
      case 6:
        return 4;
      case 7:
        return 5;
      case 8:
        return 6;
      case 9:
        return 7;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Not read by toModeCode, which builds its own candidates with IntArrays.values(2).
   */
  public static int[] modeCodes() {
    return IntArrays.values(9);
  }

  /**
   * Codes 1 and 2 map to themselves; anything else throws NullPointerException.
   */
  public static int modeCodeValue(int code) {
    switch (code) {
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Candidates for toEventCode; eventCodeValue has cases for codes 1..13.
   */
  public static int[] eventCodes() {
    return IntArrays.values(13);
  }

  /**
   * Codes 7..13 are offset by 13 (code 7 gives 20, code 13 gives 26), so no code produces the
   * values 7..19.
   */
  public static int eventCodeValue(int code) {
    switch (code) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      case 6:
        return 6;
      case 7:
        return 20;
      case 8:
        return 21;
      case 9:
        return 22;
      case 10:
        return 23;
      case 11:
        return 24;
      case 12:
        return 25;
      case 13:
        return 26;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Identity over codes 1 and 2; other codes throw NullPointerException.
   */
  public static int visibilityCode(int code) {
    switch (code) {
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Identity over codes 1..9; other codes throw NullPointerException.
   */
  public static int checkedCode(int code) {
    switch (code) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      case 6:
        return 6;
      case 7:
        return 7;
      case 8:
        return 8;
      case 9:
        return 9;
      default:
        throw new NullPointerException();
    }
  }

  // Returns the value-type code (see valueTypeName) of a JSON value.
  public static int classifyValueType(Object value) {
    // A Java null and JsonConstants.NULL both classify as 2, so valueTypeName reports "Null" for
    // either.
    if (value == null || value == JsonConstants.NULL) return 2;
    if (value == JsonConstants.INVALID) return 1;
    // Classes are compared with ==, so only the exact classes listed match; a subclass or any
    // other type, such as Short, falls through to 1, "Invalid".
    Class valueClass = value.getClass();
    if (valueClass == String.class) return 3;
    if (valueClass == Boolean.TYPE || valueClass == Boolean.class) return 4;
    if (valueClass == Integer.TYPE || valueClass == Integer.class) return 5;
    if (valueClass == Long.TYPE || valueClass == Long.class) return 6;
    if (valueClass == Float.TYPE || valueClass == Float.class) return 7;
    if (valueClass == Double.TYPE || valueClass == Double.class) return 8;
    // Both JSON object classes share code 9 and both array classes share 10, so the code alone
    // cannot tell which implementation was passed.
    if (valueClass == JsonObjectValue.class || valueClass == JsonObjectAlt.class) return 9;
    if (valueClass == JsonArrayValue.class || valueClass == JsonArrayAlt.class) return 10;
    return 1;
  }

  /**
   * Names for classifyValueType's codes 1..10; an unknown code throws NullPointerException instead
   * of returning a name.
   */
  public static String valueTypeName(int code) {
    switch (code) {
      case 1:
        return "Invalid";
      case 2:
        return "Null";
      case 3:
        return "String";
      case 4:
        return "Boolean";
      case 5:
        return "Int";
      case 6:
        return "Long";
      case 7:
        return "Float";
      case 8:
        return "Double";
      case 9:
        return "JsonObject";
      case 10:
        return "JsonArray";
      default:
        throw new NullPointerException();
    }
  }

  // Maps a texture filter code to its OpenGL filter constant.
  public static int toGlMinFilter(int code) {
    // Codes follow parseTextureFilter's numbering (1 Nearest through 7 MipMapLinearLinear); codes
    // 3 and 7 return the same value, so "MipMap" and "MipMapLinearLinear" end up with one filter.
    switch (code) {
      case 1:
        return 9728;
      case 2:
        return 9729;
      case 3:
        return 9987;
      case 4:
        return 9984;
      case 5:
        return 9985;
      case 6:
        return 9986;
      case 7:
        return 9987;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Three wrap codes mapped to 0, 1 and 4; any other code throws NullPointerException.
   */
  public static int toGlWrap(int code) {
    switch (code) {
      case 1:
        return 0;
      case 2:
        return 1;
      case 3:
        return 4;
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Unknown codes return the four-letter text "null", not a null reference, so a caller's null
   * check will not catch them; every name mapper from here through socialAction behaves the same
   * way.
   */
  public static String orientation(int code) {
    switch (code) {
      case 1:
        return "Landscape";
      case 2:
        return "Portrait";
      default:
        return "null";
    }
  }

  public static String networkMessageType(int code) {
    switch (code) {
      case 1:
        return "IdentMessage";
      case 2:
        return "ChallengeRequest";
      case 3:
        return "ChallengeResponse";
      case 4:
        return "ReadyToStartRequest";
      case 5:
        return "ReadyToStartResponse";
      case 6:
        return "RematchMessage";
      case 7:
        return "GameStartedMessage";
      case 8:
        return "DiceRolledMessage";
      case 9:
        return "DieHeldMessage";
      case 10:
        return "DieUnheldMessage";
      case 11:
        return "CombinationPickedMessage";
      case 12:
        return "PlayerLeftMessage";
      case 13:
        return "PlayerDisconnectedMessage";
      default:
        return "null";
    }
  }

  /**
   * Code 1, "Unknown", is still a valid code; only codes outside 1..4 give "null".
   */
  public static String userType(int code) {
    switch (code) {
      case 1:
        return "Unknown";
      case 2:
        return "Guest";
      case 3:
        return "GameIO";
      case 4:
        return "Facebook";
      default:
        return "null";
    }
  }

  public static String gameModeName(int code) {
    switch (code) {
      case 1:
        return "Match";
      case 2:
        return "Knockout";
      default:
        return "null";
    }
  }

  public static String requestTypeName(int code) {
    switch (code) {
      case 1:
        return "AvailableMatches";
      case 2:
        return "Register";
      case 3:
        return "Unregister";
      case 4:
        return "Join";
      case 5:
        return "ChallengeAnswer";
      case 6:
        return "AsyncActiveMatches";
      case 7:
        return "AsyncClientRequests";
      case 8:
        return "AsyncHideRequests";
      case 9:
        return "AsyncNudgeClient";
      case 10:
        return "AsyncCancelRequest";
      case 11:
        return "AsyncJoinGame";
      default:
        return "null";
    }
  }

  /**
   * As in userType, code 1 names an unknown notification while codes outside 1..9 return "null".
   */
  public static String notificationType(int code) {
    switch (code) {
      case 1:
        return "Unknown";
      case 2:
        return "PickScore";
      case 3:
        return "GameEnd";
      case 4:
        return "TimeLeft";
      case 5:
        return "Nudge";
      case 6:
        return "ChallengeAccepted";
      case 7:
        return "SendRequest";
      case 8:
        return "MatchCanceled";
      case 9:
        return "ChallengeDeclined";
      default:
        return "null";
    }
  }

  /** Type of an in-game event (messaging.GameMessage.type), named after its gamemessages class. */
  public static String gameMessageName(int code) {
    switch (code) {
      case 1:
        return "PlayerJoined";
      case 2:
        return "GameSession";
      case 3:
        return "GameState";
      case 4:
        return "RollDice";
      case 5:
        return "CombinationScored";
      case 6:
        return "Scores";
      case 7:
        return "KeepDie";
      case 8:
        return "RerollDie";
      case 9:
        return "StartGame";
      case 10:
        return "SessionEnded";
      case 11:
        return "Heartbeat";
      case 12:
        return "Logout";
      case 13:
        return "ReconnectTimer";
      case 14:
        return "TurnTimer";
      case 15:
        return "Awards";
      default:
        return "null";
    }
  }

  /**
   * Same nine codes as serviceStatusName but in CamelCase, and unknown codes return "null" where
   * serviceStatusName throws; code 9 is "OtherError" here and "other" there.
   */
  public static String playServicesStatus(int code) {
    switch (code) {
      case 1:
        return "ServiceDisconnected";
      case 2:
        return "Ok";
      case 3:
        return "ServiceUnavailable";
      case 4:
        return "FeatureNotSupported";
      case 5:
        return "DeveloperError";
      case 6:
        return "TimedOut";
      case 7:
        return "MissingDependency";
      case 8:
        return "NotGathered";
      case 9:
        return "OtherError";
      default:
        return "null";
    }
  }

  /**
   * Upper-case screen names for codes 1..6; other codes give "null".
   */
  public static String screenName(int code) {
    switch (code) {
      case 1:
        return "HOME";
      case 2:
        return "TRAINING";
      case 3:
        return "BET";
      case 4:
        return "ONLINE";
      case 5:
        return "PLAY_AND_WAIT";
      case 6:
        return "GAMEPLAY";
      default:
        return "null";
    }
  }

  public static String shapeType(int code) {
    switch (code) {
      case 1:
        return "Point";
      case 2:
        return "Line";
      case 3:
        return "Filled";
      default:
        return "null";
    }
  }

  public static String migrationState(int code) {
    switch (code) {
      case 1:
        return "ATTEMPT_MIGRATION";
      case 2:
        return "NOT_GENERATED";
      case 3:
        return "UNREGISTERED";
      case 4:
        return "REGISTERED";
      case 5:
        return "REGISTER_ERROR";
      default:
        return "null";
    }
  }

  public static String gameEventType(int code) {
    switch (code) {
      case 1:
        return "GameRequestReceived";
      case 2:
        return "GameRequestRejected";
      case 3:
        return "MatchCanceled";
      case 4:
        return "WaitingOnLocalPlayerMove";
      case 5:
        return "Won";
      case 6:
        return "Lost";
      case 7:
        return "NudgeOpponent";
      case 8:
        return "WaitingOnOpponentMove";
      case 9:
        return "GameRequestSent";
      default:
        return "null";
    }
  }

  public static String replyStatus(int code) {
    switch (code) {
      case 1:
        return "NONE";
      case 2:
        return "ACCEPTED";
      case 3:
        return "DECLINED";
      case 4:
        return "NOT_NEEDED";
      default:
        return "null";
    }
  }

  public static String authResult(int code) {
    switch (code) {
      case 1:
        return "OK";
      case 2:
        return "BAD_CONFIG";
      case 3:
        return "AUTH_ERROR";
      default:
        return "null";
    }
  }

  public static String unlockableType(int code) {
    switch (code) {
      case 1:
        return "CHIPS";
      case 2:
        return "THEMES";
      default:
        return "null";
    }
  }

  public static String socialAction(int code) {
    switch (code) {
      case 1:
        return "LIKE";
      case 2:
        return "FOLLOW";
      default:
        return "null";
    }
  }

  /**
   * Gives the codes that toGlMinFilter reads: "MipMap" returns 3, which toGlMinFilter turns into
   * 9987. Matching is exact and case-sensitive, and null is rejected first so the exception
   * carries a message instead of the bare one a switch on null throws.
   */
  public static int parseTextureFilter(String name) {
    if (name == null) {
      throw new NullPointerException("Name is null");
    }
    switch (name) {
      case "Nearest":
        return 1;
      case "Linear":
        return 2;
      case "MipMap":
        return 3;
      case "MipMapNearestNearest":
        return 4;
      case "MipMapLinearNearest":
        return 5;
      case "MipMapNearestLinear":
        return 6;
      case "MipMapLinearLinear":
        return 7;
      default:
        // The message has the form Enum.valueOf uses, naming libGDX's Texture.TextureFilter.
        throw new IllegalArgumentException("No enum constant com.badlogic.gdx.graphics.Texture.TextureFilter." + name);
    }
  }

  /**
   * Lower-case counterparts of playServicesStatus for the same codes; unknown codes throw
   * NullPointerException instead of returning text.
   */
  public static String serviceStatusName(int code) {
    switch (code) {
      case 1:
        return "service_disconnected";
      case 2:
        return "ok";
      case 3:
        return "service_unavailable";
      case 4:
        return "feature_not_supported";
      case 5:
        return "developer_error";
      case 6:
        return "timed_out";
      case 7:
        return "missing_dependency";
      case 8:
        return "not_gathered";
      case 9:
        return "other";
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Lower-case method names for codes 1 and 2; any other code throws NullPointerException.
   */
  public static String httpMethodName(int code) {
    switch (code) {
      case 1:
        return "post";
      case 2:
        return "get";
      default:
        throw new NullPointerException();
    }
  }

  /**
   * Plain concatenation; a null argument is appended as the text "null" rather than failing.
   */
  public static String concat3(String a, String b, String c) {
    return a + b + c;
  }

  /**
   * Appends to the caller's builder, so it keeps the new text, and returns the builder's whole
   * contents: a builder holding "a" given "b" and "c" returns "abc" and still holds "abc"
   * afterwards.
   */
  public static String appendBoth(StringBuilder builder, String first, String second) {
    builder.append(first);
    builder.append(second);
    return builder.toString();
  }

  /**
   * Copies into a new HashMap before wrapping, so later changes to source do not show through;
   * keys and values are shared, and writes through the returned map throw
   * UnsupportedOperationException.
   */
  public static Map unmodifiableCopy(HashMap source) {
    return Collections.unmodifiableMap(new HashMap(source));
  }

  public static void applyDelta(float factor, float value, float base, Actor target) {
    // Sets x to base minus factor times value: factor 0.5, value 4, base 10 gives 8.
    target.setX(base - (factor * value));
  }

  /**
   * Same formula as applyDelta; only x is set, and the actor's other properties are left as they
   * are.
   */
  public static void applyDeltaAlt(float factor, float value, float base, Actor target) {
    target.setX(base - (factor * value));
  }

  /**
   * Appends value to prefix with no separator, so prefix "count=" and 3 log "count=3", always at
   * error level.
   */
  public static void logWithValue(String prefix, int value) {
    AppLogger.error(new StringBuilder(prefix).append(value).toString());
  }
}
