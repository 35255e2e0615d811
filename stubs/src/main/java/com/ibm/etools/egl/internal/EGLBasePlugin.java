// Stand-in for IBM's EGL base plug-in (com.ibm.etools.egl.internal.EGLBasePlugin, id com.ibm.etools.egl), created
// on first use; isWSED()/isWDSC() answer whether the host has that product's plug-in registered.
package com.ibm.etools.egl.internal;

import org.eclipse.core.internal.plugins.PluginDescriptor;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EGLBasePlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.egl";
	private static final String WSED_PLUGIN_ID = "com.ibm.etools.egl.wsed";
	private static final String WDSC_PLUGIN_ID = "com.ibm.etools.egl.wdsc";

	private static EGLBasePlugin plugin;

	private EGLBasePlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static synchronized EGLBasePlugin getPlugin() {
		if (plugin == null) {
			plugin = new EGLBasePlugin(new PluginDescriptor(PLUGIN_ID, EGLBasePlugin.class));
		}
		return plugin;
	}

	public static boolean isWSED() {
		return Platform.getPlugin(WSED_PLUGIN_ID) != null;
	}

	public static boolean isWDSC() {
		return Platform.getPlugin(WDSC_PLUGIN_ID) != null;
	}
}
