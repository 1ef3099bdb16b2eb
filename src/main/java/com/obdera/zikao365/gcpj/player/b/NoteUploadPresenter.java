/*
 * Uploads a note for one video of a courseware and reports the result to a PaperView. Callers set
 * the public cware and video fields first. uploadNote checks the network, then both fields, then
 * the text, and only then sends the insert request. On a response code of "1", the view is told to
 * refresh and then shown the success text; every other outcome, including a null response or an
 * error, shows the upload-failed text. Observers register their Disposables under the shared
 * DISPOSABLE_KEY.
 */
package com.obdera.zikao365.gcpj.player.b;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.PlayerDataSource;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.view.contract.PaperView;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NoteUploadPresenter extends PlayerBasePresenter<PaperView> {

    public Cware cware;
    public VideoBean video;

    /**
     * Returns true and shows an error when cware is null; uploadNote goes ahead only when this
     * returns false.
     */
    public boolean checkCwareNotNull() {
        if (cware == null) {
            ((PaperView) mView).showError(AppContext.getContext().getString(R.string.player_cware_not_null_str));
            return true;
        } else {
            return false;
        }
    }

    public boolean checkVideoNotNull() {
        if (video == null) {
            ((PaperView) mView).showError(AppContext.getContext().getString(R.string.player_video_not_null_str));
            return true;
        } else {
            return false;
        }
    }

    public void uploadNote(String noteId, String text) {
        // When offline, it shows a toast and neither the fields nor the text are checked.
        if (!NetworkUtil.isConnected(AppContext.getContext())) {
            ToastUtil.showToast(AppContext.getContext(), R.string.player_global_no_internet);
        } else {
            // The guards run in order, so a null cware reports only its own error and the video is
            // never checked.
            if (!checkCwareNotNull() && !checkVideoNotNull()) {
                // Emptiness is tested with the skin loader library's StringUtils. Empty text shows
                // a prompt and sends no request.
                if (org.qcode.qskinloader.base.utils.StringUtils.isEmpty(text)) {
                    ((PaperView) mView).showError(AppContext.getContext().getString(R.string.player_please_input_note));
                } else {
                    ((PlayerDataSource) mModel).request(
                            CourseApi.insertViewNodeContent(cware.getCwareID(), video.getVideoID(), noteId, text)
                    ).subscribe(createUploadObserver());
                }
            }
        }
    }

    private Observer<CommonBean> createUploadObserver() {
        return new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(DISPOSABLE_KEY, disposable);
            }

            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean == null) {
                    ((PaperView) mView).showError(AppContext.getContext().getString(R.string.player_upload_note_fault));
                } else {
                    // refreshPaper runs before the success message is shown.
                    if ("1".equals(commonBean.getCode())) {
                        ((PaperView) mView).refreshPaper();
                        ((PaperView) mView).showError(AppContext.getContext().getString(R.string.player_upload_note_success));
                    } else {
                        ((PaperView) mView).showError(AppContext.getContext().getString(R.string.player_upload_note_fault));
                    }
                }
            }

            // Any error is wrapped in an ApiException with code -2001 that carries the
            // upload-failed text.
            @Override
            public void onError(Throwable throwable) {
                ((PaperView) mView).showError(new ApiException(AppContext.getContext().getString(R.string.player_upload_note_fault), -2001));
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
