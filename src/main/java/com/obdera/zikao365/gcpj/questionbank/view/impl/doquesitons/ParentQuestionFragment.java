package com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CommonContentView;

/**
 * Shows the whole parent question over the question pager. Arguments: "type" (part name),
 * "content" (parent HTML), "subQuesCount" and "fromSource". It is added on the back stack, so
 * closing it pops back to the sub-question.
 */
public class ParentQuestionFragment extends QuestionBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qbank_fragment_parent_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int subQuesCount = args.getInt("subQuesCount");
        String type = args.getString("type");
        TextView typeView = (TextView) view.findViewById(R.id.tv_parent_type);
        typeView.setText(type == null ? "" : type);
        TextView countView = (TextView) view.findViewById(R.id.tv_parent_sub_count);
        // Modes that show no sub-question index show no count either.
        if (QuestionTypeCheck.isType11To14(args.getInt("fromSource"))) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setText("共" + subQuesCount + "小题");
        }
        ((CommonContentView) view.findViewById(R.id.parent_content)).setContent(args.getString("content", ""));
        view.findViewById(R.id.iv_parent_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // Touches stay on this page and do not reach the pager below.
        view.setClickable(true);
    }
}
