// Stand-in for IBM's com.ibm.etools.egl.model.core.EGLModelException: the EGL model could not be read.
package com.ibm.etools.egl.model.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class EGLModelException extends CoreException {
	public EGLModelException(String message, Throwable cause) {
		super(new Status(IStatus.ERROR, "com.ibm.etools.egl.model", 0, message, cause));
	}
}
