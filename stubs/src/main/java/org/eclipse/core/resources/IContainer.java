// Stand-in for Eclipse's org.eclipse.core.resources.IContainer: a resource holding others.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {
	/** The existing member at path (relative to this container), or null. */
	public IResource findMember(IPath path);

	/** A handle on the file at path relative to this container (for the root: the full path). */
	public IFile getFile(IPath path);
}
