/*
 * Loads the six instruction pages for a language and caches them, disposing of the textures it
 * replaces. getImages follows Settings.language and falls back to English when a language's set
 * cannot load. It records that language in failedLanguages, so later calls skip it.
 */
package app.jalnerex;

import java.util.HashSet;

import app.compat.EnumMappings;
import app.model.AppLogger;
import app.scoring.Language;
import com.badlogic.gdx.graphics.Texture;

public final class InstructionImages {

    private static final int PAGE_COUNT = 6;

    public Texture[] images;
    public Language language;
    public final HashSet failedLanguages = new HashSet();

    /**
     * Loads pages 1 to 6 from files named with the language code and page number. At the first
     * missing page it disposes of the pages already loaded and returns null, so a caller gets
     * either all six or none.
     */
    public static Texture[] loadImages(Language language) {
        Texture[] images = new Texture[PAGE_COUNT];
        String langCode = Language.code(language);
        String dir = "images/instructions/instructions_content_" + langCode + "_";

        boolean success = true;
        int i = 0;
        while (i < images.length) {
            Texture image = Assets.loadImage(new StringBuilder(dir).append(i + 1).append(".png").toString());
            images[i] = image;
            if (image == null) {
                success = false;
                break;
            }
            i++;
        }
        Texture[] result;
        if (!success) {
            for (i = 0; i < images.length; ++i) {
                Texture image = images[i];
                if (image != null) {
                    image.dispose();
                }
            }
            result = null;
        } else {
            result = images;
        }
        if (result == null) {
            AppLogger.error("Failed! Language: " + langCode);
        }
        return result;
    }

    public final Texture[] getImages() {
        Language lang = Language.English;
        Language targetLang = Settings.language;
        if (failedLanguages.contains(targetLang)) {
            targetLang = lang;
        }

        // Reloads only when the wanted language differs from the cached one or nothing is cached.
        // The old textures are disposed of first.
        if (language != targetLang || images == null) {
            if (images != null) {
                for (int i = 0; i < images.length; i++) {
                    Texture image = images[i];
                    if (image != null) {
                        image.dispose();
                    }
                }
            }

            images = null;
            Texture[] loaded = loadImages(targetLang);
            images = loaded;
            if (loaded != null) {
                language = targetLang;
            } else {
                // If English itself fails, images stays null, language keeps its old value and
                // English is not recorded, so the next call tries again.
                if (targetLang != lang) {
                    language = lang;
                    images = loadImages(lang);
                    failedLanguages.add(targetLang);
                }
            }
        }
        return images;
    }
}
