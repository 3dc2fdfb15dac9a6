/*
 * Callbacks through which TranslatePresenter hands recognized speech and translated text to the
 * screen.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

public interface TranslateView {

    void onSpeechRecognized(String result);

    void onTranslationPrimary(String result);

    void onTranslationSecondary(String result);
}
