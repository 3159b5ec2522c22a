/*
 * Checks that TestNgClassReflector reads the names user and pass from the bracketed annotation
 * text that Java 8 printed.
 */
package com.hp.lft.testexporttool.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReflectorBaseTest {

	@Test
	public void readsTheNamesThatJava8Printed() {
		assertEquals("[user, pass]", String.valueOf(new TestNgClassReflector()
				.getParametersByAnnotationString("@org.testng.annotations.Parameters(value=[user, pass])")));
	}
}
