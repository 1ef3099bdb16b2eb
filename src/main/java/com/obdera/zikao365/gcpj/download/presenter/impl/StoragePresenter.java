/*
 * Reports the free and total size, in gigabytes with two decimals, of the storage volume that
 * holds the download root. Both methods return 0.0 when external storage is not mounted or any
 * step throws.
 */
package com.obdera.zikao365.gcpj.download.presenter.impl;

import android.os.Environment;
import android.os.StatFs;

import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadStateView;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.ArrayList;

public class StoragePresenter extends DownloadBasePresenter<DownloadStateView> {

    public DownloadController downloadController;
    public ArrayList<Cware> cwares;
    public ArrayList items;

    public double getAvailableSpaceGb() {
        double space = 0.0;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String directory = DownloadPathUtil.getDownloadRoot();
                StatFs statFs = new StatFs(directory);
                // StatFs returns these block values as int. Storing them in long makes the product
                // a long, so large volumes do not overflow int.
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                long available = availableBlocks * blockSize;
                // The byte count times 100 is divided down in long arithmetic, which truncates
                // before Math.round: 1,000,000,000 bytes gives 100,000,000,000 / 1,073,741,824 =
                // 93, which becomes 0.93.
                space = Math.round(available * 100L / 1024L / 1024L / 1024L) / 100.0;
            }
        } catch (Exception e) {
        }
        return space;
    }

    public double getTotalSpaceGb() {
        double space = 0.0;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String directory = DownloadPathUtil.getDownloadRoot();
                StatFs statFs = new StatFs(directory);
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                long total = blockCount * blockSize;
                space = Math.round(total * 100L / 1024L / 1024L / 1024L) / 100.0;
            }
        } catch (Exception e) {
        }
        return space;
    }
}
