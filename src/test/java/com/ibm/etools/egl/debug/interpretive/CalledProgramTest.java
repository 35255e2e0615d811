package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.core.internal.EGLDefaultBuildDescriptorUtility;
import com.ibm.etools.egl.internal.util.generation.EGLPartWrapper;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

/** Job 7: called programs. */
public class CalledProgramTest {
	@Test
	public void calledPrograms() throws Exception {
		// the folder's build descriptor links Callee7 remotely: the debugger must still run it in the interpreter
		DebugSession.write("Demo/calls7.eglbld", "<EGL><BuildDescriptor name=\"CallBD\" system=\"WIN\" linkage=\"L7\"/>"
			+ "<LinkageOptions name=\"L7\"><callLink pgmName=\"Callee7\" type=\"remoteCall\"/></LinkageOptions></EGL>");
		// The build descriptor part that the calls7 folder gets as its default; it names the build
		// file written just above.
		EGLPartWrapper bd = new EGLPartWrapper();
		bd.setPartName("CallBD");
		bd.setPartPath("Demo/calls7.eglbld");
		String dir = "Demo/EGLSource/demo/calls7/";
		DebugSession.write(dir + "Caller7.egl", "Program Caller7\n  n int = 1;\n  function main()\n    n = n + 1;\n"
			+ "    call Callee7 (n);\n    call Twin7 (n);\n  end\nend\n");
		DebugSession.write(dir + "Callee7.egl", "Program Callee7 (p int)\n  function main()\n    p = p + 10;\n  end\nend\n");
		// Two files of one name in sibling folders make the part finder find more than one file
		// for Twin7.
		for (String f : new String[] {"a", "b"})
			DebugSession.write(dir + f + "/Twin7.egl", "Program Twin7 (p int)\n  function main()\n    p = p + 1;\n  end\nend\n");
		EGLDefaultBuildDescriptorUtility.setDefaultBuildDescriptor(1,
			ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(dir)), bd);
		DebugSession s = DebugSession.start("EGLSource/demo/calls7/Caller7.egl", null, null);
		try {
			s.initialized();
			s.engine.run();
			s.next(EGLEngineEvent.PROGRAM_STARTING);
			assertEquals(5, s.top().getLineNumber());
			s.engine.stepInto();
			s.next(EGLEngineEvent.SUSPENDED);
			EGLEngineStackFrame[] frames = s.engine.getStackFrames();
			assertEquals(2, frames.length);
			assertEquals("Callee7.egl", frames[0].getSourceFile().getName());
			assertEquals(3, frames[0].getLineNumber());
			assertEquals(5, frames[1].getLineNumber());

			s.engine.run();
			s.next(EGLEngineEvent.PROGRAM_STARTING);
			s.engine.stepInto();
			String choices = s.next(EGLEngineEvent.CHOOSE_PROGRAM).getMessage();
			assertTrue(choices.contains("Demo/EGLSource/demo/calls7/a/Twin7.egl"), choices);
			assertTrue(choices.contains("Demo/EGLSource/demo/calls7/b/Twin7.egl"), choices);
			// Index 1 selects the second file offered; the path asserted below shows that it is
			// the one under b.
			s.engine.setProgramChoice(1);
			s.next(EGLEngineEvent.SUSPENDED);
			assertEquals("/Demo/EGLSource/demo/calls7/b/Twin7.egl", s.top().getSourceFile().getFullPath().toString());
			s.engine.run();
			s.next(EGLEngineEvent.PROGRAM_IS_EXITING);
		} finally {
			s.close();
		}
	}
}
