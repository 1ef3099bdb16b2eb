/*
 * Checks that choosing the last storage entry in the download settings makes it the download
 * location. The test opens settings, follows to the more-download screen, opens the path dialog
 * and clicks its last list item. It then requires the path from DownloadPathUtil to lie inside
 * that entry and to match the path the screen shows.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingMoreDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StoragePathTest {

    @Test
    public void chosenStorageCardHoldsTheDownloads() throws Exception {
        // Prepared before any settings screen is launched, so the screens start with Wi-Fi and
        // storage already set.
        DownloadRun.wifiAndStorage();
        Activity settings = AppRun.launch(SettingActivity.class);
        settings.findViewById(R.id.rl_set_down_more).performClick();
        Activity more = AppRun.follow(3000);
        assertTrue(more instanceof SettingMoreDownloadActivity);

        more.findViewById(R.id.download_path_default).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Taking the last index keeps the test independent of how many entries the dialog lists:
        // with two entries, last is 1.
        int last = choice.getListView().getAdapter().getCount() - 1;
        String card = (String) choice.getListView().getAdapter().getItem(last);
        choice.getListView().performItemClick(null, last, last);
        // The click's effects are posted, so the looper runs them before the stored path and the
        // label are read.
        AppRun.idle();

        String path = DownloadPathUtil.getDownloadPath(RuntimeEnvironment.getApplication());
        // The separator is part of the check, so a sibling such as card + "2" cannot pass: for
        // card "/storage/x" the path must start with "/storage/x/".
        assertTrue(path.startsWith(card + File.separator));
        assertEquals(path, ((TextView) more.findViewById(R.id.defaultDownloadPathTextView)).getText().toString());
    }
}
