/*
 * Binds an audio player's controls from a root view and drives a ProxyPlayer whose callbacks
 * (onPrepared2, onPosition, onBufferingUpdate2, onCompletion2, onError2) return here. A play click
 * or playUrl call chooses between starting a new URL, starting the current one, pausing or
 * resuming. onPrepared2 begins playback and marks the wrapper prepared, while reset releases the
 * player and clears that flag. The url, the prepared flag and startNotified keep the UI and
 * PlaybackListener start/stop notices in step.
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

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import res.lib.player.ui.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Controls and displays playback.
 */
public class PlayerWrapper implements AsyncMediaPlayer.PlayerCallback, View.OnClickListener {

    /**
     * Passed to every ProxyPlayer this wrapper creates, in initPlayer and in onPrepared2.
     */
    private int playerId;

    /**
     * Answers about any play allowance.
     */
    public interface PlayGuard {
        /**
         * Returning false makes both playUrl and a play button click do nothing; with no guard
         * set, playback is allowed.
         */
        boolean canPlay();
    }

    /**
     * Told of starts and stops together with playbackId; when it is null, no notification is sent.
     */
    public PlaybackListener playbackListener;

    private CancelListener cancelListener;

    protected View rootView;

    /**
     * Set true only in onPrepared2 and false in reset. It gates resume, seeking, getDuration and
     * isPlaying, and while it is false playUrl always restarts the URL.
     */
    private boolean prepared = false;

    /**
     * Last formatted duration from onPosition, cleared when playUrl starts a new URL. For http and
     * https URLs, loadDuration shows it when it is not blank.
     */
    private String totalTime;

    private Context context;

    /**
     * Id passed to the playback listener when playback starts or stops.
     */
    private String playbackId;

    private ImageView playButton;

    private ProgressBar loadingBar;

    private ProxyPlayer player;

    private ImageView cancelButton;

    private TextView currentTimeView;
    private TextView totalTimeView;

    private SeekBar seekBar;

    private SeekListener seekListener;

    /**
     * True after syncPlaybackState sent onPlayStarted and until a stop clears it, so each start is
     * reported once.
     */
    private AtomicBoolean startNotified = new AtomicBoolean(false);

    /**
     * Guards playback if necessary.
     */
    PlayGuard playGuard;

    /**
     * Last player`s position in milliseconds of media under playback.
     */
    private int lastPosition = -1;

    /**
     * Counts consecutive buffering updates during playback with an unchanged position; the third
     * such update shows the loading state again.
     */
    private int stalledTicks = 0;

    /**
     * Path to URL.
     */
    private String url;



    /**
     * Views must be bound before initPlayer, which writes the player's duration into the total
     * time label.
     */
    public PlayerWrapper(Context context, View rootView, int playerId) {
        Logger.debug("trip_tag PlayerWrapper  constructor");
        this.context = context;
        this.playerId = playerId;
        this.rootView = rootView;
        bindViews(rootView);
        initPlayer(context);
    }


    /**
     * Shows the spinner with the normal play icon; used while audio is being fetched or has
     * stalled.
     */
    private void showPlayNormal() {
        loadingBar.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.trip_timeline_voice_play_normal_play);
    }

    /**
     * Defines next assumption about length of current audio.
     */
    private void loadDuration() {
        // Only non-http(s) URLs are probed for duration, on a background scheduler. http(s) URLs fall to
        // the else branch and show the last known totalTime.
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            // Written on the io thread and read on the main thread. It stays 0 when
            // MediaPlayer.create fails, so the label then shows 00:00.
            final AtomicInteger duration = new AtomicInteger();
            Observable.<Integer>create(emitter -> {
                // MediaPlayer.create returns an already prepared player or null, so the duration
                // is known at once and the player is released right after.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(url));

                if (mediaPlayer != null) {
                    duration.set(mediaPlayer.getDuration());
                    mediaPlayer.release();
                }
                emitter.onNext(duration.get());
                emitter.onComplete();
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Example: 125000 ms gives minutes 2 and seconds 5, shown as 02:05.
                    totalTimeView.setText(formatTime(minutesPart(duration.get()), secondsPart(duration.get())));
                    seekBar.setProgress(0);
                    // A local source counts as fully buffered, so the secondary bar is filled to
                    // 100.
                    seekBar.setSecondaryProgress(100);
                    lastPosition = -1;
                    stalledTicks = 0;
                }
            });
        }
        else {
            currentTimeView.setText("00:00");
            if (StringUtils.isBlank(totalTime))
                totalTimeView.setText("00:00");
            else
                totalTimeView.setText(totalTime);

            seekBar.setProgress(0);
            // Streamed URLs start with nothing buffered; onBufferingUpdate2 raises the secondary
            // bar from here.
            seekBar.setSecondaryProgress(0);
            lastPosition = -1;
            stalledTicks = 0;
        }
    }

    private String twoDigits(int digit) {
        // Zero-pads to at least two digits, so 7 becomes 07, while longer values keep all their
        // digits.
        return String.format("%1$,02d", digit);
    }

    /**
     * Maps a URL to a file in the app cache directory, named by its short MD5. Only the file's
     * length is read, and File.length gives 0 when the file is absent.
     */
    private File cacheFile(String url) {
        if (StringUtils.isBlank(url))
            return null;
        String name = Md5Utils.md5Short(url);
        return new File(AppContextHolder.getContext().getCacheDir(), name);
    }

    /**
     * Whole seconds within the minute; for example, 125000 ms gives 5.
     */
    private int secondsPart(int duration) {
        return (duration / 1000) % 60;
    }

    /**
     * Whole minutes; for example, 125000 ms gives 2.
     */
    private int minutesPart(int duration) {
        return (duration / 1000) / 60;
    }

    private String formatTime(int minutes, int seconds) {
        return twoDigits(minutes) + ":" +
                twoDigits(seconds);
    }

    /**
     * Uses current url
     */
    public void playCurrent() {
        if (url != null)
            playUrl(url);
    }

    /**
     * Starts player for this url.
     *
     * @param url Path to play; Not null.
     */
    public void playUrl(String url) {
        // url must not be null, since startsWith is called on it. A blank URL gives no cache file
        // and a cached size of 0.
        File cacheFile = cacheFile(url);
        long currentCacheSize = (cacheFile != null) ?
                cacheFile.length()
                : 0L;

        // Only plain http is checked. With no network and under 15360 bytes cached, a toast is
        // shown and nothing plays; https URLs and larger cached files go on.
        if (url.startsWith("http://") &&
                !NetworkUtils.isNetworkAvailable(context) &&
                currentCacheSize < 15360L) {
            loadingBar.setVisibility(View.INVISIBLE);

            ToastUtils.showTextToast(context, "无法连接网络，请稍后重试");
            return;
        }

        // Reattaches this wrapper as the listener when the player has none.
        if (player.getListener() == null) player.setListener(this);

        //permission check
        if (!((playGuard != null && playGuard.canPlay()) || playGuard == null)) {
            // Reached only when a guard is set and refuses playback.
            return;
        }

        // A new non-blank URL or an unprepared wrapper means a fresh start. this.url is set before
        // reset so that loadDuration probes the new URL.
        if ((!StringUtils.isBlank(url) && !url.equals(this.url)) || !isPrepared()) {
            Logger.debug("onPlayOrPause = %s", "这里会先执行");
            totalTime = "";
            this.url = url;
            reset();
            showPlayNormal();

            // Clears the start flag, so the next playing position sends onPlayStarted again.
            startNotified.getAndSet(false);
            player.playUrl(url);
        } else {
            this.url = url;
            // Here the URL is unchanged and the wrapper is prepared. If the player has no URL
            // requested, it is started; otherwise the call toggles between pause and resume.
            if (!player.isUrlRequested()) {
                Logger.debug("onPlayOrPause = %s", "创建播放器");

                startPlayer(url, true);

            } else {
                /**
                 * if player exists and has something to play, we should know is
                 * it playing or not, then pause if it`s playing or continue play
                 * if it`s paused.
                 */

                if (isPlaying()) {
                    pauseIfPlaying();
                    Logger.debug("onPlayOrPause = %s", "暂停播放器");
                } else if (player.audioPlayer != null && isPrepared()) {
                    // Resumes a paused, prepared player and reports the start through
                    // syncPlaybackState.
                    player.play();
                    Logger.debug("onPlayOrPause = %s", "继续播放器");
                    playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);

                    syncPlaybackState();
                } else if (player.audioPlayer != null) {
                    Logger.debug("onPlayOrPause = %s", "停止播放器");
                    playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
                    reset();
                }


            }

        }
    }

    /**
     * Pauses playback and sync player`s UI, if player has something playing now.
     */
    public void pauseIfPlaying() {
        // Works on a local reference and asks the underlying player directly rather than checking
        // the prepared flag. On pause it reports a stop and clears the start flag.
        ProxyPlayer proxy = player;
        if (proxy != null && proxy.audioPlayer != null && proxy.audioPlayer.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
            if (playbackListener != null)
                playbackListener.onPlayStopped(playbackId);
            startNotified.getAndSet(false);

        }
    }

    /**
     * Sends onPlayStarted once per start and hides the spinner, and sends onPlayStopped when
     * playback ended after a reported start. Without a listener nothing happens here, not even
     * hiding the spinner.
     */
    public void syncPlaybackState() {
        if (playbackListener != null) {
            if (isPlaying() && !startNotified.get()) {
                Logger.debug("%s", "playingAudio start");
                playbackListener.onPlayStarted(playbackId);
                startNotified.getAndSet(true);
                loadingBar.setVisibility(View.INVISIBLE);

            } else if (!isPlaying() && startNotified.get()) {
                Logger.debug("%s", "playingAudio stop");
                playbackListener.onPlayStopped(playbackId);
                startNotified.getAndSet(false);
            }
        }
    }

    /**
     * Sets guard, to prevent playback.
     */
    public void setPlayGuard(PlayGuard guard) {
        playGuard = guard;
    }

    /**
     * Passes url into the ProxyPlayer and handle setup UI.
     */
    public void startPlayer(String url, boolean autoPlay) {
        // Does nothing while a play request is pending, and leaves the stopped flag unchanged in
        // that case.
        if (player.isPlayRequested()) return;
        // With autoPlay false, a new URL only resets the UI and stores the URL; playback waits for
        // a later call.
        if ((!StringUtils.isBlank(url) && !url.equals(this.url)) || !isPrepared()) {
            reset();
            this.url = url;
            if (autoPlay) {
                showPlayNormal();
                player.release();
                player.playUrl(url);
            }
        } else {
            // Same prepared URL: toggles between pause and resume.
            if (isPlaying()) {
                pauseIfPlaying();
            } else if (!StringUtils.isBlank(this.url) && this.url.equals(url) &&
                    player.audioPlayer != null && isPrepared()) {
                player.play();

                playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);

                syncPlaybackState();
            }
        }
        // Clears the player's stopped flag whenever the call got past the pending-play check.
        player.setStopped(false);
    }

    /**
     * Sets listener fo player, to handle playing start.
     */
    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Sets listener for cancel click.
     */
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Sets id of playback notify, when player start/stop playing.*/
    public void setPlaybackId(String playbackId) {
        this.playbackId = playbackId;
    }

    /**
     * Stops the player and recovers UI.
     */
    public void reset() {
        // Probes the duration for the current URL, releases the player, shows the start icon and
        // reports a stop on every call, even if nothing was playing. prepared is cleared even when
        // there is no player.
        if (player != null) {
            loadDuration();

            player.release();
            playButton.setImageResource(R.drawable.trip_timeline_voice_play_start);
            if (playbackListener != null)
                playbackListener.onPlayStopped(playbackId);

        }
        prepared = false;
    }

    /**
     * Hides the loading indicator and resets the player on error.
     */
    @Override
    public void onError2() {
        loadingBar.setVisibility(View.INVISIBLE);
        reset();

    }

    /**
     * Sync slider count with current position.
     *
     * @param position Current position in audio stream.
     */
    @Override
    public void onPosition(int position) {
        // Does nothing while the user holds the seek bar, or before a positive duration is known.
        int duration = (int) player.getDuration();
        if (!seekBar.isPressed() && duration > 0) {

            // Scales the position to the bar: with max 100, position 30000 of 120000 ms gives 25.
            // The product is computed as an int, so it stays exact only while max times position
            // is below 2^31.
            long pos = seekBar.getMax() * position / duration;
            seekBar.setProgress((int) pos);

            if (position > 0) {
                // Position 0 does not count as playing, so the start notice waits for real
                // progress.
                syncPlaybackState();
            }
            int durationMinutes = minutesPart(duration);
            int durationSeconds = secondsPart(duration);

            int posMinutes = minutesPart(position);
            int posSeconds = secondsPart(position);

            // Above 20 whole minutes of position or duration, both labels show 00:00; 20:59 is
            // still shown.
            if (posMinutes > 20 || durationMinutes > 20) {
                posSeconds = 0;
                durationMinutes = 0;
                durationSeconds = 0;
                posMinutes = 0;
            }

            // Kept so that loadDuration can show the last known length after a reset.
            this.totalTime = formatTime(durationMinutes, durationSeconds);
            String currentTime = formatTime(posMinutes, posSeconds);

            this.currentTimeView.setText(currentTime);
            this.totalTimeView.setText(this.totalTime);

        }
    }

    @Override
    public void onPrepared2() {
        // Creates a player when none exists. Playback starts as soon as the media is prepared, and
        // prepared is set after play is called.
        Logger.debug("listener onPrepared", String.valueOf(player == null ? "null" : player.toString()));
        if (player == null) {
            player = new ProxyPlayer(context, this.playerId);
            player.setStopped(false);
            player.setListener(this);
        }
        player.play();
        prepared = true;

        playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);
    }

    @Override
    public void onBufferingUpdate2(int percent) {
        // Secondary progress only grows, so a lower percent is ignored.
        if (percent > seekBar.getSecondaryProgress())
            seekBar.setSecondaryProgress(percent);

        Logger.debug("%s", " player.getCurrentPosition() " + player.getCurrentPosition() +
                "  mCurrentTime " + lastPosition + " isPlay " + isPlaying());

        // Runs a stall check on each buffering update. A changed position hides the spinner and
        // resets the count, while the same position on exactly the third update in a row shows it
        // again. For example, updates at 5000, 5000, 5000 and 5000 ms store the first value and
        // show the spinner on the fourth.
        if (isPlaying()) {
            /** Saves new position if player moved forward.*/
            if (lastPosition != player.getCurrentPosition()) {
                loadingBar.setVisibility(View.INVISIBLE);

                lastPosition = player.getCurrentPosition();
                stalledTicks = 0;
                /** Else - when player stalled - not moving.*/
            } else if (++stalledTicks == 3) {
                showPlayNormal();
            }

            /** Not playing.*/
        } else {
            // When not playing, the stall count and the spinner are cleared.
            stalledTicks = 0;
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCompletion2() {
        Logger.debug("%s", " real completion ?  progress  " + seekBar.getProgress() +
                " max " + seekBar.getMax());
        Logger.debug("%s", " real completion ?  mCurrentTime  " + lastPosition +
                " getCurrentPosition " + player.getCurrentPosition() + " duration " +
                player.getDuration());

        // A completion more than 2 steps short of the bar's end, with no network, shows a
        // no-network toast; the wrapper resets either way.
        if (seekBar.getProgress() + 2 < seekBar.getMax()
                && !NetworkUtils.isNetworkAvailable(context)) {
            ToastHelper.showResToast(R.string.msg_no_network);
        }

        loadingBar.setVisibility(View.INVISIBLE);

        reset();
    }

    /**
     * Initializes views.
     *
     * @param view root view holding the player controls
     * */
    public void bindViews(View view) {
        // Views are looked up by id under the root and cast. The play and cancel buttons route to
        // onClick, and the seek bar routes to SeekListener.
        playButton = (ImageView) ViewUtils.findChildView(view
                , R.id.playBtn);
        seekBar = (SeekBar) ViewUtils.findChildView(view
                , R.id.seek);
        cancelButton = (ImageView) ViewUtils.findChildView(view
                , R.id.ivCancel);
        currentTimeView = (TextView) ViewUtils.findChildView(view
                , R.id.tvPlayTime);
        totalTimeView = (TextView) ViewUtils.findChildView(view
                , R.id.tvTotalTime);
        loadingBar = (ProgressBar) ViewUtils.findChildView(view
                , R.id.pbwait);

        seekListener = new SeekListener();

        cancelButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekListener);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The guard is checked here and again inside playUrl. playCurrent does nothing until some
        // URL has been stored.
        if (id == R.id.playBtn) {  //audio play / stop button.
            //permission check

            if ((playGuard != null && playGuard.canPlay()) || playGuard == null) {
                playCurrent();
            }
        } else if (id == R.id.ivCancel) {  //cancel audio button
            if (cancelListener != null)
                cancelListener.onCancel();
        }
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Target in milliseconds, applied when the drag ends.
         */
        int targetPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player.audioPlayer != null) {
                // Also fires for the setProgress calls in onPosition, so this tracks playback too.
                // For example, progress 50 of max 100 on 120000 ms gives 60000. The int product of
                // progress and duration must stay below 2^31.
                long pos = progress * (int) player.getDuration() / seekBar.getMax();
                this.targetPosition = (int) pos;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking applies only when prepared. Play is called before the seek, so releasing the
            // thumb on a paused player also resumes it.
            if (isPrepared()) {
                player.play();

                playButton.setImageResource(R.drawable.trip_timeline_voice_play_stop);

                player.audioPlayer.seekTo(targetPosition);
            }
        }
    }

    /**
     * Returns duration of media in milliseconds.
     *
     * @return Duration, milliseconds; Zero if not prepared.
     */
    public long getDuration() {
        // Returns 0 before onPrepared2 and after reset.
        return prepared ? player.getDuration() : 0L;
    }

    /**
     * Returns last used playback listener.
     *
     * @return May be null.
     */
    public PlaybackListener getPlaybackListener() {
        return this.playbackListener;
    }

    /**
     * Returns cancel listener, that used last.
     *
     * @return May be null.
     */
    public CancelListener getCancelListener() {
        return this.cancelListener;
    }

    /**
     * Releases any previous player before creating a new one. The label gets the raw duration
     * number, not mm:ss, until loadDuration or onPosition overwrite it.
     */
    public void initPlayer(Context context){
        if (this.player != null) {
            this.player.release();
        }
        this.player = new ProxyPlayer(context, playerId);
        this.player.setStopped(false);

        long duration = this.player.getDuration();


        this.player.setListener(this);
        this.totalTimeView.setText(String.valueOf(duration));
        Logger.debug("trip_tag PlayerWrapper  initPlayer duration " + duration);
    }

    /**
     * Returns true if player is prepared and playing.
     * Otherwise false.
     * */
    public boolean isPlaying() {
        // An unprepared wrapper reports false without asking the player.
        if (player.audioPlayer != null && isPrepared()) {
            return player.audioPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPrepared() {
        return prepared;
    }
}
