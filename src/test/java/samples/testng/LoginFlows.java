/*
 * TestNG sample: inputs named by @Parameters, a method with fewer names than parameters, and
 * output parameters.
 */
package samples.testng;

import org.testng.annotations.Parameters;
import org.testng.annotations.Test;

import com.hp.lft.unittesting.OutputParameters;

public class LoginFlows {

	@Test
	@Parameters({"user", "password"})
	public void logsIn(String user, String password) {
	}

	/**
	 * There are two parameters but one name, and the export test expects arg0 and arg1.
	 */
	@Test
	@Parameters({"user"})
	public void logsOut(String user, String reason) {
	}

	@Test
	@OutputParameters({"token"})
	public void fetchesToken() {
	}
}
