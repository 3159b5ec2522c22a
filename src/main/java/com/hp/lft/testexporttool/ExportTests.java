/*
 * Command-line entry point: parses the arguments, derives the XML output path from the JAR path,
 * exports the JAR's tests and reports the outcome on the console and in the log. The process exits
 * with status 0 after a successful export. It exits with 1 when no arguments are given, when no
 * test is exported, or when an exception is caught.
 */
package com.hp.lft.testexporttool;

import com.hp.lft.testexporttool.internal.CommandLineOptions;
import com.hp.lft.testexporttool.internal.TestsExporter;
import com.hp.lft.testexporttool.internal.XmlFileExtractor;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExportTests {

	static final Logger logger = LogManager.getLogger(ExportTests.class);
	static CommandLineOptions cmd;

	public static void main(String... args) {
		String welcome = Messages.getMessage("product_msg");
		logger.traceEntry(welcome);

		System.out.println(welcome);

		if (args == null || args.length == 0) {
			printUsageManual();
			// traceExit logs the exit and returns its argument, so the same value is traced and
			// used as the exit status.
			System.exit(logger.traceExit(1));
		}

		try {
			cmd = new CommandLineOptions(args);
			cmd.parse();
		
			String filePath = cmd.getFilePath();
			String xmlFilePath = XmlFileExtractor.getXmlFilePath(filePath);
			// Checked before the export writes the XML, so the final message can say that an
			// earlier file was overwritten.
			boolean fileExists = fileExists(xmlFilePath);
			String testingFramework = cmd.getFramework();
			String additionalClasspath = cmd.getAdditionalClassPath();
			int exportedTestsCount = TestsExporter.export(filePath, xmlFilePath, testingFramework, additionalClasspath);
			
			// export returns -1 when the JAR holds no classes and 0 when it holds no tests, and
			// both end here with status 1.
			if (exportedTestsCount < 1) {
				String message = Messages.getMessage("no_tests_exported", filePath, testingFramework);
				logger.error(message);
				System.out.println(message);
				System.exit(logger.traceExit(1));
			}
			
			String message = Messages.getMessage("tests_exported_ok", exportedTestsCount, testingFramework, xmlFilePath);
			if (fileExists) {
				message += " " + Messages.getMessage("prev_ver_overwrite");
			}
			else {
				message += ".";
			}
			logger.info(message);
			System.out.println(message);
			System.exit(logger.traceExit(0));
		} catch (Exception exception) {
			logger.error(exception);
			// With -verbose, the exception's toString is printed, which includes its class name;
			// otherwise only its message is printed.
			if(cmd.getVerbose()) {
				System.out.println(exception);
			}
			else {
				System.out.println(exception.getMessage());
			}
			System.exit(logger.traceExit(1));
		}

	}

	private static void printUsageManual() {
		try {
			String manual = Usage.getManual();
			System.out.println(manual);
		} catch (IOException e) {
			logger.error(Messages.getMessage("error_loading_manual", e));
		}
	}
	
	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

}
