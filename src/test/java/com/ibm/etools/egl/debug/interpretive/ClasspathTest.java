/*
 * Checks which entries the worker's class path gets for a Java project. The project's source,
 * output and library entries are resolved against its folder in the workspace, and the debug class
 * path preference, the JDBC driver location and the plug-in's runtime library are added. Entries
 * named rt.jar, from the project or from the preference, are left out. Both preferences are
 * restored afterwards.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.internal.sql.EGLSQLPlugin;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;

/** Job 12: the worker's class path additions. */
public class ClasspathTest {
	@Test
	public void classpathOfJavaProject() throws Exception {
		DebugSession.write("Java12/.project", "<projectDescription><name>Java12</name><natures>"
			+ "<nature>org.eclipse.jdt.core.javanature</nature></natures></projectDescription>");
		// This absolute rt.jar entry and the one in the preference are both checked to be absent
		// below.
		DebugSession.write("Java12/.classpath", "<classpath><classpathentry kind=\"src\" path=\"src\"/>"
			+ "<classpathentry kind=\"lib\" path=\"lib/a.jar\"/><classpathentry kind=\"lib\" path=\"/jdk/jre/lib/rt.jar\"/>"
			+ "<classpathentry kind=\"output\" path=\"bin\"/></classpath>");
		IPreferenceStore ui = EGLUIPlugin.getDefault().getPreferenceStore(), sql = EGLSQLPlugin.getPlugin().getPreferenceStore();
		String savedList = ui.getString(EGLUIPlugin.INTERPRETIVE_DEBUG_CLASSPATH);
		String savedDriver = sql.getString(EGLSQLPlugin.JDBC_DRIVER_LOCATION);
		ui.setValue(EGLUIPlugin.INTERPRETIVE_DEBUG_CLASSPATH, "/opt/extra.jar" + File.pathSeparator + "/jdk/lib/rt.jar");
		sql.setValue(EGLSQLPlugin.JDBC_DRIVER_LOCATION, "/drivers/h2.jar");
		try {
			List<String> cp = Arrays.asList(EGLDebugEngineManager.getClasspathAdditions(
				ResourcesPlugin.getWorkspace().getRoot().getProject("Java12")));
			// Project-relative entries are expected as paths under the project's folder in the
			// temporary workspace, ending with the platform separator.
			String project = new File(DebugSession.WORKSPACE, "Java12").getPath() + File.separator;
			// The last entry is the eglintdebug.jar library that DebugSession's plug-in descriptor
			// reports, under the test class folder.
			for (String entry : new String[] {"/opt/extra.jar", project + "bin", project + "src", project + "lib" + File.separator + "a.jar",
				"/drivers/h2.jar", new File(DebugSession.class.getResource("/").getPath(), "eglintdebug.jar").getPath()})
				assertTrue(cp.contains(entry), entry + " not in " + cp);
			assertFalse(cp.stream().anyMatch(e -> new File(e).getName().equals("rt.jar")), "" + cp);
		} finally {
			ui.setValue(EGLUIPlugin.INTERPRETIVE_DEBUG_CLASSPATH, savedList);
			sql.setValue(EGLSQLPlugin.JDBC_DRIVER_LOCATION, savedDriver);
		}
	}
}
