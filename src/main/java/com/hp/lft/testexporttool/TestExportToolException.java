/*
 * Checked exception for export failures; the no-argument form takes its message from the
 * general_export_error bundle entry.
 */
package com.hp.lft.testexporttool;

public class TestExportToolException extends Exception {

	private static final long serialVersionUID = -2825960143371798043L;

	public TestExportToolException() {
		super(Messages.getMessage("general_export_error"));
	}

	public TestExportToolException(String message, Throwable cause) {
		super(message, cause);
	}

	public TestExportToolException(String message) {
		super(message);
	}
}
