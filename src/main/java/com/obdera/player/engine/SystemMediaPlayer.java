/*
 * Plays media through Android's MediaPlayer and reports to the UI and record listeners held by the
 * base class. play replaces any previous player in initPlayer, sets the source and prepares
 * asynchronously; onPrepared then calls start, which opens a watch record and announces playback.
 * The base class's one-second tick lands in reviseProgress, which pushes position and duration in
 * seconds to the UI and extends the record's end. pause, stop, seekTo, onError and onCompletion
 * close the record and save a resume point, and release undoes the EventBus, timer, receiver and
 * focus setup made at construction.
 */
package com.obdera.player.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obdera.framework.utils.log.Logger;
import com.obdera.player.entity.PlayerPositionEntity;
import com.obdera.player.listeners.NetworkListener;
import com.obdera.player.settings.PlayerSettings;

import java.io.IOException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SystemMediaPlayer extends BaseMediaPlayer implements
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
	private MediaPlayer mediaPlayer;
	private String TAG = "SystemAudioPlayer";

	// 网络及屏幕状态变化处理
	private NetworkListener networkListener = new NetworkListener() {
		@Override
		public void onNetworkChange(int netstatus) {
			// Statuses come from the network receiver: 1 and 3 only report code 105, 2 reports 106
			// and restarts playback if preparation has finished, 4 pauses and 5 starts; other
			// values are ignored.
			switch (netstatus) {
			case 1:
				if (playerUiListener != null) {
					playerUiListener.onPlayError(105, "切换网络");
				}
				break;
			case 2:
				if (playerUiListener != null) {
					playerUiListener.onPlayError(106, "wifi链接");
				}
				if (mediaPlayer != null && isPrepared) {
					start();
				}
				break;
			case 3:
				if (playerUiListener != null) {
					playerUiListener.onPlayError(105, "无网络，请检查");
				}
				break;
			case 4:
				pause();
				break;
			case 5:
				start();
				break;
			default:
				break;
			}
		}
	};

	public SystemMediaPlayer(Context context) {
		super(context);
		// Registration makes eventPause reachable on the event_play_pause tag; release unregisters
		// it.
		EventBus.getDefault().register(this);
		registerNetwork();
		// PlayerSettings.init must already have run, because this writes to its preferences; each
		// new player resets the stored speed to 1, which startHistory then records.
		PlayerSettings.getInstance().setPlaySpeed(1);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "onInfo" + what);
		// Runs for every info event, so a resume point is also saved when buffering starts or
		// ends, subject to the base class's range check.
		saveNextBeginTime(getCurrentPosition()); // 缓冲时保存标签
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Clearing isPrepared while buffering keeps network status 2 from restarting playback
			// partway through a buffer.
			isPrepared = false;
			if (playerUiListener != null) {
				playerUiListener.onBuffering();// 开始进度条缓冲
				if (playerUiListener != null && extra >= 0) {
					playerUiListener.onBufferingProgress("正在缓冲(" + extra + "%)");// 缓冲百分比extra
				}
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			isPrepared = true;
			// 刷新进度条 走缓冲结束的方法
			if (playerUiListener != null) {
				playerUiListener.onPrepared();// 结束缓冲
			}
			break;
		// 未知信息按播放错误处理
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			// An unknown info event closes the record and reaches the UI as error 404, with the
			// info code in the message.
			saveHistory();
			isPrepared = false;
			if (playerUiListener != null) {
				playerUiListener.onPlayError(404, "错误码：" + what);
			}
			break;
		default:
			break;
		}
		// Returning false tells MediaPlayer the info was not consumed here.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 设置播放完默认记录
		saveDefaultBeginTime();
		// After completion the player is not playing and wasPrepared is true, so stop only closes
		// the record and clears the flags; the player object is kept, and the resume point has
		// just been reset to second 1.
		stop();
		Log.e(TAG, "onCompletion");
		if (playerUiListener != null) {
			playerUiListener.onCompletion();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts as soon as preparation ends, before the UI is told it is prepared.
		isPrepared = true;
		start();
		if (playerUiListener != null) {
			playerUiListener.onPrepared();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The surface is resized on every size report, including the first one after preparation.
		setVideoSize(width, height);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The record is closed first; the resume point is saved only if still playing, because
		// getCurrentPosition returns 0 otherwise and 0 would be dropped.
		saveHistory();
		isPrepared = false;
		hasError = true;
		isPause = false;
		if (mp.isPlaying()) {
			saveNextBeginTime(getCurrentPosition());
			mp.stop();
		}
		Logger.debug(TAG, "onError" + what);
		// With MEDIA_ERROR_UNKNOWN, the reported code depends on sourceType: 6 and 4 give 107, 2
		// gives 102, 1 gives 109 and anything else gives 404. A what of -38 passes through as -38,
		// and every other value is reported as 404 with the code in the message.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			if (playerUiListener != null) {
				if (this.sourceType == 6) {// 远程资源播放异常
					playerUiListener.onPlayError(107, "");
					Logger.info(TAG, "online ip error");
				} else if (this.sourceType == 4) {// 远程资源播放异常
					playerUiListener.onPlayError(107, "");
					Logger.info(TAG, "online ssec error");
				} else if (this.sourceType == 2) {// 本地播放异常
					playerUiListener.onPlayError(102, "");
					Logger.info(TAG, "local ecode error error");
				} else if (this.sourceType == 1) {// 本地播放异常
					playerUiListener.onPlayError(109, "");
					Logger.info(TAG, "local proxy error error");
				} else {
					playerUiListener.onPlayError(404, "播放失败，点击重试");
				}

			}
		} else if (what == -38) {
			if (playerUiListener != null) {
				playerUiListener.onPlayError(-38, "");
			}
		} else if (playerUiListener != null) {
			playerUiListener.onPlayError(404, "播放失败，错误码" + what);
		}

		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	/**
	 * seekTo closes the record before seeking and this opens a new one at the new position, so
	 * each seek splits the watch history in two.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// 更新记录开始时间
		startHistory();
	}

	// 停止播放
	@Override
	public void stop() {
		// Focus is dropped first, so a later focus gain cannot restart the stopped player.
		unregisterAudioListener();
		saveHistory();
		// wasPrepared keeps the state from before the reset below; it tells a stop during
		// preparation from a stop after it.
		boolean wasPrepared = isPrepared;
		isPrepared = false;
		isPause = false;

		if (mediaPlayer != null) {
			if (playerUiListener != null) {
				playerUiListener.onProgressSave();
			}
			try {

				// While playing, the position is saved before stopping, since it reads 0 once
				// stopped.
				if (mediaPlayer.isPlaying()) {
					saveNextBeginTime(getCurrentPosition());// 停止保存进度
					mediaPlayer.stop();

				} else {
					// 播放器未准备完毕时释放并回调onError
					if (!wasPrepared) {
						// A stop before preparation finished goes through onError with what 201,
						// which reaches the UI as 404 "错误码201"; the player is then released and
						// dropped, so the next play builds a new one.
						isStop = true;
						onError(mediaPlayer, 201, 404);
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}

			} catch (Exception e) {
				// 此处有异常 不可处理
			}

		}
	}

	@Subscriber(tag = "event_play_pause")
	private void eventPause(int result) {
		// A result of 1 pauses and 2 stops; any other value is only logged.
		if (result == 1) {
			pause();
		} else if (result == 2) {
			stop();
		} else {
			Log.e(TAG, "Illegal play control parameters");
		}

	}

	@Override
	public void release() {
		EventBus.getDefault().unregister(this);
		// Stops the base class's tick for good; this instance gets no more progress updates even
		// if play is called again.
		stopProgressTimer();
		if (mediaPlayer != null) {
			isStop = true;
			isPause = false;
			// stop throws IllegalStateException when the player was never prepared or is in an
			// error state, so the exception is caught and release still runs.
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
		}
		mediaPlayer = null;
		// Also abandons audio focus through unregisterAudioListener.
		unregisterReceiver();
	}

	/**
	 * This engine ignores speed changes.
	 */
	@Override
	protected void setSpeed(float f) {
	}

	@Override
	public int getDuration() {
		int duration = 0;
		if (null != mediaPlayer) {
			try {
				// Converts milliseconds to whole seconds by truncation: 125400 ms gives 125.
				// Returns 0 with no player or when MediaPlayer throws.
				duration = mediaPlayer.getDuration() / 1000;
			} catch (Exception e) {

			}

		}

		return duration;
	}

	@Override
	public int getCurrentPosition() {
		int position = 0;
		try {

			// Reads 0 unless actually playing, so paused or stopped positions come back as 0;
			// callers that save progress must do so before pausing or stopping.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				position = mediaPlayer.getCurrentPosition() / 1000;
			}

		} catch (Exception e) {

		}
		return position;
	}

	@Override
	public void reset() {
		// After stop the reference is dropped, and the next play creates a new MediaPlayer in
		// initPlayer.
		stop();
		mediaPlayer = null;
	}

	@Override
	protected NetworkListener getNetworkListener() {
		return networkListener;
	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		// Skipped while isStop is set by release or by stop's release of an unprepared player; a
		// failure is reported as -38, which PlayerUiListener documents as unable to play in the
		// surface.
		if (mediaPlayer != null && !isStop) {
			try {
				mediaPlayer.setDisplay(surfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
				// 如果遇到异常，通过-38 释放
				if (playerUiListener != null) {
					playerUiListener.onPlayError(-38, "");
				}
			}
		}

	}

	@Override
	protected void initPlayer(Context context) {
		Logger.info(TAG, "start player SystemPlayer");
		// Any previous player is stopped, reset and released before a new one is made, so at most
		// one MediaPlayer is live per instance.
		if (mediaPlayer != null) {

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Clearing isStop lets setDisplay reach the new player.
		isStop = false;
		mediaPlayer = new MediaPlayer();

		// This object handles all seven callbacks; they are set here, before play calls
		// prepareAsync.
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
	}

	@Override
	public void play(Context context, int sourceType, String playUri,
			SurfaceHolder holder) {
		// Closes the record of whatever played before.
		saveHistory();
		// Stored before initPlayer, so an IOException below is reported with the code for this
		// source.
		this.sourceType = sourceType;

		hasError = false;
		isPause = false;
		Logger.debug("mediaplayer", playUri);
		initPlayer(context);
		try {
			mediaPlayer.setDataSource(playUri);
			mediaPlayer.setDisplay(holder);
			// Preparation completes later in onPrepared, which starts playback.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void start() {
		// Focus is requested again on each start, which replaces any earlier request.
		registerAudioListener();
		isPause = false;
		try {
			if (mediaPlayer != null && mediaPlayer != null) {
				mediaPlayer.start();
				// The record opens after start, so its startTime reads the live position instead
				// of 0.
				startHistory();
				if (playerUiListener != null) {
					playerUiListener.onPlayStart();
				}
				Logger.debug(TAG, "play ==" + mediaPlayer.getCurrentPosition());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void pause() {
		// After a focus loss the listener stays registered so that a focus gain can resume; after
		// a user pause focus is abandoned. The flag is reset for the next pause.
		if (!pauseByAudioFocus) {
			unregisterAudioListener();
		}
		pauseByAudioFocus = false;
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Progress and the record are saved while still playing, because
				// getCurrentPosition reads 0 after pausing. When nothing is playing, nothing
				// happens and isPause is left as it was.
				saveNextBeginTime(getCurrentPosition());
				saveHistory();
				isPause = true;
				mediaPlayer.pause();
				if (playerUiListener != null) {
					playerUiListener.onPlayPause();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void seekTo(int position) {
		Logger.debug(TAG, "seekTo ==" + position);
		// Input is in seconds and MediaPlayer takes milliseconds: seekTo(90) saves resume point 90
		// and seeks to 90000.
		position = position * 1000;
		try {
			if (mediaPlayer != null) {
				Log.d("history", "sysSeekto" + position);
				// 进度以秒保存
				saveNextBeginTime(position / 1000);
				// Closes the record before the jump; onSeekComplete opens the next one.
				saveHistory();
				mediaPlayer.seekTo(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			if (mediaPlayer != null) {
				// Returns false with no player or if MediaPlayer throws in its current state.
				isPlaying = mediaPlayer.isPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	@Override
	protected void reviseProgress() {
		// Position and duration are in seconds. The record's end is updated only when a UI
		// listener is set, so without one the record never gets an endSysTime and saveHistory
		// drops it.
		if (playerUiListener != null) {
			PlayerPositionEntity playerPositionEntity = new PlayerPositionEntity();
			playerPositionEntity.position = getCurrentPosition();
			playerPositionEntity.duration = getDuration();
			updateHistoryEnd(getCurrentPosition(), getDuration());
			playerUiListener.onPositionUpdate(playerPositionEntity);
		}

	}

}
