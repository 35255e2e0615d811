/*
 * Writes projects and their EGL path files into the workspace, then checks which source file a
 * called program resolves to when the debugger steps into a call. A program in the calling project
 * is taken before one of the same name in another project, and a program found only in another
 * project is still reached. Names match with or without case depending on the VAG compatibility
 * preference. findEglPath's order and its handling of repeated and cyclic references are also
 * checked.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.internal.EGLBasePlugin;
import java.io.File;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.junit.jupiter.api.Test;

/** Where called programs are looked for: the EGL path, then the search paths; the case under VAG compatibility. */
public class PartSearchTest {
	/**
	 * Writes a project description with the EGL nature and an .eglpath file whose entries are
	 * given as XML.
	 */
	static void project(String name, String eglpath) {
		DebugSession.write(name + "/.project", "<projectDescription><name>" + name + "</name><natures>"
			+ "<nature>com.ibm.etools.egl.model.eglnature</nature></natures></projectDescription>");
		DebugSession.write(name + "/.eglpath", "<eglpath>" + eglpath + "</eglpath>");
	}

	static String program(String name, String body) {
		// body is pasted into main as it stands, so each of its lines must end in a newline.
		return "Program " + name + "\n  n int = 1;\n  function main()\n" + body + "  end\nend\n";
	}

	/** Runs the program to its next call and steps into the called program; answers the event that follows. */
	static EGLEngineEvent stepIntoCall(DebugSession s) throws Exception {
		// The run stops with PROGRAM_STARTING at the next call, and stepInto then either suspends
		// in the called program or reports an error.
		s.engine.run();
		s.next(EGLEngineEvent.PROGRAM_STARTING);
		s.engine.stepInto();
		return s.next();
	}

	@Test
	public void eglPathBeforeSearchPaths() throws Exception {
		project("T3Q", "<eglpathentry kind=\"src\" path=\"src\"/>");
		DebugSession.write("T3Q/src/T3Sub.egl", program("T3Sub", "    n = 3;\n"));
		DebugSession.write("T3Q/src/T3Far.egl", program("T3Far", "    n = 4;\n"));
		DebugSession.write("Demo/EGLSource/t3/T3Sub.egl", program("T3Sub", "    n = 2;\n"));
		DebugSession.write("Demo/EGLSource/demo/T3Calls.egl", program("T3Calls", "    call T3Sub;\n    call T3Far;\n"));
		DebugSession s = DebugSession.start("EGLSource/demo/T3Calls.egl", null, null);
		try {
			s.initialized();
			assertEquals(EGLEngineEvent.SUSPENDED, stepIntoCall(s).getKind());
			// No CHOOSE_PROGRAM event appeared, so the copy in Demo was taken without a choice,
			// even though T3Q holds a T3Sub too.
			assertFalse(s.kinds.contains(new Integer(EGLEngineEvent.CHOOSE_PROGRAM)), "one candidate: " + s.kinds);
			assertEquals("/Demo/EGLSource/t3/T3Sub.egl", s.top().getSourceFile().getFullPath().toString());
			// The session continues from inside T3Sub: the run finishes it and stops at main's
			// next call, T3Far.
			assertEquals(EGLEngineEvent.SUSPENDED, stepIntoCall(s).getKind(), "found in the search paths");
			assertEquals("/T3Q/src/T3Far.egl", s.top().getSourceFile().getFullPath().toString());
		} finally {
			s.close();
		}
	}

	@Test
	public void vagCompatibilityIgnoresTheCaseOfNames() throws Exception {
		DebugSession.write("Demo/EGLSource/t3/T3Vag.egl", program("T3Vag", "    n = 2;\n"));
		DebugSession.write("Demo/EGLSource/demo/T3Case.egl", program("T3Case", "    call t3vag;\n"));
		IPreferenceStore store = ((AbstractUIPlugin) EGLBasePlugin.getPlugin()).getPreferenceStore();
		String old = store.getString("VAGCompatibilityOption");
		// Runs the same program under both settings and puts the preference back after each run.
		for (String vag : new String[] {"true", "false"}) {
			store.setValue("VAGCompatibilityOption", vag);
			DebugSession s = DebugSession.start("EGLSource/demo/T3Case.egl", null, null);
			try {
				s.initialized();
				EGLEngineEvent e = stepIntoCall(s);
				if (vag.equals("true")) {
					assertEquals(EGLEngineEvent.SUSPENDED, e.getKind(), e.getMessage());
					assertEquals("T3Vag", s.top().getProgramName());
				} else {
					assertEquals(EGLEngineEvent.ERROR_OCCURRED, e.getKind());
					// Without VAG compatibility the lower-case t3vag does not match T3Vag.
					assertTrue(e.getMessage().contains("t3vag cannot be found"), e.getMessage());
				}
			} finally {
				store.setValue("VAGCompatibilityOption", old);
				s.close();
			}
		}
	}

	@Test
	public void eglPathHasReferencedProjectsOnceAndTheFileFolder() throws Exception {
		// a cycle P1 -> P2 -> P1, and P2 is its own source folder (path ""), so its root comes twice
		project("T3P1", "<eglpathentry kind=\"src\" path=\"src1\"/><eglpathentry kind=\"src\" path=\"/T3P2\"/>");
		project("T3P2", "<eglpathentry kind=\"src\" path=\"src2\"/><eglpathentry kind=\"src\" path=\"\"/><eglpathentry kind=\"src\" path=\"/T3P1\"/>");
		new File(DebugSession.WORKSPACE, "T3P1/src1/sub").mkdirs();
		new File(DebugSession.WORKSPACE, "T3P2/src2").mkdirs();
		DebugSession.write("Demo/EGLSource/demo/T3Path.egl", program("T3Path", ""));
		DebugSession s = DebugSession.start("EGLSource/demo/T3Path.egl", null, null);
		try {
			String p1 = new File(DebugSession.WORKSPACE, "T3P1").getPath(), p2 = new File(DebugSession.WORKSPACE, "T3P2").getPath();
			// Expected order: P1's src1, P2's src2, P2's root, then P1's root from the cycle; each
			// root comes once although both are reached twice.
			String path = p1 + "/src1" + File.pathSeparator + p2 + "/src2" + File.pathSeparator + p2 + File.pathSeparator + p1;
			assertEquals(path, s.engine.findEglPath(p1 + "/src1/A.egl"));
			// For a file in a subfolder of a source folder, that subfolder is added at the end.
			assertEquals(path + File.pathSeparator + p1 + "/src1/sub", s.engine.findEglPath(p1 + "/src1/sub/A.egl"));
		} finally {
			s.close();
		}
	}
}
