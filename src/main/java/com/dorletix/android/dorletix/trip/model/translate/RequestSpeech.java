/*
 * Builds the request body. Both parts exist from construction, so callers only set the language
 * code through getConfig and the base64 audio through getAudio before the object is serialised.
 */
package com.dorletix.android.dorletix.trip.model.translate;

/**
 * Body of a speech recognize request: the recording (base64 WAV, 16 kHz 16-bit mono as
 * SpeechRecognizer writes it) and the language to hear.
 */
public class RequestSpeech {
    private Config config = new Config();
    private Audio audio = new Audio();

    public Config getConfig() {
        return config;
    }

    public Audio getAudio() {
        return audio;
    }

    public static class Config {
        /**
         * Encoding and sample rate have no setters. Audio passed to setContent must already be
         * 16-bit linear samples at 16000 Hz to be read correctly.
         */
        private String encoding = "LINEAR16";
        private int sampleRateHertz = 16000;
        private String languageCode;

        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }
    }

    public static class Audio {
        private String content;

        public void setContent(String content) {
            this.content = content;
        }
    }
}
