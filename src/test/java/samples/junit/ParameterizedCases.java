/*
 * Parameterized JUnit sample whose fields are bound by index, and whose two tests each get those
 * fields as inputs.
 */
package samples.junit;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class ParameterizedCases {

	@Parameters
	public static Collection<Object[]> data() {
		return Arrays.asList(new Object[][] { { 2, 4 } });
	}

	/**
	 * Declared before index 0, and the export test expects the parameters in index order, not
	 * declaration order.
	 */
	@Parameter(1)
	public int expected;

	@Parameter(0)
	public int input;

	@Test
	public void doubles() {
	}

	@Test
	public void halves() {
	}
}
