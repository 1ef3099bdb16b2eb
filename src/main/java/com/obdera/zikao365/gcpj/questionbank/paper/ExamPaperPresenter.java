/*
 * Runs a question-answering screen. retry picks a loader by examMode. Each loader fetches
 * questions through the model's request calls (popup questions come from VideoQuestionDao), and
 * onQuestionsLoaded indexes the result into the shared maps and id list that the view reads.
 * Answers live in userAnswers, keyed by question id; submitPaper, finishPaper and saveRecord read
 * that map to submit, score or save progress. finishPaper builds an ExamResultBean, then uploads
 * wrong objective answers and a score batch, and stores the batch locally when the network is
 * down. examMode and the paper or record beans must be set before retry, because the request
 * builders read them.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import android.content.Intent;
import android.text.TextUtils;

import com.obdera.cache.ApiException;
import com.obdera.cache.SignedParams;
import com.obdera.b.config.AppContext;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.common.util.DateUtil2;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.cache.VideoQuestionDao;
import com.obdera.zikao365.gcpj.player.model.entity.QuestionsListBean;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ExamResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartsEntity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperScores;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PointPopTestSubmitBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PointQuesBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QueSetsLatestBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionAllInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.entity.Record;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StageUserQuesInfoBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.SubmitCntBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeStrings;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;
import com.obdera.zikao365.gcpj.questionbank.view.contract.QuesSelectView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 题目选择，处理题目显示、收藏、标记
 */
public class ExamPaperPresenter extends QuestionBankBaseTask<QuesSelectView> {

    /**
     * Only onQuestionsLoaded writes this; it is the plain sum of every loaded question's score.
     */
    public float totalScore;
    public int pointType;
    public boolean isLoading = false;
    public boolean isSaving = false;
    public boolean isRecordSaved = false;
    public boolean autoSave = true;
    public int textSizeMin = 25;
    public int textSizeDefault = 25;
    /**
     * retry raises this to 257 for modes 120 and 121 before loading question sets; no other code
     * in this class writes it.
     */
    public int textSizeMax = 256;
    public boolean showAnswer = true;
    /**
     * Rebuilt on every load by QuestionHelper.countByParentId over the loaded list, and null until
     * the first load completes.
     */
    public HashMap<String, Integer> questionIndexMap;
    /**
     * uploadErrorQuestions reads the site course id from this, so it must be set whenever
     * finishPaper runs with any wrong objective answer.
     */
    public CenterBean center;
    public HashMap<String, Integer> partCountMap = new HashMap<String, Integer>();
    public boolean isFinished = false;
    /**
     * Holds ids in the order the loaded list gave them; it is cleared and refilled only when a
     * load returns at least one question.
     */
    public ArrayList<String> questionIds = new ArrayList<String>();
    /**
     * Keyed by question id. The loaders for modes 116 and 117 fill it from server data, and
     * submit, finish and saveRecord all read it.
     */
    public HashMap<String, UserAnswer> userAnswers = new HashMap<String, UserAnswer>();
    /**
     * The grouping depends on examMode (see onQuestionsLoaded); getQuesParts and showPartTitle
     * look up part names and indexes here.
     */
    public HashMap<String, QuestionArray> questionArrayMap;
    /**
     * Maps question id to question. submitPointPop expects every answered id to be present here,
     * and it stays null until the first load.
     */
    public HashMap<String, PaperQuestionInfoBean> paperQuestionMap;
    public int gradeId;
    public int stageId;
    public ArrayList<PaperQuestionInfoBean> popupQuestions = new ArrayList<PaperQuestionInfoBean>();
    public ArrayList<String> unknownIds = new ArrayList<String>();
    /**
     * saveRecord takes its own index argument and does not read this field.
     */
    public int currentIndex = 0;
    public int startIndex = 1;
    public RecordHistoryBean recordHistory;
    public String pointOpenType;
    public String testId;

    public int pageNum = 1;
    public HashMap<String, Integer> partScoreMap = new HashMap<String, Integer>();
    private QuesPart[] quesParts;
    public PaperItemBean paperItem;
    public String centerId;
    public String centerName;
    public String pointId;
    /**
     * The default of -1 matches no case in retry, so nothing loads until a caller sets a mode.
     */
    public int examMode = -1;
    public String paperKey;
    public QuesRecordItemBean quesRecordItem;
    public String cwId;
    public String siteCourseId;
    public String courseId;
    /**
     * Sent as the user type in the mode 117 request built by buildPaperViewRequest.
     */
    public String userType = "1";
    //答错的题id集合
    ArrayList<String> wrongIds = new ArrayList<>();
    //正确的题id集合
    ArrayList<String> rightIds = new ArrayList<>();
    /**
     * Starts as an empty bean. loadQuestionPaper replaces it after a successful fetch, and
     * submitExamResult takes the mode 111 cache key from it.
     */
    private QuestionAllInfoBean questionAllInfo = new QuestionAllInfoBean();

    public QuesPart[] getQuesParts() {
        // Built once from the maps present at the first call and then cached, so later reloads or
        // clearAnswers do not rebuild it.
        if (this.quesParts == null) {
            this.quesParts = QuestionHelper.buildParts(this.questionArrayMap,
                    this.paperQuestionMap);
        }

        return this.quesParts;
    }

    /**
     * 清空所有答案
     */
    public void clearAnswers() {
        if (userAnswers != null) {
            userAnswers.clear();
        }

        // paperQuestionMap is null until the first load, hence the guard; clearing leaves
        // questionIds and questionArrayMap as they were.
        if (paperQuestionMap != null) {
            paperQuestionMap.clear();
        }
    }

    /**
     * 加载试题数据
     *
     * @return 试题列表
     */
    private Observable<List<PaperQuestionInfoBean>> loadPaperQuestions() {
        // 获取试卷题型结构
        final Observable<PaperPartsEntity> partsObservable =
                ((QuestionBankModel) model).request(buildPaperRequest());
        // 获取试题列表
        final Observable<QuestionAllInfoBean> questionsObservable =
                ((QuestionBankModel) model).request(buildPaperViewRequest());
        // 根据试题信息和题型结构生成试卷

        return Observable.zip(partsObservable, questionsObservable,
                new io.reactivex.functions.BiFunction<PaperPartsEntity, QuestionAllInfoBean, List<PaperQuestionInfoBean>>() {
                    @Override
                    public List<PaperQuestionInfoBean> apply(PaperPartsEntity partsEntity, QuestionAllInfoBean infoEntity)
                            throws Exception {
                        // zip emits only after both requests answer. A null parts reply, a code
                        // other than 1 or an empty part list throws, and the exception reaches the
                        // observer's onError, which shows its message.
                        if (partsEntity == null || partsEntity.getCode() != 1
                                || partsEntity.getPaperPartList().size() == 0) {
                            throw new RuntimeException(QuestionTypeStrings.queTypeFailMessage);
                        }
                        if (infoEntity == null) {
                            throw new RuntimeException(AppContext.getContext()
                                    .getString(R.string.get_ques_data_error));
                        }
                        //记录试卷下载状态
                        if (examMode == 112) {
                            ((QuestionBankModel) model).savePaperDownloadStatus(courseId, paperItem.getPaperID());
                        }
                        // Combines the question, info, option and point lists from the question
                        // reply with the part list into one ordered question list.
                        List<PaperQuestionInfoBean> questionInfoBeanList = PaperQuestionAssembler.assemblePaperQuestions(
                                infoEntity.getPaperQuestionList(),
                                infoEntity.getQuestionInfoList(),
                                infoEntity.getQuestionOptionList(),
                                infoEntity.getQuestionpointList(),
                                partsEntity.getPaperPartList());
                        //载入已有的作答数据
                        if (examMode == 117) {
                            // Mode 117 questions carry the user's earlier answer and score, so
                            // each one becomes a UserAnswer stored by id; an existing entry with
                            // the same id is replaced.
                            for (PaperQuestionInfoBean questionInfoBean : questionInfoBeanList) {
                                UserAnswer userAnswer = new UserAnswer();
                                userAnswer.setQuestionId(questionInfoBean.getQuestionID());
                                userAnswer.setRightAnswer(questionInfoBean.getAnswer());
                                userAnswer.setUserAnswer(questionInfoBean.getUserAnswer());
                                userAnswer.setScore(questionInfoBean.getScore());
                                userAnswers.put(questionInfoBean.getQuestionID(), userAnswer);
                            }
                        }

                        return questionInfoBeanList;
                    }
                }
        );
    }


    /**
     * Mode 111 asks for the sim paper with an empty cache key, 116 uses the record's view id and
     * cache key, 117 uses the user type and the record's paper score id, and every other mode uses
     * paperItem's view id. paperItem must be non-null for 111 and the default case; quesRecordItem
     * must be non-null for 116 and 117.
     */
    private SignedParams buildPaperViewRequest() {
        SignedParams params;
        switch (examMode) {
            case 111:
                params = PaperApi.getSimPaperQuestionAllInfos(paperItem.getPaperViewID(), "");
                break;
            case 116:
                params = PaperApi.getSimPaperQuestionAllInfos(quesRecordItem.getPaperViewID(), quesRecordItem.getCacheKey());
                break;
            case 117:
                params = PaperApi.getUserPaperQuestionInfos(userType, quesRecordItem.getQuesRecordItemInfoBean().getPaperScoreID(), quesRecordItem.getPaperViewID());
                break;
            default:
                params = PaperApi.getPaperQuestionAllInfos(paperItem.getPaperViewID());
        }
        return params;
    }

    /**
     * Mirrors buildPaperViewRequest: the sim parts request takes an empty cache key for 111 or the
     * record's key for 116, and 117 and the default case ask for parts by paper id.
     */
    private SignedParams buildPaperRequest() {
        SignedParams params;
        switch (examMode) {
            case 111:
                params = PaperApi.getSimPaperParts("");
                break;
            case 116:
                params = PaperApi.getSimPaperParts(quesRecordItem.getCacheKey());
                break;
            case 117:
                params = PaperApi.getPaperParts(quesRecordItem.getPaperID());
                break;
            default:
                params = PaperApi.getPaperParts(paperItem.getPaperID());
        }

        return params;
    }

    /**
     * Writes and broadcasts only when the new size differs from the stored one; the intent uses
     * the same string as both its action and its extra key.
     */
    public void setTextSize(int v) {
        int t = AppPrefs.getInstance2().getUserTextSize();
        if (v != t) {
            AppPrefs.getInstance2().setUserTextSize(v);
            Intent intent = new Intent();
            intent.putExtra("action.update.textsize", v);
            intent.setAction("action.update.textsize");
            view.openIntent(intent);
        }
    }

    /**
     * Shared by the loaders for modes 111, 112, 114, 115, 117, 120 and 121. onSubscribe shows
     * loading and registers the disposable under TAG. onNext hands off to onQuestionsLoaded, which
     * hides loading. onError hides loading and shows the message. onComplete does nothing.
     */
    private io.reactivex.Observer<List<PaperQuestionInfoBean>> createQuestionObserver() {
        return new io.reactivex.Observer<List<PaperQuestionInfoBean>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                view.showLoading();
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(List<PaperQuestionInfoBean> questionInfoBeanList) {
                onLoaded(questionInfoBeanList);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showProgress(true,
                        e == null ? "" : e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            public void onLoaded(List<PaperQuestionInfoBean> result) {
                onQuestionsLoaded(result);
            }
        };
    }


    public void onQuestionsLoaded(List<PaperQuestionInfoBean> newResult) {
        // Modes 114 and 115 use the simple type grouping, 113, 118 and 119 group by type, modes
        // accepted by isType11To14 group by view type, and every other mode groups by parent.
        if (examMode == 114 || examMode == 115) {
            questionArrayMap = QuestionHelper.groupByQuesTypeSimple(newResult);
        } else if (examMode == 118 || examMode == 119 || examMode == 113) {
            questionArrayMap = QuestionHelper.groupByQuesType(newResult);
        } else {
            if (QuestionTypeCheck.isType11To14(examMode)) {
                questionArrayMap = QuestionHelper
                        .groupByViewType(newResult);
            } else {
                questionArrayMap = QuestionHelper
                        .groupByParent(newResult);
            }
        }

        // 累计总分: summed afresh on each load, so a retry does not add the paper twice.
        totalScore = 0;
        for (PaperQuestionInfoBean paperQuestionInfoBean : newResult) {
            // It is only read in buildExamResult, for mode 111 or when there is no paper item.
            totalScore += paperQuestionInfoBean.getScore();
        }
        // Both lookups are rebuilt from the same list, so they always describe the latest load.
        paperQuestionMap = QuestionHelper.mapById(newResult);
        questionIndexMap = QuestionHelper.countByParentId(newResult);

        // An empty result keeps the previous ids, but the view is still sent the list and loading
        // is still hidden.
        if (newResult.size() > 0) {
            questionIds.clear();
            for (PaperQuestionInfoBean q : newResult) {
                questionIds.add(q.getQuestionID());
            }
        }

        this.view.showSelectList(this.questionIds);

        view.hideLoading();
    }

    /**
     * 将一个题目放入列表中
     *
     * @param paperQuestionInfoBean 题目信息
     * @return 题目列表
     */
    public List<PaperQuestionInfoBean> wrapInList(PaperQuestionInfoBean paperQuestionInfoBean) {
        // Builds a new single-element list, so loadPopupQuestions can send one question through
        // onQuestionsLoaded.
        List<PaperQuestionInfoBean> list = new ArrayList<>();
        list.add(paperQuestionInfoBean);
        return list;
    }

    /**
     * 提交试卷/考卷/考试
     *
     * @param force 是否强制提交
     */
    public void submitPaper(boolean force) {
        // 清除当前选项
        view.showSelectEmpty();

        // 提交考试前需要登陆
        if (TextUtils.isEmpty(SessionStore.getUusid())) {
            // Without a session id the user is sent to login and nothing is submitted.
            view.gotoLogin();
            view.showMessage(AppContext.getContext().getString(
                    R.string.submit_login_tips));
            return;
        }

        // 没有作答
        if (userAnswers.size() == 0 && !force) {
            // An empty answer map stops a normal submit; force lets it go through with no answers.
            view.showMessage(AppContext.getContext().getString(
                    R.string.exam_not_do_question));
            return;
        }

        // Modes 111, 112, 114, 115, 118 and 119 only pass force to view.setEditable. Mode 113
        // submits at once and uses the returned flag for loading visibility. Other modes stop
        // after the checks.
        switch (examMode) {
            case 111:
            case 114:
            case 115:
            case 118:
            case 119:
                this.view.setEditable(force);
                break;
            case 112:
                view.setEditable(force);
                break;
            case 113:
                boolean isSubmitFail = submitPointPop();
                view.setLoadingVisible(isSubmitFail);
                break;
            default:
                break;
        }
    }

    /**
     * 课堂测试提交
     */
    private boolean submitPointPop() {
        // The local userAnswers list shadows the field; it collects the field's values in
        // iteration order for the submit body.
        boolean isSubmitFail = false;
        List<UserAnswer> userAnswers = new ArrayList<>();
        Iterator<Map.Entry<String, UserAnswer>> iterators = this.userAnswers.entrySet().iterator();
        while (iterators.hasNext()) {
            Map.Entry<String, UserAnswer> entry = iterators.next();
            // The answer's score is overwritten with the question's score before the answer is
            // added to the body.
            PaperQuestionInfoBean questionInfoBean = paperQuestionMap.get(entry.getKey());
            this.userAnswers.get(entry.getKey()).setScore(questionInfoBean.getScore());
            userAnswers.add(entry.getValue());
            // 选项为空或者正确答案和用户答案相同时置为 true
            if ((questionInfoBean.getOptions() != null && questionInfoBean.getOptions().size() == 0) || questionInfoBean.getAnswer().equals(questionInfoBean.getUserAnswer())) {
                // The flag stays true once any answered question matches and is returned to
                // submitPaper as the loading-visibility value.
                isSubmitFail = true;
            }
        }
        // Wraps all answers in one QuestionInfosBean carrying the courseware id, open type and
        // test id, inside a one-element list.
        PointPopTestSubmitBean.QuestionInfosBean questionInfosBean = new PointPopTestSubmitBean.QuestionInfosBean();
        questionInfosBean.setCwID(cwId);
        questionInfosBean.setPointOpenType(pointOpenType);
        questionInfosBean.setTestID(testId);
        questionInfosBean.setQuestions(userAnswers);
        List<PointPopTestSubmitBean.QuestionInfosBean> questionInfosBeans = new ArrayList<>();
        questionInfosBeans.add(questionInfosBean);
        PointPopTestSubmitBean pointPopTestSubmitBean = new PointPopTestSubmitBean();
        pointPopTestSubmitBean.setQuestionInfos(questionInfosBeans);
        // If serialization throws, papers stays empty and that empty string is still passed to
        // uploadPointPopResult.
        String papers = "";
        try {
            papers = GsonHelper.getInstance().toJson(pointPopTestSubmitBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The upload is started here, and the flag is returned without waiting for the server's
        // reply.
        uploadPointPopResult(testId, papers);
        return isSubmitFail;
    }

    private void uploadPointPopResult(String testId, String papers) {
        // 保存
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            // 联网时提交服务器，非联网时保存至本地
            Observable<ResultBean> observable = ((QuestionBankModel) model).request(PaperApi.savePointTestResultBatch(papers));
            // The server's message is shown whatever its code; a transport error shows the
            // throwable's text.
            observable.subscribe(new io.reactivex.Observer<ResultBean>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    addDisposable(TAG, d);
                }

                @Override
                public void onNext(ResultBean resultBean) {
                    handleResult(resultBean);
                }

                private void handleResult(ResultBean resultBean) {
                    view.showMessage(resultBean.getMsg());
                }

                @Override
                public void onError(Throwable e) {
                    view.showMessage(e.toString());
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            ((QuestionBankModel) model).savePointPopTestResult(testId, papers);
        }
    }

    /**
     * 删除收藏
     *
     * @param questionId 试题编号
     */
    public void collectQuestion(final String questionId) {
        // Despite its name, this sends a delete-favourite request. Only a reply code of 1 shows
        // the message and removes the id from the local collection; errors are only printed.
        Observable<ResultBean> f = ((QuestionBankModel) model).request(PaperApi.deleteFavQuestions(questionId));
        f.subscribe(new io.reactivex.Observer<ResultBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            private void handleResult(ResultBean resultBean) {
                // 删除成功后同步移除本地收藏
                if (resultBean.code == 1) {
                    view.showMessage(resultBean.msg);
                    QuestionBankDao.getInstance().removeQuesCollection(questionId);
                }
            }


            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 收藏/标记题目
     *
     * @param userId   用户id
     * @param paperId  试卷编号
     * @param quesId   题目编号
     */
    public void uploadQuestionReport(String userId, String paperId, final String quesId) {
        // Reply codes 1 and 2 both add the id to the local collection, and no message is shown in
        // either case.
        Observable<ResultBean> f = ((QuestionBankModel) model).request(PaperApi.saveFavQuestions(userId, paperId, quesId));
        f.subscribe(new io.reactivex.Observer<ResultBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            private void handleResult(ResultBean resultBean) {
                if (resultBean.code == 1 || resultBean.code == 2) {
                    QuestionBankDao.getInstance().addQuesCollection(quesId);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 模拟考试/完成做题
     */
    public void finishPaper() {
        // The flag is set before the mode check, so modes other than 111, 112 and 116 are marked
        // finished without submitting anything.
        isFinished = true;
        switch (examMode) {
            case 111:
            case 112:
            case 116:
                // Scores the current ids and answers, then uploads errors and the score batch.
                ExamResultBean resultBean = buildExamResult(paperItem, questionIds, userAnswers);
                submitExamResult(resultBean);
                break;
            default:
                break;
        }
    }

    /**
     * 提交考试结果
     *
     * @param examResultBean ExamResultBean
     */
    private void submitExamResult(ExamResultBean examResultBean) {
        // 保存错题
        uploadErrorQuestions();

        // The batch always holds one PaperScoresBean.
        PaperScores paperScores = new PaperScores();
        ArrayList<PaperScores.PaperScoresBean> paperScoresBeen = new ArrayList<>();
        PaperScores.PaperScoresBean paperScoresBean = new PaperScores.PaperScoresBean();
        // Only modes 111 and 116 carry a cache key and sim paper id: 116 takes the record's key,
        // and 111 takes the key fetched in loadQuestionPaper.
        if ((examMode == 111 || examMode == 116) && questionAllInfo != null) {
            paperScoresBean.setCacheKey(examMode == 116 ? quesRecordItem.getCacheKey() : questionAllInfo.getCacheKey());
            paperScoresBean.setSimPaperID(paperItem.getPaperID());
        }
        paperScoresBean.setCreateTime(DateUtil2.format(new Date()));
        paperScoresBean.setPaperScoreID("0");
        paperScoresBean.setPaperViewID(paperItem.getPaperViewID());
        paperScoresBean.setSiteCourseID(siteCourseId);
        // Auto score and last score both get the computed exam score, while the paper score is the
        // paper item's stated total.
        paperScoresBean.setAutoScore(String.valueOf(examResultBean.getExamScore()));
        paperScoresBean.setLastScore(String.valueOf(examResultBean.getExamScore()));
        paperScoresBean.setPaperScore(paperItem.getTotalScore());
        paperScoresBean.setSpendTime("" + examResultBean.getSpendTimeSecond());
        paperScoresBean.setCenterID(centerId);
        paperScoresBean.setUserID(SessionStore.getUusid());
        ArrayList<PaperScores.PaperScoresBean.AnswersBean> answersBeen = new ArrayList<>();
        // Every entry in userAnswers is sent, including answers whose ids are not in questionIds.
        for (Map.Entry<String, UserAnswer> answerEntry : userAnswers.entrySet()) {
            PaperScores.PaperScoresBean.AnswersBean answersBean = new PaperScores.PaperScoresBean.AnswersBean();
            UserAnswer userAnswer = answerEntry.getValue();
            answersBean.setQuestionID(userAnswer.getQuestionId());
            answersBean.setUserAnswer(userAnswer.getUserAnswer());
            answersBean.setUserScore(userAnswer.getUserScore() + "");
            answersBeen.add(answersBean);
        }
        paperScoresBean.setAnswers(answersBeen);
        paperScoresBeen.add(paperScoresBean);
        paperScores.setPaperScores(paperScoresBeen);

        String papers = "";
        try {
            papers = GsonHelper.getInstance().toJson(paperScores);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Online, the batch is posted with the mode; offline, it goes to the local store.
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            Observable<ResultBean> observable = ((QuestionBankModel) model).request(PaperApi.saveMessageBatch(examMode, papers));
            // 联网时提交服务器，非联网时保存至本地
            observable.subscribe(new io.reactivex.Observer<ResultBean>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    addDisposable(TAG, d);
                }

                @Override
                public void onNext(ResultBean resultBean) {
                    handleResult(resultBean);
                }

                private void handleResult(ResultBean resultBean2) {
                    // 重置未完成试卷状态
                    resetPaperRecord();
                    if (resultBean2.code != 1) {
                        Logger.log(TAG, "submitForAllQues onNext: " + resultBean2.msg);
                    }
                }


                @Override
                public void onError(Throwable e) {
                    view.showMessage(e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            // Offline, the reset happens right after the local save, without waiting for any later
            // upload.
            saveLocalScore(papers);
            resetPaperRecord();
        }
    }

    private void saveLocalScore(String ex) {
        // Only modes 112 and 111 go to the offline store; for mode 116 nothing is written,
        // although resetPaperRecord still runs.
        if (examMode == 112 || examMode == 111) {
            QuestionBankDao.getInstance().saveOfflinePaperResult(
                    examMode, ex);
        }
    }

    /**
     * 重置试卷做题历史状态
     */
    private void resetPaperRecord() {
        // Mode 111 clears the stage download status by paper view id, matching the record
        // loadQuestionPaper saves. Mode 112 drops the unfinished record and marks the paper
        // complete. Other modes change nothing.
        switch (examMode) {
            case 111:
                ((QuestionBankModel) model).removeStagePaperDownloadStatus(courseId, paperItem.getPaperViewID());
                break;
            case 112:
                ((QuestionBankModel) model).removeUnfinishedPaperRecord(courseId, paperItem.getPaperID());
                ((QuestionBankModel) model).savePaperCompleteStatus(courseId, paperItem.getPaperID(), true);
                break;
            default:
                break;
        }
    }

    /**
     * 上传错题
     */
    private void uploadErrorQuestions() {
        List<Record> recordList = new ArrayList<>();
        Iterator<Map.Entry<String, UserAnswer>> iterator = userAnswers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, UserAnswer> entry = iterator.next();
            UserAnswer userAnswer = entry.getValue();
            // Only objective answers not marked right become error records; subjective questions
            // are skipped whatever their result.
            if (!userAnswer.isZhuGuanQues() && !userAnswer.isRight()) {
                Record record = new Record();
                record.setQuestionID(userAnswer.getQuestionId());
                // The record id is the paper view id, so all errors from one submit share it.
                record.setRecordID(paperItem.getPaperViewID());
                record.setUserAnswer(userAnswer.getUserAnswer());
                record.setSiteCourseID(center.getSiteCourseID());
                recordList.add(record);
            }
        }
        String json = "";
        try {
            json = GsonHelper.getInstance().toJson(recordList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the array under an unquoted errors key, for example one record gives
        // {errors:[{...}]}. If serialization threw, json is empty and an empty errors array is
        // sent instead.
        if (json.length() > 0) {
            json = "{errors:" + json + "}";
        } else {
            json = "{errors:[]}";
        }
        // The request goes out even when no answer was wrong, and its reply is only logged.
        Observable<ResultBean> observable = ((QuestionBankModel) model).request(PaperApi.saveErrorQuestions(json));
        observable.subscribe(new io.reactivex.Observer<ResultBean>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            private void handleResult(ResultBean resultBean) {
                Logger.logWithArgs(TAG, "saveUserErrorQuestions: ", new Object[]{resultBean.msg});
            }


            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 显示题型大标题
     *
     * @param positionInQuestions 当前进度
     * @param quesId              题目编号
     * @param mode                做题模式
     */
    public void showPartTitle(int positionInQuestions, String quesId, int mode) {
        //显示标题
        int index;
        String quesName;
        // Modes accepted by isType11To14 show the part name alone. Other modes prefix the numeral
        // from toChineseNumeral, so part index 2 with name X gives that numeral, then "、", then X.
        if (QuestionTypeCheck.isType11To14(mode)) {
            quesName = QuestionHelper.getQuestionArray(questionArrayMap, quesId).getPartName();
        } else {
            index = QuestionHelper.getQuestionArray(questionArrayMap, quesId).getPartIndex();
            String preName = QuestionHelper.toChineseNumeral(index);
            String suffix = QuestionHelper.getQuestionArray(questionArrayMap, quesId).getPartName();
            quesName = preName + "、" + suffix;
        }
        // Mode 113 reports only the title; other modes also pass the position so the view can
        // select the matching entry.
        if (mode == 113) {
            view.onQuesTypeChanged(quesName);
        } else {
            view.selectItem(quesName, positionInQuestions);
        }
    }

    /**
     * @return 一张试卷的提交次数
     */
    private Observable<SubmitCntBean> getSubmitCount() {
        // Counts are looked up by paperItem's view id, so paperItem must be set.
        return ((QuestionBankModel) model).request(PaperApi.getPaperSubmitCount(paperItem.getPaperViewID()));
    }

    /**
     * 创建一个提交次数映射。
     *
     * @return 试卷试题列表
     */
    private io.reactivex.functions.Function<SubmitCntBean, Observable<List<PaperQuestionInfoBean>>> createSubmitCountMapper() {
        return new io.reactivex.functions.Function<SubmitCntBean, Observable<List<PaperQuestionInfoBean>>>() {

            @Override
            public Observable<List<PaperQuestionInfoBean>> apply(SubmitCntBean submitCntBean) throws Exception {
                // A null reply fails. Code 1 loads the paper while submitTimes is at most
                // contestTimes: with contestTimes 3, a count of 3 still loads and 4 fails. Any
                // other code fails with the server message, or a default text when that message is
                // empty.
                if (submitCntBean == null) {
                    return Observable.error(new ApiException("获取试卷提交次数失败", -200));
                } else if (submitCntBean.getCode() == 1) {
                    if (submitCntBean.getSubmitTimes() <= paperItem.getContestTimes()) {
                        return loadPaperQuestions();
                    } else {
                        return Observable.error(new ApiException("试卷提交次数已达上限", -200));
                    }
                } else {
                    return Observable.error(new ApiException(
                            TextUtils.isEmpty(submitCntBean.getMsg()) ? "获取试卷提交次数失败" : submitCntBean.getMsg(), -200));
                }

            }

        };
    }

    /**
     * 判断题目是否收藏
     *
     * @param questionId 题目编号
     * @return true：已收藏，false：未收藏
     */
    public boolean isQuestionFavorite(String questionId) {
        // Checks only the local collection; no request is made.
        return QuestionBankDao.getInstance().isQuesCollected(questionId);
    }

    /**
     * 生成考试/考卷结果
     *
     * @param paperItemBean     paperItemBean
     * @param questionIds       questionIds
     * @param hashMapUserAnswer hashMapUserAnswer
     * @return 考试结果
     */
    public ExamResultBean buildExamResult(PaperItemBean paperItemBean,
                                          ArrayList<String> questionIds, HashMap<String, UserAnswer> hashMapUserAnswer) {
        ExamResultBean result = new ExamResultBean();
        // For mode 111 or a missing paper item, the total is the sum built in onQuestionsLoaded;
        // otherwise it is the paper item's stated total.
        if (paperItemBean == null || examMode == 111) {
            result.setTotalScore("" + totalScore);
        } else {
            result.setPaperId(paperItemBean.getPaperViewID());
            result.setPaperName(paperItemBean.getPaperName());
            result.setTotalScore(paperItemBean.getTotalScore());
        }
        // The done count is the answer map's size, so it can include answers whose ids are not in
        // questionIds.
        result.setTotalQuesCount(questionIds.size());
        result.setDoneQuesCount(hashMapUserAnswer.size());

        float score = 0;
        int right = 0;
        int wrong = 0;
        int doneCount = 0;

        // Every answer found adds its user score. A result of 1 counts as right and -1 as wrong;
        // any other value adds score but neither count.
        for (String qId : questionIds) {
            UserAnswer userAnswer = hashMapUserAnswer.get(qId);
            if (userAnswer != null) {
                score += userAnswer.getUserScore();
                if (userAnswer.getUswerAnswerResult() == 1) {
                    right++;
                    doneCount++;
                    // rightIds and wrongIds are appended to on every call and are never cleared in
                    // this class, so repeated calls accumulate ids.
                    rightIds.add(qId);
                } else if (userAnswer.getUswerAnswerResult() == -1) {
                    wrong++;
                    doneCount++;
                    wrongIds.add(qId);
                }
            }
        }

        result.setRightAnswerCount(right);
        result.setWrongAnswerCount(wrong);
        result.setExamScore(score);
        if (right > 0) {
            // Gives a percentage rounded to two decimals. For 7 right of 9 ids, 700/9 is 77.777…,
            // times 100 rounds to 7778, and divided by 100 gives 77.78. The right > 0 guard also
            // rules out dividing by an empty id list.
            double rightRate = (int) Math.round(((right * 100.0) / questionIds.size()) * 100) / 100.0;
            result.setRightRate(rightRate);
        } else {
            result.setRightRate(0.0);
        }

        // 用时
        long usedTime = view.getSelectedId();

        // The spend time is the long returned by view.getSelectedId(), narrowed to int.
        result.setSpendTimeSecond((int) usedTime);
        return result;
    }

    /**
     * 根据试卷类别判断加载试卷
     */
    @Override
    public void retry() {
        // Each mode has its own loader; modes 114, 115, 120 and 121 share loadQuestionSets. The
        // default -1 and any unknown mode load nothing.
        switch (examMode) {
            case 111:
                loadQuestionPaper();
                break;
            case 112:
                loadContestPaper();
                break;
            case 113:
                loadPopupQuestions();
                break;
            case 114:
            case 115:
                loadQuestionSets();
                break;
            case 116:
                loadRecordQuestions();
                break;
            case 117:
                loadHistoryQuestions();
                break;
            case 118:
            case 119:
                loadPointQuestions();
                break;
            case 120:
            case 121:
                textSizeMax = 257;
                loadQuestionSets();
                break;
            default:
                break;
        }

    }

    /**
     * 加载做题记录中的试卷题目
     */
    private void loadRecordQuestions() {
        // Parts and questions come from the builders with mode 116 settings. The third request
        // fetches the saved answers by the record's cache key and record id.
        final Observable<PaperPartsEntity> partsObservable = ((QuestionBankModel) model).request(buildPaperRequest());
        final Observable<QuestionAllInfoBean>
                questionsObservable = ((QuestionBankModel) model).request(buildPaperViewRequest());
        final Observable<StageUserQuesInfoBeans> answerObservable =
                ((QuestionBankModel) model).request(PaperApi.getUserSimPaperQuestionInfos(quesRecordItem.getCacheKey(), quesRecordItem.getQuesRecordID()));

        // Emits only after all three replies arrive; any single failure goes to onError, which
        // hides loading and shows the message.
        Observable.zip(partsObservable, questionsObservable, answerObservable, createRecordMapper())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<List<PaperQuestionInfoBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(TAG, disposable);
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showProgress(true, throwable == null ? "" : throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(List<PaperQuestionInfoBean> result) {
                        onLoaded(result);

                    }

                    public void onLoaded(List<PaperQuestionInfoBean> result) {
                        onQuestionsLoaded(result);
                    }


                });
    }

    private io.reactivex.functions.Function3<PaperPartsEntity, QuestionAllInfoBean, StageUserQuesInfoBeans, List<PaperQuestionInfoBean>> createRecordMapper() {
        return new io.reactivex.functions.Function3<PaperPartsEntity, QuestionAllInfoBean, StageUserQuesInfoBeans, List<PaperQuestionInfoBean>>() {

            @Override
            public List<PaperQuestionInfoBean> apply(PaperPartsEntity paperPartsEntity, QuestionAllInfoBean questionAllInfoBean, StageUserQuesInfoBeans stageUserQuesInfoBeans) throws Exception {
                // Saved answers are put into the shared map by question id before assembly,
                // replacing any entry with the same id.
                List<UserAnswer> userAnswers = stageUserQuesInfoBeans.getQuestionInfoList();
                for (UserAnswer answer : userAnswers) {
                    ExamPaperPresenter.this.userAnswers.put(answer.getQuestionId(), answer);
                }
                List<PaperQuestionInfoBean> paperQuestionInfoBeanList =
                        PaperQuestionAssembler.assemblePaperQuestions(
                                questionAllInfoBean.getPaperQuestionList(),
                                questionAllInfoBean.getQuestionInfoList(),
                                questionAllInfoBean.getQuestionOptionList(),
                                questionAllInfoBean.getQuestionpointList(),
                                paperPartsEntity.getPaperPartList());
                // The server's answers carry no key, and their score is the points earned: the key
                // comes from the question, so right and wrong can be told apart.
                for (PaperQuestionInfoBean question : paperQuestionInfoBeanList) {
                    UserAnswer answer = ExamPaperPresenter.this.userAnswers.get(question.getQuestionID());
                    if (answer != null) {
                        answer.setRightAnswer(question.getAnswer());
                        // A question with null or empty options is marked subjective, which keeps
                        // it out of the error upload in uploadErrorQuestions.
                        answer.setZhuGuanQues(question.getOptions() == null || question.getOptions().isEmpty());
                        answer.setUserScore(answer.getScore());
                    }
                }
                return paperQuestionInfoBeanList;
            }
        };
    }

    /**
     * 加载知识点题目
     */
    private void loadPointQuestions() {
        ((QuestionBankModel) model).request(PaperApi.getPointQuestions(examMode, pointId, siteCourseId, pointType))
                .map(new io.reactivex.functions.Function<PointQuesBean, List<PaperQuestionInfoBean>>() {
                    @Override
                    public List<PaperQuestionInfoBean> apply(PointQuesBean quesBean) throws Exception {
                        // Only code 1 with a non-null list gets through; anything else throws with
                        // an empty message, so onError shows blank text.
                        if (quesBean != null && quesBean.code == 1 && quesBean.getQuesList() != null) {
                            return quesBean.getQuesList();
                        } else {
                            throw new RuntimeException("");
                        }
                    }
                })
                .subscribe(new io.reactivex.Observer<List<PaperQuestionInfoBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // Unlike the shared observer, this one does not show loading when it
                        // subscribes.
                        addDisposable(TAG, disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showProgress(true, throwable == null ? "" : throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(List<PaperQuestionInfoBean> result) {
                        onLoaded(result);
                    }


                    public void onLoaded(List<PaperQuestionInfoBean> result) {
                        // An empty list is ignored, so the previous questions stay and loading is
                        // not hidden.
                        if (result.size() != 0) {
                            onQuestionsLoaded(result);
                        }
                    }

                });
    }

    /**
     * 加载历史做题记录
     */
    private void loadHistoryQuestions() {
        // Used for mode 117, where loadPaperQuestions also fills userAnswers from each question's
        // saved answer.
        loadPaperQuestions().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createQuestionObserver());
    }

    /**
     * 加载试卷题目（先取题目信息，再取题型结构）
     */
    private void loadQuestionPaper() {
        ((QuestionBankModel) model).request(buildPaperViewRequest())
                .flatMap(new io.reactivex.functions.Function<QuestionAllInfoBean, Observable<PaperPartsEntity>>() {

                    @Override
                    public Observable<PaperPartsEntity> apply(QuestionAllInfoBean questionAllInfoBean) throws Exception {
                        // Runs in two steps: the question view first, then the parts requested
                        // with the cache key that reply returned. A null reply or a code other
                        // than 1 ends the chain with the data error text.
                        if (questionAllInfoBean == null || questionAllInfoBean.getCode() != 1) {
                            return
                                    Observable.error(new ApiException(AppContext.getContext()
                                            .getString(R.string.get_ques_data_error), -200));
                        }
                        // Kept in the field so the next step and submitExamResult can read its
                        // lists and cache key.
                        questionAllInfo = questionAllInfoBean;
                        return ((QuestionBankModel) model).request(PaperApi.getSimPaperParts(questionAllInfoBean.getCacheKey()));
                    }
                }).flatMap(new io.reactivex.functions.Function<PaperPartsEntity, Observable<List<PaperQuestionInfoBean>>>() {
                    @Override
                    public Observable<List<PaperQuestionInfoBean>> apply(PaperPartsEntity paperPartsEntity) throws Exception {
                        // Uses the assembler's Observable form. The stage download is recorded
                        // under the paper view id with the cache key, and mode 111's
                        // resetPaperRecord later removes it.
                        Observable<List<PaperQuestionInfoBean>> observable = PaperQuestionAssembler.assemblePaperQuestionsResult(
                                questionAllInfo.getPaperQuestionList(),
                                questionAllInfo.getQuestionInfoList(),
                                questionAllInfo.getQuestionOptionList(),
                                questionAllInfo.getQuestionpointList(),
                                paperPartsEntity.getPaperPartList());
                        //保存试卷下载记录
                        QuestionBankDao.getInstance().saveStageTestPaperDownload(courseId, paperItem.getPaperViewID(), questionAllInfo.getCacheKey());
                        return observable;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createQuestionObserver());
    }


    /**
     * 加载考试试卷题目
     */
    protected void loadContestPaper() {
        // 提交次数在 1～9 之间时先校验提交次数
        boolean usePaperLimitation = paperItem.getContestTimes() > 0
                && paperItem.getContestTimes() < 10;

        // With contestTimes 0 or 10 and above, the count check is skipped and the paper loads at
        // once; both paths end in the shared observer.
        Observable<List<PaperQuestionInfoBean>> observable = usePaperLimitation ?
                getSubmitCount().flatMap(createSubmitCountMapper()) : loadPaperQuestions();

        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createQuestionObserver());
    }

    /**
     * 加载弹题
     */
    protected void loadPopupQuestions() {
        PaperQuestionInfoBean paperQuestionInfoBean;
        try {
            // Takes a random stored question for the test id from the local video question store.
            QuestionsListBean questionsListBean = VideoQuestionDao.getRandomQuestion(testId);
            if (questionsListBean == null) {
                view.showProgress(true, AppContext.getContext().getString(R.string.get_pop_question_error));
                return;
            }

            // The stored question text is parsed as JSON; a parse failure or any other exception
            // shows its text as the progress error and stops.
            paperQuestionInfoBean = GsonHelper.getInstance().fromJson(PaperQuestionInfoBean.class,
                    questionsListBean.getQuestionStr());
            Logger.log(TAG, "doGetPopupQuesData: paperQuestionInfoBean-->"
                    + paperQuestionInfoBean.toString() + " questionsListBean-->" + paperQuestionInfoBean.toString());
        } catch (Exception e) {
            view.showProgress(true, e.toString());
            Logger.log(TAG, "doGetPopupQuesData: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        // Runs on the caller's thread without showing loading; the single question goes through
        // the usual indexing.
        onQuestionsLoaded(wrapInList(paperQuestionInfoBean));
    }

    /**
     * 加载题集题目
     */
    private void loadQuestionSets() {
        int quesType = 1;
        // quesType is 1 for modes 114 and 120 and 2 for every other mode, which from retry means
        // 115 and 121.
        if (examMode != 114 && examMode != 120) {
            quesType = 2;
        }
        Observable<QueSetsLatestBeans> queSetsLatestBeansObservable = ((QuestionBankModel) model).request(PaperApi.getEduSubjectQuestions(quesType, stageId, gradeId, courseId)
                .setSignType(2));

        // The chain has no scheduler calls of its own, so results arrive on whatever thread the
        // model's request observable uses.
        queSetsLatestBeansObservable.flatMap(new io.reactivex.functions.Function<QueSetsLatestBeans, Observable<List<PaperQuestionInfoBean>>>() {
            @Override
            public Observable<List<PaperQuestionInfoBean>> apply(QueSetsLatestBeans queSetsLatestBeans) throws Exception {
                // Accepts code 1 with a non-null list; anything else fails with a fixed data error
                // message.
                if (queSetsLatestBeans != null && queSetsLatestBeans.getCode() == 1 && queSetsLatestBeans.getQuestionsList() != null) {
                    return Observable.just(queSetsLatestBeans.getQuestionsList());
                }
                return Observable.error(new ApiException("获取题目数据失败", -200));
            }
        }).subscribe(createQuestionObserver());
    }

    /**
     * 保存未完成的做题记录
     */
    public void saveRecord(int currentIndex, long leaveTime) {
        // The record stores the mode, the answer map, the leave index and time, and the centre, so
        // a later session can resume from them.
        RecordHistoryBean recordHistoryBean = new RecordHistoryBean();
        recordHistoryBean.setRecordCmd(examMode);
        recordHistoryBean.setTotalQuesCount(questionIds.size());
        recordHistoryBean.setUserAnswerHashMap(userAnswers);
        recordHistoryBean.setLeaveIndex(currentIndex);
        recordHistoryBean.setLeaveUseTime(leaveTime);
        recordHistoryBean.setCenterName(centerName);
        recordHistoryBean.setCenterID(centerId);
        recordHistoryBean.setNowDate(new Date());
        recordHistoryBean.setUserAnswerSize(userAnswers.size());
        // If serialization throws, an empty string is saved as the record body.
        String papers = "";
        try {
            papers = GsonHelper.getInstance().toJson(recordHistoryBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list entry repeats the paper ids and counts shown in the record list; leaveTime is
        // narrowed to int for the total time.
        QuesRecordItemBean bean = new QuesRecordItemBean();
        bean.setPaperID(paperItem.getPaperID());
        bean.setPaperName(paperItem.getPaperName());
        bean.setCreateTime(DateUtil2.currentTime());
        bean.setPaperViewID(paperItem.getPaperViewID());
        bean.setSiteCourseID(siteCourseId);
        bean.setCenterName(centerName);
        bean.setCenterID(centerId);
        QuesRecordItemInfoBean quesRecordItemInfoBean = new QuesRecordItemInfoBean();
        quesRecordItemInfoBean.setTotalTime((int) leaveTime);
        quesRecordItemInfoBean.setQuesTotalNum(questionIds.size());
        quesRecordItemInfoBean.setQuesAnswerNum(userAnswers.size());
        bean.setQuesRecordItemInfoBean(quesRecordItemInfoBean);
        // Saved under the course id; mode 112's resetPaperRecord removes it when the paper is
        // submitted.
        QuestionBankDao.getInstance().saveUnfinishedPaperRecord(courseId, papers, bean);
    }

    public void deleteQuestionRecord(final String questionId) {
        // Sends an update with false for this question id; the view is told only after the server
        // confirms.
        Observable<ResultBean> observable = ((QuestionBankModel) model).request(PaperApi.updateErrorQuestion(questionId, false));
        observable.subscribe(new io.reactivex.Observer<ResultBean>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(TAG, d);
            }

            @Override
            public void onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            private void handleResult(ResultBean resultBean) {
                // Only a code of 1 reports the delete as done; other replies show their message.
                if (resultBean.code == 1) {
                    view.onDeleteSuccess(questionId);
                } else {
                    view.showMessage(resultBean.msg);
                }
            }


            @Override
            public void onError(Throwable e) {
                // A transport error shows its message and leaves the view's list unchanged.
                view.showMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Marks the paper not complete under the course and paper id; mode 112's resetPaperRecord sets
     * it to complete after submitting.
     */
    public void saveProgress() {
        ((QuestionBankModel) model).savePaperCompleteStatus(courseId, paperItem.getPaperID(), false);
    }

}
