/*
 * Converts camera preview frames to rotated Bitmaps and writes image bytes to a fixed file in the
 * app cache. decodePreviewBitmap encodes the NV21 frame as JPEG, decodes it back at reduced size
 * in RGB_565 and hands it to rotateBitmap. saveBytesToTempFile works independently of the other
 * two.
 */
package com.obdera.zikao365.gcpj.face.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import standin.face.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** 把Camera预览获取的Byte数据转化Bitmap */
    public static Bitmap decodePreviewBitmap(byte[] data, Camera camera,
                                             int rotate) {
        Bitmap bitmap = null;
        try {
            Log.d("BitmapUtils", "fixByteToBitmap: rotate == " + rotate);
            // The preview size read from the camera must match the frame in data, since the
            // YuvImage is built with these dimensions.
            Camera.Size size = camera.getParameters().getPreviewSize();
            Rect rect = new Rect(0, 0, size.width, size.height);
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            //将所得的NV21数据经过压缩,转化为JPG格式存放到byteArrayOutputStream中去
            yuvImage.compressToJpeg(rect, 100, out);
            //将所得的ByteArrayOutputStream 转化为 byte数组
            byte[] quality = out.toByteArray();
            // With inSampleSize 4 each side is divided by four, e.g. a 640x480 preview decodes to
            // a 160x120 bitmap.
            BitmapFactory.Options options = new BitmapFactory.Options();
            //默认像素是32ARGB 每个像素4个字节,这里采用  RGB_565   像素格式一个像素2个字节
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            //每隔inSampleSize像素扫描一次,来省内存
            options.inSampleSize = 4;
            //按照默认的配置,把quality: ByteArray类型数据转换为bitmap
            Bitmap source = BitmapFactory.decodeByteArray(quality, 0, quality.length, options);
            //将所得的bitmap旋转
            bitmap = rotateBitmap(source, 360 - rotate);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers receive null and must check for
            // it.
            Log.e("BitmapUtils", "decodePreviewBitmap: conversion failed", e);
        }

        return bitmap;

    }


    /** Bitmap旋转*/
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        // A null input, such as a failed decode, passes straight through as null.
        if (bitmap == null) {
            return null;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final Matrix mtx = new Matrix();
        //setRotate会重置矩阵，这里的翻转不会生效
        mtx.postScale(-1, 1);
        // decodePreviewBitmap passes 360 - rotate, so a rotate of 90 arrives here as 270 degrees.
        mtx.setRotate(rotation);
        final Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        // The source is recycled only when a new bitmap came back, so callers must use the
        // returned bitmap and never the one they passed in.
        if (!bmp.equals(bitmap)) {
            //回收上个没有经过旋转的bitmap,防止OOM
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * 保存bytes数组的图片数据到temp.jpg（应用缓存目录）
     *
     * @return 保存文件的绝对路径字符串 失败，返回空字符串
     */
    public static String saveBytesToTempFile(byte[] bytes, Context context) {
        // An empty string signals failure alike for a missing context, null or empty bytes, and
        // write errors.
        if (context == null || bytes == null || bytes.length == 0) {
            return "";
        }

        // Every call overwrites the same temp.jpg, so a path returned earlier points at whatever
        // was written last.
        String fullFileName = context.getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        File tempFile = null;
        try {
            tempFile = new File(fullFileName);
            fos = new FileOutputStream(tempFile);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            // The finally block still runs before the return takes effect, and closing the
            // buffered stream flushes the bytes to the file.
            return fullFileName;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

}
