// Stand-in for Eclipse JDT's org.eclipse.jdt.core.IJavaProject: a project's Java class path (.classpath).
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IJavaProject {
	public IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) throws CoreException;

	/** The full path of the output folder. */
	public IPath getOutputLocation() throws CoreException;

	/** Whether these entries, as this project's class path, make it part of a cycle of project entries. */
	public boolean hasClasspathCycle(IClasspathEntry[] entries);
}
