/*
 * Holds the framework name, the JAR's file name and the tests collected for one export.
 */
package com.hp.lft.testexporttool.internal;

import java.util.List;

class Project {
	public String TestingFramework;
	public String OutputFile;

	public List<Test> Tests;

	public Project(String testingFramework, String outputFile) {
		TestingFramework = testingFramework;
		OutputFile = outputFile;
	}
}
