/*
 * Sets a debug build descriptor named LinuxBD on one folder, then starts a program outside that
 * folder and one inside it. For each, it checks systemType and EZESYS under sysVar: the program in
 * demo shows WIN and WINNT, and the one in t3linux shows LINUX for both.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.core.internal.EGLDefaultBuildDescriptorUtility;
import com.ibm.etools.egl.internal.util.generation.EGLPartWrapper;
import java.io.File;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

/** The system of the build descriptor as the program sees it: systemType and its VAG name EZESYS. */
public class SystemTypeTest {
	@Test
	public void ezesysIsTheVagNameOfTheSystem() throws Exception {
		new File(DebugSession.WORKSPACE, "Demo/EGLSource/t3linux").mkdirs();
		EGLPartWrapper bd = new EGLPartWrapper();
		bd.setPartName("LinuxBD");
		bd.setPartPath("Demo/demo.eglbld");
		// Kind 1 is the debug kind, and the descriptor is stored under the folder's full path.
		EGLDefaultBuildDescriptorUtility.setDefaultBuildDescriptor(1,
			ResourcesPlugin.getWorkspace().getRoot().findMember(new Path("/Demo/EGLSource/t3linux")), bd);
		String[][] cases = {{"demo/T3Win", "WIN", "WINNT"}, {"t3linux/T3Linux", "LINUX", "LINUX"}};
		for (String[] c : cases) {
			// The name is the part after the folder; for example, "t3linux/T3Linux" gives T3Linux.
			String name = c[0].substring(c[0].indexOf('/') + 1);
			DebugSession.write("Demo/EGLSource/" + c[0] + ".egl",
				"Program " + name + "\n  n int = 1;\n  function main()\n    n = 2;\n  end\nend\n");
			DebugSession s = DebugSession.start("EGLSource/" + c[0] + ".egl", null, null);
			try {
				s.initialized();
				// The top frame's first variable is the program, whose first child is sysVar, and
				// sysVar's children are the system variables.
				EGLEngineVariable[] sys = s.top().getVariables()[0].getChildren()[0].getChildren();
				assertEquals(c[1], DebugSession.find(sys, "systemType").getValue().trim());
				assertEquals(c[2], DebugSession.find(sys, "EZESYS").getValue().trim());
			} finally {
				s.close();
			}
		}
	}
}
