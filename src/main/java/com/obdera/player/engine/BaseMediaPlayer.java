/*
 * Defines the shared lifecycle of a player engine: subclasses supply the playback operations, and
 * this base class runs a one-second progress tick, listens for network and screen broadcasts and
 * audio focus, sizes the video surface, and keeps watch records. A scheduler thread checks
 * isPlaying each second and posts a message to a main-thread handler, which calls reviseProgress.
 * Watch records are opened in mHistoryEntity by startHistory, given an end by updateHistoryEnd and
 * handed to the RecordListener by saveHistory; resume points go out through saveNextBeginTime.
 * registerNetwork and unregisterReceiver pair up the broadcast receiver and the audio focus
 * request.
 */
package com.obdera.player.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.utils.log.Logger;
import com.obdera.player.entity.HistoryEntity;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.player.listeners.NetworkListener;
import com.obdera.player.listeners.PlayerUiListener;
import com.obdera.player.listeners.RecordListener;
import com.obdera.player.reciver.NetworkConnectChangedReceiver;
import com.obdera.player.settings.PlayerSettings;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseMediaPlayer {
	protected Context context;
	private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver = null;
	protected HistoryEntity mHistoryEntity;
	public int serverErrorCount = 0;
	/**
	 * Playback state flags are public and are set by the subclass; in SystemMediaPlayer isPrepared
	 * decides whether a network status 2 restarts playback.
	 */
	public boolean isPrepared = false;
	public boolean hasError = false;
	public boolean isStop = false;
	public boolean isPause = false;
	/**
	 * Set just before pause() when focus is lost, so the subclass's pause keeps the focus listener
	 * registered and a later focus gain can call start again.
	 */
	protected boolean pauseByAudioFocus = false;
	/**
	 * Holds 6 until play stores the caller's value; SystemMediaPlayer picks its error code from it
	 * when an unknown error occurs.
	 */
	public int sourceType = 6; 
	protected PlayerUiListener playerUiListener;
	protected RecordListener recordListener;
	/**
	 * Single-thread scheduler created only in the constructor; once stopProgressTimer shuts it
	 * down, nothing recreates it, so this instance gets no more ticks.
	 */
	private ScheduledExecutorService scheduler;
	private AudioManager audioManager;
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
	// 视频surface 用于调整显示大小
	protected SurfaceView surfaceView;

	// 在主线程中刷新播放进度
	protected Handler handlerUI = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the only code the progress runnable sends; it runs reviseProgress here
			// on the main thread, so subclasses can call UI listeners from it.
			switch (msg.what) {
			case 1:
				reviseProgress();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void setSurfaceView(SurfaceView surfaceV) {
		surfaceView = surfaceV;
	}

	/**
	 * The one-second tick starts at construction, before a subclass has created its player; until
	 * something is playing, isPlaying keeps the tick from posting anything.
	 */
	public BaseMediaPlayer(Context context) {
		startProgressTimer();
		this.context = context;
	}

	public void setUiListener(PlayerUiListener listener) {
		this.playerUiListener = listener;
	}

	/**
	 * Registers one receiver for connectivity, Wi-Fi, screen-off and user-present actions, which
	 * reports to the subclass's NetworkListener, and then requests audio focus, so one call sets
	 * up both external listeners.
	 */
	protected void registerNetwork() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mFilter.addAction(Intent.ACTION_USER_PRESENT);
		mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver(
				getNetworkListener());
		context.registerReceiver(mNetworkConnectChangedReceiver, mFilter);
		registerAudioListener();
	}

	/**
	 * Abandons focus and nulls both fields so that registerAudioListener builds a fresh manager
	 * reference and listener next time; does nothing if either field is already null.
	 */
	protected void unregisterAudioListener() {
		if (audioManager != null && audioFocusChangeListener != null) {
			audioManager.abandonAudioFocus(audioFocusChangeListener);

			audioManager = null;
			audioFocusChangeListener = null;
		}
	}

	/**
	 * 注册音频焦点
	 */
	protected void registerAudioListener() {
		// Clearing first avoids stacking focus requests and normally leaves both fields null, so
		// the checks below fetch the manager and create a new listener on each call.
		unregisterAudioListener();
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (audioFocusChangeListener == null) {
			audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
					switch (focusChange) {
					// Only full loss and gain are handled; other focus changes, such as a
					// transient loss, fall through with no action. The flag is set before pause()
					// so the subclass keeps this listener.
					case AudioManager.AUDIOFOCUS_LOSS:
						pauseByAudioFocus = true;
						pause();
						break;
					case AudioManager.AUDIOFOCUS_GAIN:
						start();
						break;
					}
				}
			};
		}
		// Requests transient focus on the music stream with the listener built above.
		audioManager.requestAudioFocus(audioFocusChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	/**
	 * Drops audio focus, then unregisters the receiver only if registerNetwork created one.
	 */
	protected void unregisterReceiver() {
		unregisterAudioListener();
		if (mNetworkConnectChangedReceiver != null) {
			context.unregisterReceiver(mNetworkConnectChangedReceiver);
		}
	}

	public void setRecordListener(RecordListener listener) {
		this.recordListener = listener;
	}

	/**
	 * 开始记录
	 */
	protected void startHistory() {
		// Any record still open is sent or dropped first, so each start opens a new record instead
		// of overwriting an unsaved one.
		saveHistory();
		mHistoryEntity = new HistoryEntity();
		// Wall-clock start in epoch seconds; startTime below is the playback position in the unit
		// getCurrentPosition uses, which is seconds in SystemMediaPlayer.
		mHistoryEntity.startSysTime = System.currentTimeMillis() / 1000;

		mHistoryEntity.startTime = getCurrentPosition();
		mHistoryEntity.difinition = 2;
		mHistoryEntity.speed = PlayerSettings.getInstance().getPlaySpeed();
	}

	/***
	 * 保存下次播放开始时间
	 * 
	 * @param position
	 */
	protected void saveNextBeginTime(int position) {
		/** 初始化上传观看进度的time值 **/
		String uploadTime = DateUtil2.format(new Date());
		final NextBeginTimeEntity nextBeginTimeEntity = new NextBeginTimeEntity();
		nextBeginTimeEntity.setNextBeginTime(position);
		nextBeginTimeEntity.setUpdateTime(uploadTime);
		Log.e("initRecord", "" + position);
		// Only positions strictly between 0 and the duration are forwarded. Example: with a
		// duration of 600, a position of 0 or 600 is dropped and 250 is sent; when getDuration
		// returns 0, nothing is sent.
		if (recordListener != null && position > 0
				&& position < getDuration()) {
			recordListener.saveNextBeginTime(nextBeginTimeEntity);
		}
	}

	/**
	 * 默认为第一秒开始播放
	 */
	protected void saveDefaultBeginTime() {
		/** 初始化上传观看进度的time值 **/
		String uploadTime = DateUtil2.format(new Date());
		final NextBeginTimeEntity nextBeginTimeEntity = new NextBeginTimeEntity();
		// Resume point 1 skips the range check, so it is recorded even when the duration is
		// unknown.
		nextBeginTimeEntity.setNextBeginTime(1);
		nextBeginTimeEntity.setUpdateTime(uploadTime);
		if (recordListener != null) {
			recordListener.saveNextBeginTime(nextBeginTimeEntity);
		}
	}

	/**
	 * 更新记录时长
	 * 
	 * @param currentPosition
	 * @param videoLenth
	 */
	protected void updateHistoryEnd(int currentPosition, int videoLenth) {
		// Fills in only the end of an open record; endSysTime set here is what saveHistory
		// requires, so a record whose end was never updated is not sent.
		if (mHistoryEntity != null) {
			mHistoryEntity.endTime = currentPosition;
			mHistoryEntity.endSysTime = System.currentTimeMillis() / 1000;
			mHistoryEntity.videoLenth = videoLenth;
		} else {
			Log.e("history", "更新记录时长失败");
		}
	}

	/**
	 * 保存记录
	 */
	public void saveHistory() {
		// A record is forwarded only if it has a non-negative startTime and an end time from
		// updateHistoryEnd; either way it is cleared, so a second call cannot send the same record
		// again.
		if (mHistoryEntity != null) {
			if (recordListener != null && mHistoryEntity.startTime >= 0
					&& mHistoryEntity.endSysTime > 0) {
				recordListener.saveHistory(mHistoryEntity);
			}
			mHistoryEntity = null;
		} else {
			Logger.debug("play history", "Can not save history at time");
		}
	}

	/**
	 * 设置播放时间监听
	 */
	private void startProgressTimer() {
		// Fixed delay, not fixed rate: the first check runs immediately and each later one starts
		// one second after the previous check finished.
		scheduler = Executors.newScheduledThreadPool(1);
		scheduler.scheduleWithFixedDelay(run, 0, 1000, TimeUnit.MILLISECONDS);
	}

	private int mVideoHeight, mVideoWidth;

	public void setVideoSize(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		// Layout errors, for example a context that is not an AppCompatActivity, are logged and do
		// not propagate into the MediaPlayer size callback.
		try {
			adjustVideoLayout();
		} catch (Exception e) {
			Logger.info("BaseMediaPlayer", e.toString());
		}
	}

	public void adjustVideoLayout() {
		// The context must be an AppCompatActivity; the full display size is the available area,
		// not the surface's parent.
		AppCompatActivity atv = (AppCompatActivity) context;
		float surfaceWidth = atv.getWindowManager().getDefaultDisplay()
				.getWidth(), surfaceHeight = atv.getWindowManager()
				.getDefaultDisplay().getHeight();

		float videoRatio = (float) mVideoWidth / (float) mVideoHeight;
		float ratioW = surfaceWidth / mVideoWidth, ratioH = surfaceHeight
				/ mVideoHeight;

		int w, h;
		float surfaceRatio = surfaceWidth / surfaceHeight;
		// Fits the video inside the screen and keeps its aspect ratio: a relatively wider screen
		// scales by height, otherwise by width. Example: a 1920x1080 screen (1.78) and a 640x480
		// video (1.33) scale by 1080/480 = 2.25 to 1440x1080; a 1080x1920 screen and a 1280x720
		// video scale by 0.84375 to 1080x607 after int truncation.
		if (surfaceRatio > videoRatio) {
			w = (int) (mVideoWidth * ratioH);
			h = (int) (mVideoHeight * ratioH);
		} else {
			w = (int) (mVideoWidth * ratioW);
			h = (int) (mVideoHeight * ratioW);
		}

		// The computed size is applied only after setSurfaceView has been called.
		if (this.surfaceView != null) {
			ViewGroup.LayoutParams layoutParams = this.surfaceView
					.getLayoutParams();
			layoutParams.width = w;
			layoutParams.height = h;
			this.surfaceView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 停止进度更新监听
	 */
	protected void stopProgressTimer() {
		// shutdown lets a check that is already running finish but schedules no new ones.
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}

	private Runnable run = new Runnable() {

		@Override
		public void run() {
			// Posts only while playing, so the UI position and the record's end stop updating
			// during pause, buffering or stop.
			if (isPlaying()) {
				handlerUI.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * 更新播放进度
	 */
	protected abstract void reviseProgress();

	/**
	 * 停止播放
	 */
	public abstract void stop();

	/**
	 * 定位播放
	 * 
	 * @param position
	 */
	public abstract void seekTo(int position);

	/**
	 * 创建播放器
	 * 
	 * @param sourceType
	 *            6远程（ip），4远程（ssec），2本地（ecode），1本地代理
	 * @param playUri
	 *            不同类型的播放地址
	 * @param holder
	 *            播放用的SurfaceHolder
	 */
	public abstract void play(Context context, int sourceType, String playUri,
			SurfaceHolder holder);

	/**
	 * 开始播放
	 */
	public abstract void start();

	/**
	 * 暂停播放
	 */
	public abstract void pause();

	/**
	 * 释放播放资源
	 */
	public abstract void release();

	/**
	 * 网络监听结果处理
	 * 
	 * @return
	 */
	protected abstract NetworkListener getNetworkListener();

	/**
	 * 是否正在播放
	 */
	public abstract boolean isPlaying();

	/**
	 * 获取总时长
	 */
	public abstract int getDuration();

	/**
	 * 获取当前播放位置
	 */
	public abstract int getCurrentPosition();

	/**
	 * 重置播放器
	 */
	public abstract void reset();

	/**
	 * 设置surface对象
	 */
	public abstract void setDisplay(SurfaceHolder surfaceHolder);

	/***
	 * 设置播放速率
	 * 
	 * @param f
	 */
	protected abstract void setSpeed(float f);

	/**
	 * 初始化播放器
	 * 
	 * @param context
	 */
	protected abstract void initPlayer(Context context);

}
