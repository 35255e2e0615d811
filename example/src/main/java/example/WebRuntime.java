package example;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;
import com.ibm.vgj.server.EGLPageBean;
import com.ibm.vgj.server.EGLPageProgram;
import com.ibm.vgj.server.EGLUiBean;
import com.ibm.vgj.server.EGLWebProgram;
import com.ibm.vgj.server.VGJProgramTransfer;

import org.eclipse.core.runtime.Path;

/**
 * Does the part of the EGL web runtime when a page is debugged: starts a debug worker for the page's file,
 * which connects to the debug console (port: system property com.ibm.debug.egl.port, default 8345), lets
 * it debug the function and prints the forward transfer the function recorded.
 * Usage: WebRuntime PROJECT PATH page|web|ui FUNCTION [onPageLoad]
 * (PATH is the file's path in the project, e.g. EGLSource/web/DemoPage.egl)
 */
public class WebRuntime {
	public static void main(String[] args) throws Exception {
		boolean onPageLoad = args.length == 5 && args[4].equals("onPageLoad");
		if (args.length < 4 || (args.length == 5 && !onPageLoad) || args.length > 5
			|| !(args[2].equals("page") || args[2].equals("web") || args[2].equals("ui"))) {
			System.err.println("usage: WebRuntime PROJECT PATH page|web|ui FUNCTION [onPageLoad]");
			System.exit(2);
		}
		String project = args[0];
		String path = args[1];
		String name = new Path(path).removeFileExtension().lastSegment();
		String resource = "/" + project + "/" + path;
		EGLPageProgram page;
		if (args[2].equals("page")) {
			page = new EGLPageBean(name, resource);
		} else if (args[2].equals("web")) {
			page = new EGLWebProgram(name, resource);
		} else {
			page = new EGLUiBean(name, resource);
		}

		DebugWorker worker = new DebugWorker(new String[] { "example.WebRuntime", "main", "void",
			"[Ljava.lang.String;" }, path, project);
		worker.setInitialInfo(page, args[3], onPageLoad);
		worker.listenForCommands();
		try {
			VGJProgramTransfer transfer = worker.getForwardTransfer();
			System.out.println("forward transfer: " + (transfer == null ? "none" : transfer.getName()));
		} catch (Exception e) {
			System.out.println("no forward transfer: " + e);
		}
		System.exit(0);
	}
}
