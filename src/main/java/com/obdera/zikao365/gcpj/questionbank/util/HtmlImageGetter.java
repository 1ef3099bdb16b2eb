/*
 * Lets Html.fromHtml show remote images in a TextView, caching each one as a file. getDrawable
 * looks in the image cache directory under an md5-based file name. If the file is there it is
 * sized to the screen, otherwise a placeholder is returned and an AsyncTask downloads the image.
 * When a download succeeds, onPostExecute parses the whole htmlText again with this same getter,
 * so every image is looked up afresh and a downloaded one now comes from disk. The spans of each
 * image are then made clickable.
 */
package com.obdera.zikao365.gcpj.questionbank.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.obdera.framework.utils.log.Logger;
import com.obdera.storage.image.ImageCache;
import com.obdera.zikao365.gckh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HtmlImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;
	private String htmlText;
	/**
	 * Created on first use; one path is added on every getDrawable call, repeats included.
	 */
	private ArrayList<String> savedPaths;

	public HtmlImageGetter(Context context, TextView textView, String htmlText) {
		this.context = context;
		this.textView = textView;
		this.htmlText = htmlText;
	}

	@Override
	public Drawable getDrawable(String source) {
		Logger.info("MyImageGetter", source);// 请求的完整的url
		Drawable drawable;
		String fileName = CommonUtils.md5(source);
		String SAVE_DIR = ImageCache.getImageDir(context).getAbsolutePath();
		String[] parts = source.split("\\.");
		// The extension is the text after the last dot of the source, so ".../a.png" gives "png".
		// A source with no dot uses the whole source as the extension.
		String extension = parts[parts.length - 1];// 文件后缀名
		String savePath = SAVE_DIR + "/" + fileName + "." + extension;
		if (null == savedPaths)
			savedPaths = new ArrayList<String>();
		savedPaths.add(savePath);
		File file = new File(savePath);
		// If a cached file exists but cannot be decoded, createFromPath gives null and the code
		// falls through to the placeholder and a new download.
		if (file.exists()) {
			drawable = Drawable.createFromPath(savePath);
			if (null != drawable) {
				int w = drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				int[] wh = getSuitableSize(w, h);
				drawable.setBounds(0, 0, wh[0], wh[1]);// 可以调整到合适的宽高
				return drawable;
			}
		}
		drawable = context.getResources().getDrawable(R.drawable.qbank_xunz_icon_moren);// 设置预加载的图片
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(0, 0, w, h);
		// Each call without a usable cache file starts its own download. Each success re-renders
		// the whole text.
		new ImageDownloadTask().execute(savePath, source);
		return drawable;
	}

	// 获取适合的图片尺寸。小图按整数倍放大，大图缩小时，宽高同比缩放。
	private int[] getSuitableSize(int w, int h) {
		Logger.info("getSuitableSize", "w.h = " + w + "." + h);
		int[] suitable = new int[2];
		int[] size = CommonUtils.getScreenSize(context);// 获得屏幕宽高w,h
		int max_w = size[0] / 2;// 最大宽度为屏幕宽度的一半
		int max_h = size[1] / 2;// 最大高度为屏幕高度的一半
		int base = size[0] / 3;// 基准为屏幕宽度的三分之一
		// Example with a 1080x1920 screen: max_w 540, max_h 960, base 360. A 100x50 image is below
		// both maxima and not above base, so xBase = round(3.6) = 4 and yBase = round(7.2) = 7.
		// xBase is not greater than yBase, so both sides are multiplied by 4, giving 400x200.
		if (w < max_w && h < max_h) {
			// 宽高都未超过最大值的情况
			if (w > base && h > base) {// 都超过base，则都不做处理
				suitable[0] = w;
				suitable[1] = h;
			} else {// 有一个小，则将小的放到base，另一个同比放大。
				int xBase = Math.round(base * 1f / w);// 求出宽比例值
				int yBase = Math.round(base * 1f / h);// 求出高比例值
				// A ratio rounds to 0 when that side is more than twice base; the image is then
				// left at its own size.
				if (xBase == 0 || yBase == 0) {
					suitable[0] = w;
					suitable[1] = h;
				} else {
					if (xBase > yBase) {// 高接近base
						suitable[0] = w * yBase;
						suitable[1] = h * yBase;
					} else {// 宽接近base
						suitable[0] = w * xBase;
						suitable[1] = h * xBase;
					}
				}
			}
		} else if (w >= max_w) {
			// 总大于max_w,则大的缩放到合适值
			int max_h_new = (int) (h * (float) max_w / w);
			// h is scaled by max_w / w in floating point, so the proportions are kept when the
			// width becomes max_w.
			suitable[0] = max_w;
			suitable[1] = max_h_new;
		} else if (h >= max_h) {
			// 和上边一样的
			int max_w_new = (int) (w * (float) max_h / h);
			// Same scaling as above, by max_h / h.
			suitable[0] = max_w_new;
			suitable[1] = max_h;
		}
		Logger.info("getSuitableSize", "suitable.w.h = " + suitable[0]
				+ "." + suitable[1]);
		return suitable;
	}

	// 下载图片异步
	private class ImageDownloadTask extends AsyncTask<String, Integer, Boolean> {

		private boolean success;

		protected Boolean doInBackground(String... params) {
			String filePath = params[0];// 取参数
			String uri = params[1];
			InputStream in = null;
			try {
				HttpGet httpRequest = new HttpGet(uri);
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response;

				response = httpClient.execute(httpRequest);
				// Any status outside 200–299 returns false without creating a file.
				if (response.getStatusLine().getStatusCode() / 100 != 2)
					return false;
				HttpEntity bufHttpEntity = new BufferedHttpEntity(
						response.getEntity());
				in = bufHttpEntity.getContent();
			} catch (Exception e) {
				if (null != in) {
					try {
						in.close();
					} catch (Exception e1) {
						success = false;
					}
				}
			}
			// If the request threw, in is still null and the field success still has its default
			// of false.
			if (null == in)
				return success;// 请求图片数据失败
			FileOutputStream fos = null;
			try {
				File file = new File(filePath);
				String dir = file.getParent();
				File parent = new File(dir);
				if (!parent.exists())
					parent.mkdirs();
				// createNewFile leaves an existing file in place, and FileOutputStream then
				// overwrites its contents.
				file.createNewFile();
				fos = new FileOutputStream(file);
				byte[] b = new byte[4096];
				int j = 0;
				while ((j = in.read(b)) != -1) {
					fos.write(b, 0, j);
				}
				fos.flush();
				success = true;
			} catch (Exception e) {
				success = false;// 存储下载的图片失败
			} finally {
				try {
					if (null != fos)
						fos.close();
				} catch (Exception e) {
					success = false;
				}
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			return success;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A failed download leaves its placeholder showing; only a success triggers the
			// re-render.
			if (result && textView != null) {
				Spanned htmlSpan = Html.fromHtml(htmlText,
						HtmlImageGetter.this, null);
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				textView.setText(makeSpansClickable(htmlSpan),
						TextView.BufferType.SPANNABLE);
			}
		}
	}

	/*
	 * 给每个图片所在的位置加上可点击的span。
	 */
	private SpannableStringBuilder makeSpansClickable(Spanned html) {
		// The cast relies on Html.fromHtml returning a SpannableStringBuilder.
		SpannableStringBuilder strBuilder = (SpannableStringBuilder) html;
		ImageSpan[] spans = html.getSpans(0, html.length(), ImageSpan.class);
		for (int i = 0; i < spans.length; i++) {
			ImageSpan span = spans[i];
			final int spanStart = html.getSpanStart(span);
			final int spanEnd = html.getSpanEnd(span);
			// The ClickableSpan covers the same range as the ImageSpan. It only responds because
			// LinkMovementMethod is set in onPostExecute, and its onClick body is empty.
			ClickableSpan clickable = new ClickableSpan() {
				@Override
				public void onClick(View view) {
				}
			};
			strBuilder.setSpan(clickable, spanStart, spanEnd, 0);
		}
		return strBuilder;
	}
}
