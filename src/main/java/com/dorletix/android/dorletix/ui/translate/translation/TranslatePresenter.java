/*
 * Sends recorded audio to a speech-recognition endpoint and text to a translation endpoint through
 * ApiClient, parses the JSON replies with Gson and passes the results to a TranslateView.
 * Recognition reads a fixed record.wav file from the privacy storage directory at call time, so
 * that file must be written before recognizeSpeech is called. Both requests are asynchronous, and
 * results arrive through the TextResponseHandler callbacks.
 */
package com.dorletix.android.dorletix.ui.translate.translation;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.dorletix.trip.model.translate.RequestSpeech;
import com.dorletix.android.dorletix.trip.model.translate.ResponseSpeech;
import com.dorletix.android.dorletix.trip.model.translate.ResponseTranslate;
import com.xcds.privacy.PrivacyStorage;

import app.net.api.ApiClient;
import app.support.GsonProvider;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class TranslatePresenter {
    /**
     * Receives every recognition outcome and any successful translation.
     */
    TranslateView callback;
    private Context context;

    public TranslatePresenter(Context context, TranslateView view) {
        this.context = context;
        this.callback = view;
    }

    /**
     * 根据音频文件路径读取本地音频文件，base64的字符串
     * @return String
     */
    private String readRecordAsBase64() {
        String path = PrivacyStorage.getInstance().getStorageDir().getPath() + "/" + "record.wav";
        String base64 = "";

        try {
            File audioFile = new File(path);
            FileInputStream fis = new FileInputStream(audioFile);
            // The buffer is sized to the whole file, so the audio is read and encoded in one
            // piece.
            byte[] audioByte = new byte[(int) audioFile.length()];
            fis.read(audioByte);
            fis.close();
            base64 = Base64.encodeToString(audioByte, Base64.DEFAULT);
            // Base64.DEFAULT wraps its output with line breaks; stripping them leaves one
            // continuous string for the JSON request.
            base64 = base64.replaceAll("\n", "");
        } catch (Exception e) {
        }

        // Any read or encoding failure, such as a missing file, reaches here with base64 still
        // holding the empty string.
        return base64;
    }

    /**
     * Every path, including a parse error, an empty result list and a network failure, ends in
     * exactly one onSpeechRecognized call, with an empty string when no transcript was found.
     */
    public void recognizeSpeech(String languageCode) {
        RequestSpeech requestSpeech = new RequestSpeech();
        // The audio content and the language code are set on the nested objects returned by
        // RequestSpeech's getters before Gson serializes the whole request.
        requestSpeech.getAudio().setContent(readRecordAsBase64());
        requestSpeech.getConfig().setLanguageCode(languageCode);

        String requestString = new Gson().toJson(requestSpeech);
        ApiClient.getInstance().recognizeSpeech(context, requestString, new TextResponseHandler() {

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                ResponseSpeech responseSpeech = null;
                try {
                    responseSpeech = GsonProvider.getInstance().getGson().fromJson(responseString, ResponseSpeech.class);
                } catch (JsonSyntaxException e) {
                    Logger.error("TranslatePresenter speech() onSuccess jsonFormat e = " + e.toString());
                }

                // Only the first result's first alternative is used; for example, two results with
                // three alternatives each still yield one transcript.
                if (responseSpeech != null && responseSpeech.getResults() != null && responseSpeech.getResults().size() > 0) {
                    List<ResponseSpeech.Alternatives> alternatives =
                            responseSpeech.getResults().get(0).getAlternatives();

                    if (alternatives != null && alternatives.size() > 0) {
                        callback.onSpeechRecognized(alternatives.get(0).getTranscript());
                    } else {
                        callback.onSpeechRecognized("");
                    }
                } else {
                    callback.onSpeechRecognized("");
                }

            }

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String errorResponse, Throwable e) {
                callback.onSpeechRecognized("");
                Logger.error("TranslatePresenter speech() onFailure e = " + e.toString());
            }
        });
    }

    // 翻译Text
    public void translateText(String source, String sourceLanguage, String target, boolean isPrimary) {

        // ApiClient receives the text, then the target language, then the source language, an
        // order that differs from this method's own parameters.
        ApiClient.getInstance().translateText(context, source, target, sourceLanguage, new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                ResponseTranslate responseTranslate = null;
                try {
                    responseTranslate = GsonProvider.getInstance().getGson().fromJson(responseString, ResponseTranslate.class);
                } catch (JsonSyntaxException e) {
                    Logger.error("TranslatePresenter translate() onSuccess jsonFormat e = " + e.toString());
                }

                // A malformed reply, or one with no translations below, returns without calling
                // back, so the view is not told anything.
                if (responseTranslate == null) {
                    return;
                }

                List<ResponseTranslate.Translation> translations = responseTranslate.getData().getTranslations();
                if (translations == null || translations.size() <= 0) {
                    return;
                }

                // isPrimary, captured by the handler, decides which of the two callbacks receives
                // the first translation.
                if (isPrimary) {
                    callback.onTranslationPrimary(translations.get(0).getTranslatedText());
                } else {
                    callback.onTranslationSecondary(translations.get(0).getTranslatedText());
                }

            }

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String errorResponse, Throwable e) {
                // Translation failures are only logged; unlike recognition, the view is not
                // notified.
                Logger.error("TranslatePresenter translate() onFailure e = " + e.toString());
            }
        });
    }
}
