/*
 * Tells whether the system notification background is dark by reading the text colour of the
 * default notification layout. getNotificationColor builds an empty notification, inflates its
 * content layout, and takes the colour of the title view. If there is no title view, findColor
 * searches the views level by level. isDarkNotificationTheme then checks that colour's distance
 * from black: text far from black means light text, which means a dark background.
 */
package com.obdera.framework.utils;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * 使用方法：
 * boolean darkBg=StatusBarColorUtils.isDarkNotificationTheme(context);
 * darkBg为true背景是深色，否为背景为浅色
 * context 传应用的context
 */
public class StatusBarColorUtils {


	/** 判断背景是否为深色 */
	public static boolean isDarkNotificationTheme(Context context) {
		// darkBg为true背景是深色，否为背景为浅色
		return !isSimilarColor(Color.BLACK, getNotificationColor(context));
	}

	/** 获取通知默认布局中标题文字的颜色，context 为空时返回黑色 */
	public static int getNotificationColor(Context context) {
		if (context == null) {
			return Color.BLACK;
		}
		Notification notification = new NotificationCompat.Builder(context).build();
		RemoteViews contentView = notification.contentView;
		// On N and later, the compat builder may leave contentView null, so the layout is taken
		// from Notification.Builder.createContentView.
		if (contentView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			contentView = new Notification.Builder(context).createContentView();
		}
		int layoutId = contentView.getLayoutId();
		ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
				layoutId, null, false);

		if (viewGroup.findViewById(android.R.id.title) != null) {
			return ((TextView) viewGroup.findViewById(android.R.id.title))
					.getCurrentTextColor();
		}
		return findColor(viewGroup);
	}

	/**
	 * 两个颜色的比较
	 * 
	 * @param color1
	 *            比较的颜色
	 * @param color2
	 *            比较的颜色
	 * @return 两个颜色的距离小于180时为true
	 */
	private static boolean isSimilarColor(int color1, int color2) {
		int baseRed = Color.red(color1 | 0xFF000000);
		int baseGreen = Color.green(color1 | 0xFF000000);
		int baseBlue = Color.blue(color1 | 0xFF000000);
		int testRed = Color.red(color2 | 0xFF000000);
		int testGreen = Color.green(color2 | 0xFF000000);
		int testBlue = Color.blue(color2 | 0xFF000000);
		// This is Euclidean distance in RGB. Pure white against black gives sqrt(3·255²) ≈ 441.7,
		// which is not similar, so the background counts as dark. Grey (100,100,100) gives about
		// 173.2, which is below 180, so it is similar and the background counts as light.
		double distance = Math.sqrt((baseRed - testRed) * (baseRed - testRed)
				+ (baseGreen - testGreen) * (baseGreen - testGreen)
				+ (baseBlue - testBlue) * (baseBlue - testBlue));
		return distance < 180;
	}

	/**
	 * 逐层遍历 parent 的子视图，取最后找到的文字颜色不为白色(-1)的 TextView 的颜色
	 * 
	 * @param parent
	 *            layout视图
	 * @return 文字颜色，未找到时为0
	 */
	private static int findColor(ViewGroup parent) {
		if (parent == null) {
			return 0;
		}
		int color = 0;
		// The LinkedList is used as a FIFO queue: groups are appended at the tail, and the head is
		// processed and then removed. Views are therefore visited breadth-first.
		LinkedList<ViewGroup> list = new LinkedList<ViewGroup>();
		list.add(parent);
		while (list.size() > 0) {
			ViewGroup viewGroup = list.getFirst();
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				if (viewGroup.getChildAt(i) instanceof ViewGroup) {
					list.add((ViewGroup) viewGroup.getChildAt(i));
				} else if (viewGroup.getChildAt(i) instanceof TextView
						&& ((TextView) viewGroup.getChildAt(i))
								.getCurrentTextColor() != -1) {
					// Each later match overwrites color, so the last matching TextView in
					// breadth-first order wins. If none matches, 0 is returned, and isSimilarColor
					// treats 0 as black.
					color = ((TextView) viewGroup.getChildAt(i))
							.getCurrentTextColor();
				}
			}
			list.remove(viewGroup);
		}
		return color;
	}
}
