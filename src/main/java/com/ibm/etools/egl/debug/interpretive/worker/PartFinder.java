package com.ibm.etools.egl.debug.interpretive.worker;

import com.ibm.etools.egl.internal.compiler.api.Result;
import com.ibm.etools.egl.internal.compiler.parts.BuildDescriptor;
import com.ibm.etools.egl.internal.compiler.parts.FunctionContainer;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.internal.util.EGLDietMessage;
import com.ibm.etools.egl.internal.util.EGLMessage;
import com.ibm.etools.egl.internal.util.base.EGLCommands;
import com.ibm.etools.egl.interpreter.InterpProgramFinder;
import com.ibm.vgj.wgs.VGJException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * PartFinder finds the parts that the program being debugged calls or uses.  The source of a part
 * is the file <name>.egl in the folders of the EGL path (or, failing that, in the search folders);
 * its IR and validation messages come from the proxy, which compiles the file with the file's
 * build descriptor.
 */
public class PartFinder implements InterpProgramFinder {

	/**
	 * the DebugWorker that sends the requests to the proxy
	 */
	private DebugWorker worker;

	/**
	 * the name of the build descriptor ("" when the user chose no build descriptor)
	 */
	private String buildDescriptorName;

	/**
	 * the file system path of the build file (when there is no build descriptor, the path of the
	 * program being debugged, which the proxy treats as no build file)
	 */
	private String buildDescriptorFile;

	/**
	 * the folders searched first, separated by File.pathSeparator
	 */
	private String eglPath;

	/**
	 * the folders searched when the EGL path has no file of the name
	 */
	private String[] searchPaths;

	/**
	 * the parts answered by findPart, each mapped to {its file, its build descriptor name,
	 * its build file}
	 */
	private Map foundParts;

/**
 * creates a PartFinder
 */
public PartFinder(DebugWorker worker, String buildDescriptorName, String buildDescriptorFile, String eglPath,
	String[] searchPaths) {
	this.worker = worker;
	this.buildDescriptorName = buildDescriptorName == null ? "" : buildDescriptorName; //$NON-NLS-1$
	this.buildDescriptorFile = buildDescriptorFile;
	this.eglPath = eglPath == null ? "" : eglPath; //$NON-NLS-1$
	this.searchPaths = searchPaths == null ? new String[0] : searchPaths;
	foundParts = new HashMap();
}

/**
 * returns the build descriptor the program is debugged with: the named one loaded from the build
 * file (errors go into r, and null is returned then), or the default one when there is no name
 */
public BuildDescriptor getInitialBuildDescriptor(Result r) throws Exception {
	if (buildDescriptorName.length() == 0)
		return new BuildDescriptor();

	DebugCommandRequestor requestor = new DebugCommandRequestor(new EGLCommands(buildDescriptorName,
		buildDescriptorFile));
	return requestor.getBuildDescriptor(r);
}

/**
 * returns the IR of the file at the given file system path, compiled by the proxy with this
 * finder's build file, or null if the proxy could not compile it.  The error messages received go
 * into r.
 */
public FunctionContainer getFunctionContainer(String osPathOfFile, Result r) {
	DebugWorker.IRandMessages ir = worker.getIRandMessages(buildDescriptorFile, buildDescriptorFile, osPathOfFile);
	if (ir == null)
		return null;

	if (ir.messages != null) {
		for (Iterator iterator = ir.messages.iterator(); iterator.hasNext();) {
			EGLDietMessage message = (EGLDietMessage) iterator.next();
			if (message.getId() == 1)
				r.addMessage(new EGLMessage(1, null, message.getParams(), null, 0, 0));
		}
	}
	return ir.functionContainer;
}

/**
 * returns the part of the given name (a called program, or a used library, record or table), or
 * null if there is no file for it or the user cancelled the choice between several files
 */
public Part findPart(String name) throws VGJException {
	List files = findFiles(name, splitPath(eglPath));
	if (files.isEmpty())
		files = findFiles(name, searchPaths);
	if (files.isEmpty())
		return null;

	String file = (String) files.get(0);
	if (files.size() > 1) {
		// Let the user pick one; null means the worker has terminated
		StringBuffer choices = new StringBuffer();
		for (int i = 0; i < files.size(); i++) {
			if (i > 0)
				choices.append(File.pathSeparator);
			choices.append(files.get(i));
		}
		file = worker.selectProgram(choices.toString());
		if (file == null)
			return null;
	}

	// The called file is compiled with its own build descriptor, or with this one if it has none
	String[] descriptor = worker.getBuildDescriptor(file);
	if (descriptor == null)
		descriptor = new String[] {buildDescriptorName, buildDescriptorFile};

	Result r = new Result();
	PartFinder fileFinder = new PartFinder(worker, descriptor[0], descriptor[1], eglPath, searchPaths);
	FunctionContainer container = fileFinder.getFunctionContainer(file, r);
	if (r.foundError()) {
		StringBuffer text = new StringBuffer();
		List messages = r.getMessageList();
		for (int i = 0; i < messages.size(); i++) {
			if (i > 0)
				text.append('\n');
			text.append(((EGLMessage) messages.get(i)).getBuiltMessageWithoutLineAndColumn());
		}
		throw new VGJException(text.toString());
	}
	if (container == null)
		return null;

	Part part;
	if (container.getName().equalsIgnoreCase(name))
		part = container;
	else
		part = container.getPart(name);

	if (part != null)
		foundParts.put(part, new String[] {file, descriptor[0], descriptor[1]});
	return part;
}

/**
 * returns the finder for the calls and uses of a part answered by findPart: it has the build
 * descriptor of the part's file and the EGL path of that file.  Any other part is in this
 * finder's file, so this finder is returned.
 */
public InterpProgramFinder getFinderFor(Part part) {
	String[] info = (String[]) foundParts.get(part);
	if (info == null)
		return this;

	return new PartFinder(worker, info[1], info[2], worker.getProgramEglPath(info[0]), searchPaths);
}

/**
 * returns the folders of a File.pathSeparator-separated path
 */
private static String[] splitPath(String path) {
	StringTokenizer tokenizer = new StringTokenizer(path, File.pathSeparator);
	String[] folders = new String[tokenizer.countTokens()];
	for (int i = 0; i < folders.length; i++)
		folders[i] = tokenizer.nextToken();
	return folders;
}

/**
 * returns the file system paths of the files <name>.egl in the given folders and their
 * subfolders, each file once
 */
private List findFiles(String name, String[] folders) {
	List files = new ArrayList();
	Set visited = new HashSet();
	for (int i = 0; i < folders.length; i++) {
		if (folders[i] != null && folders[i].length() > 0)
			addFiles(new File(folders[i]), name + ".egl", visited, files); //$NON-NLS-1$
	}
	return files;
}

/**
 * adds the files of the given name in folder and its subfolders to files, skipping the folders
 * already visited
 */
private void addFiles(File folder, String fileName, Set visited, List files) {
	File[] children = folder.listFiles();
	if (children == null)
		return;
	try {
		if (!visited.add(folder.getCanonicalPath()))
			return;
	} catch (IOException e) {
		if (!visited.add(folder.getAbsolutePath()))
			return;
	}

	Arrays.sort(children);
	for (int i = 0; i < children.length; i++) {
		if (children[i].isDirectory())
			addFiles(children[i], fileName, visited, files);
		else if (worker.getVAGCompatibility() ? children[i].getName().equalsIgnoreCase(fileName)
			: children[i].getName().equals(fileName))
			files.add(children[i].getAbsolutePath());
	}
}
}
