/*
 * Runs the game's startup work in two parts. run() first hands the whole load to
 * Gdx.app.postRunnable, then immediately prunes old screenshots on the thread that called it. The
 * posted task fills the static Assets fields with fonts, sounds, textures and atlas regions. It
 * then rebuilds the shared ThemeManager list from the bundled themes/themes.json, restores owned
 * products from stored preferences and registers the store. Last, it creates game.mainScreen and
 * either shows it at once or queues a timer, so that at least a minimum time passes after
 * startTime. The posted task is only queued inside run(), so the screenshot pruning does not wait
 * for any of the loading.
 */
package app.game2;

import android.content.Context;
import android.os.Environment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ads.DeviceInfoProvider;
import app.events.AppEventBus;
import app.game3.GameScreen;
import app.model.AppLogger;
import app.model.Timer;
import logging.ResultComparator;
import app.store.InventoryResetTask;
import app.store.OwnedProduct;
import app.store.SgpStore;
import app.store.StoreManager;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.InstructionImages;
import app.jalnerex.Settings;
import app.jalnerex.Theme;
import app.jalnerex.ThemeComparator;
import app.jalnerex.ThemeInfo;
import app.jalnerex.ThemeManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Runnable that carries the game whose main screen is built and shown, and the wall-clock start
 * time that the minimum splash duration is measured from. Each call to run() repeats the whole
 * load and queues one more main-screen switch.
 */
public final class StartupLoader implements Runnable {

    /**
     * Read once the posted task reaches the main-screen step: its assetCache batch is given to
     * GameScreen, it receives mainScreen, and it is passed to showMainScreen or wrapped in the
     * ReconnectCallback.
     */
    public final JalnerexGame game;
    /**
     * Milliseconds in the same scale as System.currentTimeMillis, subtracted from the clock after
     * loading; the further in the past it lies, the shorter the remaining wait.
     */
    public final long startTime;

    /**
     * Both values are stored unchecked; a null game only fails when the posted task first
     * dereferences it after all assets and themes are loaded.
     */
    public StartupLoader(JalnerexGame game, long startTime) {
        this.game = game;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // All asset and texture work sits inside this posted runnable because libgdx creates GL
        // textures only on the thread that owns the GL context, which is the thread postRunnable
        // targets.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                AppLogger.info("Loading");

                // Load settings
                JalnerexGame.loadSettings();

                // Load fonts
                Assets.fonts = new ArrayList<>();
                Assets.font18 = Assets.loadFont("fonts/coolvetica-18.fnt");
                Assets.font24 = Assets.loadFont("fonts/coolvetica-24.fnt");
                Assets.font32 = Assets.loadFont("fonts/coolvetica-32.fnt");
                Assets.font38 = Assets.loadFont("fonts/coolvetica-38.fnt");

                // Load sounds
                Assets.sounds = new ArrayList<>();
                Assets.chatSound = Assets.loadSound("sounds/ChatSound.wav");
                Assets.carouselOpenSound = Assets.loadSound("sounds/CarouselOpen.wav");
                Assets.carouselClickSound = Assets.loadSound("sounds/CarouselClick.wav");
                Assets.timerBeepSound = Assets.loadSound("sounds/TimerBeep.wav");
                Assets.buttonSound = Assets.loadSound("sounds/ButtonSound.wav");
                Assets.bubbleTapSound = Assets.loadSound("sounds/BubbleTap.wav");
                Assets.diceTapSound = Assets.loadSound("sounds/DiceTap.wav");
                Assets.rollDiceSound = Assets.loadSound("sounds/RollDice.wav");
                Assets.shakeDiceCupSound = Assets.loadSound("sounds/ShakeDiceCup.wav");
                Assets.jalnerexSound = Assets.loadSound("sounds/Jalnerex.wav");
                Assets.bonusWinSound = Assets.loadSound("sounds/BonusWin.wav");
                Assets.winningScreenSound = Assets.loadSound("sounds/WinningScreen.wav");
                Assets.rematchAcceptedSound = Assets.loadSound("sounds/RematchAccepted.wav");
                Assets.rematchReceivedSound = Assets.loadSound("sounds/RematchReceived.wav");
                Assets.startMatchWithBuddySound = Assets.loadSound("sounds/StartMatchWithBuddy.wav");
                Assets.matchWithBuddyDeclinedSound = Assets.loadSound("sounds/MatchWithBuddyDeclined.wav");
                Assets.receivedWithBuddyMatchRequestSound = Assets.loadSound("sounds/ReceivedWithBuddyMatchRequest.wav");
                Assets.asyncNotificationSound = Assets.loadSound("sounds/AsyncNotification.wav");
                Assets.collectSound = Assets.loadSound("sounds/Collect.wav");

                // Load images
                Assets.textures = new ArrayList<>();

                // The atlas has to exist before any region lookup; the frame loops further down
                // call Assets.atlas.findRegion directly.
                Assets.atlas = new TextureAtlas(Gdx.files.internal("images/atlas/pack.atlas"));
                Assets.loadTexture("images/cross_promotion/btn_main.png");
                Assets.mainOfflineButton = Assets.loadTexture("images/btn_main_offline.png");
                Assets.mainOnlineButton = Assets.loadTexture("images/btn_main_online.png");
                Assets.mainOnlineCountButton = Assets.loadTexture("images/btn_main_online_count.png");
                Assets.startGameRedButton = Assets.loadTexture("images/btn_start_game_red.png");
                Assets.chipsTemplateGreen = Assets.loadTexture("images/chips_template_green.png");
                Assets.chipsTemplateChristmasGreen = Assets.loadTexture("images/chips_template_christmas_green.png");
                Assets.greenLargeButton = Assets.loadTexture("images/green_btn_large_normal.png");
                Assets.medalFirstPlace = Assets.loadTexture("images/medal_1_place.png");
                Assets.medalSecondPlace = Assets.loadTexture("images/medal_2_place.png");
                Assets.medalThirdPlace = Assets.loadTexture("images/medal_3_place.png");
                Assets.multitableActiveGame = Assets.loadTexture("images/multitable_active_game.png");
                Assets.multitableNewGame = Assets.loadTexture("images/multitable_new_game.png");
                Assets.multitableSlider = Assets.loadTexture("images/multitable_slider.png");
                Assets.multitableAddBuddy = Assets.loadTexture("images/multitable_add_buddy.png");
                Assets.hotOfferBackground = Assets.loadTexture("images/hot_offer_bkg.png");
                Assets.luckyOfferBackground = Assets.loadTexture("images/lucky_offer_bkg.png");
                Assets.extremeLuckyOfferBackground = Assets.loadTexture("images/extreme_lucky_offer_bkg.png");
                Assets.loadTexture("images/christmas_offer_bkg.png");
                Assets.coinsBackground = Assets.loadTexture("images/coins_bkg.png");
                Assets.loadTexture("images/coins_half.png");
                Assets.coins = Assets.loadTexture("images/coins.png");
                Assets.coinsX = Assets.loadTexture("images/coins_x.png");

                // The web flag comes from Settings rather than from the application type, and the
                // two blocks below test it together with the native types. For example, an Android
                // run loads the login textures but not the store badges, and a desktop run loads
                // only the badges.
                boolean isWeb = Settings.isWebGL();
                final boolean isIOS = Gdx.app.getType() == Application.ApplicationType.iOS;
                final boolean isAndroid = Gdx.app.getType() == Application.ApplicationType.Android;
                final boolean isDesktop = Gdx.app.getType() == Application.ApplicationType.Desktop;

                if (isWeb || isDesktop) {
                    Assets.appStoreBadge = Assets.loadTexture("images/stores/app_store.png");
                    Assets.googlePlayBadge = Assets.loadTexture("images/stores/google_play.png");
                    Assets.windowsStoreBadge = Assets.loadTexture("images/stores/windows_store.png");
                    Assets.windowsPhoneBadge = Assets.loadTexture("images/stores/windows_phone.png");
                }

                // Desktop skips this block, so the three login fields keep whatever value they
                // held before on that platform.
                if (isWeb || isAndroid || isIOS) {
                    AppState.getPlatformHelper();
                    Assets.loginSuggestionPopup = Assets.loadTexture("images/login_suggestion_popup.png");
                    Assets.loginWithFacebookButton = Assets.loadTexture("images/btn_login_with_facebook.png");
                    Assets.continueAsGuestButton = Assets.loadTexture("images/btn_continue_as_guest.png");
                }

                Assets.chipsBackground = Assets.loadTexture("images/backgrounds/chips_background.png");
                Assets.hallOfFameBackground = Assets.loadTexture("images/backgrounds/leaderboard_hall_of_fame_bkg.png");
                Assets.hiscoreBackground = Assets.loadTexture("images/backgrounds/leaderboard_hiscore_bkg.png");
                Assets.topPlayersBackground = Assets.loadTexture("images/backgrounds/leaderboard_top_players_bkg.png");
                Assets.profileBoard = Assets.loadTexture("images/backgrounds/profile_board.png");
                Assets.profileFriendsBoard = Assets.loadTexture("images/backgrounds/profile_friends_board.png");
                Assets.searchBuddiesBoard = Assets.loadTexture("images/backgrounds/search_buddies_board.png");
                Assets.settingsBackground = Assets.loadTexture("images/backgrounds/settings_background.png");
                Assets.statisticsBackground = Assets.loadTexture("images/backgrounds/statistics_background.png");
                Assets.themesBackground = Assets.loadTexture("images/backgrounds/themes_background.png");
                Assets.popup315x288 = Assets.loadTexture("images/popup_315x288.png");
                Assets.allThemes = Assets.loadTexture("images/all_themes.png");

                Assets.loadTexture("images/cross_promotion/btn_x.png");
                Assets.loadTexture("images/cross_promotion/popup.png");
                Assets.loadTexture("images/cross_promotion/banner.png");

                Assets.levelPopupBackgrounds = Assets.loadTextures("images/level_popup_bkg_", 0, 7);
                Assets.dailyBonusDays = Assets.loadTextures("images/daily_bonus_day_", 1, 5);
                Assets.rankUpBackgrounds = Assets.loadTextures("images/player_rank_up_bkg_", 0, 7);
                Assets.userInfoRankBackgrounds = Assets.loadTextures("images/user_info_bkg_rank_", 0, 7);

                Assets.scoreTableRed = Assets.findRegion("score_table_background_red", 2);
                Assets.scoreTableBlue = Assets.findRegion("score_table_background_blue", 2);
                Assets.scoreTableTransparent = Assets.findRegion("score_table_background_transparent", 2);
                Assets.lock = Assets.findRegion("lock", 2);

                Assets.followButton = Assets.findRegion("follow_btn", 2);
                Assets.likeButton = Assets.findRegion("like_btn", 2);
                Assets.jalnerexIcon = Assets.findRegion("jalnerex_icon", 2);

                Assets.playerDisconnectedIcon = Assets.findRegion("player_disconnected_icon", 2);

                Assets.popupRedButton = Assets.findRegion("btn_popup_red", 2);
                Assets.popupGreenButton = Assets.findRegion("btn_popup_green", 2);
                Assets.popupOrangeButton = Assets.findRegion("btn_popup_orange", 2);

                Assets.jalnerexStandardButton = Assets.findRegion("btn_jalnerex_standard", 2);
                Assets.jalnerexAmericanButton = Assets.findRegion("btn_jalnerex_american", 2);
                Assets.jalnerexMaxiButton = Assets.findRegion("btn_jalnerex_maxi", 2);

                Assets.gameIoIcon = Assets.findRegion("icon_gameio", 2);
                Assets.videoIcon = Assets.findRegion("icon_video", 2);
                Assets.removeAdsIcon = Assets.findRegion("icon_remove_ads", 2);

                Assets.instructionsArrowIcon = Assets.findRegion("icon_instructions_arrow", 2);
                Assets.usernameIcon = Assets.findRegion("icon_username", 2);
                Assets.passwordIcon = Assets.findRegion("icon_password", 2);

                Assets.findRegion("btn_invite_facebook", 2);
                Assets.findRegion("btn_share_social", 2);

                Assets.notificationStar = Assets.findRegion("notification_star", 2);
                Assets.notificationCircle = Assets.findRegion("notification_circle", 2);

                Assets.arrowLeftButton = Assets.findRegion("arrow_btn_left", 2);
                Assets.arrowRightButton = Assets.findRegion("arrow_btn_right", 2);

                Assets.attachmentAddButton = Assets.findRegion("btn_attachment_add", 2);
                Assets.attachmentRemoveButton = Assets.findRegion("btn_attachment_remove", 2);

                Assets.leaderboardsButton = Assets.findRegion("btn_leaderboards_104x103", 2);
                Assets.historyButton = Assets.findRegion("btn_history_104x103", 2);
                Assets.statisticButton = Assets.findRegion("btn_statistic_104x103", 2);

                Assets.settingsButton = Assets.findRegion("btn_settings", 2);
                Assets.profileRedButton = Assets.findRegion("btn_profile_red", 2);
                Assets.profileGreenButton = Assets.findRegion("btn_profile_green", 2);

                Assets.instructionsButton = Assets.findRegion("btn_instructions", 2);
                Assets.marketButton = Assets.findRegion("btn_market", 2);

                Assets.smallAcceptButton = Assets.findRegion("btn_small_accept", 2);
                Assets.smallDeclineButton = Assets.findRegion("btn_small_decline", 2);

                Assets.addBuddiesButton = Assets.findRegion("btn_add_buddies", 2);
                Assets.rateUsButton = Assets.findRegion("btn_rate_us", 2);

                Assets.checkboxChecked = Assets.findRegion("checkbox_checked", 2);
                Assets.checkboxUnchecked = Assets.findRegion("checkbox_unchecked", 2);

                Assets.timerGreen = Assets.findRegion("timer_green", 2);
                Assets.timerRed = Assets.findRegion("timer_red", 2);

                Assets.closeCircle = Assets.findRegion("close_circle", 2);
                Assets.facebookButton = Assets.findRegion("facebook_btn", 2);
                Assets.fileDirectory = Assets.findRegion("file_directory", 2);
                Assets.fileBlank = Assets.findRegion("file_blank", 2);
                Assets.gameIoButton = Assets.findRegion("game_io_btn", 2);
                Assets.instructionsButtonBackground = Assets.findRegion("instructions_btn_background", 2);
                Assets.optionsButtonBackground = Assets.findRegion("options_btn_background", 2);
                Assets.multitableLeaveButton = Assets.findRegion("multitable_leave_btn", 2);

                Assets.ioCoins = Assets.findRegion("io_coins", 2);
                Assets.levelIconGames = Assets.findRegion("level_icon_games", 2);
                Assets.levelLock = Assets.findRegion("level_lock", 2);
                Assets.chatOnButton = Assets.findRegion("chat_btn_on", 2);
                Assets.chatOffButton = Assets.findRegion("chat_btn_off", 2);
                Assets.chatIncomingButton = Assets.findRegion("chat_btn_incoming", 2);
                Assets.backButton = Assets.findRegion("btn_back", 2);
                Assets.createGameButton = Assets.findRegion("btn_paw_create_game", 2);
                Assets.asyncGameItem = Assets.findRegion("async_game_item", 2);

                Assets.smallGoldButton = Assets.findRegion("small_btn_bkg_gold", 2);
                Assets.smallGreenButton = Assets.findRegion("small_btn_bkg_green", 2);
                Assets.smallRedButton = Assets.findRegion("small_btn_bkg_red", 2);
                Assets.smallSilverButton = Assets.findRegion("small_btn_bkg_silver", 2);
                Assets.smallTransparentButton = Assets.findRegion("small_btn_bkg_transparent", 2);

                Assets.availablePlayersBar = Assets.findRegion("available_players_bar", 2);
                Assets.buddyIconRed = Assets.findRegion("buddy_icon_red", 2);
                Assets.switchBorder = Assets.findRegion("switch_border", 2);
                Assets.switchOption = Assets.findRegion("switch_option", 2);

                Assets.sliderButton = Assets.findRegion("slider_btn", 2);
                Assets.verticalSliderBar = Assets.findRegion("vertical_slider_bar", 2);
                Assets.playerButtonBlue = Assets.findRegion("player_btn_blue", 2);
                Assets.playerButtonRed = Assets.findRegion("player_btn_red", 2);
                Assets.playerNameBar = Assets.findRegion("player_name_bar", 2);
                Assets.playersSelectBar = Assets.findRegion("players_select_bar", 2);
                Assets.selectedPlayersHighlighter = Assets.findRegion("selected_players_highlighter", 2);
                Assets.pencil = Assets.findRegion("pencil", 2);

                Assets.levelsProgressBar = Assets.findRegion("levels_progress_bar", 2);
                Assets.levelsProgressBarBackground = Assets.findRegion("levels_progress_bar_background", 2);
                Assets.levelChips = Assets.findRegion("level_chips", 2);
                Assets.levelName = Assets.findRegion("level_name", 2);

                Assets.playerHuman = Assets.findRegion("player_human", 2);
                Assets.playerBotEasy = Assets.findRegion("player_bot_easy", 2);
                Assets.playerBotMedium = Assets.findRegion("player_bot_medium", 2);
                Assets.playerBotHard = Assets.findRegion("player_bot_hard", 2);

                Assets.sliderBackground = Assets.findRegion("slider_background", 2);
                Assets.sliderProgress = Assets.findRegion("slider_progress", 2);
                Assets.sliderFill = Assets.findRegion("slider_fill", 2);

                Assets.rollsLeftJoker = Assets.findRegion("rolls_left_joker", 2);

                Assets.carouselLevelBackground = Assets.findRegion("carousel/level_bkg", 2);
                Assets.topBarBackground = Assets.findRegion("misc1/top_bar_background", 2);
                Assets.passwordBar = Assets.findRegion("misc1/bar_password", 2);
                Assets.changeButton = Assets.findRegion("misc1/btn_change", 2);
                Assets.supportButton = Assets.findRegion("misc1/btn_support", 2);
                Assets.findRegion("misc1/btn_restore_purchases", 2);
                Assets.friendItemBackground = Assets.findRegion("misc1/item_friend_bkg", 2);
                Assets.friendsHeader = Assets.findRegion("misc1/header_friends", 2);
                Assets.friendRequestsHeader = Assets.findRegion("misc1/header_friend_requests", 2);
                Assets.transparentButton = Assets.findRegion("misc1/btn_transparent_183x85", 2);
                Assets.findRegion("misc1/best_score_multitable", 2);
                Assets.friendAcceptButton = Assets.findRegion("misc1/btn_friend_accept_add", 2);
                Assets.friendDeclineButton = Assets.findRegion("misc1/btn_friend_decline", 2);
                Assets.friendRemoveButton = Assets.findRegion("misc1/btn_friend_remove", 2);
                Assets.chatBalloonP1Left = Assets.findRegion("misc1/chat_balloon_p1_left", 2);
                Assets.chatBalloonP1Right = Assets.findRegion("misc1/chat_balloon_p1_right", 2);
                Assets.chatBalloonP2Left = Assets.findRegion("misc1/chat_balloon_p2_left", 2);
                Assets.chatBalloonP2Right = Assets.findRegion("misc1/chat_balloon_p2_right", 2);
                Assets.chatSendButton = Assets.findRegion("misc1/chat_btn_send", 2);
                Assets.defaultOnlinePlayer = Assets.findRegion("misc1/default_online_player", 2);
                Assets.combinationHint = Assets.findRegion("misc1/hint_combination_hint", 2);
                Assets.leaderboardPlayerTemplate = Assets.findRegion("misc1/leaderboard_player_template", 2);
                Assets.leaderboardPlayerTemplateSmall = Assets.findRegion("misc1/leaderboard_player_template_small", 2);
                Assets.watermarkBanner = Assets.findRegion("misc1/logo_watermark_banner", 2);
                Assets.triangleLeftButton = Assets.findRegion("misc1/btn_triangle_left", 2);
                Assets.triangleRightButton = Assets.findRegion("misc1/btn_triangle_right", 2);
                Assets.greenButton = Assets.findRegion("misc1/green_btn_normal", 2);
                Assets.redBorderlessButton = Assets.findRegion("misc1/red_btn_borderless", 2);
                Assets.findRegion("misc1/red_btn_large_normal", 2);
                Assets.redLevelStakesButton = Assets.findRegion("misc1/red_btn_level_stakes", 2);
                Assets.redLevelWithBuddiesStakesButton = Assets.findRegion("misc1/red_btn_level_with_buddies_stakes", 2);
                Assets.redButton = Assets.findRegion("misc1/red_btn_normal", 2);
                Assets.redOnlinePlayersButton = Assets.findRegion("misc1/red_btn_online_players_normal", 2);
                Assets.redWifiButton = Assets.findRegion("misc1/red_btn_wifi_normal", 2);
                Assets.findRegion("misc1/rounded_rect_transparent", 2);
                Assets.roundedRectGreenBlack = Assets.findRegion("misc1/rounded_rect_green_black", 2);
                Assets.roundedRectBlack = Assets.findRegion("misc1/rounded_rect_black", 2);
                Assets.roundedRectGreen = Assets.findRegion("misc1/rounded_rect_green", 2);
                Assets.semiTransparentRect = Assets.findRegion("misc1/semi_transparent_rect", 2);
                Assets.semiTransparentRectFrame = Assets.findRegion("misc1/semi_transparent_rect_frame", 2);
                Assets.squareFrame = Assets.findRegion("misc1/square_frame", 2);

                Assets.historyFieldWinner = Assets.findRegion("misc2/history_field_winner", 2);
                Assets.historyFieldLoser = Assets.findRegion("misc2/history_field_loser", 2);
                Assets.historyItemTemplate = Assets.findRegion("misc2/history_item_template", 2);
                Assets.starGold = Assets.findRegion("misc2/star_gold", 2);
                Assets.starSilver = Assets.findRegion("misc2/star_silver", 2);

                Assets.visibleOnIcon = Assets.findRegion("misc3/icon_visible_on", 2);
                Assets.noneButtonBackground = Assets.findRegion("misc3/btn_bkg_none", 2);
                Assets.greenButtonBackground = Assets.findRegion("misc3/btn_bkg_green", 2);
                
                Assets.textCursorDot = Assets.findRegion("dots/dot_text_cursor", 1);
                Assets.textSelectionDot = Assets.findRegion("dots/dot_text_selection", 1);
                Assets.blackDot = Assets.findRegion("dots/dot_black", 1);
                Assets.whiteDot = Assets.findRegion("dots/dot_white", 1);
                Assets.chatSuggestionDot = Assets.findRegion("dots/dot_chat_suggestion_back", 1);
                Assets.historyAwardedDot = Assets.findRegion("dots/dot_history_awarded", 1);
                Assets.historyNonAwardedDot = Assets.findRegion("dots/dot_history_non_awarded", 1);
                Assets.popupBackgroundDot = Assets.findRegion("dots/dot_popup_background", 1);
                Assets.overlayLightDot = Assets.findRegion("dots/dot_overlay_light", 1);
                Assets.chatBackgroundDot = Assets.findRegion("dots/dot_chat_background", 1);
                Assets.menuSelectionDot = Assets.findRegion("dots/dot_menu_selection", 1);

                AppState.getPlatformHelper();
                // Five rows by two columns. Row p holds the left bubble in column 0 and the right
                // one in column 1; for example, p = 3, i = 1 looks up "bubble-default-p3r".
                Assets.chatBubbles = new TextureRegion[5][2];
                for (int p = 0; p < 5; p++) {
                    for (int i = 0; i < 2; i++) {
                        String bkgName = "bubble-default-p" + p + (i == 0 ? "l" : "r");
                        Assets.chatBubbles[p][i] = Assets.findRegion(bkgName, 2);
                    }
                }

                Assets.rollsLeft = Assets.findRegions("rolls_left", "", 0, 3, 2);
                Assets.rollButtons = Assets.findRegions("roll_button_p", "", 1, 4, 2);
                Assets.connectionQuality = Assets.findRegions("connection_quality", "", 0, 4, 2);
                Assets.playerTabRanks = Assets.findRegions("player_tab_rank", "", 0, 7, 2);
                Assets.playerRanksMini = Assets.findRegions("player_rank_mini", "", 0, 7, 2);
                Assets.playerRanks49 = Assets.findRegions("player_rank_49x49_r", "", 0, 7, 2);
                Assets.playerHeaders = Assets.findRegions("player_", "_header", 1, 4, 2);
                Assets.carouselLevelBackgrounds = Assets.findRegions("carousel/level_", "_bkg", 0, 7, 2);
                Assets.playerDots = Assets.findRegions("dots/dot_player", "", 1, 4, 1);
                Assets.playerRankImages = Assets.findRegions("misc2/player_rank_", "_img", 0, 7, 2);
                Assets.challengeRankBackgrounds = Assets.findRegions("misc2/challenge_bkg_rank_", "_img", 0, 7, 2);
                Assets.refreshIcons = Assets.findRegions("misc3/icon_refresh_", "_img", 1, 6, 2);

                // Twelve frames named with a two-digit number: i = 0 looks up
                // "misc3/loader_01_img" and i = 11 looks up "misc3/loader_12_img".
                Assets.loaderFrames = new TextureRegion[12];
                for (int i = 0; i < Assets.loaderFrames.length; i++) {
                    int index = i + 1;
                    String loaderName = "misc3/loader_" + (index < 10 ? "0" : "") + index + "_img";
                    // TextureAtlas.findRegion returns null for a name that is not in the atlas, so
                    // every frame name must exist; otherwise the getTexture call on the next line
                    // throws a NullPointerException.
                    Assets.loaderFrames[i] = Assets.atlas.findRegion(loaderName);
                    // The filter is set on the atlas page texture behind the region, so it applies
                    // to every region packed on that page, not only to this frame.
                    Assets.loaderFrames[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                }

                // Same naming with eight frames, "misc3/loader_small_01_img" to
                // "misc3/loader_small_08_img"; index never reaches 10 here, so the zero is always
                // prepended.
                Assets.smallLoaderFrames = new TextureRegion[8];
                for (int i = 0; i < Assets.smallLoaderFrames.length; i++) {
                    int index = i + 1;
                    String loaderName = "misc3/loader_small_" + (index < 10 ? "0" : "") + index + "_img";
                    Assets.smallLoaderFrames[i] = Assets.atlas.findRegion(loaderName);
                    Assets.smallLoaderFrames[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                }

                // Seven dice sets of 25 frames each. Set 0 numbers its frames 1 to 25 and every
                // other set uses 26 to 50. For example, g = 0, i = 0 gives "dice/dice_0_01_img",
                // and g = 3, i = 4 gives index 30 and "dice/dice_3_30_img"; only set 0 ever gets a
                // leading zero.
                Assets.dice = new TextureRegion[7][25];
                for (int g = 0; g < 7; g++) {
                    for (int i = 0; i < 25; i++) {
                        int index = g == 0 ? i + 1 : i + 26;
                        String loaderName = "dice/dice_" + g + "_" + (index < 10 ? "0" : "") + index + "_img";
                        Assets.dice[g][i] = Assets.atlas.findRegion(loaderName);
                        Assets.dice[g][i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    }
                }

                // Ten cup frames, "dice_cup/dice_cup_01_img" to "dice_cup/dice_cup_10_img". They
                // go through Assets.findRegion, not through the atlas directly, and no texture
                // filter is set on them here.
                Assets.diceCup = new TextureRegion[10];
                for (int i = 0; i < Assets.diceCup.length; i++) {
                    int index = i + 1;
                    String loaderName = "dice_cup/dice_cup_" + (index < 10 ? "0" : "") + index + "_img";
                    Assets.diceCup[i] = Assets.findRegion(loaderName, 2);
                }

                // Row i belongs to player i + 1, with the active label in column 0 and the
                // inactive one in column 1; row 0 holds "player_label_1_active" and
                // "player_label_1_inactive".
                Assets.playerLabels = new TextureRegion[4][2];
                for (int i = 0; i < Assets.playerLabels.length; i++) {
                    Assets.playerLabels[i][0] = Assets.findRegion("player_label_" + (i + 1) + "_active", 2);
                    Assets.playerLabels[i][1] = Assets.findRegion("player_label_" + (i + 1) + "_inactive", 2);
                }

                Assets.instructionsHomeTopBar = Assets.loadTexture("images/instructions/home_top_bar.png");
                Assets.instructionsBetCarousel = Assets.loadTexture("images/instructions/bet_carousel.png");
                Assets.instructionsBetSliderChips = Assets.loadTexture("images/instructions/bet_slider_chips.png");
                Assets.instructionsBetSliderScore = Assets.loadTexture("images/instructions/bet_slider_score.png");
                Assets.loadTexture("images/instructions/training_num_players.png");
                Assets.instructionsTrainingBotEasy = Assets.loadTexture("images/instructions/training_bot_easy.png");
                Assets.instructionsTrainingBotMedium = Assets.loadTexture("images/instructions/training_bot_medium.png");
                Assets.instructionsTrainingBotHard = Assets.loadTexture("images/instructions/training_bot_hard.png");
                Assets.instructionsTrainingHuman = Assets.loadTexture("images/instructions/training_human.png");
                Assets.instructionsWithBuddiesPopup = Assets.loadTexture("images/instructions/with_buddies_popup.png");
                Assets.instructionsPawCreate = Assets.loadTexture("images/instructions/paw_create.png");
                Assets.instructionsPawMatches = Assets.loadTexture("images/instructions/paw_matches.png");
                Assets.instructionsGameplayDice = Assets.loadTexture("images/instructions/gameplay_dice.png");
                Assets.instructionsGameplayDiceSelect = Assets.loadTexture("images/instructions/gameplay_dice_select.png");
                Assets.instructionsGameplayScorePopup = Assets.loadTexture("images/instructions/gameplay_score_popup.png");
                Assets.instructionsGameplayTimer = Assets.loadTexture("images/instructions/gameplay_timer.png");

                Assets.instructionImages = new InstructionImages();
                Assets.instructionImages.getImages();

                // Load themes
                ThemeManager themeManager = ThemeManager.getInstance();
                themeManager.unload();
                AppLogger.info("Loading");
                // Themes are appended to this shared list with addAll below, not assigned.
                // Whatever it holds after unload() stays and is sorted together with the new ones.
                ArrayList<Theme> themes = themeManager.themes;
                // The file is read below as a top-level "default" string that names the default
                // theme and a "themes" array of ThemeInfo entries whose item and path values are
                // rewritten.
                FileHandle themesFile = Gdx.files.internal("themes/themes.json");
                List<ThemeInfo> themeInfos = new ArrayList<>();
                // Without a store prefix the file is not read at all. themeInfos then stays empty,
                // and only themes already in the shared list can keep the empty-list check below
                // from throwing.
                String prefix = StoreManager.getPrefix();
                if (prefix == null) {
                    AppLogger.warn("ThemeManager. No prefix");
                }
                if (prefix != null && themesFile != null && themesFile.exists()) {
                    try {
                        JsonValue root = new JsonReader().parse(themesFile);
                        Json json = new Json();
                        String defaultName = json.readValue("default", String.class, root);
                        // This replaces the empty list created above. If a later step in this
                        // block throws, the catch only logs it, and themeInfos keeps this list
                        // with the entries before the failing one already rewritten, so those
                        // still become themes below.
                        themeInfos = json.readValue(ArrayList.class, ThemeInfo.class, root.get("themes"));
                        // Folder of the json file relative to the internal assets, e.g. "themes",
                        // so an entry path "ocean" becomes "themes/ocean".
                        String folder = themesFile.parent().path();
                        boolean defaultFound = false;
                        for (ThemeInfo info : themeInfos) {
                            String productId = info.item;
                            // Product ids get the store prefix: with prefix "p." an item "gold"
                            // becomes "p.gold". Null or empty items are left as they are.
                            if (productId != null && !productId.isEmpty()) {
                                info.item = prefix + info.item;
                            }
                            String path = info.path;
                            if (path != null && !path.isEmpty()) {
                                info.path = folder + "/" + info.path;
                            }
                            // Only the first theme with the default name is marked as default
                            if (!defaultFound && info.name.equals(defaultName)) {
                                // enabled is set only here; entries that do not match keep
                                // whatever value the json gave them.
                                info.enabled = true;
                                defaultFound = true;
                            }
                            // Every entry read from the bundled file is flagged internal,
                            // including a second entry with the default name.
                            info.internal = true;
                        }
                        // A missing default is only logged. In that case this loop enables no
                        // entry, and loading continues.
                        if (!defaultFound) {
                            AppLogger.error("Default theme not found: " + defaultName);
                        }
                    } catch (Exception ex) {
                        AppLogger.error(ex.getMessage());
                    }
                }
                ArrayList<Theme> loadedThemes = new ArrayList<>();
                // A ThemeInfo becomes a theme only when both its preview and its background are
                // non-null. An entry that fails either check is unloaded and left out of the
                // shared list.
                for (ThemeInfo info : themeInfos) {
                    Theme theme = new Theme(info);
                    if (theme.getPreview() == null) {
                        AppLogger.warn("No preview: " + info.name);
                        theme.unload();
                        continue;
                    }
                    if (theme.getBackground() == null) {
                        AppLogger.warn("No background: " + info.name);
                        theme.unload();
                        continue;
                    }
                    loadedThemes.add(theme);
                }
                // New themes are appended and the whole list is then sorted with ThemeComparator,
                // so any entries left over from unload() are mixed into the same order.
                themes.addAll(loadedThemes);
                Collections.sort(themes, new ThemeComparator());
                // An empty list after merging throws out of this runnable. Nothing after this line
                // then runs: no owned products, no store and no main screen.
                if (themes.isEmpty()) {
                    AppLogger.error("No themes!");
                    throw new IllegalStateException("No themes");
                }
                // Settings.theme, read after loadSettings above, picks the active theme from the
                // list that was just sorted.
                AppState.setTheme(themeManager.getTheme(Settings.theme), false);

                // Owned products
                StoreManager sManager = StoreManager.getInstance();
                // The reset task is created for the store manager, kept in
                // sManager.inventoryResetTask and passed with AppState.dispatcher.userListeners to
                // AppEventBus.addUnique. This happens before the stored inventory is read.
                AppEventBus.addUnique(sManager.inventoryResetTask = new InventoryResetTask(sManager),
                        AppState.dispatcher.userListeners);
                // The cast needs Settings.getPreferences() to return an AndroidPreferences; any
                // other type throws ClassCastException here and ends the task before the store and
                // main screen are set up.
                AndroidPreferences preferences = (AndroidPreferences) Settings.getPreferences();
                List<OwnedProduct> ownedProducts = null;
                String inventory;
                // contains separates an absent key, which gives null, from a stored value. A null
                // and an empty string both skip the restore, so the store manager's ownedProducts
                // list is left untouched.
                if (preferences.contains("inventory")) {
                    inventory = preferences.getString("inventory", "");
                } else {
                    inventory = null;
                }
                if (inventory != null && !inventory.isEmpty()) {
                    // The stored value is Base64 text of a JSON array of OwnedProduct.
                    // Base64Coder.decode throws on malformed input, and that is caught below in
                    // the same way as JSON errors.
                    try {
                        char[] chars = inventory.toCharArray();
                        byte[] decoded = Base64Coder.decode(chars);
                        // new String(byte[]) decodes the bytes with the platform's default
                        // charset.
                        String inventoryJson = new String(decoded);
                        ownedProducts = new Json().readValue(ArrayList.class, OwnedProduct.class,
                                new JsonReader().parse(inventoryJson));
                    } catch (Exception ex) {
                        AppLogger.logException("LoadOwnedProducts", ex);
                    }
                    List<OwnedProduct> owned = sManager.ownedProducts;
                    // The store list is cleared whenever a non-empty value was stored, even if
                    // decoding failed. In that case it ends up empty instead of keeping its
                    // earlier entries.
                    owned.clear();
                    if (ownedProducts != null) {
                        owned.addAll(ownedProducts);
                        AppLogger.debug("Owned products: " + owned.size());
                    }
                }

                // The store is added only after the owned products are restored and before the
                // main screen exists.
                StoreManager.getInstance().addStore(new SgpStore(), false);

                AppLogger.info("Creating main screen");
                final SpriteBatch platformListener = game.assetCache;
                // game.mainScreen is assigned here, before either of the switch paths below runs.
                game.mainScreen = new GameScreen(platformListener);

                // Measured only after all loading has finished, so the timer below covers just
                // what remains of the minimum wait.
                final long elapsedSinceStart = System.currentTimeMillis() - startTime;

                // Add timer & switch when waiting has finished
                long waitTime = 2500;
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    waitTime = 0;
                }
                AppLogger.info("Elapsed: "+ elapsedSinceStart+ " ms");
                // Using >= means an elapsed time exactly equal to the wait switches at once
                // instead of queuing a zero delay.
                if (elapsedSinceStart >= waitTime) {
                    AppLogger.info("Switching immediately");
                    game.showMainScreen();
                } else {
                    // Example: with 900 ms elapsed, delay = 2500 - 900 = 1600 ms, which becomes
                    // 1600 / 1000F = 1.6 seconds for the Timer; the float division keeps the
                    // fraction that integer division would drop.
                    long delay = waitTime - elapsedSinceStart;
                    AppLogger.info("Switching in "+ delay+ " ms");
                    // Only queues the timer on AppState.actionQueue with a ReconnectCallback for
                    // the game; the switch then depends on that queue being processed.
                    AppState.actionQueue.add(new Timer(new ReconnectCallback(game), delay / 1000F, 0.0F));
                }
            }
        });

        // Clean up old screenshots
        final long time = System.currentTimeMillis();
        // The platform helper must be a DeviceInfoProvider, whose Android Context supplies the
        // app-specific external files directory. A null context, or storage not in the "mounted"
        // state, leaves the folder null and skips the cleanup.
        Context context = ((DeviceInfoProvider) AppState.getPlatformHelper()).getContext();
        String screenshotsFolder = null;
        if (context != null && "mounted".equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir(null) returns null when that storage is not available, which the
            // next check handles.
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                screenshotsFolder = externalFilesDir.getAbsolutePath();
            }
        }
        if (screenshotsFolder != null) {
            // Trailing slashes are trimmed before appending, e.g. "/data/files//" becomes
            // "/data/files" and then "/data/files/screenshots/". The length > 1 condition keeps a
            // bare "/" from being trimmed to an empty string.
            while (screenshotsFolder.length() > 1 && screenshotsFolder.endsWith("/")) {
                screenshotsFolder = screenshotsFolder.substring(0, screenshotsFolder.length() - 1);
            }
            screenshotsFolder = screenshotsFolder.concat("/screenshots/");
        }
        if (screenshotsFolder != null)  {
            FileHandle top = Gdx.files.absolute(screenshotsFolder);
            // libgdx returns an empty array for a path that is not a directory, so a screenshots
            // folder that was never created leads to no work.
            FileHandle[] files = top.list();
            if (files != null && files.length != 0) {
                final int maxScreenshots = 10;
                int index = 0;
                // The order set by ResultComparator decides which files count toward the ten that
                // are kept.
                Arrays.sort(files, new ResultComparator());
                // Directories are neither deleted nor counted. The cap check comes before the age
                // check, so once ten files are kept every later file is deleted whatever its age.
                // Example: twelve recent files keep the first ten in sorted order and delete the
                // last two.
                for (FileHandle f : files) {
                    if (!f.isDirectory()) {
                        if (index == maxScreenshots) {
                            AppLogger.debug("Deleting screenshot: " + f.name());
                            f.delete();
                        } else if (time - f.lastModified() > 172800000L) {
                            AppLogger.debug("Deleting obsolete screenshot: " + f.name());
                            f.delete();
                        } else {
                            index++;
                        }
                    }
                }
            }
        }
    }
}
