package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;
import com.ibm.vgj.server.EGLPageBean;
import com.ibm.vgj.server.VGJProgramTransfer;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** Job 14: a page handler function debugged for the web runtime, and its forward transfer. */
public class WebRuntimeTest {
	@Test
	public void pageHandlerFunction() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Page14.egl", "PageHandler Page14\n  field char(10);\n"
			+ "  function onPageLoad()\n    field = \"loaded\";\n    forward to \"next14\";\n  end\nend\n");
		DebugSession s = new DebugSession();
		s.listen(null, null, null); // the engine asks the worker for the file
		FutureTask<VGJProgramTransfer> web = new FutureTask<>(() -> { // as example.WebRuntime starts a worker
			DebugWorker worker = new DebugWorker(new String[] {"example.WebRuntime", "main", "void", "[Ljava.lang.String;"},
				"EGLSource/demo/Page14.egl", "Demo");
			worker.setInitialInfo(new EGLPageBean("Page14", "/Demo/EGLSource/demo/Page14.egl"), "onPageLoad", true);
			worker.listenForCommands();
			return worker.getForwardTransfer();
		});
		Thread t = new Thread(web);
		t.setDaemon(true);
		t.start();
		try {
			// The engine is taken from the event because this session was made with listen rather
			// than start.
			s.engine = s.next(EGLEngineEvent.CREATED).getEngine();
			s.initialized();
			assertEquals("onPageLoad", s.top().getFunctionName());
			assertEquals("/Demo/EGLSource/demo/Page14.egl", s.top().getSourceFile().getFullPath().toString());
			assertEquals(4, s.top().getLineNumber());
			s.engine.run();
			s.next(EGLEngineEvent.PROGRAM_IS_EXITING);
		} finally {
			s.close();
		}
		// get waits up to ten seconds for the worker thread to return its forward transfer.
		assertEquals("next14", web.get(10, TimeUnit.SECONDS).getName());
	}
}
