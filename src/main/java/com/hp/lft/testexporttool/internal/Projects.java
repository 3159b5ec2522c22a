/*
 * Wraps one Project as the root object passed to the XML generator.
 */
package com.hp.lft.testexporttool.internal;

class Projects {
	public Project Project;

	public Projects(Project project) {
		Project = project;
	}
}
