// Stand-in for Eclipse 2.x's plug-in registry entry (org.eclipse.core.internal.plugins.PluginDescriptor), for
// the plug-ins the host creates: the install folder is the folder that holds the plug-in class's jar (or its classes
// folder), and the runtime library is that jar.
package org.eclipse.core.internal.plugins;

import java.io.File;
import java.net.URL;
import java.security.CodeSource;

import org.eclipse.core.runtime.ILibrary;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;

public class PluginDescriptor implements IPluginDescriptor {
	private final String id;
	private URL installURL;
	private ILibrary[] libraries = new ILibrary[0];

	public PluginDescriptor(String id, Class pluginClass) {
		this.id = id;
		CodeSource source = pluginClass.getProtectionDomain().getCodeSource();
		if (source != null && source.getLocation() != null) {
			try {
				File location = new File(source.getLocation().toURI());
				if (location.isFile()) {
					final IPath jar = new Path(location.getName());
					libraries = new ILibrary[] { new ILibrary() {
						public IPath getPath() {
							return jar;
						}
					} };
					location = location.getParentFile();
				}
				// Eclipse gives a platform: URL that needs resolve(); this stub gives a file URL
				// directly.
				installURL = new URL("file:" + location.getAbsolutePath() + "/");
			} catch (Exception e) {
				installURL = null;
			}
		}
	}

	public String getUniqueIdentifier() {
		return id;
	}

	public URL getInstallURL() {
		return installURL;
	}

	public ILibrary[] getRuntimeLibraries() {
		return libraries;
	}
}
