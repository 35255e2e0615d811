// Stand-in for Eclipse's org.eclipse.core.resources.IMarker: attributes attached to a resource (kept in memory).
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IMarker {
	public static final String LINE_NUMBER = "lineNumber";

	public IResource getResource();

	public int getAttribute(String name, int defaultValue);

	public void setAttribute(String name, int value) throws CoreException;
}
