/*
 * Shared test discovery for the framework reflectors. It scans a class's public declared methods,
 * keeps those whose annotation text starts with the subclass's test prefix, and builds a Test for
 * each of them. Subclasses supply that prefix and the way input parameters are derived, and they
 * may replace the parameters annotation prefix. Output parameter names come from the
 * OutputParameters annotation for both frameworks.
 */
package com.hp.lft.testexporttool.internal;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ReflectorBase {
	static final Logger logger = LogManager.getLogger(JUnitClassReflector.class);
	/**
	 * Prefix for a method's input parameter names; subclasses can replace it through
	 * getParametersAnnotationString.
	 */
	public static final String PARAMETERS_ANNOTATION_STRING = "@com.hp.lft.unittesting.Parameters";
	/**
	 * Read directly rather than through an overridable method, so both frameworks use this output
	 * prefix.
	 */
	public static final String OUTPUT_PARAMETERS_ANNOTATION_STRING = "@com.hp.lft.unittesting.OutputParameters";

	/**
	 * Takes the text after the last '=' inside the first parentheses, or all of it when there is
	 * none, and strips brackets and braces: "(value=[a, b])" (Java 8) and "({"a", "b"})" (JDK 17)
	 * give "a, b" and "\"a\", \"b\"". It is then split on commas, and each name is trimmed and
	 * unquoted.
	 */
	private String[] extractParameterNames(String annotationText) {
		Pattern pattern = Pattern.compile("\\((.+?)\\)");
		Matcher matcher = pattern.matcher(annotationText);
		if (!matcher.find()) {
		     return null;
		}
		String paramText = matcher.group(1);
		
		if (!Utilities.isNullOrEmpty(paramText)) {
			String[] parts = paramText.split("=");
			if (parts.length > 0) {
				String paramValue = parts[parts.length - 1].trim();
				String bracketsTrimmed = Utilities.trimBrackets(paramValue);
				String paramNamesValue = Utilities.trimCurlyBrackets(bracketsTrimmed);
				
				String[] paramNames = paramNamesValue.split(",");
				for (int i = 0; i < paramNames.length; i++) {
					paramNames[i] = paramNames[i].trim().replace("\"", "");
				}

				return paramNames;
			}
		}
		return null;
	}

	/**
	 * Inherited methods are not scanned, because getDeclaredMethods returns only the methods the
	 * class itself declares, in no particular order.
	 */
	protected List<Test> getTestsWithTheirParameters(Class cls) {
		logger.traceEntry();
		
		List<Test> tests = new ArrayList<Test>();

		Method[] methods = cls.getDeclaredMethods();
		for (Method method : methods) {
			if (Modifier.isPublic(method.getModifiers())) {				
				String testAnnotation = getTestMethodAnnotationString();
				if (findMethodAnnotation(method, testAnnotation) != null) {
					Test test = new Test(cls.getName(), method.getName());
					
					String parametersAnnotation = getParametersAnnotationString();
					// Null when the method has no parameters annotation; the subclass receives it
					// either way.
					String inputParametersAnnotationText  = findMethodAnnotation(method, parametersAnnotation);
					List<Parameter> inputParams = getMethodInputParameters(method, inputParametersAnnotationText);
					if(inputParams != null) {
						test.InputParameters = inputParams;
					}
					
					String outputParametersAnnotationText = findMethodAnnotation(method, OUTPUT_PARAMETERS_ANNOTATION_STRING);
					if (outputParametersAnnotationText != null) {
						test.OutputParameters = getParametersByAnnotationString(outputParametersAnnotationText);
					}
					tests.add(test);
				}
			}
		}
		return logger.traceExit(tests);
	}

	/**
	 * Returns the full text of the first annotation whose text starts with the given prefix, or
	 * null when there is none.
	 */
	private String findMethodAnnotation(Method method, String annotationString) {
		Annotation[] annotations = method.getAnnotations();
		for (Annotation annotation : annotations) {
			String res = annotation.toString();
			if (res.startsWith(annotationString)) {
				return res;
			}
		}
		return null;
	}

	protected abstract List<Parameter> getMethodInputParameters(Method method, String inputParametersAnnotationText);

	/**
	 * Returns null for missing or unparsable annotation text; otherwise it returns the non-empty
	 * names in annotation order.
	 */
	protected List<Parameter> getParametersByAnnotationString(String parametersAnnotationText) {
		if(parametersAnnotationText != null) {
			String[] paramNames = extractParameterNames(parametersAnnotationText);
			if(paramNames != null && paramNames.length > 0) {
				List<Parameter> parameters = new ArrayList<Parameter>();
				for (String paramName : paramNames) {
					// Empty entries are dropped, so a,,b yields only a and b.
					if(!paramName.isEmpty()) {
						parameters.add(new Parameter(paramName));
					}
				}
				
				return parameters;
			}
		}	
		return null;
	}
	
	protected abstract String getTestMethodAnnotationString();
	/**
	 * TestNG overrides this with its own Parameters annotation prefix.
	 */
	protected String getParametersAnnotationString() {
		return PARAMETERS_ANNOTATION_STRING;
	}
}
