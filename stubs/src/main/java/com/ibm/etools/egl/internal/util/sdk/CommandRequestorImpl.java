// Stand-in for the EGL SDK's CommandRequestorImpl: loads the build descriptor an EGLCommands names from
// its build file and checks its generation settings.
package com.ibm.etools.egl.internal.util.sdk;

import com.ibm.etools.egl.internal.compiler.api.CommandRequestor;
import com.ibm.etools.egl.internal.compiler.api.Result;
import com.ibm.etools.egl.internal.compiler.parts.BuildDescriptor;
import com.ibm.etools.egl.internal.util.EGLMessage;
import com.ibm.etools.egl.internal.util.base.EGLCommands;

import java.io.File;
import java.util.Iterator;

public class CommandRequestorImpl implements CommandRequestor {
	private EGLCommands commands;

	public CommandRequestorImpl(EGLCommands commands) throws Exception {
		if (commands == null)
			throw new Exception("No command was given.");
		this.commands = commands;
	}

	/** True when a descriptor must name a genDirectory. */
	public boolean requiresGenLocation() {
		return true;
	}

	/** True when a descriptor's genProject must exist. */
	public boolean shouldValidateGenProject() {
		return true;
	}

	/** The named descriptor (the default one for an empty name), or null with the errors in the result. */
	public BuildDescriptor getBuildDescriptor(Result result) {
		String name = commands.getBuildDescriptorName();
		if (name == null || name.length() == 0)
			return new BuildDescriptor();
		String path = commands.getBuildFile();
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile() || !file.canRead()) {
			error(result, "EGL0020E", "The build file " + path + " cannot be read.", path);
			return null;
		}
		BuildDescriptor descriptor = null;
		for (Iterator it = BuildDescriptor.readAll(file, path).iterator(); descriptor == null && it.hasNext();) {
			BuildDescriptor bd = (BuildDescriptor) it.next();
			if (bd.getName().equalsIgnoreCase(name))
				descriptor = bd;
		}
		if (descriptor == null) {
			error(result, "EGL0021E", "The build descriptor " + name + " cannot be found in the build file " + path + ".", path);
			return null;
		}
		boolean valid = true;
		if (requiresGenLocation() && descriptor.getGenDirectory() == null) {
			error(result, "EGL0022E", "The build descriptor " + name + " has no genDirectory.", path);
			valid = false;
		}
		if (shouldValidateGenProject() && descriptor.getGenProject() != null && !projectExists(file, descriptor.getGenProject())) {
			error(result, "EGL0023E", "The genProject " + descriptor.getGenProject() + " of the build descriptor " + name + " does not exist.", path);
			valid = false;
		}
		return valid ? descriptor : null;
	}

	/** True when the project is a folder of the workspace that holds the build file's project. */
	private static boolean projectExists(File buildFile, String project) {
		for (File dir = buildFile.getAbsoluteFile().getParentFile(); dir != null; dir = dir.getParentFile()) {
			if (new File(dir, ".project").isFile())
				return dir.getParentFile() != null && new File(dir.getParentFile(), project).isDirectory();
		}
		return false;
	}

	private static void error(Result result, String key, String text, String file) {
		result.addMessage(new EGLMessage(1, key, text, file, 0, 0));
	}
}
