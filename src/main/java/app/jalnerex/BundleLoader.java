package app.jalnerex;

import app.scoring.Language;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

public final class BundleLoader {

    public final I18NBundle bundle;
    public Language language;
    public I18NBundle fallbackBundle;

    public BundleLoader() {

        language = Language.English;
        this.bundle = loadBundle(language);
    }

    /**
     * Builds the locale's properties path, prefixed with ".jalnerex-ultimate/" on desktop. Language
     * "de" and country "DE" give "i18n/SgpBundle_de_DE.properties" elsewhere. An empty country
     * still leaves the trailing underscore.
     */
    public static String bundleFileName(final Language language) {

        Locale locale = Language.toLocale(language);

        String bundleService = Gdx.app.getType() == Application.ApplicationType.Desktop ? ".jalnerex-ultimate/" : "";

        String bundle = bundleService + "i18n/SgpBundle";

        String languageCode = locale.getLanguage().toLowerCase();
        String countryCode = locale.getCountry().toUpperCase();

        return MessageFormat.format("{0}_{1}_{2}.properties", bundle, languageCode, countryCode);
    }

    /**
     * libGDX's bundle lookup: the requested locale first, then the default locale. If no bundle is
     * found at all, this throws MissingResourceException.
     */
    public static I18NBundle loadBundle(final Language language) {

        FileHandle baseFile = Gdx.files.internal("i18n/translations");
        Locale locale = Language.toLocale(language);
        if (baseFile == null || locale == null) {
            throw new NullPointerException();
        }

        return I18NBundle.createBundle(baseFile, locale);
    }
}
