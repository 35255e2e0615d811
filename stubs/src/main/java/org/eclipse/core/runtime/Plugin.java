// Stand-in for Eclipse 2.x's org.eclipse.core.runtime.Plugin: a plug-in object created with its descriptor,
// registered with Platform under its id; find() looks for a file in the install folder.
package org.eclipse.core.runtime;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class Plugin {
	private final IPluginDescriptor descriptor;

	public Plugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
		Platform.register(this);
	}

	public IPluginDescriptor getDescriptor() {
		return descriptor;
	}

	/** The file URL of path in the install folder, or null when there is no such file. */
	public URL find(IPath path) {
		File folder = Platform.toFile(descriptor.getInstallURL());
		if (folder == null) {
			return null;
		}
		File file = new File(folder, path.toOSString());
		if (!file.exists()) {
			return null;
		}
		try {
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
