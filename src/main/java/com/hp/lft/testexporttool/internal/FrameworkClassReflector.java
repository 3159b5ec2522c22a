/*
 * Contract for finding a class's test methods, with their parameters, for one testing framework.
 */
package com.hp.lft.testexporttool.internal;

import java.util.List;

public interface FrameworkClassReflector {
	List<Test> testsWithParameters(Class<?> cls);
}
