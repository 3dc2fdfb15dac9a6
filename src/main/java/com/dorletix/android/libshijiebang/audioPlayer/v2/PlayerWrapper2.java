/*
 * Connects a small audio-player layout (play/pause button, seek bar, waiting spinner, cancel
 * button, title and time labels) to a ProxyPlayer and acts as that player's callback. A tap or
 * play() either toggles pause and resume on the prepared URL, or stops, releases and asks the
 * proxy to stream a new URL. The player then calls onPrepared2 to start, onPosition and
 * onBufferingUpdate2 to move the bar, labels and spinner, and onCompletion2 or onError2 to stop.
 * The prepared and playingAudio flags are shared by these paths, and syncPlayingAudio turns
 * changes in real playback into single start and stop events for the PlaybackListener. Views must
 * be bound, through the container constructor or setView, before any of these run.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import app.media.core.player.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerWrapper2 implements AsyncMediaPlayer.PlayerCallback, View.OnClickListener {
    protected View view;
    private Context context;
    //是否加载完毕
    private boolean prepared = false;
    private String audioUrl;
    /**
     * Last formatted total time from onPosition. refreshTimeDisplay reuses it so a stopped remote
     * clip keeps showing its length, and it is cleared when a different URL is played.
     */
    private String durationText;
    private String sourceId;

    private ImageView playButton;
    private SeekBar seekBar;
    private ProgressBar waitProgress;
    private ImageView cancelButton;
    private TextView titleView;
    private TextView playTimeView;
    private TextView totalTimeView;
    private CancelListener cancelListener;

    /**
     * Last playing state reported to playbackCallback; syncPlayingAudio compares against it so
     * each start or stop is reported only once.
     */
    private AtomicBoolean playingAudio = new AtomicBoolean(false);
    private ProxyPlayer proxyPlayer;

    public PlaybackListener playbackCallback;
    /**
     * Player position seen at the previous buffering update, set to -1 by each reset.
     */
    private int lastPosition = -1;
    /**
     * Consecutive buffering updates during playback with no position change; reset when the
     * position moves, when not playing, and by refreshTimeDisplay.
     */
    private int stallCount = 0;
    /**
     * Optional gate: when set and reporting not ready, the play button and playUrl do nothing.
     */
    ReadyCheck readyCheck;
    private int proxyPort;

    /**
     * Builds the player without views. setView must be called before playback or any player
     * callback, because those paths update the bound views.
     */
    public PlayerWrapper2(Context context, int proxyPort) {
        Logger.error("trip_tag PlayerWrapper  constructor");
        this.context = context;
        this.proxyPort = proxyPort;
        initPlayer(context);
    }

    public PlayerWrapper2(Context context, View container, int proxyPort) {
        Logger.error("trip_tag PlayerWrapper  constructor");
        this.context = context;
        this.proxyPort = proxyPort;
        this.view = container;
        bindViews(container);
        initPlayer(context);
    }

    public interface ReadyCheck {
        boolean isReady();
    }

    public void setReadyCheck(ReadyCheck readyCheck) {
        this.readyCheck = readyCheck;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Returns at once while a URL request is pending in ProxyPlayer. For the same or a blank URL
     * once prepared, it pauses if playing and otherwise resumes. Resuming needs a non-blank URL
     * equal to the stored one, so a blank URL can only pause. In any other case it stops playback
     * and stores the URL; only when autoPlay is true does it show the spinner and request the
     * stream, otherwise the URL is just kept for a later tap.
     */
    public void play(String audioUrl, boolean autoPlay) {
        if (proxyPlayer.isPlayRequested()) {
            return;
        }
        if ((StringUtils.isBlank(audioUrl) || audioUrl.equals(this.audioUrl)) && isPrepared()) {
            if (isPlaying()) {
                pausePlayback();
            } else {
                if (!StringUtils.isBlank(this.audioUrl) && this.audioUrl.equals(audioUrl) && proxyPlayer.audioPlayer != null &&
                        isPrepared()) {
                    proxyPlayer.play();
                    playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
                    syncPlayingAudio();
                }
            }
        } else {
            stop();
            this.audioUrl = audioUrl;
            if (autoPlay) {
                showPlayingState();
                proxyPlayer.release();
                proxyPlayer.playUrl(audioUrl);
            }
        }
        // stop() releases the ProxyPlayer, which marks it stopped; clearing the flag here keeps a
        // later onUrlReady from being ignored, for example after a call with autoPlay false.
        proxyPlayer.setStopped(false);
    }

    public void setPlaybackCallback(PlaybackListener playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Resets the time display, releases player and proxy, and sends onPlayStopped whenever a
     * ProxyPlayer exists, even if nothing was playing. Clearing prepared makes isPlaying false and
     * getDuration 0 until onPrepared2 runs again.
     */
    public void stop() {
        if (proxyPlayer != null) {
            refreshTimeDisplay();
            proxyPlayer.release();
            playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
            if (playbackCallback != null) {
                playbackCallback.onPlayStopped(sourceId);
            }
        }
        prepared = false;
        playingAudio.getAndSet(false);
    }

    @Override
    public void onError2() {
        waitProgress.setVisibility(View.INVISIBLE);
        stop();
    }

    @Override
    public void onPosition(int currentTime) {
        // Milliseconds from the player, 0 when it has no player; the block below is then skipped,
        // which also avoids dividing by zero.
        int duration = (int) proxyPlayer.getDuration();

        // The bar is left alone while the user drags it so the thumb does not jump under the
        // finger; the actual seek happens in SeekListener.
        if (!seekBar.isPressed() && duration > 0) {
            // Maps time to bar units: at 30000 ms of 120000 ms with a max of 100, progress is
            // 30000*100/120000 = 25.
            long position = currentTime * seekBar.getMax() / duration;
            seekBar.setProgress((int) position);
            if (currentTime > 0) {
                syncPlayingAudio();
            }

            int durationM = getMinutes(duration);
            int durationS = getSeconds(duration);

            int currentM = getMinutes(currentTime);
            int currentS = getSeconds(currentTime);

            // If either time exceeds 20 minutes, both labels show 00:00; minute 21 of a 25-minute
            // clip therefore reads 00:00 / 00:00.
            if (currentM > 20 || durationM > 20) {
                durationM = 0;
                durationS = 0;
                currentM = 0;
                currentS = 0;
            }
            durationText = formatTime(durationM, durationS);
            String currentText = formatTime(currentM, currentS);
            playTimeView.setText(currentText);
            totalTimeView.setText(durationText);
        }
    }

    @Override
    public void onPrepared2() {
        Logger.error("listener onPrepared", proxyPlayer == null ? "null" : proxyPlayer.toString());

        if (proxyPlayer == null) {
            proxyPlayer = new ProxyPlayer(context, proxyPort);
            proxyPlayer.setStopped(false);
            proxyPlayer.setListener(this);
        }
        proxyPlayer.play();
        prepared = true;
        playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
    }

    @Override
    public void onBufferingUpdate2(int percent) {
        // The buffered mark only moves forward, so a lower percentage never shrinks the buffered
        // region.
        if (percent > seekBar.getSecondaryProgress()) {
            seekBar.setSecondaryProgress(percent);
        }
        Logger.debug("%s", " player.getCurrentPosition() " + proxyPlayer.getCurrentPosition() + "  mCurrentTime " + lastPosition
                + " isPlay " + isPlaying());
        if (isPlaying()) {
            // While playing, any change of position hides the spinner, records the new position
            // and resets the stall counter.
            if (lastPosition != proxyPlayer.getCurrentPosition()) {
                waitProgress.setVisibility(View.INVISIBLE);
                lastPosition = proxyPlayer.getCurrentPosition();
                stallCount = 0;
            } else {
                // position unchanged for three updates: show the waiting indicator
                stallCount += 1;
                // Equality rather than >= means the spinner is shown once per stall; the counter
                // keeps rising until the position moves.
                if (stallCount == 3) {
                    showPlayingState();
                }
            }
        } else {
            // When not playing, no stall is tracked, so the counter and spinner are reset.
            stallCount = 0;
            waitProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCompletion2() {
        Logger.debug("%s", " real completion ?  progress  " + seekBar.getProgress() + " max " + seekBar.getMax());
        Logger.debug("%s", " real completion ?  mCurrentTime  " + lastPosition + " getCurrentPosition " +
                proxyPlayer.getCurrentPosition() + " duration " + proxyPlayer.getDuration());
        // A completion more than two bar units short of the end while offline shows a no-network
        // toast: with max 100, progress 97 triggers it (99 < 100) but 98 does not. Playback is
        // stopped either way.
        if (seekBar.getProgress() + 2 < seekBar.getMax() && !NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.showResToast(R.string.msg_no_network);
        }

        waitProgress.setVisibility(View.INVISIBLE);
        stop();
    }


    /**
     * 将布局文件绑定到实例上
     */
    public void setView(View view) {
        this.view = view;
        bindViews(view);
    }

    /**
     * Every view this class touches comes from here, so the layout must contain all seven ids; it
     * also installs the seek listener and routes both button clicks to onClick.
     */
    public void bindViews(View view) {
        playButton = ViewUtils.findChildView(view, R.id.playBtn);
        seekBar = ViewUtils.findChildView(view, R.id.seek);
        cancelButton = ViewUtils.findChildView(view, R.id.ivCancel);
        titleView = ViewUtils.findChildView(view, R.id.tvTitle);
        playTimeView = ViewUtils.findChildView(view, R.id.tvPlayTime);
        totalTimeView = ViewUtils.findChildView(view, R.id.tvTotalTime);
        waitProgress = ViewUtils.findChildView(view, R.id.pbwait);

        seekListener = new SeekListener();
        seekBar.setOnSeekBarChangeListener(seekListener);

        playButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    /**
     * Milliseconds, or 0 until onPrepared2 has set prepared.
     */
    public long getDuration() {
        if (isPrepared()) {
            return proxyPlayer.getDuration();
        }
        return 0;
    }

    public PlaybackListener getPlaybackCallback() {
        return playbackCallback;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.playBtn) {
            // The tap is ignored only while a readyCheck exists and reports not ready; with no
            // readyCheck it always goes through.
            if (readyCheck != null && readyCheck.isReady() || readyCheck == null) {
                onPlayClicked();
            }

        } else if (i == R.id.ivCancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    }


    /**
     * Converts the drag position into milliseconds and seeks only when the finger is lifted, so
     * intermediate positions are never sent to the player.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Target time in milliseconds from the latest progress change; keeps its old value if
         * there was no player at that moment.
         */
        int progressValue;


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (proxyPlayer.audioPlayer != null) {
                // For progress 50 of max 100 on a 120000 ms clip: 50*120000/100 = 60000 ms.
                progressValue = (progress * (int) proxyPlayer.getDuration()) / seekBar.getMax();
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only a prepared player is moved; play() runs before seekTo, so releasing the thumb
            // also resumes a paused clip.
            if (isPrepared()) {
                proxyPlayer.play();
                playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
                proxyPlayer.audioPlayer.seekTo(progressValue);
            }
        }
    }

    private SeekListener seekListener;

    public CancelListener getCancelListener() {
        return cancelListener;
    }


    /**
     * Releases any existing ProxyPlayer before building a fresh one with this object as its
     * callback; the duration read here is only logged.
     */
    public void initPlayer(Context context) {
        if (proxyPlayer != null) {
            proxyPlayer.release();
        }
        proxyPlayer = new ProxyPlayer(context, proxyPort);
        proxyPlayer.setStopped(false);

        long duration = proxyPlayer.getDuration();

        proxyPlayer.setListener(this);

        Logger.error("trip_tag PlayerWrapper  initPlayer duration " + duration);
    }

    public void hideCancelAndTitle() {
        cancelButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Resets the labels and bar for the stored URL. Null or http(s) URLs show 00:00 elapsed and
     * keep the last known total. Any other URL is opened with a temporary MediaPlayer just to read
     * its length, then released, and the buffered part of the bar is filled. Both branches clear
     * the stall tracking.
     */
    private void refreshTimeDisplay() {
        if (audioUrl == null || audioUrl.startsWith("http://") || audioUrl.startsWith("https://")) {
            playTimeView.setText("00:00");
            if (StringUtils.isBlank(durationText)) {
                totalTimeView.setText("00:00");
            } else {
                totalTimeView.setText(durationText);
            }
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            lastPosition = -1;
            stallCount = 0;
        } else {
            MediaPlayer player = MediaPlayer.create(context, Uri.parse(audioUrl));
            int duration = 0;
            // MediaPlayer.create returns null when the URI cannot be opened, which leaves the
            // total at 00:00.
            if (player != null) {
                duration = player.getDuration();
                player.release();
            }
            int minutes = getMinutes(duration);
            int seconds = getSeconds(duration);
            totalTimeView.setText(formatTime(minutes, seconds));
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(100);
            lastPosition = -1;
            stallCount = 0;
        }
    }

    /**
     * True only when a player exists, onPrepared2 has run since the last stop, and the underlying
     * player reports playing.
     */
    public boolean isPlaying() {
        return proxyPlayer.audioPlayer != null && isPrepared() && proxyPlayer.audioPlayer.isPlaying();
    }

    private String formatTime(int minutes, int seconds) {
        return formatTwoDigits(minutes) + ":" + formatTwoDigits(seconds);
    }

    private String formatTwoDigits(int digit) {
        // Zero-pads to two digits, so 5 becomes "05"; the grouping flag matters only from 1000 up.
        return String.format("%1$,02d", digit);
    }

    /**
     * 125000 ms gives 2 minutes here and 5 seconds from getSeconds.
     */
    private int getMinutes(int duration) {
        return (duration / 1000 / 60);
    }

    private int getSeconds(int duration) {
        return ((duration / 1000) % 60);
    }

    /**
     * Spinner plus pause icon, used while a stream is being requested and when buffering stalls.
     */
    private void showPlayingState() {
        waitProgress.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlayRequested() {
        return proxyPlayer.isPlayRequested();
    }



    /**
     * Names the file by the short MD5 of the URL inside the app cache directory; playUrl reads
     * only its length. Returns null for a blank URL.
     */
    private File getCacheFile(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        String hashCode = Md5Utils.md5Short(url);
        File cacheFile = new File(AppContextHolder.getContext().getCacheDir(), hashCode);
        return cacheFile;
    }


    public void onPlayClicked() {
        if (audioUrl != null) {
            playUrl(audioUrl);
        }
    }

    public void playUrl(String audioUrl) {
        //  -------判断网络-------
        File file = getCacheFile(audioUrl);
        long cacheLength = 0;
        if (file != null) {
            cacheLength = file.length();
        }

        if (audioUrl.startsWith("http://") && !NetworkUtils.isNetworkAvailable(context) && cacheLength < 15 * 1024) {
            waitProgress.setVisibility(View.INVISIBLE);
            ToastUtils.showTextToast(context, "无法连接网络，请稍后重试");
            return;
        }

        // Reattaches this object if the ProxyPlayer has no callback, so prepared, position and
        // completion events reach this class.
        if (proxyPlayer.getListener() == null)
            proxyPlayer.setListener(this);

        if (readyCheck != null && readyCheck.isReady() || readyCheck == null) {
            if ((StringUtils.isBlank(audioUrl) || audioUrl.equals(this.audioUrl)) && isPrepared()) {
                this.audioUrl = audioUrl;
                if (!proxyPlayer.isUrlRequested()) {
                    Logger.debug("onPlayOrPause = %s", "创建播放器");
                    play(audioUrl, true);
                } else {
                    // 正在播放期间再次轻点播放按钮，出现暂停按钮，点击暂停按钮，停止播放操作
                    if (isPlaying()) {
                        pausePlayback();
                        Logger.debug("onPlayOrPause = %s", "暂停播放器");
                    } else {
                        // 点击播放按钮，继续播放。
                        if (proxyPlayer.audioPlayer != null && isPrepared()) {
                            proxyPlayer.play();
                            Logger.debug("onPlayOrPause = %s", "继续播放器");
                            playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
                            syncPlayingAudio();
                        } else if (proxyPlayer.audioPlayer != null) {
                            Logger.debug("onPlayOrPause = %s", "停止播放器");
                            playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
                            stop();
                        }
                    }
                }
            } else {
                Logger.debug("onPlayOrPause = %s", "这里会先执行");
                // durationText and audioUrl are set before stop() so refreshTimeDisplay resets the
                // labels for the new URL, with 00:00 as the total for a remote stream.
                durationText = "";
                this.audioUrl = audioUrl;
                stop();

                showPlayingState();

                playingAudio.getAndSet(false);
                proxyPlayer.playUrl(audioUrl);
            }
        }
    }


    /**
     * Acts only when the underlying player is actually playing, so repeated calls send
     * onPlayStopped only once.
     */
    public void pausePlayback() {
        if (proxyPlayer == null || proxyPlayer.audioPlayer == null || !proxyPlayer.audioPlayer.isPlaying()) {
            return;
        }
        proxyPlayer.pause();
        playingAudio.getAndSet(false);
        playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
        if (playbackCallback != null) {
            playbackCallback.onPlayStopped(sourceId);
        }
    }

    public void syncPlayingAudio() {
        if (playbackCallback != null) {
            // Reports only transitions: onPlayStarted, which also hides the spinner, when playback
            // runs but was not yet reported, and onPlayStopped in the opposite case. Without a
            // playbackCallback the flag is left unchanged.
            if (isPlaying() && !playingAudio.get()) {
                Logger.debug("%s", "playingAudio start");

                playbackCallback.onPlayStarted(sourceId);
                playingAudio.getAndSet(true);
                waitProgress.setVisibility(View.INVISIBLE);
            } else if (!isPlaying() && playingAudio.get()) {
                Logger.debug("%s", "playingAudio stop");
                playbackCallback.onPlayStopped(sourceId);
                playingAudio.getAndSet(false);
            }
        }
    }

}
