// Stand-in for IBM's EGL core plug-in (com.ibm.etools.egl.core.EGLCorePlugin) and its image services: the
// static image's part search finds the build descriptors (<BuildDescriptor name="..."> of every *.eglbld file
// in every project, read by the compiler) whose names match a pattern (* for any text, case ignored).
package com.ibm.etools.egl.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.etools.egl.core.search.IPartSearch;
import com.ibm.etools.egl.core.search.common.IPartTypeFilter;
import com.ibm.etools.egl.core.search.common.ISearch;
import com.ibm.etools.egl.core.search.common.IWorkingSet;
import com.ibm.etools.egl.internal.compiler.parts.BuildDescriptor;
import com.ibm.etools.egl.internal.compiler.parts.Part;

public final class EGLCorePlugin {
	private EGLCorePlugin() {
	}

	public static ImageServicesManager getImageServicesManager() {
		return new ImageServicesManager();
	}

	public static class ImageServicesManager {
		/** The image of the parts as they are saved in the workspace. */
		public EGLImage getStaticImage() {
			return new EGLImage();
		}
	}

	public static class EGLImage {
		public PartSearchFactory getPartSearchFactory() {
			return new PartSearchFactory();
		}
	}

	public static class PartSearchFactory {
		/** A search of the whole workspace (workingSet is null) for parts the filter selects; context unused. */
		public IPartSearch searchForParts(IWorkingSet workingSet, String pattern, IPartTypeFilter filter,
			Object context) {
			return new PartSearch(pattern, filter);
		}
	}

	private static class PartSearch implements IPartSearch, ISearch {
		private final Pattern pattern;
		private final IPartTypeFilter filter;
		private final List parts = new ArrayList();

		PartSearch(String pattern, IPartTypeFilter filter) {
			StringBuffer regex = new StringBuffer();
			String[] pieces = pattern.split("\\*", -1);
			for (int i = 0; i < pieces.length; i++) {
				regex.append(i > 0 ? ".*" : "").append(Pattern.quote(pieces[i]));
			}
			this.pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
			this.filter = filter;
		}

		public void run() {
			parts.clear();
			if (filter != null && !filter.isBuildDescriptorFilter()) {
				return;
			}
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			for (int i = 0; i < projects.length; i++) {
				List files = new ArrayList();
				collectBuildFiles(new File(projects[i].getLocation().toOSString()), "/" + projects[i].getName(), files);
				for (int j = 0; j < files.size(); j += 2) {
					String resourceName = ((String) files.get(j + 1)).replace('/', File.separatorChar);
					List descriptors;
					try {
						descriptors = BuildDescriptor.readAll((File) files.get(j), resourceName);
					} catch (Exception e) {
						continue;
					}
					for (Iterator it = descriptors.iterator(); it.hasNext();) {
						Part part = (Part) it.next();
						if (pattern.matcher(part.getName()).matches()) {
							parts.add(part);
						}
					}
				}
			}
		}

		/** Adds each *.eglbld file under folder and its full path, in name order. */
		private static void collectBuildFiles(File folder, String fullPath, List files) {
			String[] names = folder.list();
			if (names == null) {
				return;
			}
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				File file = new File(folder, names[i]);
				if (file.isDirectory()) {
					collectBuildFiles(file, fullPath + "/" + names[i], files);
				} else if (names[i].toLowerCase().endsWith(".eglbld")) {
					files.add(file);
					files.add(fullPath + "/" + names[i]);
				}
			}
		}

		public int getItemCount() {
			return parts.size();
		}

		public Part getPart(int index) {
			return (Part) parts.get(index);
		}
	}
}
