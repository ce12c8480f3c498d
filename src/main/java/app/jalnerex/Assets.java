package app.jalnerex;

import app.model.AppLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.p_2;

import java.util.ArrayList;

import v1.j_2;
import w1.c_2;
import w1.i;

/**
 * Class is used to load assets (images, sounds, etc..) that are stored into this app.
 *
 */
public final class Assets {

    /**
     * These lists start null. They must be assigned before loadMap, loadSound or loadImageUncached
     * runs, since those methods add to them.
     */
    public static ArrayList<j_2> loadedImages;
    public static ArrayList<c_2> loadedMaps;
    public static ArrayList<p_2> loadedSounds;

    public static j_2 imageA;
    public static i.a_2 spriteA0;
    public static i.a_2 spriteA1;
    public static i.a_2 spriteA2;
    public static p_2 soundA3;

    public static j_2 imageB;
    public static i.a_2 spriteB0;
    public static i.a_2 spriteB1;
    public static i.a_2 spriteB2;
    public static p_2 soundB3;

    public static j_2 imageC;
    public static i.a_2 spriteC0;
    public static i.a_2 spriteC1;
    public static i.a_2 spriteC2;
    public static p_2 soundC3;

    public static j_2 imageD;
    public static i.a_2 spriteD0;
    public static i.a_2 spriteD1;
    public static i.a_2 spriteD2;
    public static p_2 soundD3;

    public static j_2 imageE;
    public static i.a_2 spriteE0;
    public static i.a_2 spriteE1;
    public static i.a_2 spriteE2;
    public static p_2 soundE3;

    public static j_2 imageF;
    public static i.a_2 spriteF0;
    public static i.a_2 spriteF1;
    public static i.a_2 spriteF2;
    public static p_2 soundF3;

    public static j_2 imageG;
    public static i.a_2 spriteG0;
    public static i.a_2 spriteG1;
    public static i.a_2 spriteG2;
    public static p_2 soundG3;

    public static j_2 imageH;
    public static i.a_2 spriteH0;
    public static i.a_2 spriteH1;
    public static i.a_2 spriteH2;
    public static p_2 soundH3;

    public static j_2 imageI;
    public static i.a_2 spriteI0;
    public static i.a_2 spriteI1;
    public static i.a_2 spriteI2;
    public static p_2 soundI3;

    public static j_2 imageJ;
    public static i.a_2 spriteJ0;
    public static i.a_2 spriteJ1;
    public static i.a_2 spriteJ2;
    public static p_2 soundJ3;

    public static j_2 imageK;
    public static i.a_2 spriteK0;
    public static i.a_2 spriteK1;
    public static w1.x_2[][] spriteGridK2;
    public static p_2 soundK3;

    public static j_2 imageL;
    public static i.a_2 spriteL0;
    public static i.a_2 spriteL1;
    public static i.a_2 spriteL2;
    public static p_2 soundL3;

    public static j_2 imageM;
    public static i.a_2 spriteM0;
    public static i.a_2 spriteM1;
    public static i.a_2 spriteM2;
    public static p_2 soundM3;

    public static j_2 imageN;
    public static i.a_2 spriteN0;
    public static i.a_2 spriteN1;
    public static w1.x_2[] spriteSetN2;
    public static p_2 soundN3;

    public static j_2 imageO;
    public static i.a_2 spriteO0;
    public static i.a_2 spriteO1;
    public static w1.x_2[] spriteSetO2;

    public static j_2 imageP;
    public static i.a_2 spriteP0;
    public static i.a_2 spriteP1;
    public static i.a_2 spriteP2;

    public static j_2 imageQ;
    public static i.a_2 spriteQ0;
    public static i.a_2 spriteQ1;
    public static i.a_2 spriteQ2;

    public static j_2 imageR;
    public static i.a_2 spriteR0;
    public static w1.x_2[] spriteSetR1;
    public static i.a_2 spriteR2;

    public static j_2 imageS;
    public static i.a_2 spriteS0;
    public static i.a_2 spriteS1;
    public static i.a_2 spriteS2;

    public static j_2 imageT;
    public static i.a_2 spriteT0;
    public static i.a_2 spriteT1;
    public static i.a_2 spriteT2;

    public static w1.x_2[][] spriteGridU;
    public static i.a_2 spriteU0;
    public static i.a_2 spriteU1;
    public static i.a_2 spriteU2;

    public static w1.x_2[] spriteSetV;
    public static i.a_2 spriteV0;
    public static i.a_2 spriteV1;
    public static i.a_2 spriteV2;

    public static w1.x_2[] spriteSetW;
    public static i.a_2 spriteW0;
    public static i.a_2 spriteW1;
    public static i.a_2 spriteW2;

    public static w1.x_2[] spriteSetX;
    public static w1.x_2[] spriteSetX0;
    public static i.a_2 spriteX1;
    public static i.a_2 spriteX2;

    public static w1.x_2[] spriteSetY;
    public static w1.x_2[] spriteSetY0;
    public static i.a_2 spriteY1;
    public static i.a_2 spriteY2;

    public static w1.x_2[] spriteSetZ;
    public static i.a_2 spriteZ0;
    public static i.a_2 spriteZ1;
    public static i.a_2 spriteZ2;

    public static w1.x_2[] spriteSetLowerA0;
    public static i.a_2 spriteLowerA1;
    public static i.a_2 spriteLowerA2;
    public static w1.x_2[] spriteSetLowerA3;
    public static w1.x_2[][] spriteGridLowerB0;
    public static i.a_2 spriteLowerB1;
    public static i.a_2 spriteLowerB2;
    public static InstructionImages instructionImagesLowerB3;
    public static i.a_2 spriteLowerC0;
    public static i.a_2 spriteLowerC1;
    public static i.a_2 spriteLowerC2;
    public static j_2 imageLowerC3;
    /**
     * Must be assigned before loadSprite or loadSpriteSet is called, because both look regions up
     * in it.
     */
    public static i spriteAtlas;
    public static i.a_2 spriteLowerD0;
    public static i.a_2 spriteLowerD1;
    public static i.a_2 spriteLowerD2;
    public static j_2 imageLowerD3;

    public static j_2 imageLowerE;
    public static i.a_2 spriteLowerE0;
    public static i.a_2 spriteLowerE1;
    public static i.a_2 spriteLowerE2;
    public static j_2 imageLowerE3;

    public static j_2 imageLowerF;
    public static i.a_2 spriteLowerF0;
    public static i.a_2 spriteLowerF1;
    public static w1.x_2[] spriteSetLowerF2;
    public static j_2 imageLowerF3;

    public static j_2 imageLowerG;
    public static i.a_2 spriteLowerG0;
    public static i.a_2 spriteLowerG1;
    public static w1.x_2[] spriteSetLowerG2;
    public static j_2 imageLowerG3;

    public static j_2 imageLowerH;
    public static i.a_2 spriteLowerH0;
    public static i.a_2 spriteLowerH1;
    public static w1.x_2[] spriteSetLowerH2;
    public static j_2 imageLowerH3;

    public static j_2 imageLowerI;
    public static i.a_2 spriteLowerI0;
    public static i.a_2 spriteLowerI1;
    public static i.a_2 spriteLowerI2;
    public static j_2 imageLowerI3;

    public static j_2[] imageArrayLowerJ;
    public static i.a_2 spriteLowerJ0;
    public static i.a_2 spriteLowerJ1;
    public static i.a_2 spriteLowerJ2;
    public static j_2 imageLowerJ3;

    public static j_2[] imageArrayLowerK;
    public static i.a_2 spriteLowerK0;
    public static i.a_2 spriteLowerK1;
    public static i.a_2 spriteLowerK2;
    public static j_2 imageLowerK3;

    public static j_2[] imageArrayLowerL;
    public static i.a_2 spriteLowerL0;
    public static i.a_2 spriteLowerL1;
    public static i.a_2 spriteLowerL2;
    public static j_2 imageLowerL3;

    public static j_2[] imageArrayLowerM;
    public static i.a_2 spriteLowerM0;
    public static i.a_2 spriteLowerM1;
    public static i.a_2 spriteLowerM2;
    public static j_2 imageLowerM3;

    public static j_2 imageLowerN;
    public static i.a_2 spriteLowerN0;
    public static i.a_2 spriteLowerN1;
    public static w1.x_2[] spriteSetLowerN2;
    public static j_2 imageLowerN3;

    public static j_2 imageLowerO;
    public static i.a_2 spriteLowerO0;
    public static i.a_2 spriteLowerO1;
    public static i.a_2 spriteLowerO2;
    public static j_2 imageLowerO3;

    public static j_2 imageLowerP;
    public static i.a_2 spriteLowerP0;
    public static i.a_2 spriteLowerP1;
    public static i.a_2 spriteLowerP2;
    public static j_2 imageLowerP3;

    public static j_2 imageLowerQ;
    public static i.a_2 spriteLowerQ0;
    public static i.a_2 spriteLowerQ1;
    public static i.a_2 spriteLowerQ2;
    public static j_2 imageLowerQ3;

    public static j_2 imageLowerR;
    public static i.a_2 spriteLowerR0;
    public static i.a_2 spriteLowerR1;
    public static i.a_2 spriteLowerR2;
    public static c_2 mapLowerR3;

    public static j_2 imageLowerS;
    public static i.a_2 spriteLowerS0;
    public static i.a_2 spriteLowerS1;
    public static i.a_2 spriteLowerS2;
    public static c_2 mapLowerS3;

    public static j_2 imageLowerT;
    public static i.a_2 spriteLowerT0;
    public static i.a_2 spriteLowerT1;
    public static i.a_2 spriteLowerT2;
    public static c_2 mapLowerT3;

    public static j_2 imageLowerU;
    public static i.a_2 spriteLowerU0;
    public static i.a_2 spriteLowerU1;
    public static i.a_2 spriteLowerU2;
    public static c_2 mapLowerU3;

    public static j_2 imageLowerV;
    public static i.a_2 spriteLowerV0;
    public static i.a_2 spriteLowerV1;
    public static i.a_2 spriteLowerV2;
    public static p_2 soundLowerV3;

    public static j_2 imageLowerW;
    public static i.a_2 spriteLowerW0;
    public static i.a_2 spriteLowerW1;
    public static i.a_2 spriteLowerW2;
    public static p_2 soundLowerW3;

    public static j_2 imageLowerX;
    public static i.a_2 spriteLowerX0;
    public static i.a_2 spriteLowerX1;
    public static j_2 imageLowerX2;
    public static p_2 soundLowerX3;

    public static j_2 imageLowerY;
    public static i.a_2 spriteLowerY0;
    public static i.a_2 spriteLowerY1;
    public static i.a_2 spriteLowerY2;
    public static p_2 soundLowerY3;

    public static j_2 imageLowerZ;
    public static i.a_2 spriteLowerZ0;
    public static i.a_2 spriteLowerZ1;
    public static i.a_2 spriteLowerZ2;
    public static p_2 soundLowerZ3;


    /**
     * The map is added to loadedMaps only after its setup is done, so an exception during loading
     * leaves the list unchanged.
     */
    public static c_2 loadMap(String fileName) {

        final com.badlogic.gdx.backends.android.e mapFile = Gdx.files.a(fileName);
        c_2.a_2 params = new c_2.a_2(mapFile);
        c_2 map = new c_2(params, null);
        map.b.first().a.b(2, 2);

        // Null rows and null cells are skipped, and each remaining cell's l is incremented once.
        c_2.b_2[][] tileGrid = map.a.p;
        if (tileGrid != null) {
            for (c_2.b_2[] tileArray : tileGrid) {
                if (tileArray != null) {
                    for (c_2.b_2 tile : tileArray) {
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
    public static j_2 loadImage(String name) {
        final u1.a_2 imageFile = Gdx.files.a(name);
        return createImage(imageFile, true);
    }

    /**
     * Returns null instead of throwing for a missing handle, so callers that index or draw the
     * result must handle null.
     */
    public static j_2 createImage(final u1.a_2 file, final boolean cached) {
        if (file == null || !file.c()) return null;

        j_2 image = new j_2(file, 0, false);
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
    public static w1.x_2[] loadSpriteSet(String namePrefix, String nameSuffix, int start, int end, int interpolation) {
        w1.x_2[] spriteSet = new w1.x_2[end - start + 1];
        for (int i = 0, index = start; index <= end; ++index, ++i) {
            spriteSet[i] = spriteAtlas.a(namePrefix + index + nameSuffix);
            spriteSet[i].a.b(interpolation, interpolation);
        }
        return spriteSet;
    }

    /**
     * Loads prefix + index + ".png" for each index from start to end inclusive, so start 0 and end
     * 2 load three files ending 0.png, 1.png and 2.png. Each goes through loadImageUncached and is
     * therefore tracked in loadedImages. A missing file leaves a null slot rather than shortening
     * the array.
     */
    public static j_2[] loadImageSet(String namePrefix, int start, int end) {
        j_2[] imageSet = new j_2[end - start + 1];
        for (int i = 0, index = start; index <= end; ++index, ++i) {
            imageSet[i] = loadImageUncached(namePrefix + index + ".png");
        }
        return imageSet;
    }

    /**
     * Only g2.h_2 is caught; the failure is logged and null is returned. A null result is never
     * added to loadedSounds.
     */
    public static p_2 loadSound(String fileName) {
        p_2 sound = null;

        try {
            // Gdx.audio is cast to the android backend's s_2 type, and a ClassCastException from
            // another type is not caught here.
            sound = ((com.badlogic.gdx.backends.android.s_2) Gdx.audio).a(Gdx.files.a(fileName));
        } catch (final g2.h_2 exception) {
            AppLogger.warn("Sound could not be loaded: " + fileName + ". Exception: " + exception.getMessage());
        }

        if (sound != null) loadedSounds.add(sound);

        return sound;
    }

    /**
     * Passes cached = false, so the image is added to loadedImages.
     */
    public static j_2 loadImageUncached(String name) {
        u1.a_2 imageFile = Gdx.files.a(name);
        return createImage(imageFile, false);
    }
}
