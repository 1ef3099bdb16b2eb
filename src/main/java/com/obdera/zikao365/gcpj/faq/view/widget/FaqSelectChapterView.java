/*
 * A vertical LinearLayout that inflates view_faq_select_chapter into itself and exposes its
 * chapter row, three number fields and next button. The show methods only set a part to VISIBLE
 * and nothing here hides one again, so the layout's own default visibility decides what starts
 * hidden. The text getters return the fields' contents trimmed, and the several view getters hand
 * the views to the caller for any further changes.
 */
package com.obdera.zikao365.gcpj.faq.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obdera.zikao365.gckh.R;

/**
 * Input of the chapter screen: a chapter picker (read-only field and drop-down button) and the
 * page, question and section fields, each shown only when the category asks for it, plus "next".
 */
public class FaqSelectChapterView extends LinearLayout {
    private View chapterLayout;
    private EditText chapterEdit;
    private ImageButton chapterButton;
    private EditText pageEdit;
    private EditText numberEdit;
    private EditText measureEdit;
    private Button nextButton;

    public FaqSelectChapterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_faq_select_chapter, this, true);
        chapterLayout = findViewById(R.id.ll_faq_chapter);
        chapterEdit = (EditText) findViewById(R.id.et_faq_chapter);
        chapterButton = (ImageButton) findViewById(R.id.ib_faq_chapter);
        pageEdit = (EditText) findViewById(R.id.et_faq_page);
        numberEdit = (EditText) findViewById(R.id.et_faq_number);
        measureEdit = (EditText) findViewById(R.id.et_faq_measure);
        nextButton = (Button) findViewById(R.id.bt_faq_next);
    }

    /**
     * The screen tells the clicks apart by view (drop-down button, chapter field, next), so the
     * listener goes to those views.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Overrides the inherited setter without calling it, so a click on this layout outside
        // these three views is not delivered to the listener.
        chapterButton.setOnClickListener(listener);
        chapterEdit.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
    }

    public void showChapterSelect() {
        chapterLayout.setVisibility(View.VISIBLE);
    }

    public void showPageInput() {
        pageEdit.setVisibility(View.VISIBLE);
    }

    public void showQuestionInput() {
        numberEdit.setVisibility(View.VISIBLE);
    }

    public void showMeasureInput() {
        measureEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Fills in the chapter field from code; getChapterNumber then returns this text trimmed.
     */
    public void setETchapteText(String text) {
        chapterEdit.setText(text);
    }

    /**
     * Returns the same chapter row as getEtchapterll, so either getter can be used.
     */
    public View getEtChapterLl() {
        return chapterLayout;
    }

    public View getEtchapterll() {
        return chapterLayout;
    }

    public View getImageButton() {
        return chapterButton;
    }

    public View getEtchapter() {
        return chapterEdit;
    }

    public View getBt_next() {
        return nextButton;
    }

    public View getEtpage() {
        return pageEdit;
    }

    public View getEtnumber() {
        return numberEdit;
    }

    public View getEtmeasure() {
        return measureEdit;
    }

    /**
     * No check that the text is a number is made despite the name; an empty field gives an empty
     * string, and leading and trailing spaces are removed.
     */
    public String getChapterNumber() {
        return chapterEdit.getText().toString().trim();
    }

    public String getPageNumber() {
        return pageEdit.getText().toString().trim();
    }

    public String getQuestionrNumber() {
        // Reads the question-number field, et_faq_number; an empty field gives an empty string.
        return numberEdit.getText().toString().trim();
    }

    public String getMeasureNumber() {
        return measureEdit.getText().toString().trim();
    }
}
