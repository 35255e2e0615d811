// Stand-in for Eclipse's org.eclipse.core.resources.IWorkspace.
package org.eclipse.core.resources;

public interface IWorkspace {
	public IWorkspaceRoot getRoot();
}
