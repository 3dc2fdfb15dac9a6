/*
 * Button that counts down whole seconds. startCountDown schedules a task on a java.util.Timer
 * thread that posts the remaining count to a Handler once a second. The handler disables the
 * button and shows the count until the count reaches zero, then shows the retry text and enables
 * the button again. remainTime is shared between the timer thread and the handler.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.dorletix.android.common.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时按钮
 */
public class CountDownButton extends Button {
	/**开始倒计时的文字说明*/
	private String startText;
	/**倒数过程结束之后的文字说明*/
	private String retryText;
	private TimerTask timerTask;
	private TickCountDownTimer countDownTimer;
	/**
	 * Seconds still to show. The timer task writes it, and isCounting, getRemainTime and the
	 * handler read it.
	 */
	private int remainTime = 0;
	private Timer timer = new Timer();
	
	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stops further ticks; remainTime and the button's text and enabled state keep their last
	 * values.
	 */
	public void cancelTimer(){
		if(timerTask != null)
			timerTask.cancel();
	}
	
	/**
	 * 确定是否处于倒计时状态
	 */
	public boolean isCounting(){
		return remainTime > 0;
	}
	/**
	 * 设置按钮文字
	 *
	 * @param startText 开始之前的文字
	 * @param retryText 完成之后的文字
	 */
	public void setButtonTexts(String startText,String retryText) {
		// A null or empty argument falls back to a built-in default string, so retryText is never
		// empty after this call.
		this.startText = TextUtils.isEmpty(startText)?"尝试":startText;
		this.retryText = TextUtils.isEmpty(retryText)?"再次尝试":retryText;
	}
	/**
	 * handler用于更新ui
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the remaining count, and a value of zero or less ends the
			// countdown.
			if (msg.what <= 0) {
				CountDownButton.this.setText(retryText);
				CountDownButton.this.setEnabled(true);
				return;
			}
			CountDownButton.this.setEnabled(false);
			StringBuilder sb = new StringBuilder();
			sb.append(msg.what).append("秒后重试");
			CountDownButton.this.setText(sb.toString());
			Logger.debug("onTick : " + remainTime);
		}
	};
	
	/**
	 * 开始进入倒计时
	 * @param delay 倒计数时间，以秒为单位
	 */
	public void startCountDown(int delay){
		if(delay < 1){
			return;
		}
		remainTime = delay;
		
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// The count is sent before the decrement, so startCountDown(3) posts 3, 2 and 1 at
				// 0, 1 and 2 seconds and 0 at 3 seconds, and then the task cancels itself.
				handler.sendEmptyMessage(remainTime);
				if (remainTime <= 0) {
					cancel();
				} else 
					remainTime-- ;
			}
		};
		// Runs immediately and then every 1000 ms on the shared timer thread.
		timer.scheduleAtFixedRate(timerTask, 0 , 1000);
	}
	
	public int getRemainTime() {
		return remainTime > 0 ? remainTime : 0;
	}
	
	class TickCountDownTimer extends CountDownTimer{
		/**
		 * @param millisInFuture    毫秒
		 * @param countDownInterval 毫秒
		 */
		public TickCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			CountDownButton.this.setText(retryText);
			CountDownButton.this.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			CountDownButton.this.setEnabled(false);
			// Shows the whole seconds left, followed by a unit suffix.
			CountDownButton.this.setText(Math.round(millisUntilFinished / 1000) + "秒");
			Logger.debug("onTick : " + millisUntilFinished);
		}
	}
}
