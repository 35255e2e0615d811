// Stand-in for the EGL compiler's Part: a named part of an EGL file (or a build descriptor of a build file).
package com.ibm.etools.egl.internal.compiler.parts;

import java.io.Serializable;

public abstract class Part implements Serializable {
	String name;
	String resourceName;
	Location location;

	public String getName() {
		return name;
	}

	/** The workspace full path of the file that defines the part. */
	public String getResourceName() {
		return resourceName;
	}

	public Location getLocation() {
		return location;
	}

	/** True for parts that EGL itself defines; user parts answer false. */
	public boolean isEGL() {
		return false;
	}

	public boolean isFunctionContainer() {
		return false;
	}

	public boolean isProgram() {
		return false;
	}

	public boolean isLibrary() {
		return false;
	}

	public boolean isTable() {
		return false;
	}

	public boolean isRecord() {
		return false;
	}
}
