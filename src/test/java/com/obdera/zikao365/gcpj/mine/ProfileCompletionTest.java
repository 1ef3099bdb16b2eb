/*
 * Works through the profile-completion form reached from the mine tab, first waiting until the
 * stub server's data fills it. An empty name and a malformed ID number must each be refused by
 * toast. It then picks a different profession in the picker dialog, submits, and checks the stored
 * record, the success toast and the next screen, face verification. wheels and collect find the
 * picker's NumberPicker wheels in tree order, since the dialog is searched without ids.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.PerfectionInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Job 3: the form is filled from the server; an empty name and a bad ID are refused; a new level/profession is stored, then the app goes on. */
    @Test
    public void completedProfileIsCheckedThenStoredAndTheAppGoesOn() throws Exception {
        StubServer server = StubServer.start();
        Activity form = MineRun.open(MineRun.mineTab(), R.id.rl_my_perfection);
        assertTrue(form instanceof PerfectionInfoActivity);
        MineRun.until(() -> AppRun.texts(form).contains("专科 汉语言文学"));
        assertTrue(AppRun.texts(form).contains("专科 汉语言文学"));
        assertTrue(AppRun.texts(form).contains("张小明"));

        AppRun.type(form, R.id.et_perfection_name, "");
        AppRun.click(form, "下一步");
        // The empty-name toast is asserted at once, with no wait, so this check is expected before
        // anything is sent.
        assertEquals("真实姓名为空", ShadowToast.getTextOfLatestToast());
        AppRun.type(form, R.id.et_perfection_name, "张晓明");
        AppRun.type(form, R.id.et_perfection_id, "12345");
        AppRun.click(form, "下一步");
        // The ID-format toast is waited for rather than asserted at once.
        MineRun.until(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());

        // An 18-character ID ending in X, which the form must accept.
        AppRun.type(form, R.id.et_perfection_id, "11010120000101123X");
        form.findViewById(R.id.tv_perfection_major).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        ((NumberPicker) wheels(root)[1]).setValue(1);
        // tv_right on the picker dialog confirms the choice and writes it into the major field.
        root.findViewById(R.id.tv_right).performClick();
        assertEquals("专科 会计", ((TextView) form.findViewById(R.id.tv_perfection_major)).getText().toString());

        AppRun.click(form, "下一步");
        // next waits up to 5 seconds for the screen the submit starts, skipping the study tab's
        // exam-time screen.
        android.content.Intent next = MineRun.next(5000);
        assertEquals("修改资料成功", ShadowToast.getTextOfLatestToast());
        // The stub store's record for member 10001 must now hold the new profession id and the
        // corrected name.
        assertEquals("32", server.store().userByMemberId("10001").proId);
        assertEquals("张晓明", server.store().userByMemberId("10001").fullName);
        assertEquals(FaceVerificationActivity.class.getName(), next.getComponent().getClassName());
    }

    private static View[] wheels(View root) {
        java.util.List<View> out = new java.util.ArrayList<>();
        collect(root, out);
        return out.toArray(new View[0]);
    }

    /**
     * NumberPicker is itself a ViewGroup, so it is tested first and its inner views are not
     * searched.
     */
    private static void collect(View v, java.util.List<View> out) {
        if (v instanceof NumberPicker) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
