/*
 * Loads each class stored in a JAR through a class loader built from the JAR and the extra
 * classpath, and returns only the public ones. Entry names ending in .class are turned into class
 * names by dropping the suffix and replacing slashes with dots. Exceptions from loading or reading
 * are logged with the JAR path and rethrown, so one failing class stops the whole scan.
 */
package com.hp.lft.testexporttool.internal;

import com.hp.lft.testexporttool.TestExportToolException;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class JarFileLoader {
	static final Logger logger = LogManager.getLogger(JarFileLoader.class);

	static List<Class<?>> getPublicClassesFromJarFile(String jarPath, String additionalClasspath)
			throws TestExportToolException, ClassNotFoundException, IOException {
		logger.traceEntry(jarPath);

		URLClassLoader loader = null;
		try {
			loader = URLClassLoaderFactory.getLoader(jarPath, additionalClasspath);
		} catch (MalformedURLException e) {
			String message = "Invalid jar path provided";
			logger.error(message, e);
			throw e;
		}
		
		List<Class<?>> classes = new ArrayList<Class<?>>();

		logger.debug("Reading JAR file: '" + jarPath + "'");

		try (JarFile jarFile = new JarFile(jarPath)) {
			Enumeration<JarEntry> entries = jarFile.entries();

			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				String entryName = entry.getName();
				String className = null;

				if (entryName.endsWith(".class")) {
					// For example, a/b/Foo.class becomes a.b.Foo, and a nested entry
					// a/b/Foo$Bar.class becomes a.b.Foo$Bar, the form Class.forName expects.
					className = entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.')
							.replace('\\', '.');
				}

				if (className != null) {
					try {
						// Passing true initializes each class, so its static initializers run
						// during the scan.
						Class<?> cls = Class.forName(className, true, loader);
						if (Modifier.isPublic(cls.getModifiers())) {
							classes.add(cls);
						}
					} catch (ClassNotFoundException e) {
						String message = String.format("Failed loading class '%s' from file '%s'", className,
								jarPath);
						logger.error(message, e);
						throw e;
					}
				}
			}

		} catch (IOException e) {
			String message = String.format("IO error reading JAR File '%s'", jarPath);
			logger.error(message, e);
			throw e;
		}

		catch (Exception e) {
			// Also reached by the ClassNotFoundException rethrown above, which is therefore logged
			// a second time here before it propagates.
			String message = String.format("Error reading JAR File '%s'", jarPath);
			logger.error(message, e);
			throw e;
		}

		logger.traceExit(classes.size());
		return classes;
	}
}
