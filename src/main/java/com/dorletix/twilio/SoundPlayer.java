/*
 * Keeps one shared player that plays a looping incoming tone and a one-shot disconnect tone
 * through a one-stream SoundPool. The constructor loads both samples asynchronously. A
 * playIncoming call made before loading finishes is recorded in playPending and replayed from the
 * load-complete listener. stop ends the looping stream. release frees the pool and clears the
 * singleton, so the next getInstance builds a new player.
 */
package com.dorletix.twilio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundPlayer {

    private SoundPool soundPool;
    private float volumeRatio;
    private AudioManager audioManager;

    private int streamId;
    private int disconnectSoundId;
    private int incomingSoundId;

    private boolean playing = false;
    private boolean loaded = false;
    private float volume;
    private float maxVolume;
    private boolean playPending = false;

    private static SoundPlayer instance;

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    private SoundPlayer(Context context) {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Captures the music volume once as a fraction for both channels; current 5 of max 15
        // gives 0.333. Later changes to the system volume are not picked up.
        volumeRatio = volume / maxVolume;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // This listener runs for each sample that finishes loading, so loaded becomes true
                // after the first one completes.
                loaded = true;
                if (playPending) {
                    playIncoming();
                    playPending = false;
                }
            }
        });
        incomingSoundId = soundPool.load(context, R.raw.incoming, 1);
        disconnectSoundId = soundPool.load(context, R.raw.disconnect, 1);
    }

    public void playIncoming() {
        if(loaded && !playing) {
            // A loop value of -1 repeats until stopped. The returned stream id is kept so stop can
            // end this stream.
            streamId = soundPool.play(incomingSoundId, volumeRatio, volumeRatio, 1, -1, 1f);
            playing = true;
        } else {
            playPending = true;
        }
    }

    public void playDisconnect() {
        if(loaded && !playing) {
            // A loop value of 0 plays once. No stream id is kept, so stop cannot cut this sound
            // short.
            soundPool.play(disconnectSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            playing = false;
        }
    }

    public void stop() {
        if(playing) {
            soundPool.stop(streamId);
            playing = false;
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.unload(incomingSoundId);
            soundPool.unload(disconnectSoundId);
            soundPool.release();
            soundPool = null;
        }
        // Clearing the singleton stops getInstance from returning a player whose pool has been
        // released.
        instance = null;
    }
}
