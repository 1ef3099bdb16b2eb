/*
 * Runs PlayerRecordUtil.uploadRecords on a background thread and yields no result.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.os.AsyncTask;

/**
 * 上传缓存记录任务
 */
public class RecordUploadTask extends AsyncTask<Boolean, Void, String> {

    @Override
    protected String doInBackground(Boolean... params) {
        // 上传缓存记录
        PlayerRecordUtil.uploadRecords(params[0]);
        return null;
    }
}
