// Stand-in for the Socialize SDK (com.socialize): its string helper.
package com.socialize.util;

public final class StringUtils {

	/**
	 * True for null and for a string of no characters.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
