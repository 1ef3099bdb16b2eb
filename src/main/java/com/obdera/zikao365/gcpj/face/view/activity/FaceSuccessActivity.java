/*
 * Success screen that waits 2000 ms and then leaves according to the from extra. 1006 and unknown
 * codes finish it, 1007 opens NavigationActivity and 1008 opens PhoneChangeActivity.
 */
package com.obdera.zikao365.gcpj.face.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.register.view.impl.PhoneChangeActivity;

public class FaceSuccessActivity extends BaseCommonActivity {
    private int from =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getIntExtra("from",-1);
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.face_success_activity);
        // The back button is hidden so the user waits for the automatic move.
        titleView.getLeftButton().setVisibility(View.GONE);
        navigateNext();
    }

    public void navigateNext() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // from is read when the delayed task runs, not when it is posted. The 1007 and
                // 1008 branches start a new screen without finishing this one.
                switch (from) {
                    case 1006:
                        FaceSuccessActivity.this.finish();
                        break;
                    case 1007:
                        Intent intent = new Intent(FaceSuccessActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        break;
                    case 1008:
                        PhoneChangeActivity.start(FaceSuccessActivity.this);
                        break;
                    default:
                        FaceSuccessActivity.this.finish();
                        break;
                }

            }
        }, 2000);
    }
}
