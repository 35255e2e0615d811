/*
 * Checks that a worker connecting to the listener creates an engine, seen first as a CREATED
 * event. It also checks that a port preference that is not a number makes init fail with an
 * IOException naming the port.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import java.io.IOException;
import org.junit.jupiter.api.Test;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ListeningTest {
	@Test
	public void workerConnectionCreatesEngine() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Listen1.egl",
			"Program Listen1\n  function main()\n  end\nend\n");
		DebugSession s = DebugSession.start("EGLSource/demo/Listen1.egl", null, null);
		try {
			assertEquals(EGLEngineEvent.CREATED, s.kinds.get(0));
			s.initialized();
		} finally {
			s.close();
		}
	}

	@Test
	public void nonNumericPortIsRefused() {
		AbstractUIPlugin ui = (AbstractUIPlugin) EGLUIPlugin.getDefault();
		String key = "com.ibm.etools.egl.parteditor.port";
		// The old value is put back in the finally block, so later tests see the port unchanged.
		String old = ui.getPreferenceStore().getString(key);
		DebugSession.preference(ui, key, "84x6");
		try {
			IOException e = assertThrows(IOException.class, () -> new EGLListeningConnector().init());
			assertTrue(e.getMessage().contains("The debug port 84x6 is not valid."), e.getMessage());
		} finally {
			DebugSession.preference(ui, key, old);
		}
	}
}
