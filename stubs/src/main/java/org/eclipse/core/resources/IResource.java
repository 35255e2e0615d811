// Stand-in for Eclipse's org.eclipse.core.resources.IResource: a handle on a file, folder, project or the
// workspace root, named by its full path (/Project/folder/file).
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IResource {
	public static final int FILE = 0x1;
	public static final int FOLDER = 0x2;
	public static final int PROJECT = 0x4;
	public static final int ROOT = 0x8;

	public int getType();

	public String getName();

	public IPath getFullPath();

	/** root folder + full path; null for what lies in a project that does not exist. */
	public IPath getLocation();

	public IPath getProjectRelativePath();

	public IContainer getParent();

	public IProject getProject();

	public boolean exists();

	/** A new marker on this resource, which must exist. */
	public IMarker createMarker(String type) throws CoreException;
}
