package com.hp.lft.testexporttool.internal;

import java.io.File;

/**
 * String and path helpers shared by the reflectors and the class loader factory.
 */
class Utilities {

	static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static String getAbsolutePath(File file) {
		return file.getAbsolutePath();
	}

	/**
	 * Removes one leading '[' and one trailing ']': "[a, b]" gives "a, b".
	 */
	static String trimBrackets(String s) {
		return trim(s, '[', ']');
	}

	/**
	 * Removes one leading '{' and one trailing '}': "{a, b}" gives "a, b".
	 */
	static String trimCurlyBrackets(String s) {
		return trim(s, '{', '}');
	}

	private static String trim(String s, char open, char close) {
		if (!isNullOrEmpty(s) && s.charAt(0) == open) {
			s = s.substring(1);
		}
		if (!isNullOrEmpty(s) && s.charAt(s.length() - 1) == close) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}
}
