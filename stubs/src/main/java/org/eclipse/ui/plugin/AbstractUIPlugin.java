// Stand-in for Eclipse's org.eclipse.ui.plugin.AbstractUIPlugin: a plug-in whose preference store is the file
// <workspace>/.metadata/.plugins/<plug-in id>/pref_store.ini of the current workspace.
package org.eclipse.ui.plugin;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public abstract class AbstractUIPlugin extends Plugin {
	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public IPreferenceStore getPreferenceStore() {
		String root = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		return new PreferenceStore(root + File.separator + ".metadata" + File.separator + ".plugins"
			+ File.separator + getDescriptor().getUniqueIdentifier() + File.separator + "pref_store.ini");
	}
}
