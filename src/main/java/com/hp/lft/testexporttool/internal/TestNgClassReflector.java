/*
 * Finds TestNG test methods through the shared base class and names each method's inputs from its
 * TestNG Parameters annotation. Each method parameter yields one input parameter, so a method
 * without parameters gets an empty list rather than null.
 */
package com.hp.lft.testexporttool.internal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestNgClassReflector extends ReflectorBase implements FrameworkClassReflector {
	static final Logger logger = LogManager.getLogger(TestNgClassReflector.class);

	@Override
	public List<Test> testsWithParameters(Class<?> cls) {
		logger.traceEntry();
		
		List<Test> tests = getTestsWithTheirParameters(cls);
		return logger.traceExit(tests);
	}
	
	@Override
	protected String getTestMethodAnnotationString() {		
		return "@org.testng.annotations.Test";
	}
	
	@Override
	protected String getParametersAnnotationString() {
		return "@org.testng.annotations.Parameters";
	}
	
	@Override
	protected List<Parameter> getMethodInputParameters(Method method, String inputParametersAnnotationText) {		
		Class<?>[] parameterTypes = method.getParameterTypes();
		
		 int cnt = parameterTypes.length;
		 for(int i = 0; i < cnt; i++) {
			 Class<?> prmType = parameterTypes[i];
			 if(prmType != String.class) {
				 logger.error(String.format("Skipping method '%s' which has non-String parameter types", method.getName()));
			 }
		 }
		
		// Null when the method has no Parameters annotation.
		List<Parameter> declaredInputParams = getParametersByAnnotationString(inputParametersAnnotationText);
		List<Parameter> inputParams = new ArrayList<Parameter>();
		
		// Use the declared names only when there is one for every method parameter
		for(int i = 0; i < cnt; i++) {
			if(declaredInputParams != null && declaredInputParams.size() >= cnt) {
				// Declared names beyond the parameter count are ignored.
				inputParams.add(declaredInputParams.get(i));
			}
			else {
				// For example, a method (String a, String b) that declares only one name gets arg0
				// and arg1, not the declared name.
				inputParams.add(new Parameter("arg" + i));
			}						
		}
		
		return inputParams;
		
	}
}
