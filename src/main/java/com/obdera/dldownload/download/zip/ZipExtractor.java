/*
 * Extracts every entry of a zip into the folder that holds it, then deletes the zip. It then
 * checks videofile.mp4: when that file exists and Encode.isEncode returns 0 for it, the file is
 * rewritten with the device id through Encode.reEncodefile4self. Any exception ends the method
 * with 0.
 */
package com.obdera.dldownload.download.zip;

import android.content.Context;

import com.obdera.encode.Encode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded course package next to itself and scrambles the video it holds
 * (videofile.mp4) with the device key, as a plain video download is.
 */
public class ZipExtractor {

    /**
     * @return 1 when the package was unpacked, 0 when it could not be
     */
    public static int unzip(Context context, String zipPath, String cwareId, String deviceId) {
        File zip = new File(zipPath);
        File dir = zip.getParentFile();
        try {
            // The trailing separator keeps a sibling folder whose name only starts with the same
            // text, such as "dir2" beside "dir", from passing the prefix test.
            String root = dir.getCanonicalPath() + File.separator;
            ZipFile zipFile = new ZipFile(zip);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File out = new File(dir, entry.getName());
                    // An entry whose name resolves outside the folder, such as "../x", ends the
                    // call with 0. Files already written stay where they are, and the zip is kept.
                    if (!out.getCanonicalPath().startsWith(root)) {
                        return 0; // an entry outside the folder
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Parent folders are made here because a zip may list files without separate
                    // directory entries.
                    out.getParentFile().mkdirs();
                    InputStream in = zipFile.getInputStream(entry);
                    OutputStream os = new FileOutputStream(out);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        os.close();
                        in.close();
                    }
                }
            } finally {
                zipFile.close();
            }
            // The zip is deleted only after every entry has been written; on any failure it stays
            // in place.
            zip.delete();
            File video = new File(dir, "videofile.mp4");
            if (video.exists() && Encode.isEncode(video.getPath()) == 0) {
                Encode.reEncodefile4self(video.getPath(), deviceId);
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
