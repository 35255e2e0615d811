// Stand-in for Eclipse 2.x's org.eclipse.core.runtime.Platform: the registry of the plug-ins created in this
// JVM; resolve() answers file URLs as they are.
package org.eclipse.core.runtime;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class Platform {
	private static final Map plugins = new HashMap();

	private Platform() {
	}

	static void register(Plugin plugin) {
		IPluginDescriptor descriptor = plugin.getDescriptor();
		if (descriptor != null && descriptor.getUniqueIdentifier() != null) {
			synchronized (plugins) {
				plugins.put(descriptor.getUniqueIdentifier(), plugin);
			}
		}
	}

	/** The registered plug-in of that id, or null. */
	public static Plugin getPlugin(String id) {
		synchronized (plugins) {
			return (Plugin) plugins.get(id);
		}
	}

	/** Install URLs here are already file URLs: answers url unless it is not a file URL. */
	public static URL resolve(URL url) throws IOException {
		if (url == null || !"file".equals(url.getProtocol())) {
			// Non-file URLs throw here; Eclipse answers non-platform URLs unchanged and resolves
			// platform ones.
			throw new IOException("Cannot resolve " + url);
		}
		return url;
	}

	static File toFile(URL url) {
		if (url == null || !"file".equals(url.getProtocol())) {
			return null;
		}
		try {
			return new File(url.toURI());
		} catch (Exception e) {
			return new File(url.getFile());
		}
	}
}
