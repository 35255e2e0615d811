// Stand-in for the EGL compiler's EGLCommands: a command naming a build descriptor and its build file.
package com.ibm.etools.egl.internal.util.base;

public class EGLCommands {
	private String buildDescriptorName;
	private String buildFile;

	public EGLCommands(String buildDescriptorName, String buildFileOsPath) {
		this.buildDescriptorName = buildDescriptorName;
		this.buildFile = buildFileOsPath;
	}

	public String getBuildDescriptorName() {
		return buildDescriptorName;
	}

	/** The build file's file system path. */
	public String getBuildFile() {
		return buildFile;
	}
}
