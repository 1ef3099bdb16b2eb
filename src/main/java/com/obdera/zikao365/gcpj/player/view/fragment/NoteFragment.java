/*
 * Lists the notes for the current courseware video and lets the user jump the player to a note,
 * edit it, delete it after a confirmation dialog, or write one for the current section. The
 * presenter holds the courseware, the video and the loaded notes, and calls back into the NoteView
 * methods here to show the loading, empty or loaded state. The playback time arrives on the
 * "sync_paper" event bus tag and is mapped by the shared TimePointManager to a node id. That node
 * id decides whether writing is offered and which note a new write starts from.
 */
package com.obdera.zikao365.gcpj.player.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.ToastUtil;
import com.obdera.cache.ApiException;
import com.obdera.classplayer.paper.TimeNode;
import com.obdera.classplayer.paper.TimePointManager;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.b.NotePresenter;
import com.obdera.zikao365.gcpj.player.model.entity.Note;
import com.obdera.zikao365.gcpj.player.view.adapter.NoteAdapter;
import com.obdera.zikao365.gcpj.player.view.contract.NoteView;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerWriteNoteActivity;
import com.obdera.zikao365.gcpj.player.view.widget.CustomDialog;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NoteFragment extends BaseModelFragment implements View.OnClickListener, NoteView {

    private RelativeLayout exitLayout;

    private RecyclerView noteList;

    private NoteAdapter adapter;

    private RelativeLayout writeNoteLayout;

    private RelativeLayout noDataLayout;

    private TextView promptText;

    private ImageView noDataIcon;

    private TimePointManager paperManager;

    /**
     * Latest playback time from "sync_paper". It stays 0 until the first such event, so the check
     * run at creation looks up the node at time 0 unless an event has already set it.
     */
    private int syncPosition;

    /**
     * Note picked for deletion, and the fallback getNoteAt returns for an out-of-range position.
     */
    private Note selectedNote;

    @Override
    protected BasePresenter createPresenter() {
        return createNotePresenter();
    }

    /**
     * createPresenter returns whatever this gives, and every cast to NotePresenter in this class
     * relies on it being one.
     */
    protected NotePresenter createNotePresenter() {
        return new NotePresenter();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.player_fragment_note);
        // Registered before the state check so the "sync_paper" subscriber can receive positions.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        initViews();
        bindListeners();
        refreshNoteState();
        initRecyclerView();

    }

    /**
     * 初始化Data
     */
    private void initData() {
        ((NotePresenter) presenter).cware = PlayerState.getInstance().getCware();
        ((NotePresenter) presenter).video = PlayerState.getInstance().getVideo();
        paperManager = TimePointManager.getInstance(getActivity());
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        exitLayout = (RelativeLayout) findViewById(R.id.rl_exit_layout);
        writeNoteLayout = (RelativeLayout) findViewById(R.id.rl_write_note_layout);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data_layout);
        promptText = (TextView) findViewById(R.id.tv_prompt);
        noDataIcon = (ImageView) findViewById(R.id.iv_no_data_icon);
        noteList = (RecyclerView) findViewById(R.id.rv_note_list);
    }

    private void bindListeners() {
        exitLayout.setOnClickListener(this);
        writeNoteLayout.setOnClickListener(this);
    }

    /**
     * Shows the write button and asks for notes only when the handout has time nodes and one of
     * them covers syncPosition. A null or empty node list, or a time with no node, shows the
     * not-supported view instead.
     */
    private void refreshNoteState() {
        List<TimeNode> timeList = paperManager.getTimeNodes();
        if (timeList != null && !timeList.isEmpty()) {
            String nodeId = paperManager.getNodeIdByTime(syncPosition);
            if (nodeId != null) {
                writeNoteLayout.setVisibility(View.VISIBLE);
                ((NotePresenter) presenter).loadNotes();
            } else {
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        noteList.setLayoutManager(manager);
        adapter = new NoteAdapter();
        adapter.setListener(noteClickListener);
        noteList.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            loadingView.show();
            errorView.hide();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void showNotesEmpty() {
        if (errorView != null) {
            errorView.show();
            loadingView.hide();
        }
    }

    /**
     * Used when notes are not supported for this video: hides both the list and the write button,
     * and shows the prompt in the no-data layout.
     */
    public void showEmptyView() {
        noteList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        promptText.setText(getActivity().getResources().getText(R.string.player_not_support_note));
        writeNoteLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNotes(List<Note> notes) {
        noteList.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        adapter.setNotes(notes);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void showError(ApiException e) {
        showError(e.getMessage());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exit_layout:
                getActivity().finish();
                break;
            case R.id.rl_write_note_layout:
                openWriteNote();
                break;
            default:
                break;
        }
    }


    /**
     * noteItem点击事件监听器
     */
    private NoteAdapter.NoteActionListener noteClickListener = new NoteAdapter.NoteActionListener() {
        @Override
        public void onSeeCourse(int pos, View view) {
            // Any exception while resolving the note or its start time is printed and swallowed,
            // so a failed tap does nothing.
            try {
                Note note = getNoteAt(pos);
                if (note != null) {
                    String nodeId = note.getNodeid();
                    // A negative start time counts as unknown. For example, a node starting at 120
                    // posts 120 on "sync_position", while -1 posts nothing.
                    int startTime = paperManager.getStartTimeById(nodeId);
                    if (nodeId != null && startTime >= 0) {
                        EventBus.getDefault().post(startTime, "sync_position");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onDelete(int pos, View view) {
            // The note is stored before the dialog opens because the dialog's delete button reads
            // selectedNote later. An out-of-range position keeps the previous selection.
            selectNote(pos);
            showDeleteDialog();

        }

        @Override
        public void onEdit(int pos, View view) {
            Note note = getNoteAt(pos);
            if (note != null) {
                Intent intent = new Intent(getActivity(), PlayerWriteNoteActivity.class);
                // state 0 opens the editor on an existing note and its text, while openWriteNote
                // uses state 1. Both use request code 0.
                intent.putExtra("state", 0);
                intent.putExtra("noteContent", note.getNodecontent());
                intent.putExtra("cware", ((NotePresenter) presenter).cware);
                intent.putExtra("video", ((NotePresenter) presenter).video);
                intent.putExtra("nodeID", note.getNodeid());
                startActivityForResult(intent, 0);
            }

        }
    };


    private void openWriteNote() {
        // Returns without opening the editor when either presenter check returns true.
        if (((NotePresenter) presenter).checkCwareNotNull() || ((NotePresenter) presenter).checkVideoNotNull()) {
            return;
        }
        Intent intent = new Intent(getActivity(), PlayerWriteNoteActivity.class);
        intent.putExtra("state", 1);
        intent.putExtra("cware", ((NotePresenter) presenter).cware);
        intent.putExtra("video", ((NotePresenter) presenter).video);

        String nodeID = null;
        if (paperManager != null) {
            nodeID = paperManager.getNodeIdByTime(syncPosition);
            intent.putExtra("nodeID", nodeID);
        }

        // Pre-fills the editor with the first loaded note whose trimmed node id equals the node at
        // the current time. Otherwise the editor opens with empty content, which is also the case
        // when no node id was found.
        String content = "";
        if (nodeID != null && ((NotePresenter) presenter).notes != null
                && ((NotePresenter) presenter).notes.size() > 0) {
            for (int i = 0; i < ((NotePresenter) presenter).notes.size(); i++) {
                if (((NotePresenter) presenter).notes.get(i).getNodeid().trim().equals(nodeID)) {
                    content = ((NotePresenter) presenter).notes.get(i).getNodecontent();
                    break;
                }
            }
        }

        intent.putExtra("noteContent", content);
        startActivityForResult(intent, 0);
    }

    @Subscriber(tag = "sync_paper")
    private void onSyncPosition(int position) {
        this.syncPosition = position;
    }


    public Note getNoteAt(int pos) {
        // Valid positions run from 0 to size-1. Anything else returns selectedNote, which is null
        // until a note has been selected.
        if (pos > -1 && pos < ((NotePresenter) presenter).notes.size()) {
            return ((NotePresenter) presenter).notes.get(pos);
        }
        return selectedNote;
    }

    public void selectNote(int pos) {
        if (pos > -1 && pos < ((NotePresenter) presenter).notes.size()) {
            selectedNote = ((NotePresenter) presenter).notes.get(pos);
        }
    }

    private void showDeleteDialog() {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setMessage(getString(R.string.player_delete_note_submit_str));
        // The positive button carries the cancel label and only dismisses. The negative button
        // carries the delete label and deletes.
        dialog.setPositiveText(getString(R.string.player_cancel_str));
        dialog.setPositiveTextColor(getResources().getColor(R.color.text_black1_color));
        dialog.setNegativeText(getString(R.string.player_delete_str));
        dialog.setNegativeTextColor(getResources().getColor(R.color.note_delete_color));
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then asks the presenter to delete the note that selectNote
                // stored.
                dialog.dismiss();
//                更新数据
                ((NotePresenter) presenter).deleteNote(selectedNote);
            }
        });
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the editor reloads the list. Any other result leaves the list
        // unchanged.
        if (resultCode == 1) {
            ((NotePresenter) presenter).loadNotes();
        }
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }
}
