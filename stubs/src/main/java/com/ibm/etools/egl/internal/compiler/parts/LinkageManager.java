// Stand-in for the EGL compiler's linkage manager: how called programs are linked, from the build
// descriptor's linkage options.
package com.ibm.etools.egl.internal.compiler.parts;

import java.io.Serializable;
import java.util.HashMap;

public class LinkageManager implements Serializable {
	HashMap callTypes = new HashMap();

	/** True when the linkage options say remoteCall for that program. */
	public boolean isRemoteCall(String programName) {
		return programName != null && "remoteCall".equalsIgnoreCase((String) callTypes.get(programName.toUpperCase()));
	}
}
