/*
 * Loads a template from the test_export_tool_messages bundle and formats it with the given
 * arguments.
 */
package com.hp.lft.testexporttool;

import java.util.ResourceBundle;

public class Messages {

	public static String getMessage(String stringId, Object... args) {
		return String.format(ResourceBundle.getBundle("test_export_tool_messages").getString(stringId),  args);
	}
}
