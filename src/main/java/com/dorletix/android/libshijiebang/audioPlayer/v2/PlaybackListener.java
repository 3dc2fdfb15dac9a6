/*
 * Callbacks that receive the playback id when audio playback starts and when it stops.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

public interface PlaybackListener {

    void onPlayStarted(String audioId);
    void onPlayStopped(String audioId);
}
