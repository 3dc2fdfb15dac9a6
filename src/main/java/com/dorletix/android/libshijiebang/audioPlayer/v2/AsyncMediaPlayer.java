/*
 * Plays one audio or video source at a time through an Android MediaPlayer. Control requests
 * (start, play, pause, stop) become PlayerCommand objects that a short-lived CommandThread runs in
 * order, while player events reach a PlayerCallback through PlayerHandler on the thread that built
 * this object. The public control methods set playState as soon as they enqueue, before the
 * command has run. The commandQueue monitor guards both the queue and the commandThread reference.
 * A start prepares the source synchronously on the command thread and then runs onPrepared, which
 * starts playback, takes the locks and begins a ProgressTicker reporting the position every 100
 * ms.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import com.dorletix.android.common.utils.Logger;

import java.util.LinkedList;

/**
 *
 * mediaPlayer 统一管理类
 * <p>
 *
 */
public class AsyncMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
									MediaPlayer.OnCompletionListener,
									MediaPlayer.OnErrorListener,
									MediaPlayer.OnInfoListener, 
									MediaPlayer.OnPreparedListener,
									MediaPlayer.OnSeekCompleteListener {
	
	/**
	 * TAG also names the wake lock and Wi-Fi lock created in initLocks.
	 */
	private static final String TAG = AsyncMediaPlayer.class.getSimpleName();
	public static final String CLASS_NAME = AsyncMediaPlayer.class.getSimpleName();
	
	/**
	 * Command codes stored in PlayerCommand.code; pause, stop and seek use the literals 3, 4 and
	 * 5, and pause and stop match the playState numbers 3 and 4.
	 */
	public static final int CMD_START	= 1;
	// 开始播放
	public static final int CMD_PLAY = 2;
	
	/**
	 * Message what-codes sent to handler; PlayerHandler declares the same names with the same
	 * values, and its switch resolves to its own copies.
	 */
	private static final int MSG_ERROR_CODE = 1;
	private static final int MSG_COMPLETION_CODE = 2;
	private static final int MSG_BUFFERING_CODE = 3;
	private static final int MSG_POSITION_CODE = 4;
	private static final int MSG_PREPARED_CODE = 5;
	
	/**
	 * Replaced by startVideo and nulled by the stop command on the command thread, but read
	 * directly from the caller's thread by getCurrentPosition, seekTo and ProgressTicker.
	 */
	private MediaPlayer player;
	private SurfaceHolder surfaceHolder;
	/**
	 * Non-null only while a CommandThread is draining the queue; set in enqueueCommand and cleared
	 * in the thread's loop, both under commandQueue's lock.
	 */
	private CommandThread commandThread;
	private int playMode = 2;
	/**
	 * Doubles as the lock object for every queue access and for playState updates in the control
	 * methods.
	 */
	private final LinkedList<PlayerCommand> commandQueue = new LinkedList<PlayerCommand>();
	private PlayerHandler handler;
	private Context context;
	// 1 开始, 2 播放中, 3 暂停, 4 停止
	private int playState = 4;
	/**
	 * Most recently started ticker; an older one stops only after it has been cancelled.
	 */
	private ProgressTicker progressTicker;
	private PowerManager.WakeLock wakeLock;// 锁
	private WifiManager.WifiLock wifiLock;
	private boolean progressPaused = false;
	
	private PlayerCallback callback;
	/**
	 * Duration in ms from the last prepare; a value of 0 is reported as an error in onPrepared.
	 */
	private int videoLength ;
	
	/**
	 * Every method is called from PlayerHandler.handleMessage, so it runs on the constructing
	 * thread's looper, not on the command or media threads.
	 */
	public interface PlayerCallback {
		void onError2() ;
		void onCompletion2() ;
		void onBufferingUpdate2(int percent);
		void onPosition(int position) ;
		void onPrepared2() ;
	}
	
	public AsyncMediaPlayer(Context context) {
		Logger.error("trip_tag SJBAsyncMediaPlayer  constructor");
		this.context = context;
		// The no-argument Handler binds to the current thread's Looper, so the constructor must
		// run on a thread that has one, such as the main thread.
		handler = new PlayerHandler();
	}
	/*
	 * 根据延时 刷新进度条
	 */
	private void startProgressUpdates(int delay) {
		// The old ticker is cancelled first, so only the newest one keeps rescheduling; for
		// example, setProgressPaused(false) passes 1000 and the first tick comes a second later,
		// while onPrepared passes 0 and ticks at once.
		stopProgressUpdates();
		progressTicker = new ProgressTicker();
		if (delay > 0)
			handler.postDelayed(progressTicker, delay);
		else
			handler.post(progressTicker);
	}
	
	/*
	 * 播放视频/音频
	 */
	private void startVideo(PlayerCommand cmd) {
	    // Runs on the command thread, and prepare() blocks it until the source is ready or fails;
	    // any exception is routed through onError, so the callback gets onError2.
	    Logger.debug("startVideo");
	    MediaPlayer player = new MediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        // The stream type is set before prepare, as MediaPlayer requires.
        player.setAudioStreamType(cmd.stream);
        try {
            // The previous player is released only after the new one exists, so a failure in
            // creating listeners cannot leave this.player pointing at a released instance.
            if (this.player != null) {
                this.player.reset();
                this.player.release();
            }
            this.player = player;
            this.player.reset();
            this.player.setDataSource(cmd.path);
            this.player.prepare();
            // Synchronous prepare never fires the listener by itself, so onPrepared is invoked
            // directly here.
            onPrepared(this.player);
        } catch (Exception e) {
            Logger.errorThrowable(e, "startVideo [" + cmd.path + "] error");
            onError(player, -1, -1);
        }
	}
	
	private void pauseOtherMusic() {
		// Broadcasts the music-service command action with command=pause, which music apps
		// listening for it take as a request to pause.
		Intent musicServiceCommand = new Intent("com.android.music.musicservicecommand");
		musicServiceCommand.putExtra("command", "pause");
		context.sendBroadcast(musicServiceCommand);
	}
	
	private void acquireLocks() {
		// The isHeld checks keep each lock acquired at most once, so one releaseLocks call
		// balances any number of acquireLocks calls.
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		if (wifiLock != null && !wifiLock.isHeld()) {
			wifiLock.acquire();
		}
	}
	
	/*
	 * 排队类
	 */
	private void enqueueCommand(PlayerCommand cmd) {
		// A command whose code equals the last queued one is dropped; pause, pause gives one
		// queued pause, while pause, play, pause keeps all three.
		if (!commandQueue.isEmpty()) {
			PlayerCommand queueObj = commandQueue.getLast();
			if (cmd.code == queueObj.code) {
				return;
			}
		}
		commandQueue.add(cmd);
		// A new thread starts only when none is draining; otherwise the running thread picks the
		// command up.
		if (commandThread == null) {
			commandThread = new CommandThread();
			commandThread.setPriority(Thread.MAX_PRIORITY);
			commandThread.start();
		}
	}

	private void stopProgressUpdates() {
		if (progressTicker != null) {
			progressTicker.cancel();
		}
	}
	
	private void releaseLocks() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}
	
	public void setProgressPaused(boolean progressPaused) {
		this.progressPaused = progressPaused;
		// Resuming waits 1000 ms before the first position tick; onSeekComplete uses this too, so
		// ticks pause for a second after each seek.
		if (progressPaused) {
			stopProgressUpdates();
		} else {
			startProgressUpdates(1000);
		}
	}
	
	// 初始化唤醒锁和 WiFi 锁
	public void initLocks(Context context) {
		// Throws if the locks already exist or a command thread is running, so it must be called
		// once, before the first playback command.
		if (wakeLock == null && commandThread == null) {
			PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held, and
			// WIFI_MODE_FULL keeps Wi-Fi active, both only between acquireLocks and releaseLocks.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
			
			WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
		} else {
			throw new RuntimeException("assertion failed mWakeLock=" + wakeLock + " mThread=" + commandThread);
		}
	}
	
	public void startPlayback(Context context, String path, boolean looping, int stream) {
		Logger.debug("start" +  "-----------------");
		PlayerCommand cmd = new PlayerCommand();
		cmd.code = CMD_START;
		cmd.context = context;
		cmd.path = path;
		cmd.looping = looping;
		cmd.stream = stream;
		synchronized (commandQueue) {
			enqueueCommand(cmd);
			// State 1 lasts until onPrepared sets 2 on the command thread.
			playState = 1;
		}
	}
	
	public void stop() {
		Logger.debug("stop");
		synchronized (commandQueue) {
			// Clearing first discards every command not yet started; a start queued just before is
			// dropped, but since playState is then 1, a stop is still queued.
			commandQueue.clear();
			if (playState != 4) {
				PlayerCommand cmd = new PlayerCommand();
				cmd.code = 4;
				enqueueCommand(cmd);
				playState = 4;
			}
		}
	}
	
	public int getCurrentPosition() {
		// A local copy is read once, so a concurrent stop nulling the field cannot cause a
		// NullPointerException between the check and the call.
		MediaPlayer mp = player;
		if (mp == null) {
			return 0;
		}
		try {
			return mp.getCurrentPosition();
		} catch (IllegalStateException e) {
			return 0;
		}
	}
	
	public int getPlayMode() {
		return playMode;
	}
	
	public PlayerCallback getCallback() {
		return callback;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The percentage travels in arg1 to the handler thread.
		Message msg = handler.obtainMessage(MSG_BUFFERING_CODE, percent, 0);
		msg.sendToTarget();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.debug("onCompletion");
		handler.sendEmptyMessage(MSG_COMPLETION_CODE);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("onError what=" + what + " , extra=" + extra);
		handler.sendEmptyMessage(MSG_ERROR_CODE);
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.debug("onInfo what=" + what + ", extra=" + extra);
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.debug("onPrepared");
		try {
			// Any failure in start or getDuration sends an error and skips the prepared message
			// and the ticker.
			player.start();
			playState = 2;
			acquireLocks();
			videoLength = mp.getDuration();
			Logger.debug("onPrepared videoLength = " + videoLength) ;
		}catch (Exception e) {
			e.printStackTrace() ;
			handler.sendEmptyMessage(MSG_ERROR_CODE);
			return ;
		}
		
		// Only exactly 0 is treated as failure; a negative duration still counts as prepared.
		if (videoLength == 0) {
			handler.sendEmptyMessage(MSG_ERROR_CODE);
			return ;
		} else {
			handler.sendEmptyMessage(MSG_PREPARED_CODE) ;
		}
		
		startProgressUpdates(0);
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Also clears progressPaused, so a seek resumes ticking even after
		// setProgressPaused(true).
		setProgressPaused(false);
	}
	
	public int getVideoLength() {
		return videoLength;
	}
	

	
	public boolean isPaused() {
		// Reflects the last requested state, which may not yet match the player while commands are
		// still queued.
		return playState == 3;
	}
	
	public boolean isPlaying() {
		return playState == 2;
	}
	
	public boolean isProgressPaused() {
		return progressPaused;
	}
	
	// 暂停
	public void pause() {
			Logger.debug("pause"+ "-----------------");
			PlayerCommand cmd = new PlayerCommand();
			cmd.code = 3;
			synchronized (commandQueue) {
				enqueueCommand(cmd);
				playState = 3;
			}
	}
	// 播放
	public void play() {
			Logger.debug("play" + "------------------");
			PlayerCommand cmd = new PlayerCommand();
			cmd.code = CMD_PLAY;
			// 关闭第三方软件的播放
			pauseOtherMusic();
			synchronized (commandQueue) {
				enqueueCommand(cmd);
				playState = 2;
			}
	}
	
	/**
	 * Runs at once on the caller's thread, not through the queue; progress restarts via
	 * onSeekComplete.
	 */
	public void seekTo(int position) {
			Logger.debug("seekTo" + "------------------");
			if (player != null) {
				try {
					player.seekTo(position);
				} catch (IllegalStateException e) {
				    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_ERROR_CODE);
				}
			}
	}
	/*
	 * 构造存储状态的 class 
	 */
	private static final class PlayerCommand {
		int code;
		Context context;
		String path;
		boolean looping;
		int stream;
		/**
		 * Read only by the seek case (code 5) in CommandThread.
		 */
		int position;
		
		@Override
		public String toString() {
			return "{ code=" + code + " looping=" + looping + " stream=" + stream + " path=" + path + " }";
		}
		
	}
	/**
	 * A thread that runs the commands to play the media.
	 * 
	 */
	class CommandThread extends Thread {
		@Override
		public void run() {
			// Takes one command at a time under the lock and runs it outside the lock, so callers
			// can enqueue while a slow prepare blocks this thread.
			while (true) {
				Logger.debug("playThread running mCmdQueue.size = " + commandQueue.size());
				PlayerCommand cmd = null;
				// 队列为空的时候
				synchronized (commandQueue) {
					if (!commandQueue.isEmpty()) {
						cmd = commandQueue.removeFirst();
					}
				}
				
				if (cmd == null) {
	                return;
				}
				
				Logger.debug("playThread running cmd.code " + cmd.code);
				switch (cmd.code) {
				case CMD_START:
					startVideo(cmd);
					break ;
				case CMD_PLAY:
                    if (player != null && !player.isPlaying()) {
                        player.start();
                        // Screen-on handling is left to the wake lock taken by acquireLocks.
                        player.setScreenOnWhilePlaying(false);
                        acquireLocks();
                    }
					break;
				case 3: // 暂停
                    if (player != null && player.isPlaying()) {
                        player.setScreenOnWhilePlaying(false);
                        player.pause();
                        releaseLocks();
                    }
					break;
				case 4: // 停止
					// Listeners are removed before reset and release so no late callback from this
					// player reaches the handler; player is nulled last so ProgressTicker and
					// getters see null afterwards.
					stopProgressUpdates();
					if (player != null) {
                        player.setScreenOnWhilePlaying(false);
                        player.setOnBufferingUpdateListener(null);
                        player.setOnCompletionListener(null);
                        player.setOnErrorListener(null);
                        player.setOnPreparedListener(null);
                        player.setOnSeekCompleteListener(null);
						player.reset();
						player.release();
						releaseLocks();
						player = null;
					}
					break;
				case 5: // 跳转
                    if (player != null) {
                        player.seekTo(cmd.position);
                        Logger.debug("SEEK progress=" + player.getCurrentPosition() +
                                    " position = " + cmd.position + "--" + player);
                    }
					break;
				default:
					break;
				}
				// This empty check and enqueueCommand's null test share the lock, so a command
				// added before it is drained here and one added after it starts a new thread.
				synchronized (commandQueue) {
					if (commandQueue.size() == 0) {
						commandThread = null;
						break;
					}
				}
			}
		}
	}
	
	public void setPlayMode(int mode) {
		playMode = mode;
	}
	
	public void setCallback(PlayerCallback callback) {
		this.callback = callback ;
	}
	
	class PlayerHandler extends Handler {
		
		public static final int MSG_ERROR_CODE = 1;
		public static final int MSG_COMPLETION_CODE = 2;
		public static final int MSG_BUFFERING_CODE = 3;
		public static final int MSG_POSITION_CODE = 4;
		public static final int MSG_PREPARED_CODE = 5 ;

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case MSG_ERROR_CODE:
				if (callback != null){
					callback.onError2() ;	
				}
				break;
			case MSG_COMPLETION_CODE:
				if (callback != null) {
					callback.onCompletion2();
				}
				break;
			case MSG_BUFFERING_CODE:
				if (callback != null) {
					int percent = msg.arg1;
					callback.onBufferingUpdate2(percent) ;
				}
				break;
			case MSG_POSITION_CODE:
				if (callback != null) {
					int progress = msg.arg1;
					callback.onPosition(progress) ;
					// Position messages still queued are discarded so a slow callback does not
					// face a backlog; the ticker's next run sends a fresh value.
					removeMessages(MSG_POSITION_CODE);
				}
				break ;
			case MSG_PREPARED_CODE:
			    if(callback != null) {
			        callback.onPrepared2() ;
			    }
			    break ;
			}
		}
		
	}
	
	/**
	 * Posts progress update if playback is progressing normally.
	 */
	private final class ProgressTicker implements Runnable {
		/**
		 * Set from cancel and checked on each run, so a cancelled ticker stops at its next run
		 * instead of rescheduling.
		 */
		private boolean cancelled = false;

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			// Returning here ends the ticker, so it does not restart when a callback is set later;
			// only another startProgressUpdates call does that.
			if (player == null || callback == null || cancelled) {
				return;
			}
			try {
				int progress = player.getCurrentPosition();
				Message msg = handler.obtainMessage(MSG_POSITION_CODE, progress, 0);
				msg.sendToTarget();
				// Reschedules itself every 100 ms; if getCurrentPosition throws, this line is
				// skipped and the ticker ends after reporting an error.
				handler.postDelayed(this, 100L);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_ERROR_CODE);
			}
        }
    }
	
	
}
