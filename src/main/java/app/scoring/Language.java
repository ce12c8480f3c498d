/*
 * Maps each language to a locale, a thousands separator, a display name and a lowercase code.
 * Every mapping switches on ordinal, so the case numbers follow declaration order, and reordering
 * or inserting constants changes every mapping. fromCodeOrDefault turns a code back into a
 * constant by comparing it with code() of each constant.
 */
package app.scoring;

import java.util.Locale;

public enum Language {
    English,
    Danish,
    German,
    Spanish,
    French,
    Russian,
    Swedish,
    Turkish;

    public static Language fromCodeOrDefault(String str, Language language) {
        // Matching ignores case, so "DE" gives German; null, empty or unknown input such as "pt"
        // returns the given default, which may itself be null.
        if (str != null && !str.isEmpty()) {
            for (Language candidate : values()) {
                if (code(candidate).equalsIgnoreCase(str)) {
                    return candidate;
                }
            }
        }
        return language;
    }

    public static Locale toLocale(Language language) {
        switch (language.ordinal()) {
            case 0:
                return new Locale("en", "US", "");
            case 1:
                return new Locale("da", "DK", "");
            case 2:
                return new Locale("de", "DE", "");
            case 3:
                return new Locale("es", "ES", "");
            case 4:
                return new Locale("fr", "FR", "");
            case 5:
                return new Locale("ru", "RU", "");
            case 6:
                return new Locale("sv", "SE", "");
            case 7:
                return new Locale("tr", "TR", "");
            default:
                // All eight ordinals have cases, so this fallback is reached only by a constant
                // added without one.
                return toLocale(English);
        }
    }

    public static char thousandsSeparator(Language language) {
        switch (language.ordinal()) {
            // English groups digits with a comma, four languages with a period, and three with a
            // non-breaking space; an unlisted ordinal falls back to the English comma.
            case 0:
                return ',';
            case 1:
            case 2:
            case 3:
            case 7:
                return '.';
            case 4:
            case 5:
            case 6:
                // non-breaking space
                return (char) 160;
            default:
                return thousandsSeparator(English);
        }
    }

    public static boolean isSupported(Language language) {
        // Each current ordinal is listed, so this returns true for all eight constants and false
        // only for one added without a case.
        switch (language.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    public static String displayName(Language language) {
        // Non-ASCII letters are written as unicode escapes; an unlisted ordinal gives an empty
        // string rather than falling back to English.
        switch (language.ordinal()) {
            case 0:
                return "English";
            case 1:
                return "Dansk";
            case 2:
                return "Deutsch";
            case 3:
                return "Espa\u00f1ol";
            case 4:
                return "Fran\u00e7ais";
            case 5:
                return "\u0420\u0443\u0441\u0441\u043a\u0438\u0439";
            case 6:
                return "Svenska";
            case 7:
                return "T\u00fcrk\u00e7e";
            default:
                return "";
        }
    }

    public static String code(Language language) {
        // These codes match the language parts of toLocale and are what fromCodeOrDefault compares
        // against, so changing one changes which input selects that constant.
        switch (language.ordinal()) {
            case 0:
                return "en";
            case 1:
                return "da";
            case 2:
                return "de";
            case 3:
                return "es";
            case 4:
                return "fr";
            case 5:
                return "ru";
            case 6:
                return "sv";
            case 7:
                return "tr";
            default:
                return "";
        }
    }
}
