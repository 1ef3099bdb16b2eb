/*
 * Renders one numbered cell of an answer card: a layout with a minimum height of 30dp whose number
 * text shows the question index, plus a background and text color chosen from the bound item.
 * There are two item kinds built on BaseItem. ProgressItem carries an int state for in-progress
 * marking, and ResultItem carries an int result code. bind sets the label first and then picks the
 * styling routine that matches the item's kind.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.AnswerItemAdapter;

public class AnswerItemView extends LinearLayout {
    private TextView numberText;
    /**
     * Minimum height in pixels, converted from 30dp with the view's context when the instance is
     * created.
     */
    private int size = CommonUtils.dpToPx(getContext(), 30.0F);

    public AnswerItemView(Context context) {
        super(context);
        init(context);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Inflates the item layout into this view, so numberText can only be looked up after this
        // call.
        LayoutInflater.from(context).inflate(R.layout.qbank_answer_card_item, this);
        setMinimumHeight(size);
        numberText = (TextView) findViewById(R.id.answer_card_num);
    }

    public void bindAt(AnswerItemAdapter adapter, int pos) {
        bind(adapter.getItemInfo(pos));
    }

    /**
     * info must be a ProgressItem or a ResultItem. Any other BaseItem reaches the ResultItem cast
     * and throws ClassCastException.
     */
    public void bind(BaseItem info) {
        setAnswerItemIndex(info);
        if (info instanceof ProgressItem) {
            applyState((ProgressItem) info);
        } else {
            applyResult((ResultItem) info);
        }
    }

    private void applyState(ProgressItem state) {
        resetStyle();
        // State 1 gets the done style, and states 0 and -1 share the not-done style. Any other
        // value sets no background or color here, so the cell keeps whatever style the previous
        // bind left on it.
        if (state.state == 1) {
            numberText.setBackgroundResource(R.drawable.qbank_have_done_bg);
            numberText.setTextColor(getResources().getColor(R.color.option_text_blue));
        } else if (state.state == 0) {
            numberText.setBackgroundResource(R.drawable.qbank_not_done_bg);
            numberText.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
        } else if (state.state == -1) {
            numberText.setBackgroundResource(R.drawable.qbank_not_done_bg);
            numberText.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
        }
    }

    private void applyResult(ResultItem itemInfo) {
        // The checks run in order and the first match wins. The isCodeTwo/isCodeEleven branch
        // returns early and skips resetBadge. Every other path reaches resetBadge, including a
        // result that matches none of the checks and leaves the style unchanged.
        if (QuestionTypeCheck.isCodeOne(itemInfo.getResult())) {
            showCorrect();
        } else if (QuestionTypeCheck.isCodeMinusOne(itemInfo.getResult())
                || QuestionTypeCheck.isCodeZero(itemInfo.getResult())) {
            showError();
        } else if (QuestionTypeCheck.isCodeThree(itemInfo.getResult())) {
            numberText.setBackgroundResource(R.drawable.qbank_have_done_bg);
            numberText.setTextColor(getResources().getColor(R.color.option_text_blue));
        } else if (QuestionTypeCheck.isCodeTwo(itemInfo.getResult())
                || QuestionTypeCheck.isCodeEleven(itemInfo.getResult())) {
            numberText.setBackgroundResource(R.drawable.qbank_not_done_bg);
            numberText.setTextColor(getResources().getColor(R.color.exam_answer_text_gray));
            return;
        }
        resetBadge();
    }

    private void setAnswerItemIndex(BaseItem info) {
        QuestionArray item = info.getArray();
        // Builds the label from the question index. When the child index is positive, it is
        // appended in angle brackets and the font drops to 10sp. For example, question 3 with
        // child 2 gives "3<2>", and child 0 gives "3" at 14sp.
        String index = "" + item.getQuestionIndex();
        if (item.getChildIndex() > 0) {
            index += "<" + item.getChildIndex() + ">";
            numberText.setTextSize(10);
        } else {
            numberText.setTextSize(14);
        }
        numberText.setText(index);
    }

    private void resetStyle() {

    }

    private void resetBadge() {
    }

    private void showCorrect() {
        numberText.setBackgroundResource(R.drawable.qbank_answer_card_correct_bg);
        numberText.setTextColor(getResources().getColor(R.color.white));
    }

    private void showError() {
        numberText.setBackgroundResource(R.drawable.qbank_answer_card_error_bg);
        numberText.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * Common wrapper that holds the QuestionArray whose indexes form the cell label.
     */
    public static class BaseItem {
        private QuestionArray array;

        public BaseItem(QuestionArray array) {
            this.array = array;
        }

        public QuestionArray getArray() {
            return array;
        }
    }

    public static class ResultItem extends BaseItem {
        /**
         * Result code read by applyResult. It stays 0 until setResult is called.
         */
        private int result;

        public ResultItem(QuestionArray array) {
            super(array);
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    public static class ProgressItem extends BaseItem {
        /**
         * Progress state read by applyState. Its default of 0 renders the not-done style.
         */
        private int state;

        public ProgressItem(QuestionArray array) {
            super(array);
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
