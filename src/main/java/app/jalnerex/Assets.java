/*
 * Keeps the app's images, atlas regions, fonts and sounds in public static fields, and offers
 * static helpers that load them from internal files or look them up in the shared atlas. Several
 * results are appended to the static lists textures, fonts and sounds: textures from loadTexture,
 * loadTextures and createImage with cached false, every font from loadFont, and every sound that
 * loads. Those lists must therefore be assigned before any of these calls. loadImage returns
 * textures without listing them. The atlas lookups read the static atlas field and set a filter on
 * the page texture behind each region they return.
 */
package app.jalnerex;

import app.model.AppLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Class is used to load assets (images, sounds, etc..) that are stored into this app.
 *
 */
public final class Assets {

    /**
     * These lists start null. They must be assigned before loadFont, loadSound or loadTexture
     * runs, since those methods add to them.
     */
    public static ArrayList<Texture> textures;
    public static ArrayList<BitmapFont> fonts;
    public static ArrayList<Sound> sounds;

    /**
     * Each Texture field refers to a whole image with its own GPU texture, while the AtlasRegion
     * fields beside it are rectangles cut from a page of the shared atlas.
     */
    public static Texture mainOfflineButton;
    /**
     * An AtlasRegion shares its page Texture with every other region cut from that page. A filter
     * set through findRegion or findRegions on one region therefore changes how every region on
     * the same page is sampled.
     */
    public static TextureAtlas.AtlasRegion scoreTableRed;
    public static TextureAtlas.AtlasRegion scoreTableBlue;
    public static TextureAtlas.AtlasRegion scoreTableTransparent;
    /**
     * A Sound taken from loadSound is null when the file failed to load, because loadSound returns
     * null after logging the failure.
     */
    public static Sound chatSound;

    public static Texture mainOnlineButton;
    public static TextureAtlas.AtlasRegion lock;
    public static TextureAtlas.AtlasRegion followButton;
    public static TextureAtlas.AtlasRegion likeButton;
    public static Sound carouselOpenSound;

    public static Texture mainOnlineCountButton;
    public static TextureAtlas.AtlasRegion jalnerexIcon;
    public static TextureAtlas.AtlasRegion playerDisconnectedIcon;
    public static TextureAtlas.AtlasRegion popupRedButton;
    public static Sound carouselClickSound;

    public static Texture startGameRedButton;
    public static TextureAtlas.AtlasRegion popupGreenButton;
    public static TextureAtlas.AtlasRegion popupOrangeButton;
    public static TextureAtlas.AtlasRegion jalnerexStandardButton;
    public static Sound timerBeepSound;

    public static Texture chipsTemplateGreen;
    public static TextureAtlas.AtlasRegion jalnerexAmericanButton;
    public static TextureAtlas.AtlasRegion jalnerexMaxiButton;
    public static TextureAtlas.AtlasRegion gameIoIcon;
    public static Sound buttonSound;

    public static Texture chipsTemplateChristmasGreen;
    public static TextureAtlas.AtlasRegion videoIcon;
    public static TextureAtlas.AtlasRegion removeAdsIcon;
    public static TextureAtlas.AtlasRegion instructionsArrowIcon;
    public static Sound bubbleTapSound;

    public static Texture greenLargeButton;
    public static TextureAtlas.AtlasRegion usernameIcon;
    public static TextureAtlas.AtlasRegion passwordIcon;
    public static TextureAtlas.AtlasRegion notificationStar;
    public static Sound diceTapSound;

    public static Texture medalFirstPlace;
    public static TextureAtlas.AtlasRegion notificationCircle;
    public static TextureAtlas.AtlasRegion arrowLeftButton;
    public static TextureAtlas.AtlasRegion arrowRightButton;
    public static Sound rollDiceSound;

    public static Texture medalSecondPlace;
    public static TextureAtlas.AtlasRegion attachmentAddButton;
    public static TextureAtlas.AtlasRegion attachmentRemoveButton;
    public static TextureAtlas.AtlasRegion leaderboardsButton;
    public static Sound shakeDiceCupSound;

    public static Texture medalThirdPlace;
    public static TextureAtlas.AtlasRegion historyButton;
    public static TextureAtlas.AtlasRegion statisticButton;
    public static TextureAtlas.AtlasRegion settingsButton;
    public static Sound jalnerexSound;

    public static Texture multitableActiveGame;
    public static TextureAtlas.AtlasRegion profileRedButton;
    public static TextureAtlas.AtlasRegion profileGreenButton;
    public static TextureRegion[][] chatBubbles;
    public static Sound bonusWinSound;

    public static Texture multitableNewGame;
    public static TextureAtlas.AtlasRegion instructionsButton;
    public static TextureAtlas.AtlasRegion marketButton;
    public static TextureAtlas.AtlasRegion smallAcceptButton;
    public static Sound winningScreenSound;

    public static Texture multitableSlider;
    public static TextureAtlas.AtlasRegion smallDeclineButton;
    public static TextureAtlas.AtlasRegion addBuddiesButton;
    public static TextureAtlas.AtlasRegion rateUsButton;
    public static Sound rematchAcceptedSound;

    public static Texture multitableAddBuddy;
    public static TextureAtlas.AtlasRegion checkboxChecked;
    public static TextureAtlas.AtlasRegion checkboxUnchecked;
    public static TextureRegion[] rollsLeft;
    public static Sound rematchReceivedSound;

    public static Texture hotOfferBackground;
    public static TextureAtlas.AtlasRegion timerGreen;
    public static TextureAtlas.AtlasRegion timerRed;
    public static TextureRegion[] rollButtons;

    public static Texture luckyOfferBackground;
    public static TextureAtlas.AtlasRegion closeCircle;
    public static TextureAtlas.AtlasRegion facebookButton;
    public static TextureAtlas.AtlasRegion fileDirectory;

    public static Texture extremeLuckyOfferBackground;
    public static TextureAtlas.AtlasRegion fileBlank;
    public static TextureAtlas.AtlasRegion gameIoButton;
    public static TextureAtlas.AtlasRegion instructionsButtonBackground;

    public static Texture coinsBackground;
    public static TextureAtlas.AtlasRegion optionsButtonBackground;
    public static TextureRegion[] connectionQuality;
    public static TextureAtlas.AtlasRegion multitableLeaveButton;

    public static Texture coins;
    public static TextureAtlas.AtlasRegion ioCoins;
    public static TextureAtlas.AtlasRegion levelIconGames;
    public static TextureAtlas.AtlasRegion levelLock;

    public static Texture coinsX;
    public static TextureAtlas.AtlasRegion chatOnButton;
    public static TextureAtlas.AtlasRegion chatOffButton;
    public static TextureAtlas.AtlasRegion chatIncomingButton;

    public static TextureRegion[][] dice;
    public static TextureAtlas.AtlasRegion backButton;
    public static TextureAtlas.AtlasRegion createGameButton;
    public static TextureAtlas.AtlasRegion asyncGameItem;

    public static TextureRegion[] playerTabRanks;
    public static TextureAtlas.AtlasRegion smallGoldButton;
    public static TextureAtlas.AtlasRegion smallGreenButton;
    public static TextureAtlas.AtlasRegion smallRedButton;

    public static TextureRegion[] playerRanksMini;
    public static TextureAtlas.AtlasRegion smallSilverButton;
    public static TextureAtlas.AtlasRegion smallTransparentButton;
    public static TextureAtlas.AtlasRegion availablePlayersBar;

    public static TextureRegion[] playerRanks49;
    public static TextureRegion[] playerHeaders;
    public static TextureAtlas.AtlasRegion buddyIconRed;
    public static TextureAtlas.AtlasRegion switchBorder;

    public static TextureRegion[] carouselLevelBackgrounds;
    public static TextureRegion[] playerDots;
    public static TextureAtlas.AtlasRegion switchOption;
    public static TextureAtlas.AtlasRegion sliderButton;

    public static TextureRegion[] playerRankImages;
    public static TextureAtlas.AtlasRegion verticalSliderBar;
    public static TextureAtlas.AtlasRegion playerButtonBlue;
    public static TextureAtlas.AtlasRegion playerButtonRed;

    public static TextureRegion[] challengeRankBackgrounds;
    public static TextureAtlas.AtlasRegion playerNameBar;
    public static TextureAtlas.AtlasRegion playersSelectBar;
    public static TextureRegion[] refreshIcons;
    public static TextureRegion[][] playerLabels;
    public static TextureAtlas.AtlasRegion selectedPlayersHighlighter;
    public static TextureAtlas.AtlasRegion pencil;
    public static InstructionImages instructionImages;
    public static TextureAtlas.AtlasRegion levelsProgressBar;
    public static TextureAtlas.AtlasRegion levelsProgressBarBackground;
    public static TextureAtlas.AtlasRegion levelChips;
    public static Texture appStoreBadge;
    /**
     * Must be assigned before findRegion or findRegions is called, because both look regions up
     * in it.
     */
    public static TextureAtlas atlas;
    public static TextureAtlas.AtlasRegion levelName;
    public static TextureAtlas.AtlasRegion playerHuman;
    public static TextureAtlas.AtlasRegion playerBotEasy;
    public static Texture googlePlayBadge;

    public static Texture windowsStoreBadge;
    public static TextureAtlas.AtlasRegion playerBotMedium;
    public static TextureAtlas.AtlasRegion playerBotHard;
    public static TextureAtlas.AtlasRegion sliderBackground;
    public static Texture windowsPhoneBadge;

    public static Texture loginSuggestionPopup;
    public static TextureAtlas.AtlasRegion sliderProgress;
    public static TextureAtlas.AtlasRegion sliderFill;
    public static TextureRegion[] loaderFrames;
    public static Texture loginWithFacebookButton;

    public static Texture continueAsGuestButton;
    public static TextureAtlas.AtlasRegion rollsLeftJoker;
    public static TextureAtlas.AtlasRegion carouselLevelBackground;
    public static TextureRegion[] smallLoaderFrames;
    public static Texture chipsBackground;

    public static Texture hallOfFameBackground;
    public static TextureAtlas.AtlasRegion topBarBackground;
    public static TextureAtlas.AtlasRegion passwordBar;
    public static TextureRegion[] diceCup;
    public static Texture hiscoreBackground;

    public static Texture topPlayersBackground;
    public static TextureAtlas.AtlasRegion changeButton;
    public static TextureAtlas.AtlasRegion supportButton;
    public static TextureAtlas.AtlasRegion friendItemBackground;
    public static Texture profileBoard;

    public static Texture[] levelPopupBackgrounds;
    public static TextureAtlas.AtlasRegion friendsHeader;
    public static TextureAtlas.AtlasRegion friendRequestsHeader;
    public static TextureAtlas.AtlasRegion transparentButton;
    public static Texture profileFriendsBoard;

    public static Texture[] dailyBonusDays;
    public static TextureAtlas.AtlasRegion friendAcceptButton;
    public static TextureAtlas.AtlasRegion friendDeclineButton;
    public static TextureAtlas.AtlasRegion friendRemoveButton;
    public static Texture searchBuddiesBoard;

    public static Texture[] rankUpBackgrounds;
    public static TextureAtlas.AtlasRegion chatBalloonP1Left;
    public static TextureAtlas.AtlasRegion chatBalloonP1Right;
    public static TextureAtlas.AtlasRegion chatBalloonP2Left;
    public static Texture settingsBackground;

    public static Texture[] userInfoRankBackgrounds;
    public static TextureAtlas.AtlasRegion chatBalloonP2Right;
    public static TextureAtlas.AtlasRegion chatSendButton;
    public static TextureAtlas.AtlasRegion defaultOnlinePlayer;
    public static Texture statisticsBackground;

    public static Texture themesBackground;
    public static TextureAtlas.AtlasRegion combinationHint;
    public static TextureAtlas.AtlasRegion leaderboardPlayerTemplate;
    public static TextureAtlas.AtlasRegion leaderboardPlayerTemplateSmall;
    public static Texture popup315x288;

    public static Texture allThemes;
    public static TextureAtlas.AtlasRegion watermarkBanner;
    public static TextureAtlas.AtlasRegion triangleLeftButton;
    public static TextureAtlas.AtlasRegion triangleRightButton;
    public static Texture instructionsHomeTopBar;

    public static Texture instructionsBetCarousel;
    public static TextureAtlas.AtlasRegion greenButton;
    public static TextureAtlas.AtlasRegion redBorderlessButton;
    public static TextureAtlas.AtlasRegion redLevelStakesButton;
    public static Texture instructionsBetSliderChips;

    public static Texture instructionsBetSliderScore;
    public static TextureAtlas.AtlasRegion redLevelWithBuddiesStakesButton;
    public static TextureAtlas.AtlasRegion redButton;
    public static TextureAtlas.AtlasRegion redOnlinePlayersButton;
    public static Texture instructionsTrainingBotEasy;

    public static Texture instructionsTrainingBotMedium;
    public static TextureAtlas.AtlasRegion redWifiButton;
    public static TextureAtlas.AtlasRegion roundedRectGreenBlack;
    public static TextureAtlas.AtlasRegion roundedRectBlack;
    /**
     * loadFont is the only helper here that returns a BitmapFont. Fonts it builds use linear
     * filtering on their first page and draw each glyph one unit further apart than their font
     * file states.
     */
    public static BitmapFont font18;

    public static Texture instructionsTrainingBotHard;
    public static TextureAtlas.AtlasRegion roundedRectGreen;
    public static TextureAtlas.AtlasRegion semiTransparentRect;
    public static TextureAtlas.AtlasRegion semiTransparentRectFrame;
    public static BitmapFont font24;

    public static Texture instructionsTrainingHuman;
    public static TextureAtlas.AtlasRegion squareFrame;
    public static TextureAtlas.AtlasRegion historyFieldWinner;
    public static TextureAtlas.AtlasRegion historyFieldLoser;
    public static BitmapFont font32;

    public static Texture instructionsWithBuddiesPopup;
    public static TextureAtlas.AtlasRegion historyItemTemplate;
    public static TextureAtlas.AtlasRegion starGold;
    public static TextureAtlas.AtlasRegion starSilver;
    public static BitmapFont font38;

    public static Texture instructionsPawCreate;
    public static TextureAtlas.AtlasRegion visibleOnIcon;
    public static TextureAtlas.AtlasRegion noneButtonBackground;
    public static TextureAtlas.AtlasRegion greenButtonBackground;
    public static Sound startMatchWithBuddySound;

    public static Texture instructionsPawMatches;
    public static TextureAtlas.AtlasRegion textCursorDot;
    public static TextureAtlas.AtlasRegion textSelectionDot;
    public static TextureAtlas.AtlasRegion blackDot;
    public static Sound matchWithBuddyDeclinedSound;

    public static Texture instructionsGameplayDice;
    public static TextureAtlas.AtlasRegion whiteDot;
    public static TextureAtlas.AtlasRegion chatSuggestionDot;
    public static Texture instructionsGameplayDiceSelect;
    public static Sound receivedWithBuddyMatchRequestSound;

    public static Texture instructionsGameplayScorePopup;
    public static TextureAtlas.AtlasRegion historyAwardedDot;
    public static TextureAtlas.AtlasRegion historyNonAwardedDot;
    public static TextureAtlas.AtlasRegion popupBackgroundDot;
    public static Sound asyncNotificationSound;

    public static Texture instructionsGameplayTimer;
    public static TextureAtlas.AtlasRegion overlayLightDot;
    public static TextureAtlas.AtlasRegion chatBackgroundDot;
    public static TextureAtlas.AtlasRegion menuSelectionDot;
    public static Sound collectSound;


    /**
     * The map is added to fonts only after its setup is done, so an exception during loading
     * leaves the list unchanged.
     */
    public static BitmapFont loadFont(String fileName) {

        // Gdx.files.internal resolves the name against the app's internal files without checking
        // that the file exists. A missing or unreadable font file therefore throws from the
        // BitmapFontData constructor, before anything reaches fonts.
        final FileHandle mapFile = Gdx.files.internal(fileName);
        // The false argument keeps glyphs unflipped, so the font draws in libGDX's usual y-up
        // coordinates.
        BitmapFont.BitmapFontData params = new BitmapFont.BitmapFontData(mapFile, false);
        // With a null region, BitmapFont loads its page textures from the image paths listed in
        // the font data. The true argument makes it snap drawing to integer positions.
        BitmapFont map = new BitmapFont(params, (TextureRegion) null, true);
        // Only the first page's texture is switched to linear filtering; any further pages listed
        // in the font data keep their default filter.
        map.getRegions().first().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Null rows and null cells are skipped, and each remaining glyph's xadvance is incremented once.
        BitmapFont.Glyph[][] tileGrid = map.getData().glyphs;
        if (tileGrid != null) {
            for (BitmapFont.Glyph[] tileArray : tileGrid) {
                if (tileArray != null) {
                    for (BitmapFont.Glyph tile : tileArray) {
                        // A glyph whose xadvance is 10 now advances the pen 11 units, so each
                        // character adds one extra unit of spacing before the next one.
                        if (tile != null) tile.xadvance++;
                    }
                }
            }
        }

        fonts.add(map);
        return map;
    }

    /**
     * Looks the name up in atlas and uses interpolation as a 1-based index into TextureFilter's
     * constants, so 1 gives Nearest and 2 gives Linear. A value of 0, a negative value, or one
     * above the number of constants throws ArrayIndexOutOfBoundsException. A name the atlas does
     * not contain makes atlas.findRegion return null, and the setFilter call then throws
     * NullPointerException.
     */
    public static TextureAtlas.AtlasRegion findRegion(String spriteRegionName, int interpolation) {
        TextureAtlas.AtlasRegion region = atlas.findRegion(spriteRegionName);
        Texture.TextureFilter filter = Texture.TextureFilter.values()[interpolation - 1];
        // The filter is applied to the whole page texture, so the latest call for any region on a
        // page decides the filtering of every region on that page.
        region.getTexture().setFilter(filter, filter);
        return region;
    }

    /**
     * Passes cached = true, so the image is not added to textures. The result is null when the
     * file handle is null or does not exist.
     */
    public static Texture loadImage(String name) {
        final FileHandle imageFile = Gdx.files.internal(name);
        return createImage(imageFile, true);
    }

    /**
     * Returns null without creating anything when the handle is null or the file does not exist.
     * Otherwise it decodes the file into a Texture with linear min and mag filtering. Only cached
     * false appends the result to textures, which is how loadTexture's results end up listed and
     * loadImage's do not.
     */
    public static Texture createImage(final FileHandle file, final boolean cached) {
        if (file == null || !file.exists()) return null;

        // Creating a Texture uploads the decoded image to the GPU, so this has to run on the
        // thread that owns the GL context.
        Texture image = new Texture(file);
        image.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Only images loaded without the flag are tracked in the shared list
        if (!cached) textures.add(image);
        return image;
    }

    /**
     * Builds an array of end - start + 1 regions named prefix + index + suffix. For example,
     * prefix "p", suffix "_s", start 1 and end 3 look up p1_s, p2_s and p3_s into slots 0, 1 and
     * 2. With end equal to start - 1 the array is empty and the loop never runs, while an end
     * further below start throws NegativeArraySizeException.
     */
    public static TextureRegion[] findRegions(String namePrefix, String nameSuffix, int start, int end, int interpolation) {
        TextureRegion[] spriteSet = new TextureRegion[end - start + 1];
        for (int i = 0, index = start; index <= end; ++index, ++i) {
            spriteSet[i] = atlas.findRegion(namePrefix + index + nameSuffix);
            // interpolation uses the same 1-based mapping as findRegion. The filter is set for
            // each region because consecutive names can sit on different atlas pages.
            Texture.TextureFilter filter = Texture.TextureFilter.values()[interpolation - 1];
            // A name missing from the atlas leaves a null slot and this call then throws
            // NullPointerException, so the whole set fails instead of returning a partial array.
            spriteSet[i].getTexture().setFilter(filter, filter);
        }
        return spriteSet;
    }

    /**
     * Loads prefix + index + ".png" for each index from start to end inclusive, so start 0 and end
     * 2 load three files ending 0.png, 1.png and 2.png. Each goes through loadTexture and is
     * therefore tracked in textures. A missing file leaves a null slot rather than shortening
     * the array.
     */
    public static Texture[] loadTextures(String namePrefix, int start, int end) {
        Texture[] imageSet = new Texture[end - start + 1];
        for (int i = 0, index = start; index <= end; ++index, ++i) {
            imageSet[i] = loadTexture(namePrefix + index + ".png");
        }
        return imageSet;
    }

    /**
     * Only GdxRuntimeException is caught; the failure is logged and null is returned. A null result is never
     * added to sounds.
     */
    public static Sound loadSound(String fileName) {
        Sound sound = null;

        try {
            // Gdx.audio.newSound reads the whole file into memory as a short effect. An
            // unsupported or missing file raises GdxRuntimeException, which the catch below turns
            // into a log line.
            sound = Gdx.audio.newSound(Gdx.files.internal(fileName));
        } catch (final GdxRuntimeException exception) {
            AppLogger.warn("Sound could not be loaded: " + fileName + ". Exception: " + exception.getMessage());
        }

        if (sound != null) sounds.add(sound);

        return sound;
    }

    /**
     * Passes cached = false, so the image is added to textures.
     */
    public static Texture loadTexture(String name) {
        FileHandle imageFile = Gdx.files.internal(name);
        return createImage(imageFile, false);
    }
}
