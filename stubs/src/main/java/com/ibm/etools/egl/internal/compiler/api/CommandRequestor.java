// Stand-in for the EGL compiler's api.CommandRequestor: what a command asks of its requestor.
package com.ibm.etools.egl.internal.compiler.api;

import com.ibm.etools.egl.internal.compiler.parts.BuildDescriptor;

public interface CommandRequestor {
	/** The requested build descriptor, or null with error messages in the result. */
	BuildDescriptor getBuildDescriptor(Result result);
}
