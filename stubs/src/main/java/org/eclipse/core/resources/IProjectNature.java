// Stand-in for Eclipse's org.eclipse.core.resources.IProjectNature: the object behind a nature id of a project.
package org.eclipse.core.resources;

public interface IProjectNature {
	/** Called by the workspace when it creates the nature for a project. */
	public void setProject(IProject project);
}
