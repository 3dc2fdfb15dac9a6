/*
 * Pairs a TripDetail.Voice with a text string. Both are private, set together by the constructor,
 * and can be replaced one at a time through the setters.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.googlemap.model.TripDetail;

public class VoiceText {
    private TripDetail.Voice voice;
    private String text;

    /**
     * Either argument may be null, since the constructor stores both as given.
     */
    public VoiceText(TripDetail.Voice voice, String text) {
        this.voice = voice;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public TripDetail.Voice getVoice() {
        return voice;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoice(TripDetail.Voice voice) {
        this.voice = voice;
    }
}
