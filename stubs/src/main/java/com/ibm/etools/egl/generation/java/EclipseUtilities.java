// Stand-in for IBM's com.ibm.etools.egl.generation.java.EclipseUtilities: Java projects and plug-in folders.
package com.ibm.etools.egl.generation.java;

import java.io.File;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.JavaCore;

public final class EclipseUtilities {
	private EclipseUtilities() {
	}

	public static boolean isJavaProject(IProject project) {
		try {
			return project.exists() && project.getNature(JavaCore.NATURE_ID) != null;
		} catch (CoreException e) {
			return false;
		}
	}

	/** The install folder of the registered plug-in as a file system path ending in a separator, or null. */
	public static String getPluginLocation(String pluginId) {
		Plugin plugin = Platform.getPlugin(pluginId);
		URL url = plugin == null ? null : plugin.getDescriptor().getInstallURL();
		if (url == null) {
			return null;
		}
		String location;
		try {
			location = new File(Platform.resolve(url).toURI()).getPath();
		} catch (Exception e) {
			location = new File(url.getFile()).getPath();
		}
		return location.endsWith(File.separator) ? location : location + File.separator;
	}
}
