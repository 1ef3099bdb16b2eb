/*
 * Routes question-bank data requests by the numeric version carried in SignedParams. The remote
 * hook sends each known version through RecordSubmitter as a GET or POST with its response type,
 * and the local hook reads a narrower set of versions from QuestionRepository. Unknown versions in
 * either hook yield an error Observable with code -100 instead of throwing. Cache status comes
 * from QuestionBankDao, and the save and remove helpers start repository writes at once and only
 * log their Boolean results.
 */
package com.obdera.zikao365.gcpj.questionbank.model;

import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.b.storage.GsonHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestQuestionAllInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SaveAnswersBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.face.model.entity.FaceUploadParamsBean;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionRepository;
import com.obdera.zikao365.gcpj.questionbank.model.remote.RecordSubmitter;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperListBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartsEntity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionAllInfoEntity;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PointQuesBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QueSetsLatestBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPointsSetBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordListBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionAllInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StagePaperInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.StageUserQuesInfoBeans;
import com.obdera.zikao365.gcpj.questionbank.model.entity.SubmitCntBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserPaperRecordStatBeans;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;

public class QuestionBankModel extends BaseModel {
  private static final String TAG = QuestionBankModel.class.getSimpleName();
  /**
   * Both collaborators are fetched from their own getInstance calls when the single model is
   * built, so every request made through this model uses the same submitter and repository.
   */
  private RecordSubmitter recordSubmitter = RecordSubmitter.getInstance();
  private QuestionRepository questionRepository = QuestionRepository.getInstance();

  private QuestionBankModel() {

  }

  /**
   * Holder idiom: the instance is created when getInstance first touches SingletonHolder, and JVM
   * class initialisation makes that creation happen once even under concurrent first calls.
   */
  private static class SingletonHolder {
    private static final QuestionBankModel instance = new QuestionBankModel();
  }

  public static QuestionBankModel getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Picks the network call for params.getVersion(); versions grouped in one case share a request
   * method and response class, for example 11 and 12 both GET into QueSetsLatestBeans. Calling
   * intValue on a null version throws before any request is built.
   */
  @Override
  protected Observable getRemoteObservable(SignedParams params) {
    Observable result;
    switch (params.getVersion().intValue()) {
      case 3:
      case 24:
        result = recordSubmitter.requestGet(params, PaperPartsEntity.class);
        break;
      // This version is fetched with requestWithHeaders into PaperQuestionAllInfoEntity, whose
      // paramValue string holds JSON; flatMap parses it with GsonHelper so subscribers receive a
      // QuestionAllInfoBean rather than the entity. It is the only branch here that sets
      // schedulers itself: subscription on the IO scheduler and delivery on the Android main
      // thread.
      case 4:
        result =
            recordSubmitter.requestWithHeaders(params, PaperQuestionAllInfoEntity.class, null, new String[]{"paramValue"})
                .flatMap(new Function<PaperQuestionAllInfoEntity, Observable<QuestionAllInfoBean>>() {
                  @Override
                  public Observable<QuestionAllInfoBean> apply(PaperQuestionAllInfoEntity bean) throws Exception {
                  return  Observable.just(GsonHelper.getInstance().fromJson(QuestionAllInfoBean.class, bean.getParamValue()));
                  }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        break;
      case 6:
        result = recordSubmitter.requestPost(params, ResultBean.class);
        break;
      case 7:
        result = recordSubmitter.requestGet(params, SubmitCntBean.class);
        break;
      case 8:
        result = recordSubmitter.requestPost(params, ResultBean.class);
        break;
      case 9:
        result = recordSubmitter.requestGet(params, ResultBean.class);
        break;
      case 10:
        result = recordSubmitter.requestPost(params, ResultBean.class);
        break;
      case 11:
      case 12:
        result = recordSubmitter.requestGet(params, QueSetsLatestBeans.class);
        break;
      case 13:
      case 14:
        result = recordSubmitter.requestGet(params, QuesPointsSetBeans.class);
        break;
      case 15:
        result = recordSubmitter.requestGet(params, PaperListBean.class);
        break;
      case 16:
        result = recordSubmitter.requestGet(params, PaperListBean.class);
        break;
      case 17:
      case 21:
        result = recordSubmitter.requestGet(params, QuesRecordListBean.class);
        break;
      case 19:
        result = recordSubmitter.requestPost(params, ResultBean.class);
        break;
      case 20:
      case 22:
        result = recordSubmitter.requestGet(params, QuesRecordItemInfoBean.class);
        break;
      case 23:
      case 26:
        result = recordSubmitter.requestGet(params, QuestionAllInfoBean.class);
        break;
      case 25:
        result = recordSubmitter.requestPost(params, ResultBean.class);
        break;
      case 27:
        result = recordSubmitter.requestGet(params, UserPaperRecordStatBeans.class);
        break;
      case 28:
      case 29:
        result = recordSubmitter.requestGet(params, PointQuesBean.class);
        break;
      case 30:
        result = recordSubmitter.requestGet(params, StageUserQuesInfoBeans.class);
        break;
      case 31:
        result = recordSubmitter.requestPost(params, ResultBean.class);
        break;
      case 32:
        result = recordSubmitter.requestPost(params, StagePaperInfoBean.class);
        break;
      // 33 to 38 serve the comprehensive test (face upload parameters, face check, exam papers and
      // submissions).
      case 33:
        result = recordSubmitter.requestGet(params, FaceUploadParamsBean.class);
        break;
      case 34:
        result = recordSubmitter.requestPost(params, CheckFaceRecognitionBean.class);
        break;
      case 35:
      case 38:
        result = recordSubmitter.requestPost(params, SubmitAppExamBean.class);
        break;
      case 36:
        result = recordSubmitter.requestPost(params, ColligateTestQuestionAllInfoBean.class);
        break;
      case 37:
        result = recordSubmitter.requestPost(params, SaveAnswersBean.class);
        break;
      // Versions with no branch, such as 18, get an ApiException with code -100 carrying the
      // version and salt in its message. It is returned as an error Observable, so it reaches the
      // subscriber's onError rather than being thrown to the caller, and it is also logged.
      default:
        ApiException stdEx = new ApiException("接口标识配置错误-数据标识" + params.getVersion() + "， 接口名称： "
            + params.getSalt(), -100);
        result = Observable.error(stdEx);
        Logger.error(TAG, stdEx.toString());
        break;
    }
    return result;
  }

  /**
   * Local reads cover a subset of the remote versions: 6 to 10, 19, 25, 31 and 33 to 38 have no
   * case here and fall to the error default, while 18 exists only on this side.
   */
  @Override
  protected Observable getLocalObservable(SignedParams params) {
    Observable result;
    switch (params.getVersion()) {
      case 3:
      case 24:
        result = questionRepository.requestData(params, PaperPartsEntity.class);
        break;
      // Mirrors the remote branch for version 4: the cached entity is unwrapped the same way, so
      // both sources hand subscribers a QuestionAllInfoBean on the main thread.
      case 4:
        result = questionRepository.requestData(params, PaperQuestionAllInfoEntity.class)
            .flatMap(new Function<PaperQuestionAllInfoEntity, Observable<QuestionAllInfoBean>>() {
              @Override
              public Observable<QuestionAllInfoBean> apply(PaperQuestionAllInfoEntity bean) throws Exception {
                return Observable.just(GsonHelper.getInstance().fromJson(QuestionAllInfoBean.class, bean.getParamValue()));
              }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        break;
      case 11:
      case 12:
        result = questionRepository.requestData(params, QueSetsLatestBeans.class);
        break;
      case 13:
      case 14:
        result = questionRepository.requestData(params, QuesPointsSetBeans.class);
        break;
      case 15:
        result = questionRepository.requestData(params, PaperListBean.class);
        break;
      case 16:
        result = questionRepository.requestData(params, PaperListBean.class);
        break;
      case 17:
      case 21:
        result = questionRepository.requestData(params, QuesRecordListBean.class);
        break;
      // This is the only version served from requestRecordList rather than a typed load.
      case 18:
        result = questionRepository.requestRecordList(params);
        break;
      case 20:
      case 22:
        result = questionRepository.requestData(params, QuesRecordItemInfoBean.class);
        break;
      case 23:
      case 26:
        result = questionRepository.requestData(params, QuestionAllInfoBean.class);
        break;
      case 27:
        result = questionRepository.requestData(params, UserPaperRecordStatBeans.class);
        break;
      case 28:
      case 29:
        result = questionRepository.requestData(params, PointQuesBean.class);
        break;
      case 30:
        result = questionRepository.requestData(params, StageUserQuesInfoBeans.class);
        break;
      case 32:
        result = questionRepository.requestData(params, StagePaperInfoBean.class);
        break;
      // Same -100 error as the remote default, but only the message is logged.
      default:
        ApiException stdEx = new ApiException("未配置获取本地数据-数据标识：" + params.getVersion() + "， 接口名称： "
            + params.getSalt(), -100);
        result = Observable.error(stdEx);
        Logger.error(TAG, stdEx.getMessage());
        break;
    }
    return result;
  }

  @Override
  public CacheState getCacheState(SignedParams params) {
    switch (params.getVersion()) {
      default:
        break;
    }
    // The cache status for every version comes from QuestionBankDao, given the whole params
    // object.
    return QuestionBankDao.getInstance().getCacheStatus(params);
  }

  /**
   * Fire-and-forget: the repository Observable is subscribed immediately and its Boolean outcome,
   * or any error, is only written to the debug log, so callers get nothing back. The four helpers
   * below follow the same pattern.
   */
  public void savePaperDownloadStatus(String sign, String dataString) {
    questionRepository.setPaperDownloadStatus(sign, dataString)
        .subscribe(createLogObserver("setPaperDownloadStatus"));
  }

  public void removeUnfinishedPaperRecord(String paperId, String userId) {
    questionRepository.deleteUnFinishedPaperRecord(paperId, userId).subscribe(createLogObserver("deleteUnFinishedPaperRecord"));
  }

  public void savePaperCompleteStatus(String paperId, String userId, boolean asStage) {
    questionRepository.addPaperCompleteStatus(paperId, userId, asStage)
        .subscribe(createLogObserver("addPaperCompleteStatus"));
  }

  public void removeStagePaperDownloadStatus(String userId, String paperId) {
    questionRepository.deleteStagePaperDownloadStatus(userId, paperId)
        .subscribe(createLogObserver("deleteStagePaperDownloadStatus"));
  }

  public void savePointPopTestResult(String paperId, String value) {
    questionRepository.setPointPopTestResult(paperId, value)
        .subscribe(createLogObserver("setPointPopTestResult"));
  }

  /**
   * Builds a fresh observer per call whose tag names the repository operation in each log line;
   * onSubscribe ignores the Disposable, so a started write cannot be cancelled from this class.
   */
  private Observer<Boolean> createLogObserver(final String tag) {
    return new Observer<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Boolean result) {
        Logger.debug(TAG, tag + " onNext: " + result.toString());
      }

      @Override
      public void onError(Throwable e) {
        Logger.debug(TAG, tag + " onError: " + e.toString());
      }

      @Override
      public void onComplete() {

      }
    };
  }
}
