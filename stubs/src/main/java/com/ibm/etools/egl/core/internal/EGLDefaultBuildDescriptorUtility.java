// Stand-in for IBM's com.ibm.etools.egl.core.internal.EGLDefaultBuildDescriptorUtility: the default build
// descriptor of a resource, kept in <workspace>/.metadata/.plugins/com.ibm.etools.egl/defaultBuildDescriptors
// .properties under the keys <kind>.<full path>.name and <kind>.<full path>.path (kind 1: debug); the path is the
// build file's as the engine gives it (Project/folder/file.eglbld). The workspace-wide default debug build
// descriptor is in two keys of a preference store (the EGL UI plug-in's).
package com.ibm.etools.egl.core.internal;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

import com.ibm.etools.egl.internal.util.generation.EGLPartWrapper;

public final class EGLDefaultBuildDescriptorUtility {
	public static final int DEBUG = 1;
	private static final String DEFAULT_DEBUG_NAME = "com.ibm.etools.egl.defaultDebugBuildDescriptorName";
	private static final String DEFAULT_DEBUG_PATH = "com.ibm.etools.egl.defaultDebugBuildDescriptorPath";

	private EGLDefaultBuildDescriptorUtility() {
	}

	/** The default build descriptor of that kind set on resource itself, or null. */
	public static EGLPartWrapper getDefaultBuildDescriptor(int kind, IResource resource) {
		IPreferenceStore store = store();
		String key = kind + "." + resource.getFullPath();
		return wrapper(store.getString(key + ".name"), store.getString(key + ".path"));
	}

	/** The workspace-wide default debug build descriptor of the store, or null (also for other kinds). */
	public static EGLPartWrapper getDefaultBuildDescriptor(int kind, IPreferenceStore store) {
		if (kind != DEBUG) {
			return null;
		}
		return wrapper(store.getString(DEFAULT_DEBUG_NAME), store.getString(DEFAULT_DEBUG_PATH));
	}

	public static void setDefaultBuildDescriptor(int kind, IResource resource, EGLPartWrapper part) {
		IPreferenceStore store = store();
		String key = kind + "." + resource.getFullPath();
		store.setValue(key + ".name", part.getPartName());
		store.setValue(key + ".path", part.getPartPath());
	}

	private static EGLPartWrapper wrapper(String name, String path) {
		if (name.length() == 0) {
			return null;
		}
		EGLPartWrapper wrapper = new EGLPartWrapper();
		wrapper.setPartName(name);
		wrapper.setPartPath(path);
		return wrapper;
	}

	private static IPreferenceStore store() {
		return new PreferenceStore(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString()
			+ File.separator + ".metadata" + File.separator + ".plugins" + File.separator + "com.ibm.etools.egl"
			+ File.separator + "defaultBuildDescriptors.properties");
	}
}
