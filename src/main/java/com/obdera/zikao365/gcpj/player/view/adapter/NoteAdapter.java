/*
 * Shows a list of Note objects in a RecyclerView, one row per note with its text and three
 * clickable labels. setNotes only stores the list reference, and getItemCount() reports 0 while it
 * is null. Each bound row forwards edit, delete and see-course clicks to the NoteActionListener,
 * passing the row position and the clicked view, and the listener decides what the action does.
 */
package com.obdera.zikao365.gcpj.player.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.entity.Note;

import java.util.List;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list show up at the next bind without a
     * new setNotes call.
     */
    private List<Note> notes;
    private NoteActionListener listener;
    /**
     * Assigned from the parent in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    private Context context;

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged(), so the caller must notify the adapter after replacing
     * the list.
     */
    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.player_note_item, parent, false);

        return new NoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, final int position) {
        // Reached only when getItemCount() counted rows, which requires notes to be non-null.
        Note note = notes.get(position);
        holder.noteText.setText(note.getNodecontent());
        // Each listener captures position as it was when the row was bound, so a callback reports
        // the index from the last bind of that row.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setListener runs, or after it is given null, are ignored
                // rather than failing.
                if (listener != null) {
                    listener.onDelete(position, v);
                }
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position, v);
                }
            }
        });
        holder.seeCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSeeCourse(position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes == null ? 0 : notes.size();
    }

    /**
     * Inner, non-static class. It looks up the four TextViews once per created row so that binding
     * only sets text and listeners.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView noteText;
        TextView editButton;
        TextView seeCourseButton;
        TextView deleteButton;
        public NoteViewHolder(View itemView) {
            super(itemView);
            noteText = (TextView) itemView.findViewById(R.id.tv_note_text);
            editButton = (TextView) itemView.findViewById(R.id.tv_edit_note);
            seeCourseButton = (TextView) itemView.findViewById(R.id.tv_see_course);
            deleteButton = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * The position argument indexes the list given to setNotes, and v is the label that was
     * tapped.
     */
    public interface NoteActionListener {
        void onDelete(int position, View v);

        void onSeeCourse(int position, View v);

        void onEdit(int position, View v);

    }
}
