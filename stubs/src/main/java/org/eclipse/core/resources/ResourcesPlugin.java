// Stand-in for Eclipse's org.eclipse.core.resources.ResourcesPlugin: the workspace is the folder named by the
// system property osgi.instance.area (a path or a file: URL; default the current folder), read on every call.
package org.eclipse.core.resources;

import java.io.File;
import java.net.URL;

public final class ResourcesPlugin {
	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		String area = System.getProperty("osgi.instance.area");
		File folder;
		if (area == null || area.length() == 0) {
			folder = new File(".");
		} else if (area.startsWith("file:")) {
			try {
				folder = new File(new URL(area).toURI());
			} catch (Exception e) {
				folder = new File(area.substring("file:".length()));
			}
		} else {
			folder = new File(area);
		}
		return new Workspace(folder.getAbsoluteFile().toPath().normalize().toFile());
	}
}
