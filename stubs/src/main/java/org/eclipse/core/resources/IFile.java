// Stand-in for Eclipse's org.eclipse.core.resources.IFile: a file of the workspace.
package org.eclipse.core.resources;

public interface IFile extends IResource {
}
