package com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Base of the question-bank fragments: keeps the attached Context in a public field and plays the
 * custom animation the transaction names when the support library gives none.
 */
public class QuestionBaseFragment extends Fragment {
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        if (animation == null && nextAnim != 0) {
            try {
                animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return animation;
    }
}
