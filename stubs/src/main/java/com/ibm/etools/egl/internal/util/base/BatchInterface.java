// Stand-in for the EGL compiler's BatchInterface: a command requestor used outside the workbench's UI.
package com.ibm.etools.egl.internal.util.base;

import com.ibm.etools.egl.internal.compiler.api.CommandRequestor;

public interface BatchInterface {
	CommandRequestor getCommandRequestor();

	boolean isWorkbenchAvailable();
}
