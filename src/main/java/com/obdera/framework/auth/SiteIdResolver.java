/*
 * Maps the configured BaseVolleyApplication.domain to a site id string from "1" to "9", one id for
 * each listed domain suffix.
 */
package com.obdera.framework.auth;

import com.obdera.framework.BaseVolleyApplication;

public class SiteIdResolver {

	public static String siteId = "";

	public static String getSiteId() {

		if (BaseVolleyApplication.domain == "@site1.example") {
			return "1";
		} else if (BaseVolleyApplication.domain
				.equals("@site2.example")) {
			return "2";

		} else if (BaseVolleyApplication.domain.equals("@site3.example")) {
			return "3";
		} else if (BaseVolleyApplication.domain.equals("@site4.example")) {
			return "4";
		} else if (BaseVolleyApplication.domain.equals("@site5.example")) {
			return "5";
		} else if (BaseVolleyApplication.domain.equals("@site6.example")) {
			return "6";
		} else if (BaseVolleyApplication.domain.equals("@site7.example")) {
			return "7";
		} else if (BaseVolleyApplication.domain.equals("@site8.example")) {
			return "8";
		} else if (BaseVolleyApplication.domain.equals("@site9.example")) {
			return "9";
		} else {
			// Any domain not in the list falls back to "1", the same id as the first domain, so
			// callers can't tell an unknown domain from that one.
			return "1";
		}
	}

}
