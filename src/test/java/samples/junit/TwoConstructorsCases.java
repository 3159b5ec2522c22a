/*
 * JUnit sample with two constructors carrying @ALM; the export test expects runs with no input
 * parameters.
 */
package samples.junit;

import org.junit.Test;

import com.hp.lft.unittesting.datadriving.ALM;

public class TwoConstructorsCases {

	public TwoConstructorsCases(@ALM(parameter = "user") String user) {
	}

	public TwoConstructorsCases(@ALM(parameter = "user") String user, @ALM(parameter = "id") String id) {
	}

	@Test
	public void runs() {
	}
}
