/*
 * View contract for notes, with a separate call for the empty state.
 */
package com.obdera.zikao365.gcpj.player.view.contract;

import com.obdera.zikao365.gcpj.player.model.entity.Note;

import java.util.List;

public interface NoteView extends BasePlayerView {
    void showNotesEmpty();

    void showNotes(List<Note> notes);
}
