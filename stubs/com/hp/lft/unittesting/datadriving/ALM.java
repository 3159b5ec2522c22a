// Stand-in for the test SDK's annotation, which no registry serves; the sample test classes use it.
package com.hp.lft.unittesting.datadriving;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the test parameter that a constructor parameter of a data-driven test class receives.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ALM {
	String parameter();
}
