/*
 * Note editor. It reads the courseware, video, existing note text and node id from the intent,
 * then shows the text in an editor with focus and the keyboard requested. The title bar's save
 * button passes the node id and the current text to NoteUploadPresenter, which answers through the
 * PaperView methods. refreshPaper sets result 1 and closes the screen, and showError shows the
 * message as a toast. The base class keeps the presenter, and this class casts it back to
 * NoteUploadPresenter wherever it needs it.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.classplayer.paper.TimePointManager;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.player.b.NoteUploadPresenter;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.view.contract.PaperView;
import com.obdera.zikao365.gcpj.study.entities.Cware;

/**
 * 视频笔记
 */
public class PlayerWriteNoteActivity extends BaseModelPresenterTLTFragmentActivity
        implements PaperView {
    private EditText           noteEditText;
    private TimePointManager   progressHelper;
    private String noteContent;
    /**
     * Starts as an empty string, but readIntentData replaces it with the nodeID extra, which is
     * null when absent.
     */
    private String nodeId ="";

    @Override
    protected BasePresenter createPresenter() {
        return createNotePresenter();
    }

    /**
     * Overridable factory; whatever it returns must be a NoteUploadPresenter, since readIntentData
     * and the save listener cast the presenter to that type.
     */
    protected NoteUploadPresenter createNotePresenter() {
        return new NoteUploadPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.player_activity_write_note);
        initTitleBar();
        // readIntentData writes into the presenter, so the presenter must already exist when
        // initConfig runs.
        readIntentData();
    }

    private void readIntentData() {
        progressHelper = TimePointManager.getInstance(this);
        Intent intent = getIntent();
        ((NoteUploadPresenter) presenter).cware = (Cware) intent.getSerializableExtra("cware");
        ((NoteUploadPresenter) presenter).video = (VideoBean) intent.getSerializableExtra("video");
        // Null when absent; initViews then shows an empty editor.
        noteContent =  intent.getStringExtra("noteContent");
        nodeId =  intent.getStringExtra("nodeID");

    }

    @Override
    protected void initViews() {
        noteEditText = (EditText) findViewById(R.id.et_enter_squ);

        // The field is made focusable and takes focus before showSoftInput, so the keyboard
        // request goes to this field.
        noteEditText.setFocusable(true);
        noteEditText.setFocusableInTouchMode(true);
        noteEditText.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) noteEditText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(noteEditText, 0);

        noteEditText.setText(noteContent);
        // Puts the caret after the existing text, for example at position 12 for a 12-character
        // note.
        noteEditText.setSelection(noteEditText.getText().length());

    }

    @Override
    protected void initListeners() {
        ((TitleBar) titleView).getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The full text is sent as is, including an empty string.
                String note = noteEditText.getText().toString();
                ((NoteUploadPresenter) presenter).uploadNote(nodeId,note);
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showError(ApiException e) {
        // Only the exception's message reaches the toast.
        showError(e.getMessage());
    }

    @Override
    public void refreshPaper() {
        // Result code 1 with no data, set before finishing so the caller receives it.
        setResult(1);
        finish();
    }

    private void initTitleBar() {
        ((TitleBar) titleView).getRightButton().setVisibility(View.VISIBLE);
        ((TitleBar) titleView).getTitleText().setText(
                getString(R.string.player_record_note_str));
        ((TitleBar) titleView).getRightButton().setText(getString(R.string.player_save_str));
    }

}
