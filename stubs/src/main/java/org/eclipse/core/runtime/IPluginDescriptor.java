// Stand-in for Eclipse 2.x's org.eclipse.core.runtime.IPluginDescriptor: what the plug-in registry knows
// of a plug-in (its id, install folder and runtime libraries).
package org.eclipse.core.runtime;

import java.net.URL;

public interface IPluginDescriptor {
	public String getUniqueIdentifier();

	/** A file URL of the plug-in's install folder, ending in '/'. */
	public URL getInstallURL();

	public ILibrary[] getRuntimeLibraries();
}
