// Stand-in for IBM's com.ibm.etools.egl.model.internal.core.EGLProject: the EGL nature of a project, whose EGL
// path is the project's .eglpath file (<eglpath><eglpathentry kind="src" path="EGLSource"/>
// <eglpathentry kind="src" path="/OtherProject"/></eglpath>; a path starting with '/' names a project).
package com.ibm.etools.egl.model.internal.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLPathEntry;

public class EGLProject implements IProjectNature {
	public static final String NATURE_ID = "com.ibm.etools.egl.model.eglnature";

	private IProject project;

	public void setProject(IProject project) {
		this.project = project;
	}

	public static boolean hasEGLNature(IProject project) {
		try {
			return project.exists() && project.getNature(NATURE_ID) != null;
		} catch (CoreException e) {
			return false;
		}
	}

	/** The entries of .eglpath, in order. */
	public IEGLPathEntry[] getRawEGLPath() throws EGLModelException {
		File file = new File(project.getLocation().toOSString(), ".eglpath");
		NodeList nodes;
		try {
			nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("eglpathentry");
		} catch (Exception e) {
			throw new EGLModelException("Cannot read the EGL path " + file + ": " + e.getMessage(), e);
		}
		List entries = new ArrayList();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			String path = element.getAttribute("path");
			if (!element.getAttribute("kind").equals("src")) {
				continue;
			}
			if (path.startsWith("/")) {
				entries.add(new Entry(2, new Path(path)));
			} else {
				entries.add(new Entry(3, new Path(project.getFullPath() + "/" + path)));
			}
		}
		return (IEGLPathEntry[]) entries.toArray(new IEGLPathEntry[entries.size()]);
	}

	/** The EGL path has no variables or containers here, so it is the raw one. */
	public IEGLPathEntry[] getResolvedEGLPath(boolean ignoreUnresolvedEntry) throws EGLModelException {
		return getRawEGLPath();
	}

	static class Entry implements IEGLPathEntry {
		private final int kind;
		private final IPath path;

		Entry(int kind, IPath path) {
			this.kind = kind;
			this.path = path;
		}

		public int getEntryKind() {
			return kind;
		}

		public IPath getPath() {
			return path;
		}
	}
}
