/*
 * Pairs a CachingHttpProxy with an AsyncMediaPlayer and forwards the player's events to one
 * PlayerCallback. playUrl asks the proxy for a local address. The proxy answers through
 * onUrlReady, which starts the proxy and hands that address to the player unless release has
 * marked this object stopped. onLoadData calls play unless the last call was pause. After release
 * drops the player, the next play or onUrlReady builds a new one.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.content.Context;
import android.os.Handler;

import com.dorletix.android.common.utils.Logger;

import app.media.proxy.CachingHttpProxy;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProxyPlayer implements CachingHttpProxy.LoadDataListener, CachingHttpProxy.UrlCallback {
    private Context context;
    /**
     * True from a successful startPlayback in onUrlReady until release.
     */
    private boolean urlRequested = false;
    private boolean startedOnce = false;
    /**
     * True from playUrl until play or release; PlayerWrapper2 ignores play requests while it is
     * set.
     */
    private boolean playRequested;
    private boolean mediaStarted;
    private CachingHttpProxy streamPlayer;
    public AsyncMediaPlayer audioPlayer;
    AsyncMediaPlayer.PlayerCallback listener;
    /**
     * Starts true so onLoadData does nothing until play is first called; pause sets it and play
     * clears it.
     */
    private AtomicBoolean paused = new AtomicBoolean(true);
    /**
     * Set by release and cleared by playUrl or setStopped(false); onUrlReady ignores URLs while it
     * is set.
     */
    private boolean stopped = false;
    Handler handler = null;

    /**
     * A failure to create the player is only logged; the proxy is still set up, and play or
     * onUrlReady creates a player later when none exists.
     */
    public ProxyPlayer(Context context, int proxyPort) {
        Logger.error("trip_tag" + "ProxyPlayer  constructor");
        this.context = context;
        try {
            getNewPlayer();
        } catch (Exception e) {
            Logger.errorThrowable(e, "getNewPlayer() failed.");
        }
        streamPlayer = new CachingHttpProxy(proxyPort);
        streamPlayer.setUrlCallback(this);
        streamPlayer.setLoadDataListener(this);
    }

    private void getNewPlayer() {
        Logger.error("trip_tag ProxyPlayer  getNewPlayer");
        audioPlayer = new AsyncMediaPlayer(context);
        audioPlayer.setPlayMode(3);
        // The listener is copied onto each new player, and setListener also updates the
        // current player.
        audioPlayer.setCallback(listener);
    }

    @Override
    public void onLoadData() {
        if (!paused.get()) {
            play();
        }
    }

    @Override
    public void onUrlReady(String url) {
        Logger.debug("url=%s", url);
        try {
            // A URL arriving after release is dropped, so a late proxy answer cannot restart
            // stopped playback.
            if (!stopped) {
                // The proxy is started before the player opens the address; an IOException there
                // is only printed, and playback is still attempted.
                prepareStream();
                if (audioPlayer == null) {
                    getNewPlayer();
                }
                Logger.error("getUrl start", url);
                audioPlayer.startPlayback(context, url, true, 3);
                urlRequested = true;
            }
        } catch (IllegalArgumentException e) {
            Logger.errorThrowable(e, "getUrl fail for url: %s", url);
        } catch (SecurityException e) {
            Logger.errorThrowable(e, "getUrl fail for url: %s", url);
        } catch (IllegalStateException e) {
            Logger.errorThrowable(e, "getUrl fail for url: %s", url);
        }
    }

    public int getCurrentPosition() {
        return audioPlayer != null ? audioPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return audioPlayer != null ? audioPlayer.getVideoLength() : 0;
    }

    public AsyncMediaPlayer.PlayerCallback getListener() {
        return listener;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isUrlRequested() {
        return urlRequested;
    }

    public boolean isPlayRequested() {
        return playRequested;
    }

    public void pause() {
        paused.set(true);
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    public void playUrl(String url) {
        streamPlayer.getLocalUrl(context, url);
        playRequested = true;
        // Clearing stopped lets the proxy's later onUrlReady go through.
        stopped = false;
        Logger.debug("playUrl = %s", url);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setListener(AsyncMediaPlayer.PlayerCallback listener) {
        this.listener = listener;
        if (audioPlayer != null) {
            audioPlayer.setCallback(listener);
        }
    }

    public void setPlayRequested(boolean playRequested) {
        this.playRequested = playRequested;
    }

    /**
     * Creates a player if release dropped it, then plays, and clears playRequested so the wrapper
     * accepts new play calls.
     */
    public void play() {
        Logger.debug("%s", " media play ... ");
        paused.set(false);
        if (audioPlayer == null) {
            getNewPlayer();
        }
        audioPlayer.play();
        mediaStarted = true;
        playRequested = false;
    }

    public void prepareStream() {

        try {
            streamPlayer.startProxy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Afterwards audioPlayer is null and stopped is true, so getDuration and getCurrentPosition
     * return 0 and URLs are ignored until playUrl or setStopped(false).
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            urlRequested = false;
            audioPlayer = null;
        }
        if (streamPlayer != null && !streamPlayer.isStopped()) {
            streamPlayer.setStopped(true);
        }
        mediaStarted = false;
        playRequested = false;
        stopped = true;
    }
}
