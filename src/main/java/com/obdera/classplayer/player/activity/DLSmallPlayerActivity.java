/*
 * Hosts a DLPlayerView either as a small strip in portrait or filling the screen, and leaves data,
 * custom views, listeners and the full-screen flag to abstract hooks that onCreate calls in a
 * fixed order. Player events arrive through two inner listeners. playerDataListener turns ready
 * and playable entities into playback and sorts numeric error ids. playerViewListener forwards
 * view events to getPlayerListener() and, on seek state 107, walks the play entity through states
 * 6, 4 and 10 with a rewritten URL. Orientation changes resize the view and switch full-screen
 * mode, onResume and onPause hold a screen wake lock, and onDestroy tears everything down before
 * unregistering from EventBus.
 */
package com.obdera.classplayer.player.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DeviceInfoHelper;
import com.obdera.classplayer.R;
import com.obdera.classplayer.player.listener.PlaybackProgressListener;
import com.obdera.classplayer.player.listener.PlayerControl;
import com.obdera.classplayer.player.local.EncodeProxy;
import com.obdera.classplayer.player.local.IpFallbackRequester;
import com.obdera.classplayer.player.local.LocalDecoder;
import com.obdera.classplayer.player.local.LocalVideoManager;
import com.obdera.classplayer.player.local.OrientationController;
import com.obdera.classplayer.player.local.PlayerCallback;
import com.obdera.classplayer.player.local.PreferredIpRequester;
import com.obdera.classplayer.player.local.ScreenMetrics;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.helper.UrlUtils;
import com.obdera.player.listeners.ControlListener;
import com.obdera.player.listeners.RecordListener;
import com.obdera.player.settings.PlayerErrorEvent;
import com.obdera.player.playerui.DLPlayerTitleDown;
import com.obdera.player.playerui.DLPlayerTitleView;
import com.obdera.player.playerui.DLPlayerView;
import com.obdera.player.playerui.DLStartView;

import org.simple.eventbus.EventBus;

/**
 * 小屏播放器页面，子类提供自定义的view和回调
 */
public abstract class DLSmallPlayerActivity extends AppCompatActivity {

	/**
	 * Assigned in onCreate and set to null in onDestroy, which is why setLastPosition checks it
	 * for null.
	 */
	public DLPlayerView playerView;
	/**
	 * Only assigned when isFullScreen() is false during onCreate, and every use below sits behind
	 * a !isFullScreen() check or an early return.
	 */
	public OrientationController orientationHelper;
	protected Context context;
	/**
	 * Acquired in onResume and released in onPause, so it is held only while the page is in the
	 * foreground.
	 */
	protected PowerManager.WakeLock wakeLock;

	private String logTag = "DLClassPlayerActivity";
	private EncodeProxy encodeProxy;
	private LocalVideoManager localVideoManager;
	private NextBeginTimeEntity nextBeginTimeEntity;
	/**
	 * Address handed to each EncodeProxy that onReady creates.
	 */
	private String serverAddress = "127.0.0.1:11212";// 127.0.0.1:11212
	/**
	 * Only written by onPlayable; onError and onSeek read its play state to pick the next step.
	 */
	private PlayerEntity playerEntity;
	private PlaybackProgressListener progressListener;
	private com.obdera.player.listeners.PlayerCallback errorListener;
	private PreferredIpRequester preferredIpRequester;
	private IpFallbackRequester ipFallbackRequester;
	/**
	 * courseId and actionType together decide what reportPlayRecord does; with the empty defaults
	 * it does nothing.
	 */
	private String courseId = "";
	private String actionType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dl_small_player_activity);
		// Registered here and unregistered at the end of onDestroy.
		EventBus.getDefault().register(this);
		// Runs before context and playerView are assigned, so a subclass's initData cannot rely on
		// either.
		initData();
		context = this;
		playerView = (DLPlayerView) findViewById(R.id.small_play_view);
		playerView.setupPlayer(this, true);
		initPlayerViews();

		// 动态的设置播放器view
		playerView.getPlayerViewCotroller().setTitleView(getTitleView());
		// The custom title, title-down and start views are installed before initViews below, so
		// the controller builds with them.
		playerView.getPlayerViewCotroller().setTitleDownView(getTitleDownView());
		playerView.getPlayerViewCotroller().setStartView(getStartView());

		playerView.setHistoryListener(getHistoryListener());
		playerView.setDlErrorLienser(errorListener);
		playerView.setPlayerViewListenser(playerViewListener);
		// Called only after the custom views and the history and control listeners are attached.
		playerView.getPlayerViewCotroller().initViews();
		initListeners();
		initOthers();

		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) playerView
				.getLayoutParams();
		// In small mode the height comes from ScreenMetrics.getScaledWidth; in full screen both
		// sides match the parent.
		if (!isFullScreen()) {
			orientationHelper = OrientationController
					.getInstance(getApplicationContext());
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = ScreenMetrics.getScaledWidth(this);
		} else {
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		// Started is reported only after the view and its listeners are fully set up, and only
		// when the subclass supplies a PlayerControl.
		if (getPlayerListener() != null) {
			getPlayerListener().onPlayStarted();
		}

	}

	/**
	 * onConfigurationChanged,当屏幕变化时触发，用户调用设置全屏方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Full-screen pages ignore rotation entirely; everything below assumes orientationHelper
		// exists.
		if (isFullScreen()) {
			return;
		}
		RelativeLayout.LayoutParams rl = (android.widget.RelativeLayout.LayoutParams) playerView
				.getLayoutParams();
		// When the helper reports portrait, the requested orientation is flipped between LANDSCAPE
		// and REVERSE_LANDSCAPE with a switch to full screen, while PORTRAIT keeps the scaled
		// small height. Only this portrait branch calls setLayoutParams.
		if (orientationHelper.isPortrait()) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				rl.height = RelativeLayout.LayoutParams.MATCH_PARENT;

				playerView.getPlayerViewCotroller().setFullScreenMode(true);
				playerView.stopPlayback(true);
				setFullScreen(true);
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				rl.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				playerView.getPlayerViewCotroller().setFullScreenMode(true);
				playerView.stopPlayback(true);
				setFullScreen(true);
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				rl.height = ScreenMetrics.getScaledWidth(this);
				playerView.setLayoutParams(rl);
				playerView.getPlayerViewCotroller().setFullScreenMode(false);
				playerView.stopPlayback(false);
				setFullScreen(false);
			}
		} else {
			// Any non-portrait request ends as LANDSCAPE: REVERSE_LANDSCAPE is switched, LANDSCAPE
			// is set again, and the view goes full screen.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				rl.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				playerView.getPlayerViewCotroller().setFullScreenMode(true);
				playerView.stopPlayback(true);
				setFullScreen(true);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isFullScreen()) {
			orientationHelper.start(this);
		}
		// Called on every resume; acquireScreenWakeLock releases any existing lock first, so locks
		// do not stack.
		acquireScreenWakeLock();
		refreshPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseScreenWakeLock();
	}

	protected abstract void initData();

	/**
	 * 在onResume中调用，刷新播放器
	 */
	protected abstract void refreshPlayer();

	protected abstract boolean isFullScreen();

	protected abstract void setFullScreen(boolean isFullScreen);

	/**
	 * 自定义动态播放器标题view
	 */
	protected abstract DLPlayerTitleView getTitleView();

	/**
	 * 自定义动态播放器标题下面的view
	 */
	protected abstract DLPlayerTitleDown getTitleDownView();

	/**
	 * 自定义开始播放的view
	 */
	protected abstract DLStartView getStartView();

	/**
	 * 播放历史的监听
	 */
	protected abstract RecordListener getHistoryListener();

	/**
	 * 播放器的操作
	 */
	protected abstract PlayerControl getPlayerListener();

	/**
	 * 设置上次播放时长
	 * 
	 * @param position
	 *            上次播放的位置
	 */
	public void setLastPosition(int position) {
		if (playerView != null) {
			playerView.setLastPosition(position);
		}
	}

	/**
	 * 退出Player
	 */
	private void exitPlayer() {
		// In small mode, back in portrait closes the page, while back in landscape restores the
		// small layout and rotates back instead of closing. Full-screen pages always close.
		if (!isFullScreen()) {
			RelativeLayout.LayoutParams rl = (android.widget.RelativeLayout.LayoutParams) playerView
					.getLayoutParams();
			if (orientationHelper.isPortrait()) {
				finish();
			} else {
				rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				rl.height = ScreenMetrics.getScaledWidth(this);
				playerView.setLayoutParams(rl);
				playerView.getPlayerViewCotroller().setFullScreenMode(false);
				setFullScreen(false);
				orientationHelper.toggleOrientation();
			}
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and headset-hook keys are consumed (true); every other key goes to the superclass.
		boolean isHandler = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPlayer();
		} else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
			// While playing, pause is requested indirectly by posting 1 with tag
			// "event_play_pause" on EventBus; otherwise the view starts directly.
			if (playerView.isPlaying()) {
				// 调用播放器的暂停
				EventBus.getDefault().post(1, "event_play_pause");
			} else {
				playerView.start();
			}
		} else {
			isHandler = super.onKeyDown(keyCode, event);
		}
		return isHandler;
	}

	protected abstract void initPlayerViews();

	protected abstract void initListeners();

	protected abstract void initOthers();

	private PlayerCallback playerDataListener = new PlayerCallback() {

		@Override
		public void onError(int errorId, String msg, boolean flag) {
			// Error 104 retries by play state: 5 asks for a preferred IP, 7 asks for an IP list,
			// and any other state posts a 404 error only if nothing is playing. Example: state 7
			// with 104 calls requestIpList and shows no error.
			if (errorId == 104) {
				if (playerEntity.getPlayStates() == 5) {
					preferredIpRequester.requestPreferredIp(playerEntity);
				} else if (playerEntity.getPlayStates() == 7) {
					ipFallbackRequester.requestIpList(playerEntity);
				} else {
					if (playerView != null) {
						if (!playerView.isPlaying()) {
							postPlayEvent(flag, msg);
						}
					}
				}

			} else if (errorId == 102) {
				// 102 is posted with its own code and marked as not coming from the server.
				EventBus.getDefault().post(
						new PlayerErrorEvent(msg, false, 102));
			} else if (errorId == 205) {
				if (getPlayerListener() != null) {
					getPlayerListener().onSwitchToOnline();
				}
			} else {
				// Every id other than 104, 102 and 205 becomes a 404 event carrying the callback's
				// flag and message.
				postPlayEvent(flag, msg);
			}
		}

		@Override
		public void onPlayable(PlayerEntity playerEntity) {
			if (playerView != null) {
				// Stored on the activity so later seek and error handling sees the same entity;
				// resume and play then run on the UI thread whichever thread delivered the
				// callback.
				DLSmallPlayerActivity.this.playerEntity = playerEntity;
				DLSmallPlayerActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						playerView.resume();
						playerView.play(DLSmallPlayerActivity.this.playerEntity);
					}
				});

			}
		}

		@Override
		public void onReady(PlayerEntity playerEntity) {
			// Each ready entity gets a new proxy that reports back through this same listener, so
			// its results return as onPlayable or onError.
			encodeProxy = new EncodeProxy(serverAddress);
			encodeProxy.play(playerEntity, playerDataListener);

		}
	};

	private ControlListener playerViewListener = new ControlListener() {

		@Override
		public void onSeek(int seekPlayState) {
			switch (seekPlayState) {
			// Replay pauses the view only when a PlayerControl exists to handle onReplay.
			case 101:
				if (getPlayerListener() != null) {
					playerView.pause();
					getPlayerListener().onReplay();
				}
				break;
			case 107:

				// Only states 6 and 4 act on 107: 6 puts the host into the manifest URL and moves
				// to 4, 4 switches to the secured HLS IP URL and moves to 10, and any other state
				// is ignored.
				if (playerEntity.getPlayStates() == 6) {
					String manifestUrl = playerEntity.getPlayUrl();
					String svrAddress = UrlUtils.getHost();
					playerEntity.setPlayUrl(UrlUtils.replaceHost(manifestUrl,
							svrAddress));
					playerEntity.setPlayStates(4);
					// -1 stands for no resume point; only positive values move the start. Example:
					// 120 calls setLastPosition(120), while 0 or a missing entity leaves the
					// position unchanged.
					int nextBeginTime = -1;
					if (nextBeginTimeEntity != null) {
						nextBeginTime = nextBeginTimeEntity.getNextBeginTime();
					}
					if (nextBeginTime > 0) {
						setLastPosition(nextBeginTime);
					}
					// Goes through onPlayable so the rewritten URL is resumed and played on the UI
					// thread.
					playerDataListener.onPlayable(playerEntity);
				} else if (playerEntity.getPlayStates() == 4) {
					String url = playerEntity.getHlsIPUrl();
					url = UrlUtils.toSecUrl(url);
					playerEntity.setPlayUrl(url);
					playerEntity.setPlayStates(10);
					int nextBeginTime = -1;
					if (nextBeginTimeEntity != null) {
						nextBeginTime = nextBeginTimeEntity.getNextBeginTime();
					}
					if (nextBeginTime > 0) {
						setLastPosition(nextBeginTime);
					}
					playerDataListener.onPlayable(playerEntity);
				}
				break;

			default:
				break;
			}

		}

		@Override
		public void onPlay() {
			// Records playback through reportPlayRecord before telling the subclass
			// onPlayCompleted, so the same record step also runs again in onDestroy.
			reportPlayRecord();
			if (getPlayerListener() != null) {
				getPlayerListener().onPlayCompleted();
			}
		}

		@Override
		public void onStop() {
			if (getPlayerListener() != null) {
				getPlayerListener().onPlayStopped();
			}
		}

		@Override
		public void onBack() {
			if (getPlayerListener() != null) {
				getPlayerListener().onSwitchPlayer();
			}
		}

		@Override
		public void onDefinitionChange(int id) {
			if (getPlayerListener() != null) {
				// The definition id is forwarded unchanged as onProgress.
				getPlayerListener().onProgress(id);
			}
		}

		@Override
		public void onPlayNext() {
			// Playing next leaves the player exactly as the back key does.
			exitPlayer();
		}

		@Override
		public void onLockChange(boolean lockState) {
			// Orientation locking applies only in small mode, since full-screen pages have no
			// helper.
			if (lockState) {
				if (!isFullScreen()) {
					orientationHelper.setOrientationLocked(true);
				}
			} else {
				if (!isFullScreen()) {
					orientationHelper.setOrientationLocked(false);
				}
			}
		}

		@Override
		public void onReplay() {
			if (getPlayerListener() != null) {
				getPlayerListener().onReplay();
			}
		}

		@Override
		public void onShowControls() {
			if (getPlayerListener() != null) {
				// Showing controls is forwarded as onDecodeFailed.
				getPlayerListener().onDecodeFailed();
			}
		}

		@Override
		public void onVolumeChange(int currentVolume) {
			// The volume is forwarded as a play-state value only when progressListener is set.
			if (progressListener != null) {
				progressListener.onPlayStateChanged(currentVolume);
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Pause comes before release, and the whole teardown is wrapped so that any exception is
		// swallowed and super.onDestroy still runs.
		try {
			playerView.pause();
			playerView.release();
			if (!isFullScreen()) {
				orientationHelper.stop();
			}
			if (encodeProxy != null) {
				encodeProxy.stop();
				encodeProxy = null;
			}
			if (localVideoManager != null) {
				localVideoManager.resetEncoder();
				localVideoManager = null;
			}
			// Runs after the encoder reset and before the subclass releases its resources.
			reportPlayRecord();
			releaseResources();
			playerView = null;
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * 根据类型处理本地视频文件
	 */
	private void reportPlayRecord() {
		// Action "1" encodes the course's local file with this device's code, "2" resets it, and
		// any other value does nothing.
		if ("1".equals(actionType)) {
			String eCode = DeviceInfoHelper.getDeviceCode(this);
			LocalVideoManager.encodeFile(courseId, eCode);
		} else if ("2".equals(actionType)) {
			LocalDecoder.resetFile(courseId);
		}
	}

	/**
	 * 发送播放错误事件
	 */
	protected void postPlayEvent(boolean isFromServer, String msg) {
		// Every error sent this way uses code 404, and isFromServer only sets the event's flag.
		EventBus.getDefault().post(
				new PlayerErrorEvent(msg, isFromServer, 404));
	}

	protected abstract void releaseResources();

	private void releaseScreenWakeLock() {
		Logger.info("", "屏幕唤醒关闭");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	private void acquireScreenWakeLock() {
		Logger.info("", "屏幕唤醒打开");
		// Releasing first keeps repeated resumes from holding more than one lock.
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright, and ON_AFTER_RELEASE lets it
		// stay on a little after release; the lock is tagged with the local class name.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,
				getLocalClassName());
		wakeLock.acquire();
	}
}
