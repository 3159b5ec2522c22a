/*
 * JUnit sample with a plain test and a test whose output parameters are sum and difference.
 */
package samples.junit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.hp.lft.unittesting.OutputParameters;

public class CalculatorCases {

	@Test
	public void adds() {
		assertEquals(4, 2 + 2);
	}

	@Test
	@OutputParameters({"sum", "difference"})
	public void computes() {
	}

	public void helper() {
	}
}
