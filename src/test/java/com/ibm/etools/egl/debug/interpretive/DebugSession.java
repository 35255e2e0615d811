package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.ibm.etools.egl.debug.interpretive.worker.Main;
import com.ibm.etools.egl.core.internal.EGLDefaultBuildDescriptorUtility;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import com.ibm.etools.egl.internal.util.generation.EGLPartWrapper;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILibrary;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A debug session as the workbench runs one: a workspace in a temporary folder, the IDE side
 * (connector, manager, engine) and a worker started in a thread of this JVM the way worker.Main starts it.
 */
public class DebugSession implements IEGLEngineEventListener {
	/** the workspace folder shared by the tests of this JVM */
	public static final File WORKSPACE;

	static {
		try {
			// Every test in this JVM shares one workspace, made once here.
			WORKSPACE = Files.createTempDirectory("eglws").toFile();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		// This must be set before ResourcesPlugin is first used, so that the workspace is the
		// temporary folder.
		System.setProperty("osgi.instance.area", WORKSPACE.getPath());
		write("Demo/.project", "<projectDescription><name>Demo</name><natures>"
			+ "<nature>com.ibm.etools.egl.model.eglnature</nature></natures></projectDescription>");
		write("Demo/.eglpath", "<eglpath><eglpathentry kind=\"src\" path=\"EGLSource\"/></eglpath>");
		write("Demo/demo.eglbld", "<EGL><BuildDescriptor name=\"DebugBD\" system=\"WIN\" linkage=\"Links\"/>"
			+ "<BuildDescriptor name=\"LinuxBD\" system=\"LINUX\"/>"
			+ "<LinkageOptions name=\"Links\"><callLink pgmName=\"Other\" type=\"remoteCall\"/></LinkageOptions></EGL>");
		// The folder must exist for findMember below; a missing resource gives null.
		new File(WORKSPACE, "Demo/EGLSource/demo").mkdirs();
		EGLPartWrapper bd = new EGLPartWrapper();
		bd.setPartName("DebugBD");
		bd.setPartPath("Demo/demo.eglbld");
		EGLDefaultBuildDescriptorUtility.setDefaultBuildDescriptor(1,
			ResourcesPlugin.getWorkspace().getRoot().findMember(new Path("/Demo/EGLSource/demo")), bd);
		final URL install = DebugSession.class.getResource("/");
		// The install URL is the test classes root and the runtime library is eglintdebug.jar.
		// ClasspathTest expects that pair on the worker's class path.
		new EGLDebugPlugin(new IPluginDescriptor() {
			public String getUniqueIdentifier() {
				return "com.ibm.etools.egl.debug.interpretive";
			}
			public URL getInstallURL() {
				return install;
			}
			public ILibrary[] getRuntimeLibraries() {
				return new ILibrary[] {new ILibrary() {
					public IPath getPath() {
						return new Path("eglintdebug.jar");
					}
				}};
			}
		});
	}

	/**
	 * Filled by handleEngineEvent and drained by next().
	 */
	private final BlockingQueue events = new LinkedBlockingQueue();
	/** the kinds of every event received, in order */
	public final List kinds = new ArrayList();
	public EGLListeningConnector connector;
	public EGLDebugEngine engine;
	public IFile file;

	/** Writes a file of the workspace. */
	public static void write(String path, String text) {
		File f = new File(WORKSPACE, path);
		// Parent folders are created, so nested paths need no setup.
		f.getParentFile().mkdirs();
		try {
			Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Sets a preference of a plug-in's store. */
	public static void preference(AbstractUIPlugin plugin, String key, String value) {
		plugin.getPreferenceStore().setValue(key, value);
	}

	/** Parameters as the debug UI passes them: UTF-16BE text. */
	public static byte[][] parms(String[] values) {
		byte[][] b = new byte[values.length][];
		for (int i = 0; i < values.length; i++)
			b[i] = values[i].getBytes(StandardCharsets.UTF_16BE);
		return b;
	}

	/**
	 * Starts the connector for a program of the Demo project (null: none) and a worker that connects to it.
	 * Files under EGLSource/demo have the default build descriptor DebugBD of Demo/demo.eglbld.
	 */
	public static DebugSession start(String program, byte[][] parms, IBreakpoint[] breakpoints) throws Exception {
		// The connector must listen before the worker starts, and the engine exists only once
		// CREATED arrives.
		DebugSession s = new DebugSession();
		s.listen(program, parms, breakpoints);
		s.startWorker();
		s.engine = s.next(EGLEngineEvent.CREATED).getEngine();
		return s;
	}

	/** Starts the IDE side: the port preference, the connector, the manager and its listener. */
	public void listen(String program, byte[][] parms, IBreakpoint[] breakpoints) throws Exception {
		// Binding to port 0 picks a free port. It is closed at once so the connector can take it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		preference((AbstractUIPlugin) EGLUIPlugin.getDefault(), "com.ibm.etools.egl.parteditor.port", "" + port);
		// Both sides get the same port: the IDE side through the preference, the in-JVM worker
		// through this property.
		System.setProperty("com.ibm.debug.egl.port", "" + port);
		connector = new EGLListeningConnector();
		connector.init();
		EGLDebugEngineManager manager = connector.getEngineManager();
		manager.setEventListener(this);
		// Null breakpoints and null parameters become empty arrays.
		manager.initialize(breakpoints == null ? new IBreakpoint[0] : breakpoints);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Demo");
		if (program != null)
			file = project.getFile(program);
		manager.setInitialProgram(file, project, parms == null ? new byte[0][] : parms);
		// The worker is started only after listen returns, so accept must not wait for the
		// connection.
		connector.accept();
	}

	/** Starts a worker in a thread as worker.Main does. */
	public void startWorker() {
		Thread t = new Thread() {
			public void run() {
				Main.main(new String[0]);
			}
		};
		// As a daemon, a worker that never ends does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}

	public void handleEngineEvent(EGLEngineEvent event) {
		synchronized (kinds) {
			kinds.add(new Integer(event.getKind()));
		}
		events.add(event);
	}

	/** Answers the next event of that kind, skipping others; fails after ten seconds. */
	public EGLEngineEvent next(int kind) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The timeout shrinks each turn, so the total wait stays at ten seconds. Skipped
			// events are lost from the queue. Skipped error events are printed so a later failure
			// can be traced.
			EGLEngineEvent e = (EGLEngineEvent) events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (e == null)
				fail("no event of kind " + kind + "; seen " + kinds);
			if (e.getKind() == kind)
				return e;
			if (e.getKind() == EGLEngineEvent.ERROR_OCCURRED && kind != EGLEngineEvent.ERROR_OCCURRED)
				System.err.println("error event: " + e.getMessage());
		}
	}

	/** Answers the next event, whatever its kind. */
	public EGLEngineEvent next() throws InterruptedException {
		EGLEngineEvent e = (EGLEngineEvent) events.poll(10, TimeUnit.SECONDS);
		assertNotNull(e, "no event; seen " + kinds);
		return e;
	}

	/** Waits for the program to be initialized and stopped before its first statement. */
	public void initialized() throws InterruptedException {
		next(EGLEngineEvent.INITIALIZED);
	}

	/** The top frame. */
	public EGLEngineStackFrame top() {
		// Index 0 is the innermost frame.
		return engine.getStackFrames()[0];
	}

	/** A breakpoint of the debug UI on a line of a file of the Demo project. */
	public static IBreakpoint breakpoint(String path, int line) throws Exception {
		final IMarker marker = marker(path, line);
		return new IBreakpoint() {
			public IMarker getMarker() {
				return marker;
			}
		};
	}

	/** A line marker on a file of the Demo project. */
	public static IMarker marker(String path, int line) throws Exception {
		IMarker marker = ResourcesPlugin.getWorkspace().getRoot().getProject("Demo").getFile(path)
			.createMarker("org.eclipse.debug.core.lineBreakpointMarker");
		marker.setAttribute(IMarker.LINE_NUMBER, line);
		return marker;
	}

	/** Finds a variable by its name among others. */
	public static EGLEngineVariable find(EGLEngineVariable[] vars, String name) {
		// A null array counts as empty. fail throws, so the return below is never reached.
		for (int i = 0; vars != null && i < vars.length; i++)
			if (vars[i].getName().equals(name))
				return vars[i];
		fail("no variable " + name);
		return null;
	}

	/** Ends the session: terminates the engine and stops the connector. */
	public void close() throws InterruptedException {
		// The engine is null if start failed before CREATED.
		if (engine != null)
			engine.terminate();
		connector.stop();
	}
}
