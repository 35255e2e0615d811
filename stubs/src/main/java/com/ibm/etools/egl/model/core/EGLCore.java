// Stand-in for IBM's com.ibm.etools.egl.model.core.EGLCore: the EGL model's entry point.
package com.ibm.etools.egl.model.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.egl.model.internal.core.EGLProject;

public final class EGLCore {
	private EGLCore() {
	}

	/** The project's EGL nature, or null when it has none. */
	public static EGLProject create(IProject project) {
		try {
			Object nature = project.getNature(EGLProject.NATURE_ID);
			return nature instanceof EGLProject ? (EGLProject) nature : null;
		} catch (CoreException e) {
			return null;
		}
	}
}
