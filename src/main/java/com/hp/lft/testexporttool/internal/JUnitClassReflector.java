/*
 * Finds JUnit test methods through the shared base class and attaches class-level data parameters
 * to each test. The parameter names come from public fields marked with the parameterized-runner
 * Parameter annotation, ordered by their index. When there are no such fields, the names come from
 * the ALM annotations on the single public constructor that takes arguments. Annotations are
 * matched by their toString text rather than by type, so the parsing accepts both text formats
 * shown below.
 */
package com.hp.lft.testexporttool.internal;

import com.hp.lft.testexporttool.TestExportToolException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JUnitClassReflector extends ReflectorBase implements FrameworkClassReflector {
	static final Logger logger = LogManager.getLogger(JUnitClassReflector.class);

	@Override
	public List<Test> testsWithParameters(Class<?> cls) {
		logger.traceEntry();

		List<Parameter> inputParameters = getTestClassInputParameters(cls);
		
		List<Test> tests = getTestsWithTheirParameters(cls);

		// Without class parameters, or when the constructor lookup fails, InputParameters stays
		// null, because this class's getMethodInputParameters returns null.
		if (tests != null && !tests.isEmpty()) {
			if (inputParameters != null && !inputParameters.isEmpty()) {
				for (Test test : tests) {
					// One list instance is shared by every test of the class.
					test.InputParameters = inputParameters;
				}
			}
		}

		return logger.traceExit(tests);
	}

	/**
	 * Returns the ALM parameter names of the one public constructor that takes arguments. The list
	 * is empty when there is no such constructor, and two or more of them cause an exception.
	 */
	ArrayList<String> getParametersFromPublicConstructor(Class<?> cls) throws TestExportToolException {
		int ctorCount = 0;
		Constructor<?>[] ctors = cls.getConstructors();
		Constructor<?> theOnlyPublicCtor = null;
		for (Constructor<?> ctor : ctors) {
			String modifiers = Modifier.toString(ctor.getModifiers());
			if (modifiers.contains("public")) {
				if (ctor.getParameterTypes().length > 0) {
					theOnlyPublicCtor = ctor;
					ctorCount++;
				}
			}
		}

		ArrayList<String> parameterList = new ArrayList<String>();

		if (ctorCount == 0)
			return parameterList;

		if (ctorCount > 1) {
			String message = String.format("Wrong number of public constructors: %d", ctorCount);
			throw new TestExportToolException(message);
		}

		Annotation[][] annotations = theOnlyPublicCtor.getParameterAnnotations();
		for (Annotation[] annotationsPerParam : annotations) {
			String parameterName = "";
			for (Annotation annotation : annotationsPerParam) {
				String annotationText = annotation.toString();
				// The first ALM annotation of a parameter gives its name; a parameter with no
				// usable name is left out of the list.
				if (annotationText.startsWith("@com.hp.lft.unittesting.datadriving.ALM")) {
					parameterName = extractParameterName(annotationText);
					break;
				}
			}
			if (!Utilities.isNullOrEmpty(parameterName))
				parameterList.add(parameterName);
		}

		return parameterList;
	}

	ArrayList<String> getParametersFromPublicFields(Class<?> cls) {
		// Keyed by the annotation index; the list below looks up indexes 0, 1 and so on up to the
		// map's size, which puts the fields in index order rather than getFields order.
		Map<Integer, String> paramFieldsMap = new LinkedHashMap<Integer, String>();

		Field[] fields = cls.getFields();
		for (Field field : fields) {
			String modifiers = Modifier.toString(field.getModifiers());
			if (modifiers.contains("public")) {
				Annotation[] annotations = field.getAnnotations();
				for (Annotation annotation : annotations) {
					String annotationText = annotation.toString();
					if (annotationText.contains("org.junit.runners.Parameterized$Parameter(")) {
						// The index is taken between the first '=', or the '(' when there is none,
						// and the last ')': "...Parameter(value=1)" (Java 8) and "...Parameter(1)"
						// (JDK 17) give "1".
						int indexBeforeValue = Math.max(annotationText.indexOf("("), annotationText.indexOf("="));
						int indexOfPr = annotationText.lastIndexOf(")");
						String val = annotationText.substring(indexBeforeValue + 1, indexOfPr);
						// A later field with the same index replaces the earlier field's name.
						paramFieldsMap.put(Integer.valueOf(val), field.getName());
						break;
					}
				}
			}
		}

		ArrayList<String> parameterList = new ArrayList<String>();
		int size = paramFieldsMap.size();
		for (int i = 0; i < size; i++) {
			parameterList.add(paramFieldsMap.get(i));
		}

		return parameterList;
	}

	private String extractParameterName(String annotationText) {
		// The text between the first '(' and the next ')' is split on '=', and the second part is
		// trimmed and unquoted: "(parameter=user)" (Java 8) and "(parameter="user")" (JDK 17) give
		// "user".
		Pattern pattern = Pattern.compile("\\((.+?)\\)");
		Matcher matcher = pattern.matcher(annotationText);
		if (!matcher.find()) {
			return null;
		}

		String paramText = matcher.group(1);

		if (!Utilities.isNullOrEmpty(paramText)) {
			String[] parts = paramText.split("=");
			// Text without '=' splits into one part, and the method then returns null.
			if (parts.length > 1) {
				String paramName = parts[1];
				return paramName.trim().replace("\"", "");
			}
		}

		return null;
	}

	/**
	 * Fields take precedence, and the constructor is consulted only when no annotated public field
	 * exists. A constructor error is logged and turned into null, so the class's tests get no
	 * class parameters.
	 */
	private List<Parameter> getTestClassInputParameters(Class<?> cls) {
		List<String> parameterNames = getParametersFromPublicFields(cls);		
		if (parameterNames.isEmpty()) {					
			try {						
				parameterNames = getParametersFromPublicConstructor(cls);					
			} catch (TestExportToolException e) {
				String message = "Each parameter of public constructor of data-driven test class must have the '@ALM(parameter = \"<test_parameter_name>\")' annotation";
				logger.error(message, e);		
				return null;
			}		
		}

		List<Parameter> parameterList = new ArrayList<Parameter>();

		for (String name : parameterNames) {
			parameterList.add(new Parameter(name));
		}

		return parameterList;
		
	}

	/**
	 * JUnit methods get no per-method input parameters; null tells the base class to leave
	 * InputParameters unset.
	 */
	@Override
	protected List<Parameter> getMethodInputParameters(Method method, String inputParametersAnnotationText) {
		return null;
	}

	/**
	 * Prefix that a method's annotation text must start with for the method to count as a JUnit
	 * test.
	 */
	@Override
	protected String getTestMethodAnnotationString() {
		return "@org.junit.Test";
	}
}
