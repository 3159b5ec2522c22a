/*
 * Runs the tool's main class in a child JVM on jars packed from the compiled sample classes, then
 * checks the exit code, the printed output and the XML written beside each jar. exportSamples runs
 * once before any test and fills the static fields: it copies the JUnit, Hamcrest and TestNG jars
 * into lib, packs sdk.jar, exports the JUnit and TestNG samples, and caches their XML. Most tests
 * only read that cached XML. Tests that run the tool again use fresh folders, or rerun the same
 * export and expect identical XML.
 */
package com.hp.lft.testexporttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hp.lft.testexporttool.internal.CommandLineOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the tool's main in a child JVM, as a user does, on jars built from the sample classes.
 */
public class ExportTestsTest {

	/**
	 * Exit code of the child JVM and its stdout and stderr merged, decoded as UTF-8.
	 */
	record Run(int exitCode, String output) {
	}

	/**
	 * One folder for the whole class, so the jars and XML built in exportSamples stay available to
	 * every test.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Where the build puts compiled test classes, resolved against the working directory, so tests
	 * must start from the project root.
	 */
	static final Path TEST_CLASSES = Paths.get(System.getProperty("user.dir"), "target", "test-classes");
	static File lib;
	static File junitJar;
	static Run junitExport;
	static String junitXml;
	static String testngXml;

	@BeforeClass
	public static void exportSamples() throws Exception {
		lib = folder.newFolder("lib");
		for (Class<?> cls : new Class<?>[] { org.junit.Test.class, org.hamcrest.Matcher.class,
				org.testng.annotations.Test.class }) {
			Path jar = Paths.get(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
			Files.copy(jar, lib.toPath().resolve(jar.getFileName()));
		}
		// sdk.jar holds the classes compiled under com/hp/lft/unittesting, which the samples need
		// for their annotations at run time.
		jar(new File(lib, "sdk.jar"), "com/hp/lft/unittesting");

		junitJar = jar(new File(folder.getRoot(), "junit-samples.jar"), "samples/junit");
		// No -framework option is given, and the test below expects "JUnit" in the message.
		junitExport = run(Map.of(), junitJar.getPath(), "-cp:" + lib + "/*");
		junitXml = readXml(junitJar);

		File testngJar = jar(new File(folder.newFolder("testng"), "testng-samples.jar"), "samples/testng");
		// Uses the -classpath: spelling of the option; the exit code isn't checked here, but the
		// TestNG tests fail if no XML was written.
		run(Map.of(), testngJar.getPath(), "-framework:TestNG", "-classpath:" + lib + "/*");
		testngXml = readXml(testngJar);
	}

	@Test
	public void noArgumentsPrintsTheManualAndExportsNothing() throws Exception {
		Run run = run(Map.of());

		assertEquals(1, run.exitCode);
		assertTrue(run.output, run.output.contains(Usage.getManual()));
		// Guards against an unset value being printed as the word null.
		assertFalse(run.output, run.output.contains("null"));
	}

	@Test
	public void exportsJUnitTestsBesideTheJar() throws Exception {
		// The expected message holds the canonical path of junit-samples.xml in the temporary
		// folder root.
		String xmlPath = new File(folder.getRoot(), "junit-samples.xml").getCanonicalPath();

		assertEquals(junitExport.output, 0, junitExport.exitCode);
		// The count is 7: adds and computes, GroupedCases.runs, LoginCases.logsIn, doubles and
		// halves, and TwoConstructorsCases.runs.
		assertTrue(junitExport.output, junitExport.output
				.endsWith(Messages.getMessage("tests_exported_ok", 7, "JUnit", xmlPath) + ".\n"));
		assertTrue(junitXml, junitXml.contains("<Project OutputFile=\"junit-samples.jar\" TestingFramework=\"JUnit\">"));
		// Appending "/>" asserts that the element has no input or output parameters.
		assertTrue(junitXml, junitXml.contains(test("samples.junit.CalculatorCases", "adds") + "/>"));
		assertTrue(junitXml, junitXml.contains(test("samples.junit.classes.GroupedCases", "runs") + "/>"));
		assertFalse(junitXml, junitXml.contains("helper"));
	}

	@Test
	public void parameterizedFieldsAreInputParametersInIndexOrder() {
		for (String method : new String[] { "doubles", "halves" }) {
			// input comes before expected because @Parameter(0) is input, although expected is
			// declared first.
			assertTrue(junitXml, junitXml.contains(test("samples.junit.ParameterizedCases", method, "input", "expected")));
		}
	}

	@Test
	public void constructorParametersAreInputParametersOfTheOnlyParameterizedConstructor() {
		assertTrue(junitXml, junitXml.contains(test("samples.junit.LoginCases", "logsIn", "user", "password")));
		// With two constructors carrying @ALM, runs is expected to have no input parameters.
		assertTrue(junitXml, junitXml.contains(test("samples.junit.TwoConstructorsCases", "runs") + "/>"));
	}

	@Test
	public void testNgMethodParametersAreNamedByTheirAnnotationOrByPosition() {
		assertTrue(testngXml, testngXml.contains(test("samples.testng.LoginFlows", "logsIn", "user", "password")));
		// logsOut has two parameters but @Parameters names only one, and the expected names are
		// arg0 and arg1.
		assertTrue(testngXml, testngXml.contains(test("samples.testng.LoginFlows", "logsOut", "arg0", "arg1")));
	}

	@Test
	public void outputParametersAreExportedInBothFrameworks() {
		// Matching works because readXml removes the whitespace between tags.
		assertTrue(junitXml, junitXml.contains(test("samples.junit.CalculatorCases", "computes")
				+ "><OutputParameters><Parameter Name=\"sum\"/><Parameter Name=\"difference\"/></OutputParameters>"));
		assertTrue(testngXml, testngXml.contains(test("samples.testng.LoginFlows", "fetchesToken")
				+ "><OutputParameters><Parameter Name=\"token\"/></OutputParameters>"));
	}

	@Test
	public void theFrameworkJarIsFoundThroughAVariableAndAFolder() throws Exception {
		// A copy in its own folder, so its XML is written there and the cached junit-samples.xml
		// isn't touched.
		File jar = folder.newFolder("variable").toPath().resolve(junitJar.getName()).toFile();
		Files.copy(junitJar.toPath(), jar.toPath());

		// Without a class path option the run fails with exit code 1.
		assertEquals(1, run(Map.of(), jar.getPath()).exitCode);
		// The quotes and %SAMPLE_LIB% reach the tool unexpanded; SAMPLE_LIB is set only in the
		// child's environment.
		Run run = run(Map.of("SAMPLE_LIB", lib.getPath()), jar.getPath(), "-cp:\"%SAMPLE_LIB%/*\"");
		assertEquals(run.output, 0, run.exitCode);
		assertTrue(run.output, run.output.contains("7 JUnit"));
	}

	@Test
	public void exportingAgainReportsTheOverwrite() throws Exception {
		// junit-samples.xml already exists from exportSamples, so this run overwrites it and must
		// write the same XML.
		Run run = run(Map.of(), junitJar.getPath(), "-cp:" + lib + "/*");

		assertEquals(0, run.exitCode);
		assertTrue(run.output, run.output.endsWith(" " + Messages.getMessage("prev_ver_overwrite") + "\n"));
		assertEquals(junitXml, readXml(junitJar));
	}

	@Test
	public void inputErrorsEndWithTheirMessage() throws Exception {
		Run notJar = run(Map.of(), "tests.txt");
		assertEquals(1, notJar.exitCode);
		assertTrue(notJar.output, notJar.output.endsWith("\n" + Messages.getMessage("not_valid_jar", "tests.txt") + "\n"));

		// With -verbose, the output holds the exception's class name followed by its message.
		Run missing = run(Map.of(), "missing.jar", "-verbose");
		assertEquals(1, missing.exitCode);
		assertTrue(missing.output, missing.output.contains(
				TestExportToolException.class.getName() + ": " + Messages.getMessage("file_not_exists", "missing.jar")));

		// A child JVM's arguments can't hold the one character that this platform's paths refuse.
		TestExportToolException illegal = assertThrows(TestExportToolException.class,
				() -> new CommandLineOptions("bad\0.jar").parse());
		assertEquals(Messages.getMessage("illegal_file_name", "bad\0.jar"), illegal.getMessage());
	}

	@Test
	public void jarsWithoutTestsOrPublicClassesExportNothing() throws Exception {
		// samples/none has a public class with no tests, and samples/hidden has only a
		// package-private class; each goes into a new folder as samples.jar.
		for (String sample : new String[] { "samples/none", "samples/hidden" }) {
			File jar = jar(new File(folder.newFolder(), "samples.jar"), sample);
			Run run = run(Map.of(), jar.getPath(), "-cp:" + lib + "/*");

			assertEquals(run.output, 1, run.exitCode);
			assertTrue(run.output, run.output.contains(Messages.getMessage("no_tests_exported", jar.getPath(), "JUnit")));
			assertFalse(new File(jar.getParentFile(), "samples.xml").exists());
		}
	}

	/**
	 * Starts the java launcher of this JVM with this JVM's class path and the ExportTests main
	 * class, followed by the given arguments.
	 */
	static Run run(Map<String, String> environment, String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), ExportTests.class.getName()));
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		// The child gets no CLASSPATH variable from this process, only the entries passed in
		// environment.
		builder.environment().remove("CLASSPATH");
		builder.environment().putAll(environment);
		Process process = builder.start();
		// All output is read before waitFor, so the child can't block on a full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new Run(process.waitFor(), output);
	}

	/** Writes the compiled test classes under the given folders into a new jar. */
	static File jar(File target, String... folders) throws IOException {
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(target))) {
			for (String folder : folders) {
				try (Stream<Path> files = Files.walk(TEST_CLASSES.resolve(folder))) {
					for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
						// Entry names are relative to test-classes, for example
						// samples/junit/CalculatorCases.class, so package folders match class
						// names.
						out.putNextEntry(new ZipEntry(TEST_CLASSES.relativize(file).toString()));
						out.write(Files.readAllBytes(file));
					}
				}
			}
		}
		return target;
	}

	static String readXml(File jar) throws IOException {
		// junit-samples.jar gives junit-samples.xml in the same folder.
		Path xml = jar.toPath().resolveSibling(jar.getName().replace(".jar", ".xml"));
		return Files.readString(xml).replaceAll(">\\s+<", "><");
	}

	/**
	 * Builds the start of a Test element; without inputs the tag is left open, so callers add "/>"
	 * or further elements. test("a.B", "m", "x") gives <Test FullyQualifiedClassName="a.B"
	 * TestMethod="m"><InputParameters><Parameter Name="x"/></InputParameters>.
	 */
	static String test(String cls, String method, String... inputs) {
		String test = "<Test FullyQualifiedClassName=\"" + cls + "\" TestMethod=\"" + method + "\"";
		if (inputs.length > 0) {
			test += "><InputParameters>";
			for (String input : inputs) {
				test += "<Parameter Name=\"" + input + "\"/>";
			}
			test += "</InputParameters>";
		}
		return test;
	}
}
