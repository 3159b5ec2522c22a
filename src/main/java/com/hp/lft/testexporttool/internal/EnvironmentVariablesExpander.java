package com.hp.lft.testexporttool.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expands Windows-style variable references in class path text.
 */
class EnvironmentVariablesExpander {
	private static final Pattern VARIABLE = Pattern.compile("%([^%;]+)%");

	/**
	 * Replaces each %NAME% with the value of the environment variable NAME. A name with no
	 * variable stays as written.
	 */
	static String expand(String text) {
		Matcher matcher = VARIABLE.matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			String value = System.getenv(matcher.group(1));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
