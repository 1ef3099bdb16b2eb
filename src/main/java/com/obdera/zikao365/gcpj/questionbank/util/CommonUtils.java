/*
 * Static helpers for display metrics, string checks, MD5 hex digests and progress dialogs; none
 * holds state, and the dialog helper hands its dialog back so callers can keep reusing it.
 */
package com.obdera.zikao365.gcpj.questionbank.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import com.obdera.baseui.widget.ProgressDialogHelper;
import com.obdera.framework.utils.log.Logger;

import java.security.MessageDigest;

public class CommonUtils {
  /**
   * Scales a size to 30 percent, e.g. 100 becomes 30.0.
   */
  public static float scaleDimension(float f) {
    return 0.3f * f;
  }

  public static float getDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }

  /**
   * The literal text "null" counts as invalid along with null and the empty string.
   */
  public static boolean isValidString(String str) {
    if (str == null || "".equals(str) || "null".equals(str)) {
      return false;
    }
    return true;
  }

  /**
   * Hashes the bytes from the platform default charset and writes the 16-byte digest as 32
   * lowercase hex characters, returning null if MD5 is unavailable.
   */
  public static String md5(String str) {
    byte[] bytes = str.getBytes();
    char[] hexChar = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
        'd', 'e', 'f'};
    String digestStr = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);
      bytes = digest.digest();
      char[] f = new char[32];
      int m = 0;
      for (int i = 0; i < 16; i++) {
        byte b = bytes[i];
        // b is sign-extended to int before the shift, so the mask is needed: for 0xA3 (-93), b >>>
        // 4 gives 0x0FFFFFFA, masked to 0xA, giving 'a', then the low nibble gives '3'.
        f[m++] = hexChar[b >>> 4 & 0xf];
        // 取字节中低 4 位的数字转换
        f[m++] = hexChar[b & 0xf];
      }
      digestStr = new String(f);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return digestStr;
  }

  public static int[] getScreenSize(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return new int[]{metrics.widthPixels, metrics.heightPixels};
  }

  /**
   * 根据手机的分辨率从dp的单位转成px (像素)
   */
  public static int dpToPx(Context context, float dpValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at density
    // 2.75 is 27.5, plus 0.5 is 28.0, cast to 28.
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * With a null context nothing is shown and pd is returned as given, possibly null; an existing
   * pd is shown again with its old text, so message only applies when pd is null.
   */
  public static ProgressDialog showProgressDialog(Context context, ProgressDialog pd,
      String message) {
    if (context == null) {
      Logger.debug("showProgressDialog", "context is null");
    } else {
      if (pd == null) {
        pd = ProgressDialogHelper.createProgressDialog(getDialogContext(context),
            message == null ? "正在处理数据..." : message);
      }
      pd.show();
    }
    return pd;
  }

  public static void dismissProgressDialog(ProgressDialog progressDialog) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
  }

  /**
   * Wraps the context in the Holo light dialog theme so dialogs get that styling whatever the
   * caller's theme.
   */
  public static Context getDialogContext(Context context) {
    Context dialogContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
    return dialogContext;
  }

  public static int getThemeColor(Context context, int resId){
    return android.support.v4.content.res.ResourcesCompat.getColor(context.getResources(), resId, context.getTheme());
  }
}
