/*
 * Hosts a customer-service chat page in a WebView and bridges it to native features: voice
 * recording, photo capture or picking, enlarged image viewing and phone calls. The page calls the
 * JsBridge methods exposed as "app". Recordings and chosen images are uploaded on short-lived
 * background threads through VoiceRecorder, which reports back through messageHandler. The handler
 * calls sendMessageToWeb, which runs the page's appSendMsg on the UI thread. initParams binds
 * webView and reads the session id, and loadData and loadWebUrl depend on both, so they must run
 * after it.
 */
package com.obdera.zikao365.gcpj.chatservice.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.common.util.DoubleTapChecker;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.chatservice.util.AppInfoProvider;
import com.obdera.zikao365.gcpj.chatservice.util.VoiceRecorder;
import com.obdera.zikao365.gcpj.chatservice.widget.BaseWebView;
import com.obdera.zikao365.gcpj.chatservice.widget.ImagePickDialog;
import com.obdera.zikao365.gcpj.chatservice.widget.InternalStorageContentProvider;
import com.obdera.zikao365.gcpj.chatservice.widget.ChatTitleBar;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ChatWebActivity extends BaseModelTranslucentActivity {
    /**
     * File name of the camera output; initViews places it in the external storage root when that
     * is mounted, otherwise in the app's files directory.
     */
    public static String tempPhotoName = "temp_photo_chat.jpg";
    /**
     * 录音
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Recording settings used only by the hasRecordPermission probe: 44100 Hz, stereo, 16-bit PCM;
     * bufferSize is overwritten on every probe.
     */
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSize = 0;
    protected ProgressBar progressBar;
    protected BaseWebView webView;
    private LinearLayout errorLayout;
    private TextView errorMsg;
    private TextView errorRetry;
    private File photoFile;
    private VoiceRecorder voiceRecorder;
    private String sessionId;
    private String fromSource;
    private String fromPage;
    private ChatTitleBar titleBar;
    // 接口回调，上传图片和录音后返回本地地址，发送给web
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String json = bundle.getString("json");
            String serverPort = bundle.getString("name");
            sendMessageToWeb(json, serverPort);
        }

    };
    // web点击事件
    private WebViewClient webViewClient = new WebViewClient() {
        // 点击链接时回调
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never follows a link itself; only addresses on
            // the chat host are reloaded inside it, and everything else goes to an external app.
            // An "outurl:" prefix is stripped before opening, and any exception, such as no app
            // handling the intent, is printed and ignored.
            try {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("outurl:")) {
                    String strUrl = url.replace("outurl:", "");
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                    startActivity(it);
                } else if ("chat.example".equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(it);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // 页面完成加载时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading indicator that initParams shows, once any page finishes.
            if (bottomView != null) {
                bottomView.hideLoading();
            }
        }
    };
    /**
     * A double tap closes at once; a single tap steps back through WebView history and closes only
     * when there is none.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (DoubleTapChecker.isDoubleTap()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    public BaseView createTitleView() {
        titleBar = new ChatTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initData() {
        setContentView(R.layout.activity_chat_layout);
    }

    @Override
    protected void initViews() {
        // Set before calling super so the base setup already sees the non-translucent status bar.
        statusBarTranslucent = false;
        super.initViews();
        fromSource = getIntent().getStringExtra("from");
        fromPage = getIntent().getStringExtra("frompage");
        // The probe briefly opens the microphone; failing it only shows a warning and does not
        // block the chat.
        if (!hasRecordPermission()) {
            Toast.makeText(this, "暂未获取录音权限，若发送语音请设置！", Toast.LENGTH_SHORT).show();
        }

        // 照片保存路径
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            photoFile = new File(Environment.getExternalStorageDirectory(),
                    tempPhotoName);
        } else {
            photoFile = new File(getFilesDir(), tempPhotoName);
        }
    }

    @Override
    protected void initListeners() {
        titleBar.getBackView()
                .setOnClickListener(backClickListener);
        // The phone button confirms first, using the support number as the dialog title.
        // ACTION_CALL dials straight away instead of opening the dialer, which the platform allows
        // only with the call-phone permission.
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(ChatWebActivity.this);
                confirmDialog.show();
                ConfirmDialog.Views views = confirmDialog.getViews();
                views.contentView.setVisibility(View.GONE);
                views.titleView.setText(getResources().getString(R.string.customer_phone_num2));
                views.confirmButton.setText("确定");
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        String phone = getResources().getString(R.string.customer_phone_num2);
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void loadData() {
        // Registered before loadWebUrl because an added JavaScript interface becomes visible only
        // to pages loaded afterwards; the page reaches it as window.app.
        JsBridge bridge = new JsBridge();
        webView.addJavascriptInterface(bridge, "app");
        // Consuming the long click stops the WebView's text-selection and context menu.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        WebSettings webountSettings = webView.getSettings();
        // 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        webountSettings.setJavaScriptEnabled(true);
        webountSettings.setSaveFormData(false);
        webountSettings.setSavePassword(false);
        // 支持缩放
        webountSettings.setSupportZoom(true);
        // 关闭缓存
        webountSettings.setAppCacheEnabled(false);
        // 设置在页面是否显示滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置缓存模式
        webountSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Builds the address from sessionId, which initParams must already have set.
        loadWebUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState,
                         PersistableBundle persistentState) {
        // The platform calls this overload only for activities declared to persist across reboots,
        // so in the usual case the permission warning comes from initViews.
        super.onCreate(savedInstanceState, persistentState);
        if (!hasRecordPermission()) {
            Toast.makeText(this, "暂未获取录音权限，若发送语音请设置！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three variants that differ only in utype: "personal" gives 5, "form_coursefree" gives 1, and
     * any other or missing source omits it. Each carries the session id, device id, avatar URL,
     * source page, app version and app info. Without a network it shows the error view instead,
     * whose retry button calls this method again.
     */
    private void loadWebUrl() {
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            String deviceId = DeviceUtil2.getDeviceId(this);
            if (fromSource != null && "personal".equals(fromSource)) {
                webView.loadUrl("https://chat.example?utype=5&from=ydkt&sid=" + sessionId + "&deviceID=" + deviceId + "&iconUrl=" + AppPrefs.getInstance2().getImageUrl(SessionStore.getUusid()) + "&frompage=" + fromPage
                        + "&appversion=" + DeviceUtil2.getAppVersion(this)
                        + "&app=" + AppInfoProvider.getAppInfo(this));
            } else if (fromSource != null && fromSource.equals("form_coursefree")) {
                webView.loadUrl("https://chat.example?utype=1&from=ydkt&sid=" + sessionId + "&deviceID=" + deviceId + "&iconUrl=" + AppPrefs.getInstance2().getImageUrl(SessionStore.getUusid()) + "&frompage=" + fromPage
                        + "&appversion=" + DeviceUtil2.getAppVersion(this)
                        + "&app=" + AppInfoProvider.getAppInfo(this));
            } else {
                webView.loadUrl("https://chat.example?from=ydkt&sid=" + sessionId + "&deviceID=" + deviceId + "&iconUrl=" + AppPrefs.getInstance2().getImageUrl(SessionStore.getUusid()) + "&frompage=" + fromPage
                        + "&appversion=" + DeviceUtil2.getAppVersion(this) + "&app=" + AppInfoProvider.getAppInfo(this));
            }
        } else {
            showErrorView();
        }
    }

    @Override
    protected void initParams() {
        // Binds views, reads the session id once and creates the recorder; the JsBridge methods
        // and loadData rely on all of these.
        progressBar = ((ProgressBar) findViewById(R.id.web_progressBar));
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        errorLayout = (LinearLayout) findViewById(R.id.web_error_layout);
        errorMsg = (TextView) findViewById(R.id.web_error_msg);
        errorRetry = (TextView) findViewById(R.id.web_error_retry);
        webView = (BaseWebView) findViewById(R.id.base_web_wenView);
        sessionId = SessionStore.getSid();
        voiceRecorder = new VoiceRecorder(this);
        // 设置webView
        webView.setVisibility(View.VISIBLE);
        titleBar.getTitleTextView().setText("在线客服");
        titleBar.getRightView().setText("");
        Drawable rightDrawable = getApplicationContext().getResources().getDrawable(R.drawable.navigationbar_phone_selector);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        titleBar.getRightView().setCompoundDrawables(null, null, rightDrawable, null);
        // The loading indicator stays up until onPageFinished hides it.
        if (bottomView != null) {
            bottomView.showLoading();
        }
    }

    /**
     * 上传录音到接口
     */
    private void uploadAudio(final String duration, final String path) {
        // Runs the network call off the UI thread. The uploaded audio comes from
        // voiceRecorder.getRecordPath(), and duration is the only form field. The path argument is
        // passed on with messageHandler, whose message later reaches sendMessageToWeb.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String
                        , String> params = new HashMap<String, String>();
                params.put("duration", duration);
                VoiceRecorder.postAudio("https://chat.example/media/uploadAudio.shtm", params, voiceRecorder.getRecordPath(), messageHandler, path);
            }
        }).start();
    }

    /**
     * 上传图片到接口
     */

    private void uploadImage(final String params, final String path) {
        // Uploads the file named by the first argument with the single field img=jpg; the second
        // argument is passed on with messageHandler in the same way as for audio.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("img", "jpg");
                VoiceRecorder.postImage("https://chat.example/media/uploadImage2.shtm", map, params, messageHandler, path);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            String pathPic = "";
            switch (requestCode) {
                // Resolves the returned content Uri to a file path; if data or its Uri is missing,
                // the exception is caught and pathPic stays empty, so nothing is uploaded.
                case 28:
                    try {
                        pathPic = VoiceRecorder.getPathFromUri(this, data.getData());
                    } catch (Exception e) {
                    }
                    break;
                // takePhoto's request code; the camera wrote straight into photoFile.
                case 9528:
                    try {
                        pathPic = photoFile.getAbsolutePath();
                    } catch (Exception e) {
                    }
                    break;
            }
            try {
                // A null or empty path skips the upload. For either request code, the second
                // argument is photoFile's path.
                if (pathPic != null && pathPic.length() != 0) {
                    showSendingTip();
                    uploadImage(pathPic, photoFile.getAbsolutePath());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Can be called from the upload threads through messageHandler, so the work is posted to the
     * UI thread. The null checks cover a result that arrives after onDestroy has nulled
     * voiceRecorder. A non-null path is reported to the recorder as sent once the JSON has been
     * handed to the page.
     */
    public void sendMessageToWeb(final String json, final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:appSendMsg(\'" + json + "\')");
                    if (path != null && voiceRecorder != null) {
                        voiceRecorder.onSent(path);
                    }
                }
            }
        });
    }

    /**
     * Asks the page to show a fixed "image sending" tip; it is called just before an image upload
     * starts.
     */
    public void showSendingTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:showTip(\'" + "图片发送中" + "\')");
                }
            }
        });
    }

    /**
     * The camera writes to photoFile when external storage is mounted and to the internal content
     * provider otherwise. The result returns to onActivityResult under request code 9528. Any
     * exception from building or launching the intent is logged, and no picture is taken.
     */
    public void takePhoto() {
        String status = Environment.getExternalStorageState();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(status) ? Uri.fromFile(photoFile) : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 9528);
        } catch (Exception ex) {
            Log.d(logTag, "cannot take picture", ex);
        }
    }


    /**
     * Swaps the page for the error layout and reattaches the retry listener on each call.
     */
    private void showErrorView() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebUrl();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the WebView has history: a double tap closes, a single
        // press goes back and consumes the key. Without history the key falls through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (DoubleTapChecker.isDoubleTap()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden, emptied and destroyed before the static callback is cleared;
        // voiceRecorder is nulled so a late upload result skips onSent.
        if (webView != null) {
            try {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                clearWebViewCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        voiceRecorder = null;
        super.onDestroy();
    }

    /**
     * 检测是否有录音权限
     */
    public static boolean hasRecordPermission() {
        // Checks permission by actually starting a recorder. It returns true only if recording
        // really began, and the recorder is released either way. A buffer size the platform
        // rejects makes the constructor throw, which returns false. It is called from the UI
        // thread in initViews and from the bridge in stopRecord.
        boolean permission = false;
        bufferSize = 0;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(audioSource, sampleRate,
                    channelConfig, audioFormat, bufferSize);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
        } else {
            audioRecord.stop();
            audioRecord.release();
            permission = true;
        }
        return permission;
    }

    public void clearWebViewCallback() {
        //执行清除缓存回调，增加app中的内存的可开性
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * H5与原生进行交互的js，
     */
    public class JsBridge {
        /**
         * The page calls these methods through the "app" interface; the platform runs them on the
         * WebView's JavaScript thread, not the UI thread.
         */
        JsBridge() {
        }

        @JavascriptInterface
        public void startRecord() {
            voiceRecorder.startRecording();
        }

        @JavascriptInterface
        public void stopRecord(String duration) {
            // 录音结束
            String path = voiceRecorder.stopRecording();
            voiceRecorder.reset();

            // The duration string is parsed as a whole number; a value of 1 or less counts as too
            // short and is passed to onSent without upload. For example "1" is dropped and "3" is
            // uploaded after a fresh permission probe. Text that is not a number throws
            // NumberFormatException.
            if (Integer.parseInt(duration) <= 1) {
                voiceRecorder.onSent(path);
            } else if (!hasRecordPermission()) {
                Toast.makeText(ChatWebActivity.this,"暂未获取录音权限，录音失败！",Toast.LENGTH_SHORT).show();
            } else {
                uploadAudio(duration, path);
            }

        }

        @JavascriptInterface
        public void openImg() {
            // The dialog chooses between capturing and picking an image; its result comes back
            // through onActivityResult.
            new ImagePickDialog(ChatWebActivity.this).show();
        }

        @JavascriptInterface
        public void bigImg(String url) {
            // The image URL travels in the "imgsrc" extra, which ChatWebImgActivity's getUrl
            // returns.
            Intent intent = new Intent(ChatWebActivity.this, ChatWebImgActivity.class);
            intent.putExtra("imgsrc", url);
            startActivity(intent);
        }
    }
}
