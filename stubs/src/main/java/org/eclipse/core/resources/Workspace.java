// Stand-in for Eclipse's workspace implementation (org.eclipse.core.internal.resources): a workspace over a
// folder. Projects are its direct subfolders that hold a .project file; resources are handles named by full
// path; natures are created from the ids listed in .project; markers live in memory.
package org.eclipse.core.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.NodeList;

class Workspace implements IWorkspace {
	private static final String PLUGIN_ID = "org.eclipse.core.resources";

	/** Nature id -> class of its nature object (what the plug-ins' nature extensions declare). */
	private static final Map NATURES = new HashMap();
	static {
		NATURES.put("com.ibm.etools.egl.model.eglnature", "com.ibm.etools.egl.model.internal.core.EGLProject");
		NATURES.put("org.eclipse.jdt.core.javanature", "org.eclipse.jdt.internal.core.JavaProject");
	}

	private final File rootFolder;

	Workspace(File rootFolder) {
		this.rootFolder = rootFolder;
	}

	public IWorkspaceRoot getRoot() {
		return new Root(rootFolder);
	}

	static CoreException error(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, 0, message, cause));
	}

	/** A handle on the resource of the given full path. */
	static abstract class Resource implements IResource {
		final File rootFolder;
		final IPath path;

		Resource(File rootFolder, IPath path) {
			this.rootFolder = rootFolder;
			this.path = path;
		}

		File file() {
			return new File(rootFolder, path.toOSString());
		}

		/** The resource at full path p: a project, or the folder or file found on disk, or null. */
		Resource member(IPath p) {
			if (p.segmentCount() == 0) {
				return new Root(rootFolder);
			}
			Project project = new Project(rootFolder, p.segment(0));
			if (!project.exists()) {
				return null;
			}
			if (p.segmentCount() == 1) {
				return project;
			}
			File f = new File(rootFolder, p.toOSString());
			if (f.isDirectory()) {
				return new Folder(rootFolder, p);
			}
			return f.isFile() ? new FileResource(rootFolder, p) : null;
		}

		/** The full path of relative path rel under this resource. */
		IPath child(IPath rel) {
			return new Path(path.toString() + "/" + rel.toString());
		}

		public String getName() {
			return path.segmentCount() == 0 ? "" : path.lastSegment();
		}

		public IPath getFullPath() {
			return path;
		}

		public IPath getLocation() {
			if (path.segmentCount() > 0 && !new Project(rootFolder, path.segment(0)).exists()) {
				return null;
			}
			return new Path(file().getPath());
		}

		public IPath getProjectRelativePath() {
			return path.removeFirstSegments(1);
		}

		public IContainer getParent() {
			switch (path.segmentCount()) {
				case 0:
					return null;
				case 1:
					return new Root(rootFolder);
				case 2:
					return new Project(rootFolder, path.segment(0));
				default:
					return new Folder(rootFolder, path.removeLastSegments(1));
			}
		}

		public IProject getProject() {
			return path.segmentCount() == 0 ? null : new Project(rootFolder, path.segment(0));
		}

		/**
		 * Exists is read from the disk on every call. Eclipse instead answers from its workspace
		 * resource tree, which changes on disk reach only through a refresh.
		 */
		public boolean exists() {
			return getLocation() != null && file().exists();
		}

		/**
		 * The type argument is ignored and the marker is not recorded anywhere but in the returned
		 * object. Eclipse keeps the type and stores the marker with the resource.
		 */
		public IMarker createMarker(String type) throws CoreException {
			if (!exists()) {
				throw error("Resource '" + path + "' does not exist.", null);
			}
			return new Marker(this);
		}

		public boolean equals(Object other) {
			return other != null && other.getClass() == getClass() && ((Resource) other).path.equals(path)
				&& ((Resource) other).rootFolder.equals(rootFolder);
		}

		public int hashCode() {
			return path.hashCode();
		}

		public String toString() {
			return path.toString();
		}
	}

	static class FileResource extends Resource implements IFile {
		FileResource(File rootFolder, IPath path) {
			super(rootFolder, path);
		}

		public int getType() {
			return FILE;
		}

		public boolean exists() {
			return super.exists() && file().isFile();
		}
	}

	static class Folder extends Resource implements IContainer {
		Folder(File rootFolder, IPath path) {
			super(rootFolder, path);
		}

		public int getType() {
			return FOLDER;
		}

		public boolean exists() {
			return super.exists() && file().isDirectory();
		}

		public IResource findMember(IPath member) {
			return member(child(member));
		}

		public IFile getFile(IPath file) {
			return new FileResource(rootFolder, child(file));
		}
	}

	static class Project extends Folder implements IProject {
		Project(File rootFolder, String name) {
			super(rootFolder, new Path("/" + name));
		}

		public int getType() {
			return PROJECT;
		}

		/**
		 * A project exists whenever a .project file is in its folder. Eclipse counts only projects
		 * created in or imported into the workspace.
		 */
		public boolean exists() {
			return new File(file(), ".project").isFile();
		}

		public IFile getFile(String name) {
			return getFile(new Path(name));
		}

		public IProjectNature getNature(String natureId) throws CoreException {
			if (!exists()) {
				throw error("Project '" + getName() + "' does not exist.", null);
			}
			// Only the two ids in NATURES can give a nature, where Eclipse looks natures up in the
			// extension registry. A new nature object is also made on every call, where Eclipse
			// keeps one per project.
			String className = (String) NATURES.get(natureId);
			if (className == null || !readNatureIds().contains(natureId)) {
				return null;
			}
			try {
				IProjectNature nature =
					(IProjectNature) Class.forName(className).getDeclaredConstructor().newInstance();
				nature.setProject(this);
				return nature;
			} catch (Exception e) {
				throw error("Cannot create nature " + natureId + " of project '" + getName() + "'.", e);
			}
		}

		/** The nature ids of .project's <natures><nature>id</nature></natures>. */
		private List readNatureIds() throws CoreException {
			List ids = new ArrayList();
			try {
				NodeList natures = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(file(), ".project")).getElementsByTagName("nature");
				for (int i = 0; i < natures.getLength(); i++) {
					ids.add(natures.item(i).getTextContent().trim());
				}
			} catch (Exception e) {
				throw error("Cannot read the .project file of '" + getName() + "': " + e.getMessage(), e);
			}
			return ids;
		}
	}

	static class Root extends Folder implements IWorkspaceRoot {
		Root(File rootFolder) {
			super(rootFolder, new Path("/"));
		}

		public int getType() {
			return ROOT;
		}

		public IPath getLocation() {
			return new Path(rootFolder.getPath());
		}

		public boolean exists() {
			return true;
		}

		public IProject getProject(String name) {
			IPath p = new Path(name);
			return new Project(rootFolder, p.segmentCount() == 0 ? "" : p.segment(0));
		}

		public IProject[] getProjects() {
			List projects = new ArrayList();
			String[] names = rootFolder.list();
			if (names != null) {
				Arrays.sort(names);
				for (int i = 0; i < names.length; i++) {
					Project project = new Project(rootFolder, names[i]);
					if (project.exists()) {
						projects.add(project);
					}
				}
			}
			return (IProject[]) projects.toArray(new IProject[projects.size()]);
		}

		public IFile getFileForLocation(IPath location) {
			java.nio.file.Path relative;
			try {
				java.nio.file.Path file = new File(location.toOSString()).getAbsoluteFile().toPath().normalize();
				if (!file.startsWith(rootFolder.toPath())) {
					return null;
				}
				relative = rootFolder.toPath().relativize(file);
			} catch (RuntimeException e) {
				return null;
			}
			if (relative.getNameCount() < 2 || !new Project(rootFolder, relative.getName(0).toString()).exists()) {
				return null;
			}
			return new FileResource(rootFolder, new Path("/" + relative.toString().replace(File.separatorChar, '/')));
		}
	}

	static class Marker implements IMarker {
		private final IResource resource;
		private final Map attributes = new HashMap();

		Marker(IResource resource) {
			this.resource = resource;
		}

		public IResource getResource() {
			return resource;
		}

		public synchronized int getAttribute(String name, int defaultValue) {
			Object value = attributes.get(name);
			return value instanceof Integer ? ((Integer) value).intValue() : defaultValue;
		}

		public synchronized void setAttribute(String name, int value) {
			attributes.put(name, Integer.valueOf(value));
		}
	}
}
