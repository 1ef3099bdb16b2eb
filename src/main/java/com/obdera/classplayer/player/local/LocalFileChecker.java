/*
 * Looks at a local video's first 100 bytes to tell whether it still seems encrypted, and checks
 * whether a folder holds the expected video file.
 */
package com.obdera.classplayer.player.local;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LocalFileChecker {

  public static boolean isEncrypted(String localPath) {
    try {
      RandomAccessFile r = new RandomAccessFile(new File(localPath), "r");
      byte[] b = new byte[100];
      r.read(b, 0, 100);// 从视频读取100个字节到byte[]中，统计为0的字节数
      // Example: 25 zero bytes give false, while 12 give true. In a file shorter than 100 bytes,
      // the unread slots stay zero and are counted too.
      int zero = 0;
      for (int i = 0; i < 100; i++) {
        if (b[i] == 0) {
          zero++;
        }
      }
      r.close();
      // 100个字节中为0的字节少于20个时返回true
      return zero < 20;
    } catch (IOException e) {
      e.printStackTrace();
    }
    // An unreadable or missing file also counts as encrypted.
    return true;
  }

  public static boolean hasLocalVideo(String localFolder) {
    String videoPath = localFolder + File.separator + "videofile.mp4";
    return new File(videoPath).exists();
  }
}
