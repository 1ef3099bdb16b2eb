/*
 * Shows question content either as styled text in the inflated TextView or in a newly created
 * QuestionWebView, choosing between them with simple substring checks on the markup. setContent
 * and setContentWithBase pick the path through needsWebView. The text path parses HTML with an
 * HtmlImageGetter that is created once and then reused, and it overlays click spans on images; the
 * web path replaces any earlier web view. After a call only the chosen view is VISIBLE, and
 * setFontSize acts on whichever view is visible, so the font size should be set after the content.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.HtmlImageGetter;
import com.obdera.zikao365.gcpj.skinloader.skin.SkinManager;


/**
 * 试题内容View，根据内容使用TextView或WebView显示
 */
public class CommonContentView extends LinearLayout {
	/**
	 * Inflated text view for content that needs no web view; it also receives the tag, the colour
	 * and the forwarded click listener.
	 */
	private TextView contentText;
	/**
	 * Null until the first web-path content; a new instance replaces it on each web-path call.
	 */
	private QuestionWebView webView;
	/**
	 * Created on the first text-path call, with that call's content and the text view, and reused
	 * for every later text-path call.
	 */
	HtmlImageGetter tagHandler = null;
	/**
	 * Kept for the resource lookups in applyTextColor.
	 */
	Context context;

	public CommonContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CommonContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * 设置字体的大小（像素）
	 * 
	 * @param fontSizeInPx
	 */
	public void setFontSize(int fontSizeInPx) {
		if (contentText != null && contentText.getVisibility() == VISIBLE) {
			// Text path: the size is set in raw pixels, and the extra line spacing comes from the
			// same pixel value through CommonUtils.scaleDimension, with multiplier 1.0.
			float lineSpace = CommonUtils.scaleDimension(fontSizeInPx);

			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeInPx);
			contentText.setLineSpacing(lineSpace, 1.0f);

		} else if (webView != null && webView.getVisibility() == VISIBLE) {
			// The web view gets a density-independent size: 48 px at density 3.0 gives 16, and 50
			// px gives 16.67, which the int cast truncates to 16.
			int size = (int) (fontSizeInPx / CommonUtils.getDensity(getContext()));
			webView.setFontSize(size);
		}
	}

	public CommonContentView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.qbank_view_question_common_content, this, true);

		contentText = (TextView) findViewById(R.id.tv_question_content);
		// Replaced by LinkMovementMethod whenever text content is set, so scrolling movement only
		// applies until the first text-path setContent.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Registers this view's alpha attribute with the qskinloader skin manager, bound to
		// R.dimen.ic_alpha, and applies it at once.
		org.qcode.qskinloader.SkinManager.with(this).setViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
	}

	private void applyTextColor(TextView tv) {
		// Any non-default skin gets the night colour resource.
		if (!SkinManager.getInstance().isDefaultSkin()) {
			tv.setTextColor(context.getResources().getColor(R.color.do_ques_black_1_night));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.do_ques_black_1));
		}
	}

	/**
	 * 设置审题内容的颜色 <br>
	 * 第二个参数为-1时按当前皮肤设置颜色
	 * 
	 * @param colorResId
	 */
	public void setContentTextColor(int colorResId, int colorResId2) {
		if (contentText != null) {
			// The first resource is applied first; when the second argument is -1, applyTextColor
			// immediately overwrites it with the skin-dependent colour.
			contentText.setTextColor(getContext().getResources().getColor(colorResId));
			if (colorResId2 == -1) {
				applyTextColor(contentText);
			}
		}
	}

	/**
	 * 设置内容文本的tag
	 * 
	 * @param value
	 */
	public void setTextTagValue(String value) {
		if (contentText != null) {
			contentText.setTag(value);
		}
	}

	/**
	 * 显示审题内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		// Passes a null base URL, which only matters on the web-view path.
		setContentWithBase(content, null);
	}

	/**
	 * 
	 * 设置内容并制定baseUrl
	 * 
	 * @param content
	 * @param baseUrl
	 */
	public void setContentWithBase(String content, String baseUrl) {
		if (needsWebView(content)) {
			// This removes only the previous web view, so the text view stays for later text
			// content and each web-view call leaves exactly one freshly added web view.
			if (webView != null) {
				removeView(webView);
			}
			contentText.setVisibility(GONE);
			webView = new QuestionWebView(getContext());
			webView.setVisibility(VISIBLE);
			addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Loads the content as text/html in UTF-8 with the given baseUrl, which may be null.
			webView.loadContent(null, content, "text/html", "UTF-8", null, baseUrl);
		} else {
			Spanned spn = null;
			// Content with a span element gets an empty div with a 3.5em text-indent prepended
			// before parsing; other content is parsed as is. Both branches use tagHandler as the
			// image getter and pass no tag handler.
			if (content.contains("<span")) {
				if (tagHandler == null) {
					tagHandler = new HtmlImageGetter(getContext(), contentText, content);
				}
				spn = Html.fromHtml("<div style='text-indent:3.5em;'>&nbsp;</div>" + content,
						tagHandler, null);

			} else {
				if (tagHandler == null) {
					tagHandler = new HtmlImageGetter(getContext(), contentText, content);
				}
				spn = Html.fromHtml(content, tagHandler, null);
			}
			// Hides any earlier web view, so only the text is shown.
			if (webView != null) {
				webView.setVisibility(GONE);
			}
			if (contentText != null) {
				contentText.setVisibility(VISIBLE);
				// LinkMovementMethod lets the ClickableSpans added by addImageClickSpans receive
				// taps.
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
				contentText.setText(addImageClickSpans(spn), TextView.BufferType.SPANNABLE);
			}

		}
	}

	/**
	 * 是否需要使用webview加载 <br>
	 * return true: 内容含表格或gif，或含html标签但不含图片 <br>
	 * return false : 可直接用contenttext显示
	 * 
	 * @param content
	 * @return
	 */
	private boolean needsWebView(String content) {
		// Examples: anything with "<table" or ".gif" goes to the web view; "<p>a</p>" (a tag but
		// no img) goes to the web view; "<p><img src='x.png'/></p>" goes to the text view; plain
		// text without '<' goes to the text view.
		return content.contains("<table") || content.contains(".gif")
				|| (!content.contains("<img") && content.contains("<"));
	}

	@Override
	public void setOnClickListener(final OnClickListener listener) {
		// Registered on both this layout and the inner text view, so taps that land on the text
		// view reach the same listener as taps elsewhere in the layout.
		super.setOnClickListener(listener);
		if (contentText != null) {
			contentText.setOnClickListener(listener);
		}
	}

	@SuppressWarnings("unused")
	private SpannableStringBuilder addImageClickSpans(Spanned sequence) {
		// Adds spans in place on the parsed text after casting it to SpannableStringBuilder; the
		// returned builder is the same object as the argument.
		SpannableStringBuilder ssb2 = (SpannableStringBuilder) sequence;
		ImageSpan[] imgSpans = sequence.getSpans(0, sequence.length(), ImageSpan.class);
		for (int i = 0; i < imgSpans.length; i++) {
			ImageSpan span = imgSpans[i];
			int start = sequence.getSpanStart(span);
			int end = sequence.getSpanEnd(span);

			ClickableSpan clickSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
				}
			};
			// Each ClickableSpan covers exactly one ImageSpan's start-to-end range, with flags 0.
			ssb2.setSpan(clickSpan, start, end, 0);
		}
		return ssb2;
	}
}
