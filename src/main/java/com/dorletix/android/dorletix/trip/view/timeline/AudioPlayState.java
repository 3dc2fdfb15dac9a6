/*
 * Mutable pair of an audio URL and whether it is playing. Both fields can be changed after
 * construction, and toString prints both.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

public class AudioPlayState {

    private String url;

    private boolean play;

    public AudioPlayState(String url, boolean isPlay) {
        super();
        this.url = url;
        this.play = isPlay;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "AudioPlayState [url=" + url + ", isPlay=" + play + "]";
    }

}
