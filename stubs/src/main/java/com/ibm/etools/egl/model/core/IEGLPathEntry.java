// Stand-in for IBM's com.ibm.etools.egl.model.core.IEGLPathEntry: an entry of a project's EGL path.
package com.ibm.etools.egl.model.core;

import org.eclipse.core.runtime.IPath;

public interface IEGLPathEntry {
	/** 3 for a source folder, 2 for a project (JDT's numbers). */
	public int getEntryKind();

	/** The full path: /Project/folder or /OtherProject. */
	public IPath getPath();
}
