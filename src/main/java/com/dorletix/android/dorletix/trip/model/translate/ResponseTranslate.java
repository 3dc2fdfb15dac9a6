/*
 * Mirrors the translation reply's nesting, so a reader goes data, then translations, then
 * translatedText. Any level the reply omits stays null and must be checked.
 */
package com.dorletix.android.dorletix.trip.model.translate;

import java.util.List;

/**
 * Reply of a text translation request: {"data":{"translations":[{"translatedText":...}]}}.
 */
public class ResponseTranslate {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Translation> translations;

        public List<Translation> getTranslations() {
            return translations;
        }
    }

    /**
     * Only the text is kept; no other part of each translation is mapped.
     */
    public static class Translation {
        private String translatedText;

        public String getTranslatedText() {
            return translatedText;
        }
    }
}
