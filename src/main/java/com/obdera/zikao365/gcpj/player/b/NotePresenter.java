/*
 * Loads and deletes the notes attached to one video of a courseware and reports the results to a
 * NoteView. Callers set the public cware and video fields first. Each guard method returns true
 * and shows an error when its field is null, so a request goes out only when both fields are set.
 * A successful delete reloads the list. The last non-empty list received is kept in notes.
 * Observers register their Disposables under the shared DISPOSABLE_KEY.
 */
package com.obdera.zikao365.gcpj.player.b;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.AppContext;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.PlayerDataSource;
import com.obdera.zikao365.gcpj.player.model.entity.Note;
import com.obdera.zikao365.gcpj.player.model.entity.NoteEntity;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.view.contract.NoteView;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class NotePresenter extends PlayerBasePresenter<NoteView> {

    public Cware cware;
    public VideoBean video;
    public List<Note> notes;

    public void loadNotes() {
        // Short-circuit evaluation means at most one error message: a null cware skips the video
        // check. Either failure shows the empty state instead of making a request.
        if (checkCwareNotNull() || checkVideoNotNull()) {
            ((NoteView) mView).showNotesEmpty();
        } else {
            ((PlayerDataSource) mModel).request(
                    CourseApi.getViewNodeContent(cware.getCwareID(), video.getVideoID())
            )
                    .subscribe(createNoteListObserver());
        }
    }


    /**
     * Returns true, and shows the error as a side effect, when cware is null; callers continue
     * only when it returns false.
     */
    public boolean checkCwareNotNull() {
        if (cware == null) {
            ((NoteView) mView).showError(AppContext.getContext().getString(R.string.player_cware_not_null_str));
            return true;
        } else {
            return false;
        }
    }

    public boolean checkVideoNotNull() {
        if (video == null) {
            ((NoteView) mView).showError(AppContext.getContext().getString(R.string.player_video_not_null_str));
            return true;
        } else {
            return false;
        }
    }

    public void deleteNote(Note note) {
        // When offline, it only shows a toast. A null note does nothing. A missing cware or video
        // shows that guard's error.
        if (!NetworkUtil.isConnected(AppContext.getContext())) {
            ToastUtil.showToast(AppContext.getContext(), R.string.player_global_no_internet);
        } else {
            if (note != null) {
                if (!checkCwareNotNull() && !checkVideoNotNull()) {
                    ((PlayerDataSource) mModel).request(
                            CourseApi.deleteViewNodeContent(cware.getCwareID(), video.getVideoID(), note.getNodeid())
                    ).subscribe(createDeleteObserver());
                }

            }
        }
    }


    private Observer<NoteEntity> createNoteListObserver() {
        return new Observer<NoteEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(DISPOSABLE_KEY, disposable);
                ((NoteView) mView).showLoading();
            }

            @Override
            public void onNext(NoteEntity noteEntity) {
                ((NoteView) mView).hideLoading();
                // A null entity leaves the view unchanged apart from hiding the loading state.
                // Null and empty lists both show a fresh empty list without touching the notes
                // field, so notes keeps the previous non-empty result.
                if (noteEntity != null) {
                    if (null == noteEntity.getCwareVideoList()) {
                        ((NoteView) mView).showNotes(new ArrayList<Note>());
                    } else if (noteEntity.getCwareVideoList().size() == 0) {
                        ((NoteView) mView).showNotes(new ArrayList<Note>());
                    } else {
                        notes = noteEntity.getCwareVideoList();
                        ((NoteView) mView).showNotes(notes);
                    }
                }
            }

            // Any error hides the loading state and shows an ApiException with code -2001.
            @Override
            public void onError(Throwable throwable) {
                ((NoteView) mView).hideLoading();
                ((NoteView) mView).showError(new ApiException("未获取到笔记", -2001));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private Observer<CommonBean> createDeleteObserver() {
        return new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(DISPOSABLE_KEY, disposable);
            }

            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean == null) {
                    ((NoteView) mView).showError(AppContext.getContext().getString(R.string.player_delete_note_fault));
                } else {
                    // Code "1" calls loadNotes before the success message, so the list is fetched
                    // again rather than edited locally. Any other code, or a null response, shows
                    // the delete-failed text.
                    if ("1".equals(commonBean.getCode())) {
                        loadNotes();
                        ((NoteView) mView).showError(AppContext.getContext().getString(R.string.player_delete_note_success));
                    } else {
                        ((NoteView) mView).showError(AppContext.getContext().getString(R.string.player_delete_note_fault));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((NoteView) mView).showError(new ApiException(AppContext.getContext().getString(R.string.player_delete_note_fault), -2001));
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
