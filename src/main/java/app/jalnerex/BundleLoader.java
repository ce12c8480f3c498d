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
     * Makes at most two passes, first with the requested locale and then with the default locale.
     * A bundle whose locale is rootLocale is held back while a more specific one might still turn
     * up. If no bundle is found at all, this throws MissingResourceException.
     */
    public static I18NBundle loadBundle(final Language language) {

        FileHandle baseFile = Gdx.files.internal("i18n/translations");
        Locale locale = Language.toLocale(language);
        if (baseFile == null || locale == null) {
            throw new NullPointerException();
        }

        // Try the requested locale first, then the default locale
        Locale candidateLocale = locale;
        I18NBundle rootBundle = null;
        I18NBundle bundle;
        do {
            String languageCode = candidateLocale.getLanguage();
            String countryCode = candidateLocale.getCountry();
            String variant = candidateLocale.getVariant();

            // Candidates run from most to least specific and end at rootLocale, so de_DE gives
            // de_DE, de, root.
            ArrayList<Locale> candidates = new ArrayList<>(4);
            if (variant.length() > 0) {
                candidates.add(candidateLocale);
            }
            if (countryCode.length() > 0) {
                candidates.add(candidates.isEmpty() ? candidateLocale : new Locale(languageCode, countryCode));
            }
            if (languageCode.length() > 0) {
                candidates.add(candidates.isEmpty() ? candidateLocale : new Locale(languageCode));
            }
            Locale rootLocale = I18NBundle.e;
            candidates.add(rootLocale);

            bundle = I18NBundle.d(baseFile, candidates, 0, rootBundle);
            if (bundle != null) {
                Locale bundleLocale = bundle.b;
                boolean isRoot = bundleLocale.equals(rootLocale);
                if (!isRoot || bundleLocale.equals(locale)
                        || candidates.size() == 1 && bundleLocale.equals(candidates.get(0))) {
                    break;
                }
                if (isRoot && rootBundle == null) {
                    rootBundle = bundle;
                }
            }

            // Once the candidate equals the default locale the loop ends, so a requested locale
            // equal to the default takes one pass.
            Locale defaultLocale = Locale.getDefault();
            if (candidateLocale.equals(defaultLocale)) {
                candidateLocale = null;
            } else {
                candidateLocale = defaultLocale;
            }
        } while (candidateLocale != null);

        if (bundle == null) {
            if (rootBundle == null) {
                throw new MissingResourceException("Can't find bundle for base file handle " + baseFile.path()
                        + ", locale " + locale, baseFile + "_" + locale, "");
            }
            bundle = rootBundle;
        }
        return bundle;
    }
}
