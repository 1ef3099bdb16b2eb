/*
 * Maps the host name from HostConfig to a theme color hex string and parses it once into the
 * static themeColor.
 */
package com.obdera.baseui.colors;

import android.graphics.Color;

import com.obdera.b.config.host.HostConfig;

/**
 * 主题色
 */
public class ThemeColors {
	
	/**
	 * Evaluated once when the class is initialized, so a host name that changes later does not
	 * change this value.
	 */
	public static int themeColor = Color.parseColor(getThemeColorHex());
	
	public static String getThemeColorHex(){
		// Any host name that matches no branch keeps this default.
		String color = "#0099ff"; // 默认颜色

		String hostName = HostConfig.getHostName();
		// The first branch sets the same value as the default, so only the other names change the
		// result.
		if (hostName == "chinaacc") {
			color = "#0099ff";
		}else if(hostName.equals("chinalawedu")){
			color = "#ff3333";
		}else if(hostName.equals("zikao365")){
			color = "#33cccc";
		}else if(hostName.equals("jianshe99")){
			color = "#ff962c";
		}else if(hostName.equals("med66")){
			color = "#66cc33";
		}else if(hostName.equals("g12e")){
			color = "#58b530";
		}else if(hostName.equals("for68")){
			color = "#3399ff";
		}else if(hostName.equals("cnedu")){
			color = "#9966ff";
		}else if(hostName.equals("chinatat")){
			color = "#21b5db";
		}
		return color;
	}
}
