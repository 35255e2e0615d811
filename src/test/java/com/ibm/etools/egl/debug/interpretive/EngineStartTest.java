/*
 * Starts debug sessions and checks how the build descriptor is settled before initialization. A
 * program under the demo folder has DebugBD by default and initializes at once. A program under
 * nobd has none, so the engine asks; choosing DebugBD and saving it lets initialization go on, and
 * a second session for that file no longer asks.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

public class EngineStartTest {
	@Test
	public void defaultBuildDescriptorInitializes() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Start1.egl", "Program Start1\n  function main()\n  end\nend\n");
		DebugSession s = DebugSession.start("EGLSource/demo/Start1.egl", null, null);
		try {
			s.next(EGLEngineEvent.PROGRAM_STARTING);
			s.next(EGLEngineEvent.INITIALIZED);
		} finally {
			s.close();
		}
	}

	@Test
	public void chosenBuildDescriptorIsUsedAndSaved() throws Exception {
		DebugSession.write("Demo/EGLSource/nobd/NoBd1.egl", "Program NoBd1\n  function main()\n  end\nend\n");
		DebugSession s = DebugSession.start("EGLSource/nobd/NoBd1.egl", null, null);
		try {
			assertEquals("NoBd1", s.next(EGLEngineEvent.NEED_BUILD_DESCRIPTOR).getMessage());
			List names = Arrays.asList(s.engine.getAvailableBuildDescriptors());
			// Index 0 is the no-descriptor choice, so a real descriptor must have an index above
			// it.
			assertEquals("(None)", names.get(0));
			int i = names.indexOf("DebugBD (Demo/demo.eglbld)");
			assertTrue(i > 0, names.toString());
			s.engine.setBuildDescriptor(i, true);
			s.engine.initialize();
			s.initialized();
		} finally {
			s.close();
		}
		s = DebugSession.start("EGLSource/nobd/NoBd1.egl", null, null);
		try {
			s.initialized();
			assertFalse(s.kinds.contains(EGLEngineEvent.NEED_BUILD_DESCRIPTOR), s.kinds.toString());
		} finally {
			s.close();
		}
	}
}
