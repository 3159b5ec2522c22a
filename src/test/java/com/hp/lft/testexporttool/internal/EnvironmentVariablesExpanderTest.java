/*
 * Checks that a %NAME% reference with no matching environment variable is left as written, along
 * with the rest of the text.
 */
package com.hp.lft.testexporttool.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvironmentVariablesExpanderTest {

	@Test
	public void aNameWithNoVariableStaysAsWritten() {
		assertEquals("%NO_SUCH_VARIABLE_HERE%/*;a.jar", EnvironmentVariablesExpander.expand("%NO_SUCH_VARIABLE_HERE%/*;a.jar"));
	}
}
