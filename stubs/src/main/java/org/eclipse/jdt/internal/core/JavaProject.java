// Stand-in for Eclipse JDT's org.eclipse.jdt.internal.core.JavaProject: the Java nature of a project, reading
// its .classpath (<classpathentry kind="src|lib|output" path="..."/>; a src entry whose path starts with '/' is a
// project entry). Without a .classpath the project has no entries and is its own output folder.
package org.eclipse.jdt.internal.core;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JavaProject implements IJavaProject, IProjectNature {
	private IProject project;

	public void setProject(IProject project) {
		this.project = project;
	}

	public IClasspathEntry[] getResolvedClasspath(boolean ignoreUnresolvedEntry) throws CoreException {
		List entries = new ArrayList();
		read(entries);
		return (IClasspathEntry[]) entries.toArray(new IClasspathEntry[entries.size()]);
	}

	public IPath getOutputLocation() throws CoreException {
		return read(new ArrayList());
	}

	public boolean hasClasspathCycle(IClasspathEntry[] entries) {
		return leadsTo(project.getName(), entries, new HashSet());
	}

	/** Whether a chain of project entries starting at entries reaches the project named target. */
	private boolean leadsTo(String target, IClasspathEntry[] entries, Set visited) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getEntryKind() != IClasspathEntry.CPE_PROJECT) {
				continue;
			}
			String name = entries[i].getPath().segment(0);
			if (target.equals(name)) {
				return true;
			}
			if (name == null || !visited.add(name)) {
				continue;
			}
			IProject other = root().getProject(name);
			try {
				Object nature = other.exists() ? other.getNature(JavaCore.NATURE_ID) : null;
				if (nature instanceof JavaProject
					&& leadsTo(target, ((JavaProject) nature).getResolvedClasspath(true), visited)) {
					return true;
				}
			} catch (CoreException e) {
			}
		}
		return false;
	}

	/** Adds the entries of .classpath to entries and answers the output location. */
	private IPath read(List entries) throws CoreException {
		IPath output = project.getFullPath();
		File file = new File(project.getLocation().toOSString(), ".classpath");
		if (!file.isFile()) {
			return output;
		}
		NodeList nodes;
		try {
			nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getElementsByTagName("classpathentry");
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jdt.core", 0,
				"Cannot read " + file + ": " + e.getMessage(), e));
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			String kind = element.getAttribute("kind");
			String path = element.getAttribute("path");
			if (kind.equals("output")) {
				output = new Path(project.getFullPath() + "/" + path);
			} else if (kind.equals("src") && path.startsWith("/")) {
				entries.add(new Entry(IClasspathEntry.CPE_PROJECT, new Path(path)));
			} else if (kind.equals("src")) {
				entries.add(new Entry(IClasspathEntry.CPE_SOURCE, new Path(project.getFullPath() + "/" + path)));
			} else if (kind.equals("lib")) {
				entries.add(new Entry(IClasspathEntry.CPE_LIBRARY, new Path(libraryLocation(path))));
			}
		}
		return output;
	}

	/** A library path relative to the project or naming a workspace project is turned into a file system path. */
	private String libraryLocation(String path) {
		IPath p = new Path(path);
		if (path.startsWith("/") && p.segmentCount() > 1 && root().getProject(p.segment(0)).exists()) {
			return root().getProject(p.segment(0)).getLocation().toOSString() + File.separator
				+ p.removeFirstSegments(1).toOSString();
		}
		if (new File(path).isAbsolute()) {
			return path;
		}
		return project.getLocation().toOSString() + File.separator + p.toOSString();
	}

	private IWorkspaceRoot root() {
		return (IWorkspaceRoot) project.getParent();
	}

	static class Entry implements IClasspathEntry {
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
