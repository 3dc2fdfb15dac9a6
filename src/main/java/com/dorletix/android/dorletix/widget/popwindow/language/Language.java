/*
 * No setter or constructor takes values, so these private fields are set only by reflection, as
 * Gson does. A field missing from the JSON stays null.
 */
package com.dorletix.android.dorletix.widget.popwindow.language;

/**
 * A language of the translate pickers, read by Gson from res/raw/language: code is the text
 * translation code, languageCode the speech recognition code, cName the name shown.
 */
public class Language {
    private String code;
    private String languageCode;
    private String cName;

    public String getCode() {
        return code;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getcName() {
        return cName;
    }
}
