// Stand-in for the EGL compiler's GenerateCommand: compiles one workspace file with the first build
// descriptor of a build file (or the default descriptor) and keeps its parts and validation messages.
package com.ibm.etools.egl.internal.util.base;

import com.ibm.etools.egl.internal.compiler.api.Result;
import com.ibm.etools.egl.internal.compiler.parts.BuildDescriptor;
import com.ibm.etools.egl.internal.compiler.parts.EGLParser;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.internal.util.EGLMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

public class GenerateCommand {
	private BuildDescriptor buildDescriptor = new BuildDescriptor();
	private Part part;
	private Result messages = new Result();
	private Result result = new Result();
	private Container container = new Container();

	/** The part's validation messages go to a result. */
	public class Container {
		public void validateFiles(Result result, boolean vagCompatibility) {
			for (Iterator it = messages.getMessageList().iterator(); it.hasNext();)
				result.addMessage((EGLMessage) it.next());
		}
	}

	/**
	 * @param fileFullPath the workspace full path of the .egl file
	 * @param buildFileOsPath the build file's file system location, or null for the default descriptor
	 * @param buildFileFullPath the build file's workspace full path
	 */
	public GenerateCommand(String fileFullPath, String buildFileOsPath, String buildFileFullPath) {
		if (buildFileOsPath != null) {
			List descriptors = BuildDescriptor.readAll(new File(buildFileOsPath), buildFileFullPath);
			if (descriptors.isEmpty())
				messages.addMessage(new EGLMessage(1, "EGL0010E", "The build file " + buildFileFullPath + " has no build descriptor.", buildFileFullPath, 0, 0));
			else
				buildDescriptor = (BuildDescriptor) descriptors.get(0);
		}
		String text;
		try {
			String location = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileFullPath)).getLocation().toOSString();
			text = new String(Files.readAllBytes(Paths.get(location)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			messages.addMessage(new EGLMessage(1, "EGL0011E", "The file " + fileFullPath + " cannot be read: " + e, fileFullPath, 0, 0));
			return;
		}
		List parts = EGLParser.compile(text, fileFullPath, buildDescriptor, messages);
		String fileName = fileFullPath.substring(fileFullPath.lastIndexOf('/') + 1);
		if (fileName.indexOf('.') >= 0)
			fileName = fileName.substring(0, fileName.lastIndexOf('.'));
		Part first = null, firstContainer = null, named = null;
		for (Iterator it = parts.iterator(); it.hasNext();) {
			Part p = (Part) it.next();
			if (first == null)
				first = p;
			if (p.isFunctionContainer() && firstContainer == null)
				firstContainer = p;
			if (p.isFunctionContainer() && named == null && p.getName().equalsIgnoreCase(fileName))
				named = p;
		}
		part = named != null ? named : firstContainer != null ? firstContainer : first;
	}

	public BuildDescriptor getBuildDescriptor() {
		return buildDescriptor;
	}

	/** The file's program, page handler or library named like the file, else the first one; null for no part. */
	public Part getPart() {
		return part;
	}

	public Container getContainer() {
		return container;
	}

	public Result getResult() {
		return result;
	}
}
