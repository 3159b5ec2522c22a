/*
 * Keeps the reflector chosen by setFramework for later get calls; junit in any case picks JUnit,
 * and any other name picks TestNG.
 */
package com.hp.lft.testexporttool.internal;

class Reflector {
	static FrameworkClassReflector selectedReflector;
	
	static void setFramework(String framework) {
		if (framework.equalsIgnoreCase("junit")) {
			selectedReflector = new JUnitClassReflector();
		} else {
			selectedReflector = new TestNgClassReflector();
		}
	}
	
	static FrameworkClassReflector get() {
		return selectedReflector;
	}
}
