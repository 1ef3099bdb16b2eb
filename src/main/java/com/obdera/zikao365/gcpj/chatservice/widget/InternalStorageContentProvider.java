/*
 * Gives other apps one fixed file in the app's internal files directory, so a camera app handed
 * CONTENT_URI can write the photo there. Every URI opens the same file, named by
 * ChatWebActivity.tempPhotoName, and the other provider operations do nothing.
 */
package com.obdera.zikao365.gcpj.chatservice.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.obdera.zikao365.gcpj.chatservice.view.ChatWebActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 没有外部存储时，相机把照片写到应用内部目录的临时文件（ChatWebActivity.tempPhotoName），
 * 通过本 provider 的 CONTENT_URI 交给相机应用写入。
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.obdera.zikao365.gckh.chatservice.images";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri and mode are ignored, so any path under the authority maps to this one file.
        File file = new File(getContext().getFilesDir(), ChatWebActivity.tempPhotoName);
        if (!file.exists()) {
            try {
                // The empty file is created first because ParcelFileDescriptor.open without
                // MODE_CREATE needs the file to exist.
                file.createNewFile();
            } catch (IOException e) {
                // openFile may only throw FileNotFoundException, so the IOException is rethrown as
                // one, keeping its message.
                throw new FileNotFoundException(e.getMessage());
            }
        }
        // Read-write mode lets the camera app write the photo through this descriptor.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
