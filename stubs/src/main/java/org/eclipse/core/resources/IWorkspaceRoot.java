// Stand-in for Eclipse's org.eclipse.core.resources.IWorkspaceRoot: the workspace folder.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot extends IContainer {
	/** A handle on the project of that name (leading and trailing '/' ignored). */
	public IProject getProject(String name);

	/** The projects that exist, by name. */
	public IProject[] getProjects();

	/** The file at that file system location in an existing project, or null. */
	public IFile getFileForLocation(IPath location);
}
