/*
 * Builds a class loader over one main jar plus every jar found in three classpath strings,
 * searched in this order: an extra classpath passed in, the JVM's java.class.path, then the
 * CLASSPATH environment variable. getLoader seeds a list of lower-cased absolute paths with the
 * main jar, and addClassPathsToUrlList adds each new jar only if its path is not already in that
 * list, so the first occurrence wins. Paths that don't exist are still recorded but never become
 * URLs.
 */
package com.hp.lft.testexporttool.internal;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class URLClassLoaderFactory {
	// Create once and use many
	static final Logger logger = LogManager.getLogger(URLClassLoaderFactory.class);

	static URLClassLoader getLoader(String jarPath) throws MalformedURLException {
		return getLoader(jarPath, "");
	}

	static URLClassLoader getLoader(String jarPath, String additionalClasspath) throws MalformedURLException {

		logger.traceEntry(jarPath);

		List<String> jarPaths = new ArrayList<String>();
		List<URL> urls = new ArrayList<URL>();

		File jarFile = new File(jarPath);
		// The main jar's path is recorded even when the file is missing, so the same jar found
		// later on a classpath is skipped too.
		jarPaths.add(Utilities.getAbsolutePath(jarFile).toLowerCase());

		if (exists(jarFile))
			urls.add(jarFile.toURI().toURL());

		// additional classpath
		addClassPathsToUrlList(jarPaths, urls, additionalClasspath);

		// jvm classpath
		String jvmClasspath = System.getProperty("java.class.path");
		addClassPathsToUrlList(jarPaths, urls, jvmClasspath);

		// environment classpath
		String environmentClasspath = System.getenv("CLASSPATH");
		addClassPathsToUrlList(jarPaths, urls, environmentClasspath);

		URLClassLoader loader = null;
		int jarsCount = urls.size();
		// With no existing jar at all, null is returned, not an empty loader.
		if (jarsCount > 0)
			loader = new URLClassLoader(urls.toArray(new URL[jarsCount]), ClassLoader.class.getClass().getClassLoader());

		return loader;
	}

	private static void addClassPathsToUrlList(List<String> jarPaths, List<URL> urls, String classpath) {
		List<File> classPathFiles = getJarFilesFromClasspath(classpath);
		for (File file : classPathFiles) {
			String path = Utilities.getAbsolutePath(file).toLowerCase();

			if (jarPaths.contains(path) == false) {
				jarPaths.add(path);

				try {
					if (exists(file))
						urls.add(file.toURI().toURL());
				} catch (MalformedURLException e) {
					// ignore paths with invalid chars
				}
			}
		}
	}

	private static boolean exists(File file) {
		return file.exists();
	}

	private static List<File> getJarFilesFromClasspath(String classpath) {
		List<File> jarFiles = new ArrayList<File>();

		if (Utilities.isNullOrEmpty(classpath) == false) {

			if (classpath.contains("\""))
				classpath = classpath.replaceAll("\"", "");

			classpath = EnvironmentVariablesExpander.expand(classpath);

			String[] parts = classpath.split(";");

			for (String part : parts) {

				if (part.toLowerCase().endsWith(".jar")) {
					File jarFile = new File(part);
					jarFiles.add(jarFile);

				}

				else if (part.endsWith("/*") || part.endsWith("\\*")) {
					String folderPath = part.substring(0, part.length() - 2);
					File folder = new File(folderPath);
					jarFiles.addAll(getJarFilesFromFolder(folder));
				}
			}

		}

		return jarFiles;
	}

	private static List<File> getJarFilesFromFolder(File folder) {
		List<File> jarFiles = new ArrayList<File>();
		// listFiles yields null for a missing or non-directory path, which leaves the result
		// empty.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file != null && file.getName().toLowerCase().endsWith(".jar")) {
					jarFiles.add(file);
				}
			}
		}

		return jarFiles;
	}
}
