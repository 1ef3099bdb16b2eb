/*
 * Holds a WebView that is built in code and shows question HTML. initWebView creates the WebView,
 * configures zoom, wide viewport and JavaScript, registers the image bridge and installs
 * WebPageClient. loadContent wraps the content in a small HTML page whose body colour can be
 * chosen. When the page finishes loading, the client injects a script that connects every img
 * click to the bridge name. onDraw paints a shadowed rectangle behind the WebView before the
 * children are drawn.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;

@SuppressLint("NewApi")
public class QuestionWebView extends LinearLayout {
	/**
	 * The WebView's edges in this layout's coordinates; together with top and right they are
	 * refreshed on every onDraw and copied into bounds.
	 */
	int bottom;
	/**
	 * loadContent sets this only while it is still empty, so once content is non-empty it keeps
	 * the first non-empty value it received.
	 */
	private String content;
	int left;
	int right;
	private Rect bounds;
	private Context context;
	private Paint shadowPaint;
	int top;
	/**
	 * The colour from the last loadContent call, stored even when it is null or empty.
	 */
	private String textColor = null;
	private WebSettings webSettings;
	private WebView webView;

	public QuestionWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	public QuestionWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}

	public QuestionWebView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initWebView();
	}

	/**
	 * initWebView calls this first, because every later setting reads this.webView; the WebView
	 * becomes this layout's child.
	 */
	private void createWebView() {
		this.webView = new WebView(this.context);
		this.webView.setBackgroundColor(getResources().getColor(
				R.color.common_content_bg_color));
		addView(this.webView);
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		this.shadowPaint = new Paint();
		this.bounds = new Rect();
		createWebView();
		initPlaceholder();
		setBackgroundResource(R.color.trans);
		this.webSettings = this.webView.getSettings();
		this.webSettings.setSaveFormData(false);
		this.webSettings.setSupportZoom(true);
		this.webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollbarOverlay(false);
		this.webView.setHorizontalScrollbarOverlay(false);
		// The initial scale comes from the screen width with integer maths, e.g. a width of 1080
		// gives 1080*7/16 = 472.
		this.webView.setInitialScale((DensityUtil.screenWidth * 7) / 16);
		this.webSettings.setUseWideViewPort(true);
		this.webSettings.setLoadWithOverviewMode(true);
		this.webSettings.setJavaScriptEnabled(true);
		// The injected click script calls window.imagelistner, so this name and the string in
		// injectImageClickScript must stay identical.
		this.webView.addJavascriptInterface(new JsImageBridge(),
				"imagelistner");
		this.webView.setWebViewClient(new WebPageClient());
		// This runs after createWebView's setBackgroundColor, so the black resource is the
		// background that takes effect.
		this.webView.setBackgroundResource(R.color.black);

	}

	private void initPlaceholder() {
	}

	private void injectImageClickScript() {
		// Gives every img element in the loaded page a click handler that passes the image's src
		// to openImage on the imagelistner object; the elements exist only after loading, which is
		// why WebPageClient calls this from onPageFinished.
		this.webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
	}

	private void onBackgroundChanged() {
	}

	public WebSettings getSettings() {
		return this.webView.getSettings();
	}

	/**
	 * The content is wrapped with buildHtml using color, then loaded with the given base URL, MIME
	 * type and charset; style fills the history-URL argument of loadDataWithBaseURL.
	 */
	public void loadContent(String baseUrl, String content, String type,
			String charset, String style, String color) {

		if (StringUtil2.isEmpty(this.content)) {
			this.content = content;
		}

		this.textColor = color;

		this.webView.loadDataWithBaseURL(baseUrl,
				buildHtml(content, color), type, charset, style);

	}

	/**
	 * The shadow has radius 8 and an offset of 5 px right and 2 px down, and is drawn at the
	 * WebView's current bounds before the superclass draws.
	 */
	protected void onDraw(Canvas canvas) {
		this.shadowPaint.setShadowLayer(8.0F, 5.0F, 2.0F,
				this.context.getResources().getColor(R.color.black));
		this.left = this.webView.getLeft();
		this.top = this.webView.getTop();
		this.right = this.webView.getRight();
		this.bottom = this.webView.getBottom();
		this.bounds.set(this.left, this.top, this.right, this.bottom);
		canvas.drawRect(this.bounds, this.shadowPaint);
		super.onDraw(canvas);
	}

	public void setBackground(Drawable background) {
		super.setBackground(background);
		onBackgroundChanged();
	}

	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		onBackgroundChanged();
	}

	/**
	 * The WebView default font size is set one above the value passed, e.g. 16 becomes 17; the
	 * null check covers any call made before initWebView has stored the settings.
	 */
	public void setFontSize(int size) {
		if (this.webSettings != null) {
			this.webSettings.setDefaultFontSize(1 + size);
		}
	}

	/**
	 * When color is empty according to StringUtil2.isEmpty, the body colour falls back to #666666;
	 * the content is inserted as markup exactly as given.
	 */
	private String buildHtml(String content, String color) {

		return "<html><head><style type=\"text/css\">body{color: "
				+ (!StringUtil2.isEmpty(color) ? color : "#666666") + ";}"
				+ "</style></head>" + "<body>" + content + "</body></html>";

	}
	public class JsImageBridge {
		public JsImageBridge() {
		}
	}

	/**
	 * Turns JavaScript on at both the start and the finish of each page, and runs the image click
	 * script after the page finishes; the other overrides only call the superclass.
	 */
	private class WebPageClient extends WebViewClient {
		private WebPageClient() {
		}

		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			injectImageClickScript();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
		
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
