/*
 * Keeps the app's user settings in static fields and writes them to the libGDX preferences store
 * named "JalnerexUltimate". save writes every field in one batch and flushes once, but only after
 * something else has set loaded to true. saveAuth, saveCancelled and saveInventory each write one
 * small group of keys and flush on their own. String values go through putOrRemove, so a null
 * field deletes its key instead of storing text, and parseIntList turns comma-separated integer
 * text, the form save writes for videoRewardsPerLevel, back into a list.
 */
package app.jalnerex;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.model.HostPort;
import app.model.AppLogger;
import app.model.Version;
import app.compat.EnumMappings;
import app.scoring.Language;
import ads.DeviceInfoProvider;
import app.rules.Region;
import game.service.CompressionType;
import game.service.LoginProvider;
import util.IntArrays;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import com.badlogic.gdx.backends.android.AndroidPreferences;

/**
 * Holds every persisted user setting as static state; save() and the save* helpers write it to the
 * "JalnerexUltimate" preferences store.
 */
public final class Settings {
	    public static final HostPort helper;
	    
	    public static int defaultSize;
	    
	    static {
	        helper = new HostPort();
	        // Values in place before anything is loaded: 5, an empty auth token, the Default login
	        // provider and no compression.
	        Settings.defaultSize = 5;
	        Settings.authToken = "";
	        Settings.authProvider = LoginProvider.Default;
	        Settings.compression = CompressionType.none;
	    }
	    
	    public static Preferences getPreferences() {
	        // The platform helper must be available before preferences are opened.
	        Objects.requireNonNull((DeviceInfoProvider) AppState.getPlatformHelper());
	        return Gdx.app.getPreferences("JalnerexUltimate");
	    }
	    
	    public static boolean isWebGL() {
	        // saveAuth uses this to keep auth data in memory only on the web backend.
	        return Gdx.app.getType() == Application.ApplicationType.WebGL;
	    }
	    
	    public static Language language;
	    
	    /**
	     * lsVersion and themeVersion must be non-null when save runs, because it calls
	     * format(true) on both.
	     */
	    public static Version lsVersion;
	    
	    public static Version themeVersion;
	    
	    public static String theme;
	    
	    public static long clientId;
	    
	    public static boolean privacyAccepted;
	    
	    public static int adConsent;
	    
	    public static boolean noAds;
	    
	    public static boolean showCrossPromotionPopup;
	    
	    public static boolean showWelcomeScreen;
	    
	    public static boolean showGameHints;
	    
	    public static boolean enableSounds;
	    
	    public static boolean enableAutoRoll;
	    
	    public static boolean enableZeroScoreConfirmation;
	    
	    public static boolean enableChat;
	    
	    public static boolean enablePush;
	    
	    public static int betSelectionLevel;
	    
	    public static int h2hSelectionLevel;
	    
	    public static int h2hSelectionPopup;
	    
	    /**
	     * Stored as its id under "h2h_sel_var", so it must be non-null when save runs.
	     */
	    public static Region h2hVariation;
	    
	    public static int pawSelectionLevel;
	    
	    public static boolean reviewed;
	    
	    public static int reviewRejections;
	    
	    public static String authToken;
	    
	    public static LoginProvider authProvider;
	    
	    public static String pushToken;
	    
	    public static String pushStatusKey;
	    
	    public static String facebookUserId;
	    
	    public static String deviceId;
	    
	    /**
	     * Keys are Language and values are Date, as save casts them; each entry becomes its own
	     * key, "lang_last_mod_" plus the language code, holding epoch milliseconds.
	     */
	    public static HashMap langLastModified;
	    
	    /**
	     * Saved as comma-joined text; parseIntList reads that form back.
	     */
	    public static List<Integer> videoRewardsPerLevel;
	    
	    public static String lastWonGameDate;
	    
	    public static String lastLostGameDate;
	    
	    /**
	     * Converted with EnumMappings.toLongCode before being stored as a long under "rwd_typ".
	     */
	    public static int rewardsType;
	    
	    public static long rewardsPdb;
	    
	    public static long rewardsCra;
	    
	    public static TrainingSettings trainingSettings;
	    
	    public static NearbySettings nearbySettings;
	    
	    public static CompressionType compression;
	    
	    /**
	     * save returns without writing until this is true.
	     */
	    public static boolean loaded;
	    
	    public static String nickname;
	    
	    public static String displayName;
	    
	    public static String avatarUrl;
	    
	    public static String countryCode;
	    
	    /**
	     * Four slots each for names and types. save writes all four slots whatever playersCount
	     * says, and playersCount starts at 0.
	     */
	    public static final class TrainingSettings
	    {
	        public Region variation;
	        public int playersCount;
	        public final String[] playerNames;
	        public final int[] playerTypes;
	        public TrainingSettings() {
	            this.variation = Region.American;
	            this.playersCount = 0;
	            this.playerNames = new String[4];
	            this.playerTypes = new int[4];
	        }
	    }
	    
	    public static final class NearbySettings
	    {
	        public Region variation;
	        public NearbySettings() {
	            this.variation = Region.American;
	        }
	    }
	    
	    public static void save() {
	        // Refusing to save before loading keeps the default static values from overwriting the
	        // stored ones.
	        if (!Settings.loaded) {
	            AppLogger.warn("Settings not loaded");
	            return;
	        }
	        AppLogger.info("Saving");
	        final Preferences preferences = getPreferences();
	        ((AndroidPreferences)preferences).putLong("clid", Settings.clientId);
	        ((AndroidPreferences)preferences).putBoolean("privacy_accepted", Settings.privacyAccepted);
	        ((AndroidPreferences)preferences).putInteger("ad_consent", Settings.adConsent);
	        ((AndroidPreferences)preferences).putBoolean("noads", Settings.noAds);
	        ((AndroidPreferences)preferences).putBoolean("show_cross_promotion_popup", Settings.showCrossPromotionPopup);
	        ((AndroidPreferences)preferences).putBoolean("show_welcome_screen", Settings.showWelcomeScreen);
	        ((AndroidPreferences)preferences).putBoolean("show_game_hints", Settings.showGameHints);
	        ((AndroidPreferences)preferences).putBoolean("enable_sounds", Settings.enableSounds);
	        ((AndroidPreferences)preferences).putBoolean("enable_auto_roll", Settings.enableAutoRoll);
	        ((AndroidPreferences)preferences).putBoolean("enable_zero_score_confirmation", Settings.enableZeroScoreConfirmation);
	        ((AndroidPreferences)preferences).putBoolean("enable_chat", Settings.enableChat);
	        ((AndroidPreferences)preferences).putBoolean("enable_push", Settings.enablePush);
	        ((AndroidPreferences)preferences).putInteger("bet_sel_level", Settings.betSelectionLevel);
	        ((AndroidPreferences)preferences).putInteger("h2h_sel_level", Settings.h2hSelectionLevel);
	        ((AndroidPreferences)preferences).putInteger("h2h_sel_popup", Settings.h2hSelectionPopup);
	        ((AndroidPreferences)preferences).putInteger("h2h_sel_var", Settings.h2hVariation.id);
	        ((AndroidPreferences)preferences).putInteger("paw_sel_level", Settings.pawSelectionLevel);
	        ((AndroidPreferences)preferences).putBoolean("reviewed", Settings.reviewed);
	        ((AndroidPreferences)preferences).putInteger("review_rejections", Settings.reviewRejections);
	        ((AndroidPreferences)preferences).putLong("rwd_typ", EnumMappings.toLongCode(Settings.rewardsType));
	        ((AndroidPreferences)preferences).putLong("rwd_pdb", Settings.rewardsPdb);
	        ((AndroidPreferences)preferences).putLong("rwd_cra", Settings.rewardsCra);
	        // A null date removes its key rather than storing text.
	        putOrRemove(preferences, "last_won_game_date", Settings.lastWonGameDate);
	        putOrRemove(preferences, "last_lost_game_date", Settings.lastLostGameDate);
	        putOrRemove(preferences, "language", Language.code(Settings.language));
	        putOrRemove(preferences, "ls_version", Settings.lsVersion.format(true));
	        putOrRemove(preferences, "theme", Settings.theme);
	        putOrRemove(preferences, "theme_ver", Settings.themeVersion.format(true));
	        putOrRemove(preferences, "push_token", Settings.pushToken);
	        putOrRemove(preferences, "push_status_key", Settings.pushStatusKey);
	        putOrRemove(preferences, "fb_user_id", Settings.facebookUserId);
	        putOrRemove(preferences, "device_id", Settings.deviceId);
	        // Joins the list with commas, e.g. [3, 5, 8] gives "3,5,8"; a null list gives "",
	        // which is stored rather than removed because it is non-null.
	        final StringBuilder sb = new StringBuilder();
	        if (Settings.videoRewardsPerLevel != null) {
	            final Iterator<Integer> iterator = Settings.videoRewardsPerLevel.iterator();
	            while (iterator.hasNext()) {
	                sb.append(iterator.next());
	                if (iterator.hasNext()) {
	                    sb.append(",");
	                }
	            }
	        }
	        putOrRemove(preferences, "video_rewards_per_level", sb.toString());
	        // Each language gets its own timestamp key, so languages not in the map keep whatever
	        // was stored before.
	        for (final Map.Entry entry : (Set<Map.Entry>) Settings.langLastModified.entrySet()) {
	            ((AndroidPreferences)preferences).putLong("lang_last_mod_".concat(Language.code((Language) entry.getKey())), ((Date) entry.getValue()).getTime());
	        }
	        ((AndroidPreferences)preferences).putInteger("training_variation", Settings.trainingSettings.variation.id);
	        ((AndroidPreferences)preferences).putInteger("training_num_players", Settings.trainingSettings.playersCount);
	        // Keys are 1-based, so slot 0 is saved as "training_player_name_1", and a null name
	        // removes its key.
	        for (int i = 0; i < Settings.trainingSettings.playerNames.length; ++i) {
	            putOrRemove(preferences, "training_player_name_" + (i + 1), Settings.trainingSettings.playerNames[i]);
	        }
	        for (int j = 0; j < Settings.trainingSettings.playerTypes.length; ++j) {
	            ((AndroidPreferences)preferences).putInteger("training_player_type_" + (j + 1), IntArrays.ordinal(Settings.trainingSettings.playerTypes[j]));
	        }
	        ((AndroidPreferences)preferences).putInteger("nearby_variation", Settings.nearbySettings.variation.id);
	        // The single flush that follows commits every write above at once.
	        putOrRemove(preferences, "auth_token", Settings.authToken);
	        ((AndroidPreferences)preferences).putInteger("auth_prov", Settings.authProvider.code);
	        ((AndroidPreferences)preferences).flush();
	    }
	    
	    public static void saveAuth(final String authToken, final LoginProvider authProvider) {
	        AppLogger.info("Saving");
	        // On WebGL the values are only kept in memory and nothing reaches the preferences
	        // store.
	        if (isWebGL()) {
	            Settings.authProvider = authProvider;
	            Settings.authToken = authToken;
	            return;
	        }
	        final Preferences preferences = getPreferences();
	        // The stored values are loaded into the statics first, so the comparison below is
	        // against what is on disk, not against memory.
	        Settings.authToken = ((AndroidPreferences)preferences).getString("auth_token", "");
	        Settings.authProvider = LoginProvider.fromCode(((AndroidPreferences)preferences).getInteger("auth_prov", 0));
	        // Writes and flushes only on a change; the same provider and an equal token cause no
	        // disk write.
	        if (Settings.authProvider != authProvider || !Settings.authToken.equals(authToken)) {
	            Settings.authProvider = authProvider;
	            Settings.authToken = authToken;
	            putOrRemove(preferences, "auth_token", authToken);
	            ((AndroidPreferences)preferences).putInteger("auth_prov", Settings.authProvider.code);
	            ((AndroidPreferences)preferences).flush();
	            // The token itself is kept out of the log.
	            AppLogger.debug("Provider: " + Settings.authProvider + ". Token: <hidden>");
	        }
	    }
	    
	    public static void saveCancelled(final Set<String> set) {
	        final Preferences preferences = getPreferences();
	        // A non-empty set is stored comma-joined, e.g. {"a", "b"} gives "a,b" or "b,a"
	        // depending on the set's iteration order.
	        if (set != null && !set.isEmpty()) {
	            final StringBuilder sb = new StringBuilder();
	            final Iterator<String> iterator = set.iterator();
	            while (iterator.hasNext()) {
	                sb.append(iterator.next());
	                if (iterator.hasNext()) {
	                    sb.append(",");
	                }
	            }
	            putOrRemove(preferences, "uag_cancelled", sb.toString());
	            ((AndroidPreferences)preferences).flush();
	        }
	        else if (((AndroidPreferences)preferences).contains("uag_cancelled")) {
	            ((AndroidPreferences)preferences).remove("uag_cancelled");
	            ((AndroidPreferences)preferences).flush();
	        }
	    }
	    
	    public static void saveInventory(final String s) {
	        final Preferences preferences = getPreferences();
	        // A null or empty string removes the key instead of storing it, with a flush only when
	        // the key was present.
	        if (s != null && !s.isEmpty()) {
	            putOrRemove(preferences, "inventory", s);
	            ((AndroidPreferences)preferences).flush();
	        }
	        else if (((AndroidPreferences)preferences).contains("inventory")) {
	            ((AndroidPreferences)preferences).remove("inventory");
	            ((AndroidPreferences)preferences).flush();
	        }
	    }
	    
	    public static void putOrRemove(final Preferences preferences, final String key, final String value) {
	        // An empty string is non-null and is stored as is; only null deletes the key.
	        if (value != null) {
	            ((AndroidPreferences)preferences).putString(key, value);
	        }
	        else {
	            ((AndroidPreferences)preferences).remove(key);
	        }
	    }
	    
	    // Parses comma-separated positive integers; any invalid entry or fewer than eight values yields an empty list.
	    public static ArrayList parseIntList(final String s) {
	        final ArrayList<Integer> list = new ArrayList<Integer>();
	        try {
	            // split drops trailing empty strings, so "1,2,3,4,5,6,7,8," still gives eight
	            // values, while "1,,2" has an empty part and fails the check below.
	            for (final String part : s.split(",")) {
	                int valid = 0;
	                check: {
	                    if (!part.isEmpty()) {
	                        for (int i = 0; i < part.length(); ++i) {
	                            if (i == 0 && part.charAt(i) == '-') {
	                                if (part.length() == 1) {
	                                    valid = 0;
	                                    break check;
	                                }
	                            }
	                            else if (Character.digit(part.charAt(i), 10) < 0) {
	                                valid = 0;
	                                break check;
	                            }
	                        }
	                        valid = 1;
	                    }
	                }
	                if (valid == 0) {
	                    return new ArrayList();
	                }
	                // A long part such as "99999999999" passes the digit check but overflows int,
	                // so parseInt throws and the catch returns an empty list.
	                final int value = Integer.parseInt(part, 10);
	                // Zero and negatives reject the whole string, e.g. "-3" or "0" anywhere gives
	                // an empty list.
	                if (value <= 0) {
	                    return new ArrayList();
	                }
	                list.add(value);
	            }
	        }
	        catch (Exception ex) {
	            // Also covers a null s, whose split call throws.
	            return new ArrayList();
	        }
	        // Fewer than eight values count as invalid, e.g. "1,2,3" gives three values and is
	        // cleared to an empty list.
	        if (list.size() < 8) {
	            list.clear();
	        }
	        return list;
	    }

	    /** A debug build; nothing sets it, so a release build keeps false. */
	    public static boolean debugMode;
}
