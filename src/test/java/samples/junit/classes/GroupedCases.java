/*
 * JUnit sample in a subpackage, so the jar holds nested class folders.
 */
package samples.junit.classes;

import org.junit.Test;

public class GroupedCases {

	@Test
	public void runs() {
	}
}
