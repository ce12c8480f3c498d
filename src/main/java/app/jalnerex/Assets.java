package app.jalnerex;

import app.model.AppLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Class is used to load assets (images, sounds, etc..) that are stored into this app.
 *
 */
public final class Assets {

    /**
     * These lists start null. They must be assigned before loadMap, loadSound or loadImageUncached
     * runs, since those methods add to them.
     */
    public static ArrayList<Texture> loadedImages;
    public static ArrayList<BitmapFont> loadedMaps;
    public static ArrayList<Sound> loadedSounds;

    public static Texture imageA;
    public static i.a_2 spriteA0;
    public static i.a_2 spriteA1;
    public static i.a_2 spriteA2;
    public static Sound soundA3;

    public static Texture imageB;
    public static i.a_2 spriteB0;
    public static i.a_2 spriteB1;
    public static i.a_2 spriteB2;
    public static Sound soundB3;

    public static Texture imageC;
    public static i.a_2 spriteC0;
    public static i.a_2 spriteC1;
    public static i.a_2 spriteC2;
    public static Sound soundC3;

    public static Texture imageD;
    public static i.a_2 spriteD0;
    public static i.a_2 spriteD1;
    public static i.a_2 spriteD2;
    public static Sound soundD3;

    public static Texture imageE;
    public static i.a_2 spriteE0;
    public static i.a_2 spriteE1;
    public static i.a_2 spriteE2;
    public static Sound soundE3;

    public static Texture imageF;
    public static i.a_2 spriteF0;
    public static i.a_2 spriteF1;
    public static i.a_2 spriteF2;
    public static Sound soundF3;

    public static Texture imageG;
    public static i.a_2 spriteG0;
    public static i.a_2 spriteG1;
    public static i.a_2 spriteG2;
    public static Sound soundG3;

    public static Texture imageH;
    public static i.a_2 spriteH0;
    public static i.a_2 spriteH1;
    public static i.a_2 spriteH2;
    public static Sound soundH3;

    public static Texture imageI;
    public static i.a_2 spriteI0;
    public static i.a_2 spriteI1;
    public static i.a_2 spriteI2;
    public static Sound soundI3;

    public static Texture imageJ;
    public static i.a_2 spriteJ0;
    public static i.a_2 spriteJ1;
    public static i.a_2 spriteJ2;
    public static Sound soundJ3;

    public static Texture imageK;
    public static i.a_2 spriteK0;
    public static i.a_2 spriteK1;
    public static TextureRegion[][] spriteGridK2;
    public static Sound soundK3;

    public static Texture imageL;
    public static i.a_2 spriteL0;
    public static i.a_2 spriteL1;
    public static i.a_2 spriteL2;
    public static Sound soundL3;

    public static Texture imageM;
    public static i.a_2 spriteM0;
    public static i.a_2 spriteM1;
    public static i.a_2 spriteM2;
    public static Sound soundM3;

    public static Texture imageN;
    public static i.a_2 spriteN0;
    public static i.a_2 spriteN1;
    public static TextureRegion[] spriteSetN2;
    public static Sound soundN3;

    public static Texture imageO;
    public static i.a_2 spriteO0;
    public static i.a_2 spriteO1;
    public static TextureRegion[] spriteSetO2;

    public static Texture imageP;
    public static i.a_2 spriteP0;
    public static i.a_2 spriteP1;
    public static i.a_2 spriteP2;

    public static Texture imageQ;
    public static i.a_2 spriteQ0;
    public static i.a_2 spriteQ1;
    public static i.a_2 spriteQ2;

    public static Texture imageR;
    public static i.a_2 spriteR0;
    public static TextureRegion[] spriteSetR1;
    public static i.a_2 spriteR2;

    public static Texture imageS;
    public static i.a_2 spriteS0;
    public static i.a_2 spriteS1;
    public static i.a_2 spriteS2;

    public static Texture imageT;
    public static i.a_2 spriteT0;
    public static i.a_2 spriteT1;
    public static i.a_2 spriteT2;

    public static TextureRegion[][] spriteGridU;
    public static i.a_2 spriteU0;
    public static i.a_2 spriteU1;
    public static i.a_2 spriteU2;

    public static TextureRegion[] spriteSetV;
    public static i.a_2 spriteV0;
    public static i.a_2 spriteV1;
    public static i.a_2 spriteV2;

    public static TextureRegion[] spriteSetW;
    public static i.a_2 spriteW0;
    public static i.a_2 spriteW1;
    public static i.a_2 spriteW2;

    public static TextureRegion[] spriteSetX;
    public static TextureRegion[] spriteSetX0;
    public static i.a_2 spriteX1;
    public static i.a_2 spriteX2;

    public static TextureRegion[] spriteSetY;
    public static TextureRegion[] spriteSetY0;
    public static i.a_2 spriteY1;
    public static i.a_2 spriteY2;

    public static TextureRegion[] spriteSetZ;
    public static i.a_2 spriteZ0;
    public static i.a_2 spriteZ1;
    public static i.a_2 spriteZ2;

    public static TextureRegion[] spriteSetLowerA0;
    public static i.a_2 spriteLowerA1;
    public static i.a_2 spriteLowerA2;
    public static TextureRegion[] spriteSetLowerA3;
    public static TextureRegion[][] spriteGridLowerB0;
    public static i.a_2 spriteLowerB1;
    public static i.a_2 spriteLowerB2;
    public static InstructionImages instructionImagesLowerB3;
    public static i.a_2 spriteLowerC0;
    public static i.a_2 spriteLowerC1;
    public static i.a_2 spriteLowerC2;
    public static Texture imageLowerC3;
    /**
     * Must be assigned before loadSprite or loadSpriteSet is called, because both look regions up
     * in it.
     */
    public static i spriteAtlas;
    public static i.a_2 spriteLowerD0;
    public static i.a_2 spriteLowerD1;
    public static i.a_2 spriteLowerD2;
    public static Texture imageLowerD3;

    public static Texture imageLowerE;
    public static i.a_2 spriteLowerE0;
    public static i.a_2 spriteLowerE1;
    public static i.a_2 spriteLowerE2;
    public static Texture imageLowerE3;

    public static Texture imageLowerF;
    public static i.a_2 spriteLowerF0;
    public static i.a_2 spriteLowerF1;
    public static TextureRegion[] spriteSetLowerF2;
    public static Texture imageLowerF3;

    public static Texture imageLowerG;
    public static i.a_2 spriteLowerG0;
    public static i.a_2 spriteLowerG1;
    public static TextureRegion[] spriteSetLowerG2;
    public static Texture imageLowerG3;

    public static Texture imageLowerH;
    public static i.a_2 spriteLowerH0;
    public static i.a_2 spriteLowerH1;
    public static TextureRegion[] spriteSetLowerH2;
    public static Texture imageLowerH3;

    public static Texture imageLowerI;
    public static i.a_2 spriteLowerI0;
    public static i.a_2 spriteLowerI1;
    public static i.a_2 spriteLowerI2;
    public static Texture imageLowerI3;

    public static Texture[] imageArrayLowerJ;
    public static i.a_2 spriteLowerJ0;
    public static i.a_2 spriteLowerJ1;
    public static i.a_2 spriteLowerJ2;
    public static Texture imageLowerJ3;

    public static Texture[] imageArrayLowerK;
    public static i.a_2 spriteLowerK0;
    public static i.a_2 spriteLowerK1;
    public static i.a_2 spriteLowerK2;
    public static Texture imageLowerK3;

    public static Texture[] imageArrayLowerL;
    public static i.a_2 spriteLowerL0;
    public static i.a_2 spriteLowerL1;
    public static i.a_2 spriteLowerL2;
    public static Texture imageLowerL3;

    public static Texture[] imageArrayLowerM;
    public static i.a_2 spriteLowerM0;
    public static i.a_2 spriteLowerM1;
    public static i.a_2 spriteLowerM2;
    public static Texture imageLowerM3;

    public static Texture imageLowerN;
    public static i.a_2 spriteLowerN0;
    public static i.a_2 spriteLowerN1;
    public static TextureRegion[] spriteSetLowerN2;
    public static Texture imageLowerN3;

    public static Texture imageLowerO;
    public static i.a_2 spriteLowerO0;
    public static i.a_2 spriteLowerO1;
    public static i.a_2 spriteLowerO2;
    public static Texture imageLowerO3;

    public static Texture imageLowerP;
    public static i.a_2 spriteLowerP0;
    public static i.a_2 spriteLowerP1;
    public static i.a_2 spriteLowerP2;
    public static Texture imageLowerP3;

    public static Texture imageLowerQ;
    public static i.a_2 spriteLowerQ0;
    public static i.a_2 spriteLowerQ1;
    public static i.a_2 spriteLowerQ2;
    public static Texture imageLowerQ3;

    public static Texture imageLowerR;
    public static i.a_2 spriteLowerR0;
    public static i.a_2 spriteLowerR1;
    public static i.a_2 spriteLowerR2;
    public static BitmapFont mapLowerR3;

    public static Texture imageLowerS;
    public static i.a_2 spriteLowerS0;
    public static i.a_2 spriteLowerS1;
    public static i.a_2 spriteLowerS2;
    public static BitmapFont mapLowerS3;

    public static Texture imageLowerT;
    public static i.a_2 spriteLowerT0;
    public static i.a_2 spriteLowerT1;
    public static i.a_2 spriteLowerT2;
    public static BitmapFont mapLowerT3;

    public static Texture imageLowerU;
    public static i.a_2 spriteLowerU0;
    public static i.a_2 spriteLowerU1;
    public static i.a_2 spriteLowerU2;
    public static BitmapFont mapLowerU3;

    public static Texture imageLowerV;
    public static i.a_2 spriteLowerV0;
    public static i.a_2 spriteLowerV1;
    public static i.a_2 spriteLowerV2;
    public static Sound soundLowerV3;

    public static Texture imageLowerW;
    public static i.a_2 spriteLowerW0;
    public static i.a_2 spriteLowerW1;
    public static i.a_2 spriteLowerW2;
    public static Sound soundLowerW3;

    public static Texture imageLowerX;
    public static i.a_2 spriteLowerX0;
    public static i.a_2 spriteLowerX1;
    public static Texture imageLowerX2;
    public static Sound soundLowerX3;

    public static Texture imageLowerY;
    public static i.a_2 spriteLowerY0;
    public static i.a_2 spriteLowerY1;
    public static i.a_2 spriteLowerY2;
    public static Sound soundLowerY3;

    public static Texture imageLowerZ;
    public static i.a_2 spriteLowerZ0;
    public static i.a_2 spriteLowerZ1;
    public static i.a_2 spriteLowerZ2;
    public static Sound soundLowerZ3;


    /**
     * The map is added to loadedMaps only after its setup is done, so an exception during loading
     * leaves the list unchanged.
     */
    public static BitmapFont loadMap(String fileName) {

        final FileHandle mapFile = Gdx.files.internal(fileName);
        BitmapFont.BitmapFontData params = new BitmapFont.BitmapFontData(mapFile);
        BitmapFont map = new BitmapFont(params, null);
        map.getRegions().first().getTexture().b(2, 2);

        // Null rows and null cells are skipped, and each remaining cell's l is incremented once.
        BitmapFont.Glyph[][] tileGrid = map.getData().glyphs;
        if (tileGrid != null) {
            for (BitmapFont.Glyph[] tileArray : tileGrid) {
                if (tileArray != null) {
                    for (BitmapFont.Glyph tile : tileArray) {
                        if (tile != null) tile.l++;
                    }
                }
            }
        }

        loadedMaps.add(map);
        return map;
    }

    /**
     * The same interpolation value is passed as both arguments. The returned region is not added
     * to any tracking list.
     */
    public static i.a_2 loadSprite(String spriteRegionName, int interpolation) {
        i.a_2 region = spriteAtlas.a(spriteRegionName);
        region.a.b(interpolation, interpolation);
        return region;
    }

    /**
     * Passes cached = true, so the image is not added to loadedImages. The result is null when the
     * file handle is null or fails its c() check.
     */
    public static Texture loadImage(String name) {
        final FileHandle imageFile = Gdx.files.internal(name);
        return createImage(imageFile, true);
    }

    /**
     * Returns null instead of throwing for a missing handle, so callers that index or draw the
     * result must handle null.
     */
    public static Texture createImage(final FileHandle file, final boolean cached) {
        if (file == null || !file.exists()) return null;

        Texture image = new Texture(file, 0, false);
        image.b(2, 2);

        // Only images loaded without the flag are tracked in the shared list
        if (!cached) loadedImages.add(image);
        return image;
    }

    /**
     * Builds an inclusive range of atlas regions named prefix + index + suffix, with no zero
     * padding. For example, start 1, end 3, prefix "p" and suffix "_s" give p1_s, p2_s, p3_s. An
     * end of start - 1 yields an empty array, and a smaller end throws NegativeArraySizeException.
     */
    public static TextureRegion[] loadSpriteSet(String namePrefix, String nameSuffix, int start, int end, int interpolation) {
        TextureRegion[] spriteSet = new TextureRegion[end - start + 1];
        for (int i = 0, index = start; index <= end; ++index, ++i) {
            spriteSet[i] = spriteAtlas.a(namePrefix + index + nameSuffix);
            spriteSet[i].getTexture().b(interpolation, interpolation);
        }
        return spriteSet;
    }

    /**
     * Loads prefix + index + ".png" for each index from start to end inclusive, so start 0 and end
     * 2 load three files ending 0.png, 1.png and 2.png. Each goes through loadImageUncached and is
     * therefore tracked in loadedImages. A missing file leaves a null slot rather than shortening
     * the array.
     */
    public static Texture[] loadImageSet(String namePrefix, int start, int end) {
        Texture[] imageSet = new Texture[end - start + 1];
        for (int i = 0, index = start; index <= end; ++index, ++i) {
            imageSet[i] = loadImageUncached(namePrefix + index + ".png");
        }
        return imageSet;
    }

    /**
     * Only GdxRuntimeException is caught; the failure is logged and null is returned. A null result is never
     * added to loadedSounds.
     */
    public static Sound loadSound(String fileName) {
        Sound sound = null;

        try {
            // Gdx.audio is cast to the android backend's s_2 type, and a ClassCastException from
            // another type is not caught here.
            sound = ((DefaultAndroidAudio) Gdx.audio).a(Gdx.files.internal(fileName));
        } catch (final GdxRuntimeException exception) {
            AppLogger.warn("Sound could not be loaded: " + fileName + ". Exception: " + exception.getMessage());
        }

        if (sound != null) loadedSounds.add(sound);

        return sound;
    }

    /**
     * Passes cached = false, so the image is added to loadedImages.
     */
    public static Texture loadImageUncached(String name) {
        FileHandle imageFile = Gdx.files.internal(name);
        return createImage(imageFile, false);
    }
}
