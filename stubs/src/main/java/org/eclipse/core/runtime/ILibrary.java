// Stand-in for Eclipse 2.x's org.eclipse.core.runtime.ILibrary: a runtime library (jar) of a plug-in.
package org.eclipse.core.runtime;

public interface ILibrary {
	/** The library's path relative to the plug-in's install folder. */
	public IPath getPath();
}
