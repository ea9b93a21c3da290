/*
 * Offers one static predicate whose answer is false for null and non-null input alike.
 */
package com.draratra.engine;

public class CheckEngine {


	/**
	 * 检查对象，目前总是返回false
	 */
	public static boolean check(Object obj) {
		if (obj == null) {
			return false;
		}

		return false;
	}

}
