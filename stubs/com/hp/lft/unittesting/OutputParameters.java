// Stand-in for the test SDK's annotation, which no registry serves; the sample test classes use it.
package com.hp.lft.unittesting;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the output parameters of a test method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OutputParameters {
	String[] value();
}
