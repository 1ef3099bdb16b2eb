/*
 * Screen where a user writes a FAQ question, attaches pictures and one voice recording, and
 * submits them. A normal submission runs as a chain. Each picture is uploaded in turn and turned
 * into a rich-text tag appended to the question, then the voice file is uploaded if there is one,
 * and finally the whole FaqAskInfo goes to FaqPresenter. The presenter starts each upload, and
 * this activity performs it on a TaskExecutor through the FaqAskView callbacks. Upload listeners
 * post handler messages rather than calling the next step directly. askInfo, imagePaths,
 * uploadedCount and contentBuffer are shared by all steps; the last two are reset at the start of
 * each normal submission.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.DoubleTapChecker;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.baseui.picture.imagewidget.model.ImageParams;
import com.obdera.baseui.picture.imagewidget.model.ThumbLocation;
import com.obdera.cache.ApiException;
import com.obdera.framework.thread.TaskExecutor;
import com.obdera.framework.utils.ListUtils;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.faq.localimage.bean.Define;
import com.obdera.zikao365.gcpj.faq.localimage.ui.LocalImagePopup;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskChapter;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqExam;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqJy;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqScan;
import com.obdera.zikao365.gcpj.faq.model.entity.ScanPoint;
import com.obdera.zikao365.gcpj.faq.model.entity.ScanQuestion;
import com.obdera.zikao365.gcpj.faq.presenter.FaqPresenter;
import com.obdera.zikao365.gcpj.faq.upload.AudioUploader;
import com.obdera.zikao365.gcpj.faq.upload.CameraPicker;
import com.obdera.zikao365.gcpj.faq.upload.ImageUploader;
import com.obdera.zikao365.gcpj.faq.upload.LoadCallback;
import com.obdera.zikao365.gcpj.faq.upload.ProgressCallback;
import com.obdera.zikao365.gcpj.faq.upload.ResultCallback;
import com.obdera.zikao365.gcpj.faq.upload.RichTextTags;
import com.obdera.zikao365.gcpj.faq.upload.VoiceRecordPresenter;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqAskView;
import com.obdera.zikao365.gcpj.faq.view.widget.FaqAskBottomView;
import com.obdera.zikao365.gcpj.faq.view.widget.FaqAskHeadView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.dialog.LoadingDialog;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads its FaqAskInfo from the "askinfo" intent extra that the static start methods put there.
 * The click, record and submit handlers call askInfo methods directly, so they need that extra.
 */
public class FaqAskActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, FaqAskView {
    private FaqAskHeadView headView;
    private FaqAskBottomView askBottomView;
    private VoiceRecordPresenter voiceRecorder;
    /**
     * Pictures uploaded so far in the current submission. It also picks the path submitImages
     * uploads next, and it is compared with imagePaths.size() to tell when all are done.
     */
    private int uploadedCount;

    private LoadingDialog loadingDialog;
    private FaqAskInfo askInfo;
    /**
     * Local paths of the chosen pictures, in display order. A gallery result replaces the whole
     * list, and the thumbnail delete buttons remove entries.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private LinearLayout bodyLayout;

    private CameraPicker imagePicker;
    private LocalImagePopup localImagePopup;

    /**
     * Collects one rich-text image tag per uploaded picture, in upload order, until the last
     * upload appends them all to the question content.
     */
    private StringBuffer contentBuffer = new StringBuffer();
    /**
     * Recording path captured by submitNormalAsk, read later by submitVoice on the executor
     * thread.
     */
    private String armPath;

    /**
     * Created in initConfig and cleared in releaseResources; after that the send helpers do
     * nothing.
     */
    protected WeakHandler handler;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter10();
    }

    /**
     * Subclasses can return a different FaqPresenter here; the rest of the activity casts
     * presenter to FaqPresenter.
     */
    protected FaqPresenter createPresenter10() {
        return new FaqPresenter();
    }

    /**
     * Called once per finished picture upload. Each success triggers the next upload, so the tags
     * keep the order of imagePaths.
     */
    private LoadCallback<String> imageUploadListener = new LoadCallback<String>() {
        @Override
        public void onResult(String url) {
           uploadedCount++;
            DebugLog.d(uploadedCount + "张图片上传成功");
            String imageTag = RichTextTags.imageTag(url);
            contentBuffer =  contentBuffer.append(imageTag);
            // While pictures remain, asks the presenter for another upload. The next submitImages
            // call takes the path at index uploadedCount; for example, with three pictures the
            // first result sets the count to 1 and index 1 is uploaded next.
            if (uploadedCount < imagePaths.size()){
                ((FaqPresenter)presenter).loadImageServerUrl();
            }
            // After the last picture, the tags are appended to the typed text. The voice step is
            // then posted through the handler with the recording path, instead of being run inside
            // the upload callback.
            if (uploadedCount == imagePaths.size()){
                DebugLog.d("图片上传成功");
                String content = askInfo.getContent() + contentBuffer.toString();
                askInfo.setContent(content);
                sendObjectMessage(RECORD_UPLOAD, askInfo.getArmPath());
            }
        }

        @Override
        public void onStart() {
            sendDelayedMessage(IMAGE_ERROR,0);
        }
    };

    /**
     * Upload progress is ignored.
     */
    private ProgressCallback<Long> progressListener = new ProgressCallback<Long>() {
        @Override
        public void onProgress(Long total, int progress) {
        }
    };

    /**
     * 语音上传结果回调
     */
    private ResultCallback<String> voiceUploadListener = new ResultCallback<String>() {
        @Override
        public void onSuccess(String response) {
            DebugLog.d(">>>> 上传语音成功");
            DebugLog.d(">>>> response" + response);
            if (response != null) {
                String audioTag = RichTextTags.voiceTag(response);
                String content = askInfo.getContent() + audioTag;
                askInfo.setContent(content);
                sendDelayedMessage(SUBMIT_INFO,0);
            } else {
                sendDelayedMessage(INFO_ERROR,0);
            }
        }

        @Override
        public void onCancel() {
            sendDelayedMessage(INFO_ERROR,0);
        }
    };


    /**
     * Handler message codes; they are only used as distinct what values.
     */
    private static final int RECORD_UPLOAD = 3000;
    private static final int SUBMIT_INFO = 4000;
    private static final int INFO_ERROR = 5000;
    private static final int IMAGE_ERROR = 6000;

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_ask_layout);
        requestPermissions();

        handler =  new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // RECORD_UPLOAD continues with the voice step using the path in obj, and
                // SUBMIT_INFO sends the question. Both error codes close the loading dialog and
                // show a toast.
                switch (msg.what) {
                    case RECORD_UPLOAD:
                        uploadVoiceOrSubmit((String) msg.obj);
                        break;

                    case SUBMIT_INFO:
                        submitAskInfo(askInfo);
                        break;
                    case INFO_ERROR:
                        dismissLoadingDialog();
                        showMessage("");
                        break;
                    case IMAGE_ERROR:
                        dismissLoadingDialog();
                        showMessage("上传图片失败");
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Asks for storage, camera and microphone access, each in its own request and only when
     * checkSelfPermission reports -1 (PERMISSION_DENIED).
     */
    private void requestPermissions() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 28);
        }
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA) == -1){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 28);
        }
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.RECORD_AUDIO) == -1){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 28);
        }
    }

    @Override
    protected void initViews() {
        // The head view (scene and question text) and the bottom bar (pictures, recording, player)
        // are built in code and stacked into the body layout.
        bodyLayout = (LinearLayout) findViewById(R.id.ll_faq_askbody);

        headView = new FaqAskHeadView(this);
        headView.getTopView().setVisibility(View.GONE);
        askBottomView = new FaqAskBottomView(this);

		bodyLayout.addView(headView);
		bodyLayout.addView(askBottomView.getRootLayout());

        imagePicker = new CameraPicker(this, askBottomView);

        voiceRecorder = new VoiceRecordPresenter(this, headView);
        voiceRecorder.bindPlayerViews(askBottomView);

        // Runs last because it uses headView and askBottomView.
        bindAskInfo();
    }

    /**
     * Fills the header from the intent's FaqAskInfo and shows the title bar's right button. With
     * no extra, the header keeps its defaults.
     */
    private void bindAskInfo() {
        titleView.getTitleTextView().setText("");
        // The submit button: the title bar's right button, hidden until shown here.
        titleView.getRightTextView().setText("提交");
        titleView.getRightTextView().setVisibility(View.VISIBLE);

        askInfo = (FaqAskInfo) getIntent().getSerializableExtra("askinfo");
        if (askInfo != null) {
            int categoryType = askInfo.getCategoryType();
            headView.setFaqIcon(categoryType);

            // Ask type 4 carries a FaqScan and hides the picture area. The scene shows the scan
            // question's content when askScanPoint is "3", or the point name when it is "4"; any
            // other value leaves the scene unset. Appending "" turns a null value into the text
            // "null".
            if (askInfo.getAskType() == 4) {
                askBottomView.getImageLayout().setVisibility(View.INVISIBLE);
                FaqScan faqScan = askInfo.getFaqScan();
                if ("3".equals(faqScan.getAskScanPoint())) {
                    ScanQuestion scanQuestion = faqScan.getScanQuestion();
                    headView.setSence(scanQuestion.getContent() + "");
                } else if ("4".equals(faqScan.getAskScanPoint())) {
                    ScanPoint scanPoint = faqScan.getScanPoint();
                    headView.setSence(scanPoint.getPointName() + "");
                }
            } else {
                // Other ask types show their title, and the presenter is asked whether voice is
                // supported for this board and cwID.
                headView.setSence(askInfo.getAskTitle());
                ((FaqPresenter) presenter).checkVoiceSupport(askInfo.getBoardID(),askInfo.getCwID());
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initListeners() {
        askBottomView.getVoiceView().setOnClickListener(this);
        // 长按录音
        askBottomView.getRecordView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The path is stored in askInfo when recording starts, so submission and delete
                // use the same file.
                hideKeyboard();
                voiceRecorder.startRecording();
                String filePath = voiceRecorder.getAudioPath();
                askInfo.setArmPath(filePath);
                return true;
            }
        });
        askBottomView.getAlbumView().setOnClickListener(this);
        askBottomView.getVoicePlayView().setOnClickListener(this);
        askBottomView.getVoiceDeleteView().setOnClickListener(this);
        askBottomView.getImageAddView().setOnClickListener(this);


        // Lifting the finger stops recording. Returning false leaves the event to the view's own
        // handling, which is what fires the long-click listener above.
        askBottomView.getRecordView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        voiceRecorder.stopRecording();
                        break;
                    default:
                        break;
                }
                return false;
            }

        });

        titleView.getRightTextView().setOnClickListener(new View.OnClickListener() {

                                             @Override
                                             public void onClick(View v) {
                                                 //5秒内防止按钮重复点击
                                                 if (DoubleTapChecker.isFastClick(5000)) return;
                                                 // This dialog is closed by the network and text
                                                 // checks, the handler's error codes,
                                                 // showError(String) and onSubmitSuccess.
                                                 showLoadingDialog();
                                                 // Scan asks (type 4) skip all uploads and go
                                                 // straight to submission.
                                                 if (askInfo.getAskType() != 4) {
                                                     submitNormalAsk();
                                                 } else {
                                                     submitScanAsk();
                                                 }
                                             }
                                         }

        );

    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(ApiException e) {
        // Shows the error code and message separated by a space, e.g. "404 Not Found".
        showMessage(e.getErrorCode() + " " + e.getMessage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_faq_askimageadd:
                // The picker opens only while fewer than three pictures are attached; otherwise
                // the add button is hidden.
                if (imagePaths.size() < 3) {
                    imagePicker.showPickerDialog(imagePaths);
                } else {
                    askBottomView.hideImageAdd();
                }
                break;
            case R.id.tl_voice_bg:
            case R.id.iv_voiceimage:
            case R.id.tv_voicetime:
                // Tapping the player area toggles playback only after something has been recorded.
                if (voiceRecorder.recorded) {
                    voiceRecorder.togglePlayback();
                }
                break;
            // 删除录音
            case R.id.btn_voice_delete:
                // Deletes the file and sets askInfo's path to "", which uploadVoiceOrSubmit treats
                // as no voice. The player is then swapped back for the record button.
                if (voiceRecorder.recorded) {
                    voiceRecorder.recorded = false;
                    FileUtil2.deleteFile(askInfo.getArmPath());
                    askInfo.setArmPath("");
                    voiceRecorder.deleteRecording();
                    askBottomView.hideVoicePlayer();
                    askBottomView.showRecordView();

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 adds the single path held by imagePicker. Code 27 replaces imagePaths
            // with the list returned under Define.INTENT_PATH. Other codes and non-OK results
            // change nothing.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String path = imagePicker.getPhotoPath();
                    imagePaths.add(path);
                    refreshImageViews();
                }
                break;
            case 27:
                if (resultCode == Activity.RESULT_OK) {
                    imagePaths = data.getStringArrayListExtra(Define.INTENT_PATH);
                    refreshImageViews();
                }
                break;
        }
    }

    /**
     * Rebuilds every thumbnail from imagePaths, so it must be called after any change to the list.
     * It hides the add button at three or more; only the delete handler shows it again.
     */
    private void refreshImageViews() {

        askBottomView.getImageLayout().removeAllViews();
        if (imagePaths.size() >= 3) {
            askBottomView.hideImageAdd();
        }

        for (int index = 0; index < imagePaths.size(); index++) {
            final View view = View.inflate(this, R.layout.view_faq_localimg, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_local_image);
            RelativeLayout delBtn = (RelativeLayout) view.findViewById(R.id.rl_local_del);
            RequestOptions ro = new RequestOptions().centerCrop().placeholder(R.drawable.p_mrt_bg2_2)
                    .error(R.drawable.p_mrt_bg2_2).priority(Priority.HIGH);
            Glide.with(this)
                    .load(new File(imagePaths.get(index))).apply(ro)
                    .into(imageView);

            // The view's tag holds its path, which the delete button uses to remove it; view ids
            // start at 1.
            view.setId(index + 1);
            view.setTag(imagePaths.get(index));
            delBtn.setTag(index);
            // Index at build time; it stays valid because every change to the list rebuilds all
            // thumbnails.
            final int position = index;

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview popup from this picture, passing the thumbnail's screen
                    // position and size and the shared imagePaths list.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    ThumbLocation loc = new ThumbLocation();
                    loc.locX = location[0];
                    loc.locY = location[1];
                    loc.width = v.getWidth();
                    loc.height = v.getHeight();
                    ImageParams params = new ImageParams();
                    params.imagePaths = imagePaths;
                    params.isLocal = true;
                    params.locs = loc;
                    params.index = position;

                    localImagePopup = new LocalImagePopup(FaqAskActivity.this, params);
                    localImagePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });

            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is a String, so List.remove(Object) runs and removes the first equal
                    // path. The list is then rebuilt and the add button updated.
                    imagePaths.remove(view.getTag());
                    refreshImageViews();
                    if (imagePaths.size() < 3) {
                        askBottomView.showImageAdd();
                    } else {
                        askBottomView.hideImageAdd();
                    }
                }
            });

            // Each thumbnail is 90 dp square, converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(90), DensityUtil.dip2px(90));
            view.setLayoutParams(params);
            askBottomView.getImageLayout().addView(view);

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open preview popup and returns false without finishing. Otherwise
        // it finishes and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (localImagePopup != null && localImagePopup.isShowing()) {
                localImagePopup.dismiss();
                return false;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when there is no input manager or no focused view.
        if (inputManager == null || this.getCurrentFocus() == null)
            return;
        IBinder binder = this.getCurrentFocus().getApplicationWindowToken();
        if (binder != null) {
            inputManager.hideSoftInputFromWindow(binder,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Drops any queued message with the same code before sending, so this helper never queues a
     * code twice. A delay of 0 or less sends at once.
     */
    private void sendDelayedMessage(int what, long delay) {
        if (this.handler != null) {
            this.handler.removeMessages(what);
            if (delay > 0) {
                this.handler.sendEmptyMessageDelayed(what, delay);
            } else {
                this.handler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * Same replacement rule as sendDelayedMessage, but carries a String in obj; RECORD_UPLOAD uses
     * it for the recording path.
     */
    private void sendObjectMessage(int what, String obj){
        if (this.handler != null){
            this.handler.removeMessages(what);
            Message msg = new Message();
            msg.obj = obj;
            msg.what = what;
            this.handler.sendMessage(msg);
        }

    }
    // ========================== 提交问答 ============================

    private void submitNormalAsk() {
        hideKeyboard();
         // Without a network it closes the dialog and stops. Otherwise it refreshes askInfo from
         // the screen and starts with the pictures, or with the voice step when there are none.
         if (!NetworkUtil.isNetworkAvailable(activityContext)) {
			    dismissLoadingDialog();
             ToastUtil.showToast("");
         } else {
             // A retry uploads every picture again and rebuilds the tags.
             uploadedCount = 0;
             contentBuffer.setLength(0);
             String content = headView.getQuestion();
             askInfo.setContent(content);
             // An empty title falls back to the app name; startFromExam, for example, always sets
             // an empty title.
             String title = TextUtils.isEmpty(askInfo.getAskTitle()) ? getDefaultTitle() : askInfo.getAskTitle();
             askInfo.setAskTitle(title);
             askInfo.setImagePath(imagePaths);

             // Kept in a field for submitVoice, which runs later on the executor.
             armPath = askInfo.getArmPath();

             List<String> urls = askInfo.getImagePath();
             if (urls != null && urls.size() > 0) {
                 ((FaqPresenter) presenter).loadImageServerUrl();
             } else {
                 uploadVoiceOrSubmit(armPath);
             }
         }
    }


    private void uploadVoiceOrSubmit(String armPath) {
        // With no recording path, the question is sent at once. A path that StringUtil2 does not
        // treat as empty and that is not the text "null" asks the presenter for the voice upload;
        // voiceUploadListener then posts SUBMIT_INFO.
        if (armPath == null || "".equals(armPath)){
            submitAskInfo(askInfo);
        }else {
            if (!StringUtil2.isEmpty(armPath) && !"null".equals(armPath)) {
                ((FaqPresenter) presenter).loadImageServerUrlForCallback();
            } else {
                submitAskInfo(askInfo);
            }
        }
    }

    private void submitScanAsk() {
        hideKeyboard();
        // Scan questions upload no pictures or voice and need typed text. Empty text closes the
        // dialog with a toast, and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(activityContext)) {
            dismissLoadingDialog();
            ToastUtil.showToast("");
            return;
        }
        String content = headView.getQuestion();
        if (TextUtils.isEmpty(content)) {
            dismissLoadingDialog();
            ToastUtil.showToast("");
            return;
        }
        askInfo.setContent(content);
        String title = TextUtils.isEmpty(askInfo.getAskTitle()) ? getDefaultTitle() : askInfo.getAskTitle();
        askInfo.setAskTitle(title);
        submitAskInfo(askInfo);
    }

    private void submitAskInfo(FaqAskInfo askInfo) {
        ((FaqPresenter) presenter).submitQuestion(askInfo);
    }


    public String getDefaultTitle() {
        // App name, used as the title when askInfo has none.
        return getResources().getString(R.string.app_name) + "";
    }


    public void showLoadingDialog() {
        // Creates a new non-cancelable dialog unless the activity is finishing.
        if (activityContext != null && !((Activity) activityContext).isFinishing()) {
            loadingDialog = new LoadingDialog(activityContext);
            loadingDialog.withMessage("正在提交，请稍候...").withCancelable(false).show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes repeated dismiss calls harmless.
            loadingDialog = null;
        }
    }

    // ==============================所有 Callback ================================

    @Override
    public void setVoiceMode(boolean isVoiceMode) {
        // Sets askInfo's voice flag to "1" or "0". Voice mode shows the record button; otherwise
        // both the record and player views are hidden.
        askInfo.setIsVioce(isVoiceMode ? "1" : "0");
        if (isVoiceMode) {
            askBottomView.hideVoicePlayer();
            askBottomView.showRecordView();
        } else {
            askBottomView.hideRecordView();
            askBottomView.hideVoicePlayer();
        }
    }

    @Override
    public void submitImages(final Map<String, String> params) {
        // Uploads one picture per call on the executor. The index is uploadedCount clamped to the
        // list, e.g. with three paths and two done it uploads index 2. An empty list uploads
        // nothing.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!ListUtils.isEmpty(imagePaths)) {
                    int pos = Math.max(0, Math.min(uploadedCount, ListUtils.getSize(imagePaths) - 1));
                    String picPath = imagePaths.get(pos);
                    ImageUploader.uploadImage(picPath, params, progressListener, imageUploadListener);
                }
            }
        });
    }

    @Override
    public void submitVoice(final Map<String, String> params) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Uploads the file at armPath, saved by submitNormalAsk, with the given params.
                AudioUploader.uploadAudio(armPath, params, voiceUploadListener);
            }
        });

    }


    @Override
    public void onSubmitSuccess(int time) {
        // time is shown as hours, e.g. 24 promises a reply within 24 hours, and then the screen
        // closes.
        dismissLoadingDialog();
        showMessage("提问成功，专业老师会在" + time + "小时内答复您");
        finish();
    }


    @Override
    public void showError(String errorMsg) {
        // Also closes the loading dialog, which showError(ApiException) does not.
        dismissLoadingDialog();
        showMessage(errorMsg);
    }

    // ==============================静态 start 方法 ================================

    public static void startFromChapter(Context context, int faqIcon, String sence, String boardId, String categoryId, String majorId, FaqAskChapter chapter) {

        // Builds an ask of type 1 for a board, with the session user and the scene as title; the
        // chapter is set only when given.
        FaqAskInfo askInfo = new FaqAskInfo();//保存提问时信息
        askInfo.setAskType(1);
        askInfo.setBoardID(boardId); // 版块id
        askInfo.setUserName(SessionStore.getUusid());// 用户名

        askInfo.setMajorID(majorId);
        askInfo.setCategoryID(categoryId);
        askInfo.setAskTitle(sence); // 标题
        askInfo.setCategoryType(faqIcon);
        if (chapter != null) {
            askInfo.setFaqChapter(chapter);
        }

        Intent intent = new Intent(context, FaqAskActivity.class);
        intent.putExtra("askinfo", askInfo);
        context.startActivity(intent);
    }

    public static void startFromJy(Context context, int faqIcon, int askType, String content, String jyNo, String categoryId, String siteCourseId, String jyUrl, String lecFromStr, String cwId) {

        // Builds an ask with a caller-chosen type, empty board and topic ids, and a FaqJy holding
        // jyNo, jyUrl, lecFromStr and the site course id. content becomes the title shown as the
        // scene.
        FaqAskInfo askInfo = new FaqAskInfo();//保存提问时信息
        askInfo.setAskType(askType);
        askInfo.setCategoryType(faqIcon);
        askInfo.setBoardID(""); // 版块id
        askInfo.setTopicID("");
        askInfo.setCwID(cwId);
        FaqJy jy = new FaqJy();
        jy.setJy_No(jyNo);
        jy.setJy_url(jyUrl);
        jy.setLecFromStr(lecFromStr);
        jy.setSiteCourseID(siteCourseId);
        askInfo.setFaqJy(jy);
        askInfo.setUserName(SessionStore.getUusid()); // 用户名

        askInfo.setAskTitle(content); // 标题
        askInfo.setCategoryID(categoryId);
        Intent intent = new Intent(context, FaqAskActivity.class);
        intent.putExtra("askinfo", askInfo);
        context.startActivity(intent);
    }

    public static void startFromExam(Context context, int faqIcon, int askType, String content, String qno, String categoryId, String siteCourseId) {
        // Always builds ask type 3 with category type 1, sets board and cwID both to siteCourseId,
        // and leaves the title empty so submission uses the app name.
        FaqAskInfo askInfo = new FaqAskInfo();//保存提问时信息
        askInfo.setAskType(3);
        askInfo.setCategoryType(1);
        askInfo.setBoardID(siteCourseId); // 版块id
        askInfo.setCwID(siteCourseId);
        askInfo.setTopicID("");
        FaqExam faqExam = new FaqExam();
        faqExam.setQNo(qno);
        faqExam.setSiteCourseID(siteCourseId);
        faqExam.setChapterNum("");
        askInfo.setFaqExam(faqExam);
        askInfo.setUserName(SessionStore.getUusid()); // 用户名
        askInfo.setAskTitle(""); // 标题
        askInfo.setCategoryID(categoryId);
        Intent intent = new Intent(context, FaqAskActivity.class);
        intent.putExtra("askinfo", askInfo);
        context.startActivity(intent);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        Logger.info(this.logTag, "release");
        // Removes all pending messages and drops the handler, so upload callbacks arriving after
        // release cannot drive further steps.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
