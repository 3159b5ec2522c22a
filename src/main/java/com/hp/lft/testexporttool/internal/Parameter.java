/*
 * A named test parameter whose toString gives the name alone.
 */
package com.hp.lft.testexporttool.internal;

class Parameter {
	public String Name;

	public Parameter(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		return Name;
	}
}
