/*
 * JUnit sample whose only constructor maps its parameters to the inputs user and password.
 */
package samples.junit;

import org.junit.Test;

import com.hp.lft.unittesting.datadriving.ALM;

public class LoginCases {

	public LoginCases(@ALM(parameter = "user") String user, @ALM(parameter = "password") String password) {
	}

	@Test
	public void logsIn() {
	}
}
