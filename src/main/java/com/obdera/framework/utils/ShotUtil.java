/*
 * Captures a View as a Bitmap and can save it as a JPEG file. Plain views are captured through
 * their drawing cache, either whole at their measured size or cut to a Rect. ListView and
 * ScrollView are captured by drawing them onto a Canvas whose height is the sum of their child
 * heights. compressImage encodes a bitmap as JPEG, lowering quality in steps of 10 until the data
 * fits a KB limit, and then writes the bytes to a path. The two file-saving overloads chain
 * capture and compressImage, log any failure, and return false in that case.
 */
package com.obdera.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.obdera.framework.utils.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/** 屏幕截图的公共方法 */
public class ShotUtil {
	public static final String TAG = "ShotUtil";

	/**
	 * 屏幕截屏
	 * 
	 * @param curView
	 *            需要截图的view对象
	 * @param filePath
	 *            截图文件保存路径
	 * @param maxKb
	 *            最大文件质量
	 * @return true 截屏成功 false 截屏失败
	 */
	public static boolean shotView(View curView, String filePath, int maxKb) {
		boolean isSuccess = false;

		if (TextUtils.isEmpty(filePath)) {
			Logger.error(TAG, "filePath is null");
		} else {
			// The capture is not null-checked here. If curView is null the bitmap is null, and
			// compressImage logs that and returns false.
			Bitmap bitmap = shotView(curView);
			try {
				isSuccess = compressImage(bitmap, filePath, maxKb);
				Logger.info(TAG, "--->截图保存地址：" + filePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isSuccess;
	}

	/**
	 * 根据指定区域来截屏 如屏幕顶端有空余区域，需要无法全屏截图时的需要用到此方法
	 * 
	 * @param curView
	 *            需要截图的view对象
	 * @param filePath
	 *            截图文件保存路径
	 * @param maxKb
	 *            截屏文件的最大质量
	 * @param rect
	 *            坐标区域
	 * @return true 截屏成功 false 截屏失败
	 */
	public static boolean shotView(View curView, String filePath, int maxKb,
			Rect rect) {
		boolean isSuccess = false;

		if (TextUtils.isEmpty(filePath)) {
			Logger.error(TAG, "filePath is null");
		} else {
			Bitmap bitmap = shotView(curView, rect);
			// If the capture yields null (a null view), compression is skipped and the method
			// returns false.
			if (bitmap != null) {
				try {
					isSuccess = compressImage(bitmap, filePath, maxKb);
					Logger.info(TAG, "--->截图保存地址：" + filePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return isSuccess;
	}

	/**
	 * 根据指定区域来截屏 如屏幕顶端有空余区域，需要无法全屏截图时的需要用到此方法
	 * 
	 * @param curView
	 *            需要截图的view对象
	 * @param rect
	 *            坐标区域
	 * @return 截取的bitmap
	 */
	public static Bitmap shotView(View curView, Rect rect) {
		Bitmap bitmap = null;
		if (curView == null) {
			Logger.error(TAG, "view is null");
		} else {
			// The drawing cache must be enabled and built before getDrawingCache is read.
			// Afterwards it is disabled and destroyed, so the view does not keep the cache.
			curView.setDrawingCacheEnabled(true);
			curView.buildDrawingCache();
			// The rect must lie inside the view's cache bitmap, because Bitmap.createBitmap
			// rejects a region that goes past its source bounds.
			bitmap = Bitmap.createBitmap(curView.getDrawingCache(), rect.left,
					rect.top, rect.width(), rect.height());
			curView.setDrawingCacheEnabled(false);
			curView.destroyDrawingCache();
		}

		return bitmap;
	}

	/** 对view进行截屏 curView 需要截图的view对象 */
	public static Bitmap shotView(View curView) {
		Bitmap bitmap = null;
		if (curView == null) {
			Logger.error(TAG, "view is null");
		} else {
			curView.setDrawingCacheEnabled(true);
			curView.buildDrawingCache();
			// The region starts at the cache's top-left corner and uses the measured size, so the
			// view must already have been measured.
			bitmap = Bitmap.createBitmap(curView.getDrawingCache(), 0, 0,
					curView.getMeasuredWidth(), curView.getMeasuredHeight());
			curView.setDrawingCacheEnabled(false);
			curView.destroyDrawingCache();
		}

		return bitmap;
	}

	/**
	 * 进行图片压缩
	 * 
	 * @param bitmap
	 *            压缩的图片源
	 * @param outPath
	 *            压缩后的图片要存放在手机上的路径及名称
	 * @param maxSize
	 *            要压缩到多大，单位为KB
	 * @return true 保存成功 false 保存失败
	 */
	public static boolean compressImage(Bitmap bitmap, String outPath,
			int maxSize) {
		boolean isSuccess = false;
		if (bitmap == null) {
			Logger.error(TAG, "Bitmap is null");
		} else if (TextUtils.isEmpty(outPath)) {
			Logger.error(TAG, "outPath is null");
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG quality starts at 100 and drops by 10 each pass. Its final value is what the
			// log reports as the compression ratio.
			int options = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
			// A maxSize of 0 turns the size limit off, and the file is written at quality 100.
			if (maxSize != 0) {
				// The size is floored to whole KB. For example, 205,000 bytes / 1024 = 200, so a
				// limit of 200 is already met. The loop also stops once quality reaches 0, even if
				// the data is still too large. Any negative maxSize drives quality all the way
				// down to 0.
				while (baos.toByteArray().length / 1024 > maxSize && options > 0) { // 循环判断如果压缩后图片是否大于maxSize,大于继续压缩
					baos.reset(); // 重置baos即清空baos
					options -= 10;// 每次都减少10
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				}
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(outPath);
				// The bytes written come from the last compress pass, so they match the size that
				// was logged.
				fos.write(baos.toByteArray());
				Logger.info(TAG, "compressAndGenImage--->文件大小："
						+ baos.size() + "，压缩比例：" + options);
				fos.flush();
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally whether or not the write succeeded. A failed
				// close only prints its stack trace, and isSuccess keeps its value.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 屏幕截屏,ListView
	 * 
	 * @param listView
	 *            需截屏的ListView
	 * @return bitmap 对于截屏的bitmap
	 */
	public static Bitmap shotListView(ListView listView) {
		Bitmap bitmap = null;
		if (listView == null) {
			Logger.error(TAG, "listView is null");
		} else {
			int h = 0;
			// getChildCount counts only the rows currently attached. The bitmap height is
			// therefore the total height of the visible rows.
			int count = listView.getChildCount(); // 列表项的数量
			if (count < 1) {
				Logger.error(TAG, "listView ChildCount is empty");
				return bitmap;
			}
			for (int i = 0; i < count; i++) {
				View child = listView.getChildAt(i);
				h += child.getHeight();
			}
			Logger.info(TAG, "实际高度:" + h);
			Logger.info(TAG, "list 高度:" + listView.getHeight());
			// ARGB_8888 uses 4 bytes per pixel. For example, a 1080-wide, 5000-tall capture needs
			// about 21.6 MB.
			bitmap = Bitmap.createBitmap(listView.getWidth(), h,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			listView.draw(canvas);
		}

		return bitmap;
	}

	/**
	 * 屏幕截屏,ScrollView
	 * 
	 * @param scrollView
	 *            需要截屏的ScrollView
	 * @return bitmap 对于截屏的bitmap
	 */
	public static Bitmap shotScrollView(ScrollView scrollView) {
		Bitmap bitmap = null;
		if (scrollView == null) {
			Logger.error(TAG, "scrollView is null");
		} else {
			int h = 0;
			int count = scrollView.getChildCount(); // 子视图的数量
			// There is no early return here. With no children, h stays 0 and the guard below
			// returns null.
			if (count < 1) {
				Logger.error(TAG, "scrollView ChildCount is empty");
			}
			for (int i = 0; i < count; i++) {

				View child = scrollView.getChildAt(i);
				h += child.getHeight();
			}
			// Either dimension being 0 would make Bitmap.createBitmap fail, so null is returned
			// instead.
			if (h < 1 || scrollView.getWidth() < 1) {
				return bitmap;
			}
			bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			scrollView.draw(canvas);
		}
		return bitmap;
	}
}
