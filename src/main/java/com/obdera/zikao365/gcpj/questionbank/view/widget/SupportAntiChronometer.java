/*
 * A Chronometer that keeps its own count in whole seconds: each tick of the base Chronometer adds
 * or removes one from currentTime and shows it as HH:mm:ss in UTC. In count-down mode it stops on
 * the first tick at which the count is already zero and calls onTimeComplete. initCountDown or
 * startFrom sets both the current value and baseTime, and resumeTimer later restarts from
 * baseTime. getSpendTime reports the seconds used in either mode.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import io.vov.vitamio.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SupportAntiChronometer extends Chronometer {
	private boolean countDown = false;
	/**
	 * Seconds being shown, changed only by the tick listener and the start and init methods; it
	 * does not depend on the Chronometer's own base.
	 */
	private long currentTime;
	/**
	 * The starting value from the last initCountDown or startFrom with any value other than -1;
	 * getSpendTime subtracts from it when counting down.
	 */
	private long baseTime;
	private SimpleDateFormat formatter;
	private TimeListener timeListener;

	public interface TimeListener {
		void onTick(long currentTime);
		void onTimeComplete();
	}

	public SupportAntiChronometer(Context context) {
		super(context);
		setOnChronometerTickListener(tickListener);
	}

	public SupportAntiChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers the tick listener that advances currentTime.
		setOnChronometerTickListener(tickListener);
	}

	public void setIsCountDown(boolean countDown) {
		this.countDown = countDown;
	}

	/**
	 * -1 means restart from baseTime; any other value becomes both current and base, e.g.
	 * startFrom(300) and then resumeTimer() starts again at 300, not where the count stopped.
	 */
	public void startFrom(long seconds) {
		if (seconds==-1) {
			currentTime=baseTime;
		}else{
			currentTime = seconds;
			baseTime=seconds;
		}
		start();
	}
	/**
	 * 计时器上次计时
	 * */
	public void resumeTimer(){
		startFrom(-1);
	}
	/**
	 * 从暂停状态恢复计时器
	 * */
	public void onResume() {
		start();
		// Makes sure the formatter exists before the first tick (count-up mode has none yet).
		updateText();
		Log.e("onResume"+formatter.format(new Date(currentTime * 1000L)));
	}
	/**
	 * 暂停计时器
	 * */
	public void onPause() {
		stop();
		// Makes sure the formatter exists before the first tick (count-up mode has none yet).
		updateText();
		Log.e("onPause"+formatter.format(new Date(currentTime * 1000L)));
	}

	public void setOnTimeCompleteListener(TimeListener listener) {
		this.timeListener = listener;
	}

	public void initCountDown(long counter) {
		this.countDown = true;
		if (counter >= 60 * 60) {
			formatter = new SimpleDateFormat("HH:mm:ss");
		} else {
			formatter = new SimpleDateFormat("HH:mm:ss");
		}
		// UTC makes a Date built from seconds*1000 format as a plain duration, e.g. 3725 seconds
		// shows 01:02:05; HH wraps at 24 hours.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		currentTime = counter;
		baseTime=counter;
		updateText();
	}

	private void updateText() {
		if(formatter==null){
			formatter = new SimpleDateFormat("HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		}
		setText(formatter.format(new Date(currentTime * 1000L)));
	}

	Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
		@Override
		public void onChronometerTick(Chronometer cArg) {
			if (countDown) {
				// A negative count is also clamped to zero here, but onTimeComplete fires only
				// when the count is exactly zero.
				if (currentTime <= 0) {
					if (currentTime == 0) {
						stop();
						if (timeListener != null) {
							timeListener.onTimeComplete();
						}
					}
					currentTime = 0;
					updateText();
					return;
				} else {
					currentTime--;
				}
			} else {
				currentTime++;
			}
			// The completing tick returns early above, so onTick is not called for it.
			if(timeListener != null){
				timeListener.onTick(currentTime);
			}
			updateText();
		}
	};
	/**
	 * 得到答题时间
	 * */
	public long getSpendTime(){
		// When counting down, e.g. a base of 600 and a current value of 420 give 180 seconds
		// spent.
		if(countDown){
			return  baseTime-currentTime;
		}else{
			return currentTime;
		}
	}
	
	/** 获取当前计时器剩余时间 */
	public long getCountDownRemainTime(){
		return currentTime;
	}

	public long getNowTime() {
		return currentTime;
	}
	
	/**
	 * Not tied to the timer: returns the short standard-time name of the device's default time
	 * zone.
	 */
	public static String getCurrentTimeZone(){
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
	}
}
