/*
 * Runs one export: selects the framework reflector, loads the JAR's public classes, collects each
 * class's tests into one project and writes that project as XML. It returns the number of tests
 * written, -1 when the JAR yields no classes, or 0 when no tests are found, and no XML is written
 * in those last two cases. Exceptions are logged and rethrown to the caller.
 */
package com.hp.lft.testexporttool.internal;

import com.hp.lft.testexporttool.TestExportToolException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestsExporter {
	static final Logger logger = LogManager.getLogger(TestsExporter.class);

	public static int export(String filePath, String xmlFilePath, String framework, String additionalClasspath)
			throws ClassNotFoundException, ParserConfigurationException, TestExportToolException,
			IOException {
		logger.traceEntry(filePath, xmlFilePath, framework, additionalClasspath);

		// Must run before Reflector.get below, which returns the reflector chosen here.
		Reflector.setFramework(framework);

		int testCount = 0;
		try {
			List<Class<?>> classes = JarFileLoader.getPublicClassesFromJarFile(filePath, additionalClasspath);
			if (classes == null || classes.isEmpty()) {
				logger.debug("Could not find any classes in the jar file");
				return logger.traceExit(-1);
			}

			// Records the JAR's file name without its directory, so lib/app.jar gives app.jar.
			Project project = new Project(framework, getFileName(filePath));
			project.Tests = new ArrayList<Test>();

			for (Class cls : classes) {
				logger.debug(String.format("Analyzing class '%s'", cls.getName()));

				List<Test> tests = Reflector.get().testsWithParameters(cls);
				if (tests != null && !tests.isEmpty()) {
					project.Tests.addAll(tests);
					testCount += tests.size();
				}

				// Logs the running total across the classes scanned so far, not the count for this
				// class.
				logger.debug(String.format("(%d) %s test(s) found", testCount, framework));
			}

			if (testCount == 0) {
				logger.debug("No tests found");
				return logger.traceExit(0);
			}

			Projects projects = new Projects(project);

			XmlProcessor.generateXml(projects, xmlFilePath);

		} catch (Exception ex) {
			logger.error("Failed exporting XML");
			throw ex;
		}
		return logger.traceExit(testCount);
	}

	private static String getFileName(String filePath) {
		File file = new File(filePath);
		return file.getName();
	}
}
