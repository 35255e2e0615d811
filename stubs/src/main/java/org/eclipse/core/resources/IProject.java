// Stand-in for Eclipse's org.eclipse.core.resources.IProject: a folder of the workspace root with a .project file.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IProject extends IContainer {
	/** The nature object for an id listed in .project, null for other ids. */
	public IProjectNature getNature(String natureId) throws CoreException;

	public IFile getFile(String name);
}
