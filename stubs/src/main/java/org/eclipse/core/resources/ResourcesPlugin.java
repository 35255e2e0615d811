// Stand-in for Eclipse's org.eclipse.core.resources.ResourcesPlugin: the workspace is the folder named by the
// system property osgi.instance.area (a plain path; default the current folder), read on every call.
package org.eclipse.core.resources;

import java.io.File;

public final class ResourcesPlugin {
	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		String area = System.getProperty("osgi.instance.area");
		File folder = new File(area == null || area.length() == 0 ? "." : area);
		return new Workspace(folder.getAbsoluteFile().toPath().normalize().toFile());
	}
}
