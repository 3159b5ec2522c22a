/*
 * Splits the command-line arguments into a JAR file path and a map of dash-prefixed options, then
 * validates the path. The first argument without a leading dash becomes the path, and later ones
 * are ignored. parse must run before the getters, which read the parsed state and fall back to
 * defaults: JUnit as the framework, an empty classpath and verbose off.
 */
package com.hp.lft.testexporttool.internal;

import com.hp.lft.testexporttool.Messages;
import com.hp.lft.testexporttool.TestExportToolException;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandLineOptions {

	static final Logger logger = LogManager.getLogger(CommandLineOptions.class);
	String[] args;
	/**
	 * Maps an option name to its value: Boolean true for a bare flag such as -verbose, or the text
	 * after the first colon for -name:value. A repeated option keeps its last value.
	 */
	HashMap<String, Object> keys = new HashMap<String, Object>();
	private String filePath;

	public CommandLineOptions(String... args) {
		logger.traceEntry();
		this.args = args;
		logger.traceExit();
	}

	public void parse() throws TestExportToolException {
		logger.traceEntry();

		if (args.length == 0) {
			logger.info(Messages.getMessage("no_arguments"));
			return;
		}

		for (String arg : args) {
			if (!arg.startsWith("-") && (filePath == null || filePath.isEmpty())) {
				logger.debug("Setting file path to: " + arg);
				filePath = arg;
			} else if (arg.startsWith("-")) {
				// Only the first dash is removed, so --x is stored under the key -x.
				String argName = arg.replaceFirst("-", "");

				// Bare flags keep their case and are not normalized, so -Verbose is stored as
				// Verbose and getVerbose does not see it.
				if (!argName.contains(":")) {
					logger.debug(String.format("Option key: [%s] value: [true]", argName));
					keys.put(argName, true);
				} else {
					// Splits at the first colon only, so -cp:C:\lib\x.jar gives the key classpath
					// and the value C:\lib\x.jar.
					int pos = argName.indexOf(':');
					String key = argName.substring(0, pos);
					key = getNormalizedKey(key);
					String keyValue = argName.substring(pos + 1);
					keys.put(key, keyValue);
					logger.debug(String.format("Option key: [%s] value: [%s]", key, keyValue));
				}
			}
		}

		// Checks run in order: presence, extension, path syntax, then existence. Each failure
		// throws with its own message.
		if (filePath == null) {
			throw new TestExportToolException(Messages.getMessage("no_file_path"));
		}

		// The extension check ignores case, so APP.JAR passes.
		if (!filePath.toLowerCase().endsWith(".jar")) {
			throw new TestExportToolException(Messages.getMessage("not_valid_jar", filePath));
		}

		if (!isFileLegal(filePath)) {
			throw new TestExportToolException(Messages.getMessage("illegal_file_name", filePath));
		}

		if (!fileExists(filePath)) {
			throw new TestExportToolException(Messages.getMessage("file_not_exists", filePath));
		}

		logger.traceExit();
	}

	/**
	 * Lower-cases the key and maps the short forms f and cp to framework and classpath; any other
	 * key passes through lower-cased.
	 */
	private String getNormalizedKey(String s) {
		String key =  s.toLowerCase();
		if (key.equalsIgnoreCase("f")) {
			return "framework";
		}
		else if(key.equalsIgnoreCase("cp")){
			return "classpath";
		}
		return key;
	}

	/**
	 * The path counts as legal when Paths.get accepts it on the current file system.
	 */
	private static boolean isFileLegal(String filePath) {
		try {
			Paths.get(filePath);
		} catch (InvalidPathException | NullPointerException ex) {
			return false;
		}

		return true;
	}

	private static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	public boolean getVerbose() {
		// A bare -verbose stores Boolean true and -verbose:true stores text; both give true
		// through toString, while any other value gives false.
		if (keys.containsKey("verbose"))
			return Boolean.valueOf(keys.get("verbose").toString());

		return false;
	}

	public String getFramework() {
		if (keys.containsKey("framework")) {
			// Only testng, in any case, selects TestNG; any other value, or no framework option,
			// yields JUnit.
			String framework = String.valueOf(keys.get("framework"));
			if (framework.equalsIgnoreCase("testng"))
				return "TestNG";
		}

		return "JUnit";
	}

	public String getFilePath() {
		return filePath;
	}

	public String getAdditionalClassPath() {
		if (keys.containsKey("classpath"))	{
			return String.valueOf(keys.get("classpath"));
		}
		return "";
	}
}
