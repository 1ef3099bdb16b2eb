/*
 * Holds one spare domain string in a static field, empty until setSpareDomain is called.
 */
package com.obdera.player.util;

/**
 * 保存服务器下发的备用域名（HLS 地址请求里的 spareDomain）
 */
public class DomainManager {
	private static String spareDomain = "";

	public static void setSpareDomain(String domain) {
		spareDomain = domain;
	}

	public static String getSpareDomain() {
		return spareDomain;
	}
}
