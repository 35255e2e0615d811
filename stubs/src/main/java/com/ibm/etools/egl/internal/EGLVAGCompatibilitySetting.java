// Stand-in for IBM's com.ibm.etools.egl.internal.EGLVAGCompatibilitySetting: the VisualAge Generator
// compatibility preference of the EGL base plug-in's store.
package com.ibm.etools.egl.internal;

public final class EGLVAGCompatibilitySetting {
	private EGLVAGCompatibilitySetting() {
	}

	public static boolean isVAGCompatibility() {
		return EGLBasePlugin.getPlugin().getPreferenceStore().getBoolean("VAGCompatibilityOption");
	}
}
