/*
 * Drives an exam screen through its view: it turns the start-exam response into the paper's
 * question set, keeps the user's answers, scores them and submits the score JSON to the server. If
 * submission fails, it stores the same JSON in the local question-bank DAO. A separate face-check
 * chain asks for upload parameters, uploads a face image on an IO thread, then asks the server to
 * verify the upload, and every failure reaches the view as an ApiException with code -1. The
 * methods share the question maps, questionIds, userAnswers, totalScore, paperItem and
 * startExamResult. retry (or setPaperQuestions) must run before scoring or part lookup, paperItem
 * must be set before any score JSON is built, and testResult must be set before the face check.
 */
package com.obdera.zikao365.gcpj.colligatetest.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.GsonHelper;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestDetailsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.StartAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.presenter.ColligateTestDataParser;
import com.obdera.zikao365.gcpj.colligatetest.mvp.ColligateTestRequestFactory;
import com.obdera.zikao365.gcpj.colligatetest.util.QuestionGroupUtil;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.ColligateTestInstructionsView;
import com.obdera.zikao365.gcpj.face.model.entity.FaceUploadParamsBean;
import com.obdera.zikao365.gcpj.face.util.MultipartUploader;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ExamResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperScores;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.vov.vitamio.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ColligateTestPresenter extends ColligateTestCommonPresenter<ColligateTestInstructionsView> {

    public int selectedPosition = -1;
    public boolean submitting = false;
    public boolean isAnswerLocked = false;
    public boolean isFinished = false;
    public boolean isAnswerVisible = true;
    public boolean isMarkable = true;

    public int currentPartIndex = 0;
    public int currentPage = 1;
    public int pageCount = 1;
    public int listPageSize = 25;
    public int loadPageSize = 25;
    public int maxImageSize = 256;
    //提交试卷是否成功
    public boolean isSubmitSuccess = false;

    public ColligateTestDetailsBean testDetails;
    public ColligateTestDetailsBean.ResultBean testResult;

    /**
     * 试题在paper中的顺序排列
     */
    public ArrayList<String> questionIds = new ArrayList<>();
    
    /**
     * Maps each question id to its grouped QuestionArray, which holds the part name and part
     * index; it is filled by setPaperQuestions and read by getQuestionParts and
     * showQuestionPartTitle.
     */
    public HashMap<String, QuestionArray> questionArrays;
    /**
     * Question beans keyed by question id, built in setPaperQuestions and used together with
     * questionArrays to build the sorted parts.
     */
    public HashMap<String, PaperQuestionInfoBean> questionInfos;
    /**
     * Filled from QuestionGroupUtil.countParentIds over the current beans each time
     * setPaperQuestions runs.
     */
    public HashMap<String, Integer> questionIndexes;
    
    /**
     * 缓存用户答案{key = 试题主键, value=答案}
     */
    public HashMap<String, UserAnswer> userAnswers = new HashMap<>();
    /**
     * Other question keys kept on the presenter for the view's use.
     */
    public ArrayList<String> questionKeys = new ArrayList<>();
    /**
     * 解析并排序后的小节
     */
    private QuesPart[] questionParts;

    /**
     * Per-question score and position lookups that the screen reads and writes directly.
     */
    public HashMap<String, Integer> questionScores = new HashMap<>();
    public HashMap<String, Integer> questionPositions = new HashMap<>();

    public String questionBankId;
    public String examId;
    public String siteCourseId;
    public String examType = "1";
    public String subjectId;
    public String centerId;


    /**
     * Sum of every bean's score in the last setPaperQuestions call; computeResult reports it as
     * the paper's total.
     */
    public float totalScore;

    /**
     * Cache key from the start-exam result, recorded by retry.
     */
    public String cacheKey;
    /**
     * Face-check id sent with the uploaded image result when recognition is requested.
     */
    public String faceCheckId;
    /**
     * Paper metadata read for the paper id, view id and total score when score JSON is built; both
     * builders dereference it, so it must be set first.
     */
    public PaperItemBean paperItem;
    public CenterBean center;

    /**
     * computeResult appends the ids of wrong answers here, and rightQuestionIds below gets the ids
     * of right answers, on each call.
     */
    ArrayList<String> wrongQuestionIds = new ArrayList<>();
    ArrayList<String> rightQuestionIds = new ArrayList<>();
    /**
     * Paper id used in the submit request and as part of the key for the locally saved submission.
     */
    public String examPaperId;
    /**
     * Starts as an empty bean; retry and the score builders read its result, so that result must
     * be filled before either runs.
     */
    public StartAppExamBean startExamResult = new StartAppExamBean();
    /**
     * Sent as "1"/"0" on submit and as 1/0 when saving locally.
     */
    public boolean isRetake = false;

    //试卷类型
    public int paperType = 1;

    /**
     * Set to true as soon as submitExamPaper sends its request.
     */
    public boolean isSubmitting = false;

    /** Submit type of the current submission (1 normal, 5/6/7 face-check cancel, 9 abnormal-exit cancel). */
    public int submitType = 1;
    /** Ids of the questions answered since the screen opened, in answer order. */
    public ArrayList<String> pendingIds = new ArrayList<>();

    /**
     * 获取已经排列好顺序的小节数组
     */
    public QuesPart[] getQuestionParts() {
        // Built lazily on first call from whatever questionArrays and questionInfos hold then, and
        // cached. A later setPaperQuestions does not rebuild it, and calling this before the maps
        // exist passes nulls to the builder.
        if (questionParts == null)
            questionParts = QuestionGroupUtil.sortAndBuildParts(questionArrays, questionInfos);
        return questionParts;
    }

    /**
     * 更新内容字体大小
     */
    public void updateTextSize(int newTextSize) {
        // Skips both the preference write and the broadcast intent when the size has not changed.
        if (newTextSize != AppPrefs.getInstance2().getUserTextSize()) {
            AppPrefs.getInstance2().setUserTextSize(newTextSize);
            // The action string doubles as the extra key, so a receiver reads the new size with
            // the same constant it filtered on.
            Intent intent = new Intent();
            intent.putExtra("action.update.textsize", newTextSize);
            intent.setAction("action.update.textsize");
            view.startNextActivity(intent);
        }
    }

    /**
     * Each call recomputes totalScore from the bean scores.
     */
    public void setPaperQuestions(List<PaperQuestionInfoBean> beans) {
        // Grouping, total score, id index and parent counts are all rebuilt from the same bean
        // list, so they stay consistent with one another.
        questionArrays = QuestionGroupUtil.groupQuestions(beans);
        totalScore = 0;
        // Example: beans scored 2, 3 and 5 give totalScore 10.0; the reset above stops scores from
        // adding up across repeated calls.
        for (PaperQuestionInfoBean infoBean : beans) {
            totalScore += infoBean.getScore();
        }
        questionInfos = QuestionGroupUtil.indexBeansById(beans);
        questionIndexes = QuestionGroupUtil.countParentIds(beans);
        // An empty list keeps the previous question order instead of clearing it, while the maps
        // above are still replaced.
        if (beans.size() > 0) {
            // 设置试题排列顺序
            questionIds.clear();
            for (PaperQuestionInfoBean infoBean : beans) {
                questionIds.add(infoBean.getQuestionID());
            }
        }
        // The view gets the final question order, then the loading indicator is hidden.
        view.showPhotoUrls(questionIds);
        view.hideLoading();
    }

    /**
     * 提交检查
     *
     * @param isForce 是否强制提交
     */
    public void checkAndSubmit(boolean isForce) {
        // Any progress dialog is dismissed first, so each early return below leaves the screen
        // without one.
        view.dismissProgress();
        // A forced submit only shows progress here and skips the network, login and answer checks.
        if (isForce) {
            view.showProgress();
            return;
        } else if (!NetworkUtil.isNetworkConnected(AppContext.getContext())) {
            view.showMessage("请连接网络才可以提交成绩");
            return;
        } else if (TextUtils.isEmpty(SessionStore.getUusid())) {
            view.goToExam();
            view.showMessage(AppContext.getContext().getString(R.string.submit_login_tips));
            return;
        } else if (userAnswers.size() == 0 && !isForce) {
            // 未答题提示
            view.showMessage(AppContext.getContext().getString(R.string.exam_not_do_question));
            return;
        }
        // 已作答，可以提交
        view.setStartButtonEnabled(isForce);
    }

    /**
     * 提交成绩
     */
    public void submitAnswersToServer() {
        // Scores first, then serialises; the paper type and retake flag are sent as strings, "1"
        // or "0" for retake.
        ExamResultBean examResult = computeResult(questionIds, userAnswers);
        String userScoresJson = buildScoresJson(examResult);
        submitExamPaper(examId, String.valueOf(paperType), isRetake ? "1" : "0", userScoresJson);
    }

    /**
     * 显示试题所在小节的标题
     */
    public void showQuestionPartTitle(int partPosition, String questionId, int questionTypeId) {
        String title;
        // Types 11 to 14 show only the part name; all other types prefix it with the part title
        // derived from the part index and the "、" separator.
        if (QuestionTypeCheck.isType11To14(questionTypeId)) {
            title = QuestionGroupUtil.getOrCreateArray(questionArrays, questionId).getPartName();
        } else {
            title = QuestionGroupUtil.getPartTitle(QuestionGroupUtil.getOrCreateArray(questionArrays, questionId).getPartIndex())
                    + "、" + QuestionGroupUtil.getOrCreateArray(questionArrays, questionId).getPartName();
        }
        // partPosition is passed through unchanged for the view to show alongside the title.
        view.showTipWithCount(title, partPosition);
    }

    /**
     * 统计试卷结果数据
     *
     * @param questionIds 试题顺序列表
     * @param answers     试题答案
     */
    public ExamResultBean computeResult(ArrayList<String> questionIds, HashMap<String, UserAnswer> answers) {
        ExamResultBean result = new ExamResultBean();
        // The float total is turned into a string, so 10 shows as "10.0".
        result.setTotalScore(totalScore + "");
        result.setTotalQuesCount(questionIds.size());
        // The done count is the size of the answer map, so it can include keys that are not in
        // questionIds.
        result.setDoneQuesCount(answers.size());
        int wrong = 0;
        int right = 0;
        float examScore = 0;
        int doneQuestionCount = 0;
        // Only ids in the paper order are scored. Every found answer adds its score, but only
        // results 1 (right) and -1 (wrong) are counted, so other result values add score without
        // changing either tally.
        for (String key : questionIds) {
            UserAnswer userAnswer = answers.get(key);
            if (null != userAnswer) {
                examScore = examScore + userAnswer.getUserScore();
                if (userAnswer.getUswerAnswerResult() == 1) {
                    right++;
                    doneQuestionCount++;
                    rightQuestionIds.add(key);
                } else if (userAnswer.getUswerAnswerResult() == -1) {
                    wrong++;
                    doneQuestionCount++;
                    wrongQuestionIds.add(key);
                }
            }
        }
        result.setRightAnswerCount(right);
        result.setWrongAnswerCount(wrong);
        result.setExamScore(examScore);
        // 设置正确率，百分比保留两位小数
        if (right > 0) {
            result.setRightRate((double) (Math.round(right * 100.0 / questionIds.size() * 100) / 100.0d));
        } else {
            result.setRightRate(0);
        }
        // The spend time is whatever view.getRemainingTime() returns, truncated to int.
        result.setSpendTimeSecond((int) view.getRemainingTime());
        return result;
    }

    /**
     * 根据开始考试结果加载试题
     */
    @Override
    public void retry() {
        // The four lists from the start-exam response are merged into one bean list;
        // startExamResult.getResult() must be non-null here.
        List<PaperQuestionInfoBean> beans = ColligateTestDataParser.parsePaperQuestions(startExamResult.getResult().getPaperQuestionList(),
                startExamResult.getResult().getQuestionInfoList(), startExamResult.getResult().getQuestionOptionList(),
                startExamResult.getResult().getPaperPartList());
        cacheKey = startExamResult.getResult().getCacheKey();
        // This also refreshes the view's photo list and hides loading, so retry is the full load
        // step.
        setPaperQuestions(beans);
    }

    /**
     * 请求人脸识别参数并且上传图片
     *
     * @param faceImageUrl 图片路径
     */
    public void uploadFaceImage(final String faceImageUrl) {
        ((QuestionBankModel) model).request(ColligateTestRequestFactory.getFaceUploadParams()).subscribe(new Observer<FaceUploadParamsBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered under TAG so the presenter's disposable handling can cancel this
                // request with the others.
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(FaceUploadParamsBean paramsBean) {
                handleFaceParams(paramsBean);
            }

            @Override
            public void onError(Throwable e) {
                // A failed parameter request reaches the view as an ApiException carrying the
                // throwable's message and code -1.
                view.refreshQuestionFragment(new ApiException(e.getMessage(), -1));
            }

            @Override
            public void onComplete() {

            }

            /**
             * 处理请求人脸识别参数结果
             *
             * @param paramsBean 处理结果参数
             */
            public void handleFaceParams(FaceUploadParamsBean paramsBean) {
                // A null bean, or missing upload parameters with code "1", end the flow silently,
                // and the view gets no error callback.
                if (paramsBean == null) {
                    return;
                }
                String code = paramsBean.getCode();
                String msg = paramsBean.getMsg();
                FaceUploadParamsBean.PicParamBean picParamBean = paramsBean.getPicParam();
                if (picParamBean == null) {
                    // A code other than "1" reports the server message, while code "1" with no
                    // parameters stops without a callback, as the comment above says.
                    if (!"1".equals(code)) {
                        view.refreshQuestionFragment(new ApiException(msg, -1));
                    }
                    return;
                }
                String url = picParamBean.getFileServerUrl();
                String time = picParamBean.getTime();
                String origin = picParamBean.getOrigin();
                String secureCode = picParamBean.getSecurecode();
                // time, origin and securecode from the server are sent as form fields with the
                // image.
                WeakHashMap<String, String> params = new WeakHashMap<>();
                params.put("time", time);
                params.put("origin", origin);
                params.put("securecode", secureCode);
                // Only code "1" starts the upload; any other code with parameters present is
                // reported with the server message.
                if ("1".equals(code)) {//上传图片到人脸识别服务器
                    // faceImageUrl is used as a local file path here.
                    uploadFaceFile(url, params, new File(faceImageUrl)).subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The upload subscription is tracked under the same TAG as the outer
                            // request.
                            addDisposable(TAG, d);
                        }

                        /**
                         * 成功上传图片到人脸识别服务器
                         * @param uploadResult 上传结果
                         */
                        @Override
                        public void onNext(String uploadResult) {
                            handleUploadResult(uploadResult);
                        }

                        /**
                         * 处理文件上传结果
                         * @param uploadResult 文件上传结果
                         */
                        public void handleUploadResult(String uploadResult) {
                            com.sina.weibo.sdk.utils.LogUtil.d(TAG, "onNext: upload result == " + uploadResult);
                            // The raw upload response string is forwarded unchanged as input to
                            // the recognition request.
                            checkFaceResult(uploadResult);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any upload failure shows the same fixed retry-network message
                            // instead of the exception text.
                            view.refreshQuestionFragment(new ApiException("网络异常请重新再试", -1));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    view.refreshQuestionFragment(new ApiException(msg, -1));
                }
            }
        });
    }

    /**
     * 上传人脸识别图片
     *
     * @param url    url
     * @param params 参数
     * @param file   文件
     * @return 上传结果
     */
    private Observable<String> uploadFaceFile(final String url, final WeakHashMap<String, String> params, final File file) {

        // Emits exactly one upload result followed by completion, or a single error; nothing is
        // emitted once the subscriber has disposed.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Checking disposal first avoids starting a blocking upload nobody will receive.
                if (emitter.isDisposed()) {
                    return;
                }
                String uploadResult;
                try {
                    uploadResult = MultipartUploader.uploadFileForUrl(url, params, file);
                } catch (Exception e) {
                    // Errors are delivered only while still subscribed, so a disposed subscriber
                    // gets no late error.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                    return;
                }
                // onNext and onComplete run without a disposal check after the upload.
                emitter.onNext(uploadResult);
                emitter.onComplete();
            }
        })
                //1.关联上事件的订阅过程在IO线程中运行。
                .subscribeOn(Schedulers.io())
                //2.在主线程中通知订阅者。
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 请求人脸识别结果
     *
     * @param uploadResult 文件上传结果
     */
    private void checkFaceResult(String uploadResult) {
        ((QuestionBankModel) model).request(ColligateTestRequestFactory.checkFaceRecognition(
                faceCheckId, uploadResult, testResult.getFacePassScore(), examId)).subscribe(new Observer<CheckFaceRecognitionBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Tracked under TAG like the other face-check requests.
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(CheckFaceRecognitionBean result) {
                handleFaceCheck(result);
            }

            /**
             * 处理人脸识别结果回调
             * @param result 人脸识别结果
             */
            public void handleFaceCheck(CheckFaceRecognitionBean result) {
                // A null body gets the fixed network message, and a code other than "1" gets the
                // server's error text; only code "1" shows the recognition result.
                if (result == null) {
                    view.refreshQuestionFragment(new ApiException("网络异常请重新再试", -1));
                } else if (!"1".equals(result.getCode())) {
                    view.refreshQuestionFragment(new ApiException(result.getErrorMsg(), -1));
                } else {
                    view.showFaceRecognitionResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Logs the failure message before showing the fixed retry message.
                Log.e(TAG, e.getMessage());
                view.refreshQuestionFragment(new ApiException("网络异常请重新再试", -1));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 根据提交类型执行提交
     *
     * @param isForce  是否是强制提交
     * @param isTHPaer 提交类型
     */
    public void submitByType(final boolean isForce, final int isTHPaer) {
        // Same order as checkAndSubmit: dismiss progress, require a session id, then require at
        // least one answer unless forced.
        view.dismissProgress();
        if (TextUtils.isEmpty(SessionStore.getUusid())) {
            view.goToExam();
            view.showMessage(AppContext.getContext().getString(R.string.submit_login_tips));
            return;
        } else if (userAnswers.size() == 0 && !isForce) {
            // 未答题提示
            view.showMessage(AppContext.getContext().getString(R.string.exam_not_do_question));
            return;
        }
        // Only submit type 1 changes the view, setting loading visibility from isForce; every
        // other value returns with no effect.
        switch (isTHPaer) {
            case 1:
                // 已作答，可以提交
                view.setLoadingVisible(isForce);
                break;
            default:
                break;
        }
    }

    /**提交成绩处理并且更新本地缓存*/
    public void saveLocalScores() {
        // Any record already saved under this examPaperId, subjectId and questionBankId is removed
        // first, then the fresh record below is saved under the same key.
        QuestionBankDao.getInstance().removeErrorExitExamSubmit(examPaperId,subjectId,questionBankId);
        // Each call scores again, so it appends another round of ids to the right and wrong lists.
        ExamResultBean examResult = computeResult(questionIds, userAnswers);
        PaperScores paperScores = new PaperScores();
        ArrayList<PaperScores.PaperScoresBean> paperScoresBeanList = new ArrayList<>();
        PaperScores.PaperScoresBean bean = new PaperScores.PaperScoresBean();
        // startExamResult starts non-null, so this branch runs unless it is reassigned to null;
        // its getResult() must also be non-null.
        if (startExamResult != null) {
            bean.setCacheKey(startExamResult.getResult().getCacheKey());
            bean.setSimPaperID(paperItem.getPaperID());
        }
        bean.setCreateTime(DateUtil2.formatDate(new Date()));
        bean.setPaperScoreID("0");
        bean.setPaperViewID(paperItem.getPaperViewID());
        bean.setSiteCourseID(siteCourseId);
        bean.setAutoScore(String.valueOf(examResult.getExamScore()));
        bean.setLastScore(String.valueOf(examResult.getExamScore()));
        bean.setPaperScore(paperItem.getTotalScore());
        bean.setSpendTime(examResult.getSpendTimeSecond() + "");
        bean.setCenterID(centerId);
        bean.setUserID(SessionStore.getUusid());
        ArrayList<PaperScores.PaperScoresBean.AnswersBean> answersBeanArrayList = new ArrayList<>();
        // Answers are copied from a HashMap, so their order in the JSON is not the paper order.
        Iterator iterator = userAnswers.entrySet().iterator();
        while (iterator.hasNext()) {
            PaperScores.PaperScoresBean.AnswersBean answersBean = new PaperScores.PaperScoresBean.AnswersBean();
            Map.Entry entry = (Map.Entry) iterator.next();
            UserAnswer value = (UserAnswer) entry.getValue();
            answersBean.setQuestionID(value.getQuestionId());
            answersBean.setUserAnswer(value.getUserAnswer());
            answersBean.setUserScore(value.getUserScore() + "");
            answersBean.setAnswerTime(value.getAnswerTime());
            answersBeanArrayList.add(answersBean);
        }
        bean.setAnswers(answersBeanArrayList);
        paperScoresBeanList.add(bean);
        paperScores.setPaperScores(paperScoresBeanList);
        // If serialisation throws, the empty string is still saved below.
        String json = "";
        try {
            GsonHelper gsonHelper = GsonHelper.getInstance();
            json = gsonHelper.toJson(paperScores);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The retake flag is stored as 1 or 0 next to the JSON.
        if(isRetake){
            QuestionBankDao.getInstance().saveErrorExitExamSubmit(examPaperId, examId, 1, json,subjectId,questionBankId);
        }else{
            QuestionBankDao.getInstance().saveErrorExitExamSubmit(examPaperId, examId, 0, json,subjectId,questionBankId);
        }

    }

    /**
     * 生成试卷成绩json
     * @param examResult 试卷结果
     * @return string
     */
    private String buildScoresJson(ExamResultBean examResult) {
        // Builds the same single-record structure as saveLocalScores: one PaperScoresBean with id
        // "0" and the current time, in which both the auto and last scores equal the computed exam
        // score.
        PaperScores paperScores = new PaperScores();
        ArrayList<PaperScores.PaperScoresBean> paperScoresBeanList = new ArrayList<>();
        PaperScores.PaperScoresBean bean = new PaperScores.PaperScoresBean();
        if (startExamResult != null) {
            bean.setCacheKey(startExamResult.getResult().getCacheKey());
            bean.setSimPaperID(paperItem.getPaperID());
        }
        // The creation time is taken when the JSON is built, not when the exam started.
        bean.setCreateTime(DateUtil2.formatDate(new Date()));
        bean.setPaperScoreID("0");
        bean.setPaperViewID(paperItem.getPaperViewID());
        bean.setSiteCourseID(siteCourseId);
        bean.setAutoScore(String.valueOf(examResult.getExamScore()));
        bean.setLastScore(String.valueOf(examResult.getExamScore()));
        bean.setPaperScore(paperItem.getTotalScore());
        bean.setSpendTime(examResult.getSpendTimeSecond() + "");
        bean.setCenterID(centerId);
        bean.setUserID(SessionStore.getUusid());
        ArrayList<PaperScores.PaperScoresBean.AnswersBean> answersBeanArrayList = new ArrayList<>();
        // One AnswersBean per entry in userAnswers, including answers whose ids are not in
        // questionIds.
        Iterator iterator = userAnswers.entrySet().iterator();
        while (iterator.hasNext()) {
            PaperScores.PaperScoresBean.AnswersBean answersBean = new PaperScores.PaperScoresBean.AnswersBean();
            Map.Entry entry = (Map.Entry) iterator.next();
            UserAnswer value = (UserAnswer) entry.getValue();
            answersBean.setQuestionID(value.getQuestionId());
            answersBean.setUserAnswer(value.getUserAnswer());
            answersBean.setUserScore(value.getUserScore() + "");
            answersBean.setAnswerTime(value.getAnswerTime());
            answersBeanArrayList.add(answersBean);
        }
        bean.setAnswers(answersBeanArrayList);
        paperScoresBeanList.add(bean);
        paperScores.setPaperScores(paperScoresBeanList);
        // Returns an empty string when Gson throws, and that empty string is then submitted as the
        // score payload.
        String json = "";
        try {
            GsonHelper gsonHelper = GsonHelper.getInstance();
            json = gsonHelper.toJson(paperScores);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 提交试卷，失败时保存到本地
     */
    public void submitExamPaper(String examId, final String paperType, final String isReTake, String paperScore) {
        // The examId parameter goes in the request, while examPaperId comes from the field.
        isSubmitting = true;
        ((QuestionBankModel) model).request(ColligateTestRequestFactory.submitExam(examPaperId, examId, paperType, isReTake, paperScore))
                .subscribe(new Observer<SubmitAppExamBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked under TAG like the face-check requests.
                        addDisposable(TAG, d);
                    }

                    @Override
                    public void onNext(SubmitAppExamBean submitAppExamBean) {
                        handleSubmitResult(submitAppExamBean);
                    }

                    /**
                     * 处理提交试卷结果
                     * @param submitAppExamBean 提交试卷结果
                     */
                    public void handleSubmitResult(SubmitAppExamBean submitAppExamBean) {
                        // Success requires code "1". It then marks the submission successful,
                        // removes any locally saved copy so it is not resent, and shows the
                        // result.
                        if (submitAppExamBean != null && submitAppExamBean.getCode().equals("1")) {
                            isSubmitSuccess = true;
                            QuestionBankDao.getInstance().removeErrorExitExamSubmit(examPaperId,subjectId,questionBankId);
                            view.showSubmitResult(submitAppExamBean);
                        } else {
                            // A blank server error text falls back to a fixed submit-failed
                            // message.
                            if(TextUtils.isEmpty(submitAppExamBean.getErrorMsg())){
                                view.showErrorMessage("交卷失败");
                            }else{
                                view.showErrorMessage(submitAppExamBean.getErrorMsg());
                            }
                            // On a rejected submission the scores are kept locally so they can be
                            // sent again later.
                            saveLocalScores();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the fixed submit-failed message and also
                        // stores the scores locally.
                        view.showErrorMessage("交卷失败");
                        saveLocalScores();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
