/*
 * One exported test: the class name from getName, the method name, and optional input and output
 * parameter lists that stay null when none were found. toString gives the method name.
 */
package com.hp.lft.testexporttool.internal;

import java.util.List;

class Test {
	public String FullyQualifiedClassName;
	public String TestMethod;

	public List<Parameter> InputParameters;
	public List<Parameter> OutputParameters;

	public Test(String fullyQualifiedClassName, String testMethod) {
		FullyQualifiedClassName = fullyQualifiedClassName;
		TestMethod = testMethod;
	}
	
	@Override
	public String toString() {
		return TestMethod;
	}

}
