// Stand-in for IBM's EGL UI plug-in (com.ibm.etools.egl.internal.ui.EGLUIPlugin, id com.ibm.etools.egl.ui),
// created on first use. Its store holds the debugger's general preferences, among them the interpretive debug
// class path: one key whose value lists entries separated by File.pathSeparator.
package com.ibm.etools.egl.internal.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.internal.plugins.PluginDescriptor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EGLUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.egl.ui";
	public static final String INTERPRETIVE_DEBUG_CLASSPATH = "com.ibm.etools.egl.interpretiveDebugClasspath";

	private static EGLUIPlugin plugin;

	private EGLUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static synchronized EGLUIPlugin getDefault() {
		if (plugin == null) {
			plugin = new EGLUIPlugin(new PluginDescriptor(PLUGIN_ID, EGLUIPlugin.class));
		}
		return plugin;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/** The entries (String) of the interpretive debug class path preference. */
	public static List getInterpretiveDebugClasspathListPreference() {
		List entries = new ArrayList();
		String value = getDefault().getPreferenceStore().getString(INTERPRETIVE_DEBUG_CLASSPATH);
		StringTokenizer tokenizer = new StringTokenizer(value, File.pathSeparator);
		while (tokenizer.hasMoreTokens()) {
			String entry = tokenizer.nextToken().trim();
			if (entry.length() > 0) {
				entries.add(entry);
			}
		}
		return entries;
	}
}
