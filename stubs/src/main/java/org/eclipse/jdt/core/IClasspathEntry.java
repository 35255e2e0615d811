// Stand-in for Eclipse JDT's org.eclipse.jdt.core.IClasspathEntry: a library, project or source folder entry.
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {
	public static final int CPE_LIBRARY = 1;
	public static final int CPE_PROJECT = 2;
	public static final int CPE_SOURCE = 3;

	public int getEntryKind();

	/** Source folders and projects: a full path (/Project/src, /Other); libraries: a file system path. */
	public IPath getPath();
}
