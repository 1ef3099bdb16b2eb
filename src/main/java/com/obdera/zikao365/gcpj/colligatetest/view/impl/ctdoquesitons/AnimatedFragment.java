/*
 * Fragment base that keeps the attached Context and, when the support library supplies no
 * transition animation, loads the requested animation resource itself.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl.ctdoquesitons;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimatedFragment extends Fragment {
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }



    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a = super.onCreateAnimation(transit, enter, nextAnim);

        try {
            // Loads nextAnim only when the superclass produced nothing and a non-zero resource id
            // was given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && a == null && nextAnim != 0) {
                a = AnimationUtils.loadAnimation(this.getContext(), nextAnim);
            }
        } catch (Exception e) {
            // Any load failure is printed and the original animation, possibly null, is returned,
            // so the transition simply runs without animation.
            e.printStackTrace();
        }
        return a;
    }
}
