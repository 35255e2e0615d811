// Stand-in for the EGL compiler's CompilerOptions: the generation options a build descriptor carries.
package com.ibm.etools.egl.internal.compiler;

public interface CompilerOptions {
	/** The target system, e.g. WIN or LINUX. */
	String getSystem();
}
