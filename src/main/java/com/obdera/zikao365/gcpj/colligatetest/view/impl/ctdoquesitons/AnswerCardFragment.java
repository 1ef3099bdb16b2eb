/*
 * Answer-card screen built on DoQuestionFragment: it supplies its own layout, and on every resume
 * it rebinds the title, the close button, the done and undone counts, and the submit button. All
 * data and actions go through the inherited callback, which has to be an AnswerCardCallback. That
 * callback derives the part count, the per-part question count and the part lookup from the single
 * array returned by getParts(). Subclasses supply the parts, the two counts and the submit action.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl.ctdoquesitons;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.DoQuestionFragment;

import org.qcode.qskinloader.SkinManager;

public class AnswerCardFragment extends DoQuestionFragment {
    private TextView undoCountView;
    private TextView doneCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.colligate_test_fragment_question_answercard;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the counts read from the callback are
        // refreshed each time the fragment returns to the foreground.
        initViews();
        SkinManager.getInstance().applySkin(getView(), true);
    }

    private void initViews() {
        ((TextView) getView().findViewById(R.id.titlebarTextView)).setText("答题卡");
        ImageView backView = (ImageView) getView().findViewById(R.id.iv_back);
        backView.setImageResource(R.drawable.nav_btn_close_n);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the inherited callback directly, so a callback must be set before the close
                // button is tapped.
                callback.onClose();
            }
        });
        undoCountView = (TextView) getView().findViewById(R.id.tv_undo_count);
        doneCountView = (TextView) getView().findViewById(R.id.tv_do_count);
        undoCountView.setText("未做：" + String.valueOf(getCallback().getUndoCount()));
        doneCountView.setText("已做：" + String.valueOf(getCallback().getDoneCount()));
        getView().findViewById(R.id.rl_bottom_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().submit();
            }
        });
    }

    /**
     *   获取回调对象
     */
    private AnswerCardCallback getCallback() {
        // Casts the inherited callback; a callback of any other type fails here with a
        // ClassCastException.
        return (AnswerCardCallback) callback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view, true);
    }

    /**
     *
     *   答题卡回调对象
     */
    public static abstract class AnswerCardCallback extends DoQuestionFragment.DoQuestionFragmentCallback {

        @Override
        public void bindTo(DoQuestionFragment fragment) {
            // Registers this callback on the given fragment so that getCallback() can cast it
            // back.
            fragment.setCallback(this);
        }

        /**
         *   获取类别大题数量
         */
        @Override
        public int getPartCount() {
            return getParts().length;
        }

        /**
         *   对应大题的题目数量
         */
        @Override
        public int getQuestionCountAt(int i) {
            // Each of these methods calls getParts() again, and i must lie between 0 and length -
            // 1, or the array access throws.
            return getParts()[i].getQuestionCount();
        }

        /**
         *  获取某个大题
         */
        @Override
        public QuesPart getPartAt(int i) {
            return getParts()[i];
        }

        /**
         *  提交
         */
        public abstract void submit();

        /**
         *   大题
         */
        public abstract QuesPart[] getParts();

        /**
         *   已做题目数量
         */
        public abstract int getDoneCount();

        /**
         *   未做题目数量
         */
        public abstract int getUndoCount();
    }
}
