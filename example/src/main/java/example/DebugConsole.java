/*
 * Acts as a console debugger for an EGL program. main creates the debug plug-in, then start gets a
 * port from the listening connector and registers this console as the manager's event listener. It
 * takes the initial program from a remote caller or from the command line, or leaves it unset, and
 * then launches or awaits the worker. Engine events reach the synchronized handleEngineEvent,
 * which prints them and sets ready with notifyAll whenever the worker waits for the user.
 * readCommands blocks in awaitReady before most commands, and commands that resume the worker
 * clear ready, pending and steppedInto through resume. The breakpoints map, keyed "full
 * path:line", lets break and clear find duplicates.
 */
package example;

import com.ibm.etools.egl.debug.interpretive.EGLDebugEngine;
import com.ibm.etools.egl.debug.interpretive.EGLDebugEngineManager;
import com.ibm.etools.egl.debug.interpretive.EGLDebugPlugin;
import com.ibm.etools.egl.debug.interpretive.EGLEngineEvent;
import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;
import com.ibm.etools.egl.debug.interpretive.EGLEngineVariable;
import com.ibm.etools.egl.debug.interpretive.EGLException;
import com.ibm.etools.egl.debug.interpretive.EGLListenerInfo;
import com.ibm.etools.egl.debug.interpretive.EGLListeningConnector;
import com.ibm.etools.egl.debug.interpretive.IEGLEngineEventListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.internal.plugins.PluginDescriptor;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Does the part of the workbench's EGL debug UI and no more: creates the debug plug-in and its listening
 * connector, launches the worker for a program (or waits for a remote caller, or for a worker started by
 * the web runtime), prints every engine event and reads debug commands on standard input.
 * Usage: DebugConsole [PROJECT/PATH/FILE.egl [PARM...] | --remote PORT]
 */
public class DebugConsole implements IEGLEngineEventListener {
	private static final String PLUGIN_ID = "com.ibm.etools.egl.debug.interpretive";
	/**
	 * Indexed by the value of getKind, so the order must follow the kind numbers; entry 0 just
	 * prints "0", and a kind past the last entry prints as its number.
	 */
	private static final String[] KINDS = { "0", "SUSPENDED", "INITIALIZED", "TERMINATED", "ERROR_OCCURRED",
		"NEED_BUILD_DESCRIPTOR", "NEED_SQL_USER_INFO", "CREATED", "ENTRY", "EXIT", "PROGRAM_STARTING",
		"PROGRAM_IS_EXITING", "CHOOSE_PROGRAM" };
	/**
	 * usageOf matches these by their first word, so each entry must start with the command word
	 * followed by a space or the end.
	 */
	private static final String[] COMMANDS = { "break LINE [FILE]", "clear LINE [FILE]", "run", "into", "over",
		"return", "runto LINE [FILE]", "suspend", "frames", "vars [FRAME]", "show PATH", "set PATH VALUE",
		"watch PATH", "bp", "bd N [save]", "logon USER PASSWORD [save]", "choose N", "mode on|off", "terminate" };

	private EGLListeningConnector connector = new EGLListeningConnector();
	private EGLDebugEngineManager manager;
	/**
	 * Volatile because readCommands checks it for null outside the lock; it is set by the CREATED
	 * event.
	 */
	private volatile EGLDebugEngine engine;
	private IFile programFile;
	private boolean remote;
	/**
	 * Set only when this console launches the worker itself; it stays null for a remote caller or
	 * an awaited worker.
	 */
	private Process worker;
	/** True while the worker waits for the user (stopped, or a question asked). */
	private boolean ready;
	/** True once the worker has initialized (a PROGRAM_STARTING before that is part of initializing). */
	private boolean initialized;
	/** True after an into command, until the next resume. */
	private boolean steppedInto;
	/** The question the engine waits for an answer to: bd, logon or choose; null when none. */
	private String pending;
	/**
	 * Filled on NEED_BUILD_DESCRIPTOR; answer bounds-checks "bd N" against its length.
	 */
	private String[] buildDescriptors;
	/**
	 * Kept in the sorted order that was printed, so "choose N" picks the Nth line shown.
	 */
	private String[] choices;
	/** The frame that variable paths refer to (the one last listed by vars). */
	private int frameIndex;
	/** "full path:line" -> IBreakpoint */
	private Map breakpoints = new HashMap();

	/**
	 * start returns once the worker is launched or awaited; the process ends through System.exit,
	 * not by readCommands returning.
	 */
	public static void main(String[] args) throws Exception {
		new EGLDebugPlugin(new PluginDescriptor(PLUGIN_ID, EGLDebugPlugin.class));
		DebugConsole console = new DebugConsole();
		console.start(args);
		console.readCommands(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Sets up the connector and the manager, then launches or waits for the worker. */
	private void start(String[] args) throws Exception {
		// "--remote" needs exactly a port, and any other first argument starting with "-" is
		// rejected. For example, "--remote" alone exits with 2, and no arguments means waiting for
		// a worker.
		remote = args.length > 0 && args[0].equals("--remote");
		if ((remote && args.length != 2) || (args.length > 0 && args[0].startsWith("-") && !remote)) {
			System.err.println("usage: DebugConsole [PROJECT/PATH/FILE.egl [PARM...] | --remote PORT]");
			System.exit(2);
		}
		String port = null;
		try {
			// The returned port is passed to the launched worker as a system property, or printed
			// for a worker started elsewhere.
			port = connector.init();
		} catch (IOException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
		manager = connector.getEngineManager();
		manager.setEventListener(this);
		// Starts with no breakpoints; the break command adds them one at a time through
		// addBreakpoint.
		manager.initialize(new IBreakpoint[0]);

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Stays empty when no program is named, and programFile then stays null, so
		// setInitialProgram gets a null file and project.
		byte[][] parms = new byte[0][];
		if (remote) {
			System.out.println("waiting for a remote caller on port " + args[1]);
			EGLListenerInfo info = null;
			try {
				// The returned info names the project, the program file and the parameters that
				// become the initial program; an I/O failure exits with 1.
				info = connector.startRemoteDebug(args[1]);
			} catch (IOException e) {
				System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
				System.exit(1);
			}
			programFile = root.getProject(info.getProjectName()).getFile(info.getProgramFile());
			parms = info.getParameters();
			System.out.println("remote caller: " + programFile.getFullPath() + " " + text(parms));
		} else if (args.length > 0) {
			// The argument is a workspace path without the leading slash, e.g.
			// "Proj/EGLSource/p.egl" becomes "/Proj/EGLSource/p.egl".
			programFile = root.getFile(new Path("/" + args[0]));
			if (!programFile.exists()) {
				System.err.println("no such file in the workspace: " + programFile.getFullPath());
				System.exit(2);
			}
			parms = new byte[args.length - 1][];
			for (int i = 1; i < args.length; i++) {
				// Encoded as UTF-16BE, the same encoding text uses to print them; "AB" becomes
				// four bytes.
				parms[i - 1] = args[i].getBytes(StandardCharsets.UTF_16BE);
			}
		}
		IProject project = programFile == null ? null : programFile.getProject();
		manager.setInitialProgram(programFile, project, parms);
		connector.accept();
		if (programFile != null) {
			launchWorker(project, port);
		} else {
			System.out.println("waiting for a worker on port " + port);
		}
	}

	/** Starts the worker JVM as the IDE does, with its output shown here. */
	private void launchWorker(IProject project, String port) throws Exception {
		// Joined with the platform separator, e.g. {"a.jar", "lib"} gives "a.jar:lib" on Unix.
		String[] additions = EGLDebugEngineManager.getClasspathAdditions(project);
		StringBuffer classpath = new StringBuffer();
		for (int i = 0; i < additions.length; i++) {
			if (i > 0) {
				classpath.append(File.pathSeparator);
			}
			classpath.append(additions[i]);
		}
		List command = new ArrayList();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(classpath.toString());
		// Tells the worker which port of this console's connector to connect to.
		command.add("-Dcom.ibm.debug.egl.port=" + port);
		command.add("com.ibm.etools.egl.debug.interpretive.worker.Main");
		System.out.println("launching worker: " + String.join(" ", command));
		ProcessBuilder builder = new ProcessBuilder(command);
		// Inherited streams make the worker's output appear in this console.
		builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		builder.redirectError(ProcessBuilder.Redirect.INHERIT);
		worker = builder.start();
		// If the worker ends before any CREATED event set engine, nothing would ever make the
		// console ready, so this exits with 1. The check holds the console lock so it cannot
		// interleave with handleEngineEvent, and the daemon flag keeps the thread from holding the
		// JVM open.
		Thread watcher = new Thread() {
			public void run() {
				try {
					int code = worker.waitFor();
					synchronized (DebugConsole.this) {
						if (engine == null) {
							System.out.println("the worker ended (exit code " + code + ") without connecting");
							System.exit(1);
						}
					}
				} catch (InterruptedException e) { }
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}

	/** Prints the event, then does what the debug UI does for its kind. */
	public synchronized void handleEngineEvent(EGLEngineEvent event) {
		int kind = event.getKind();
		EGLDebugEngine e = event.getEngine();
		// E.g. "event SUSPENDED, detail BREAKPOINT", with ": " and the message appended when there
		// is one.
		String line = "event " + (kind >= 0 && kind < KINDS.length ? KINDS[kind] : String.valueOf(kind))
			+ ", detail " + detailName(event.getDetail());
		System.out.println(event.getMessage() == null ? line : line + ": " + event.getMessage());
		switch (kind) {
			case EGLEngineEvent.CREATED:
				// Until this event, every command except break, clear and mode prints "no program
				// is being debugged yet".
				engine = e;
				break;
			case EGLEngineEvent.SUSPENDED:
				// Variable paths refer to the top frame again after each stop, until vars selects
				// another frame.
				frameIndex = 0;
				EGLEngineStackFrame[] frames = e.getStackFrames();
				if (frames.length > 0) {
					System.out.println("  at " + frameText(frames[0]));
				}
				setReady();
				break;
			case EGLEngineEvent.ENTRY:
				// ENTRY and EXIT do not stop the console: the worker is woken at once, and only an
				// ENTRY during a step into makes the console ready.
				e.wakeUp();
				if (steppedInto) {
					// back from Java during a step into: the worker ends the step without a SUSPENDED event
					setReady();
				}
				break;
			case EGLEngineEvent.EXIT:
				if (e.getJavaExitPoint() != null) {
					System.out.println("  java: " + String.join(" ", e.getJavaExitPoint()));
				}
				e.wakeUp();
				break;
			case EGLEngineEvent.NEED_BUILD_DESCRIPTOR:
				// Printed with indexes 0 to length-1, which are the numbers "bd N" accepts.
				buildDescriptors = e.getAvailableBuildDescriptors();
				for (int i = 0; i < buildDescriptors.length; i++) {
					System.out.println("  " + i + " " + buildDescriptors[i]);
				}
				ask("bd");
				break;
			case EGLEngineEvent.NEED_SQL_USER_INFO:
				ask("logon");
				break;
			case EGLEngineEvent.CHOOSE_PROGRAM:
				List list = new ArrayList();
				// The message holds the candidate files separated by File.pathSeparator.
				// Case-insensitive sorting makes "b.egl:A.egl" print as 0 A.egl, 1 b.egl.
				StringTokenizer tokenizer = new StringTokenizer(event.getMessage(), File.pathSeparator);
				while (tokenizer.hasMoreTokens()) {
					list.add(tokenizer.nextToken());
				}
				choices = (String[]) list.toArray(new String[list.size()]);
				Arrays.sort(choices, String.CASE_INSENSITIVE_ORDER);
				for (int i = 0; i < choices.length; i++) {
					System.out.println("  " + i + " " + choices[i]);
				}
				ask("choose");
				break;
			case EGLEngineEvent.PROGRAM_IS_EXITING:
				// In remote mode the final parameters go back to the remote caller. A failure
				// there is only printed, and the engine is terminated in either case.
				byte[][] parms = e.getParameters();
				System.out.println("  parameters: " + text(parms));
				if (remote) {
					try {
						connector.endRemoteDebug(e);
						System.out.println("  parameters returned to the remote caller");
					} catch (IOException x) {
						System.out.println("  remote caller: " + x);
					}
				}
				e.terminate();
				break;
			case EGLEngineEvent.TERMINATED:
				if (worker != null) {
					try {
						// Waits at most five seconds for the worker process, then exits with 0
						// whether or not it has ended.
						worker.waitFor(5, TimeUnit.SECONDS);
					} catch (InterruptedException x) { }
				}
				System.exit(0);
				break;
			case EGLEngineEvent.INITIALIZED:
				initialized = true;
				setReady();
				break;
			case EGLEngineEvent.PROGRAM_STARTING:
				// A PROGRAM_STARTING that comes before INITIALIZED is part of initializing and
				// does not make the console ready.
				if (initialized) {
					setReady();
				}
				break;
			case EGLEngineEvent.ERROR_OCCURRED:
				// Only the ERROR detail makes the console ready; warnings and other details leave
				// it waiting for a later event.
				if (event.getDetail() == EGLEngineEvent.ERROR) {
					setReady();
				}
				break;
		}
	}

	/**
	 * Setting pending blocks run, into, over, return and runto until the matching answer command
	 * resumes the worker.
	 */
	private void ask(String question) {
		pending = question;
		System.out.println("  answer with: " + usageOf(question));
		setReady();
	}

	/**
	 * notifyAll needs the console's monitor; every caller runs inside the synchronized
	 * handleEngineEvent.
	 */
	private void setReady() {
		ready = true;
		notifyAll();
	}

	/**
	 * The loop re-checks ready after each wakeup, and wait releases the lock so events can be
	 * handled meanwhile.
	 */
	private synchronized void awaitReady() throws InterruptedException {
		while (!ready) {
			wait();
		}
	}

	/** Reads and runs commands; at the end of input, ends the session like closing the debug UI. */
	private void readCommands(BufferedReader in) throws Exception {
		// Input without a console (redirected) is echoed, so the output shows each command next to
		// its result.
		boolean echo = System.console() == null;
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] words = line.split("\\s+");
			// breakpoints set before the worker connects go to the manager at once, as before a launch
			if (!words[0].equals("suspend") && !(words[0].matches("break|clear") && engine == null)) {
				awaitReady();
			}
			// Running the command under the lock keeps events from interleaving with it; any
			// exception is printed and reading goes on.
			synchronized (this) {
				if (echo) {
					System.out.println("> " + line);
				}
				try {
					command(words, line);
				} catch (Exception e) {
					System.out.println(e.getMessage() != null ? e.getMessage() : e.toString());
				}
			}
		}
		// After the input ends, this waits for the worker to stop, then terminates it. The endless
		// wait leaves exiting to the TERMINATED handler.
		awaitReady();
		synchronized (this) {
			if (engine != null) {
				engine.terminate();
			}
			while (true) {
				wait();
			}
		}
	}

	private void command(String[] w, String line) throws EGLException {
		String c = w[0];
		int n = w.length;
		if (c.equals("break") || c.equals("clear")) {
			// FILE is optional; without it, file falls back to the program or the top frame. For
			// example, "break 12" gives the key "/Proj/EGLSource/p.egl:12", and a non-numeric LINE
			// becomes -1 and is rejected.
			IFile file = n == 2 || n == 3 ? file(w, 2) : null;
			int lineNumber = n == 2 || n == 3 ? number(w[1]) : 0;
			if (file == null || lineNumber < 1) {
				usage(c);
				return;
			}
			// Keying by full path and line reports a repeated break or an unknown clear instead of
			// adding or removing anything.
			String key = file.getFullPath() + ":" + lineNumber;
			IBreakpoint bp = (IBreakpoint) breakpoints.get(key);
			if (c.equals("break") && bp == null) {
				bp = breakpoint(marker(file, lineNumber, "org.eclipse.debug.core.lineBreakpointMarker"));
				breakpoints.put(key, bp);
				manager.addBreakpoint(bp);
				System.out.println("breakpoint at " + key);
			} else if (c.equals("clear") && bp != null) {
				breakpoints.remove(key);
				manager.removeBreakpoint(bp);
				System.out.println("cleared " + key);
			} else {
				System.out.println(bp == null ? "no breakpoint at " + key : "already a breakpoint at " + key);
			}
			return;
		}
		// Handled before the engine check, because it only changes the manager.
		if (c.equals("mode") && n == 2 && (w[1].equals("on") || w[1].equals("off"))) {
			manager.setEntryExitMode(w[1].equals("on"));
			System.out.println("entry/exit mode " + w[1]);
			return;
		}
		if (!Arrays.asList(new String[] { "run", "into", "over", "return", "runto", "suspend", "frames", "vars",
			"show", "set", "watch", "bp", "bd", "logon", "choose", "terminate" }).contains(c)) {
			usage(c);
			return;
		}
		if (engine == null) {
			System.out.println("no program is being debugged yet");
			return;
		}
		if (c.equals("terminate") && n == 1) {
			engine.terminate();
		} else if (c.equals("suspend") && n == 1) {
			engine.suspend();
		} else if (c.equals("bd") || c.equals("logon") || c.equals("choose")) {
			answer(w);
		} else if (pending != null && Arrays.asList(new String[] { "run", "into", "over", "return", "runto" }).contains(c)) {
			System.out.println("the debugger waits for: " + usageOf(pending));
		} else if (c.equals("run") && n == 1) {
			// resume clears ready before the engine call. The event this call leads to needs the
			// lock, so it can only set ready after this command returns, and the next awaitReady
			// does not miss it.
			resume();
			engine.run();
		} else if (c.equals("into") && n == 1) {
			resume();
			// Set after resume, which clears it, so that an ENTRY event can end this step.
			steppedInto = true;
			engine.stepInto();
		} else if ((c.equals("over") || c.equals("return")) && n == 1) {
			// over and return act on the top frame; with no frames the worker is not resumed.
			EGLEngineStackFrame[] frames = engine.getStackFrames();
			if (frames.length == 0) {
				System.out.println("no frame");
				return;
			}
			resume();
			if (c.equals("over")) {
				engine.stepOver(frames[0]);
			} else {
				engine.stepReturn(frames[0]);
			}
		} else if (c.equals("runto") && (n == 2 || n == 3) && number(w[1]) > 0 && file(w, 2) != null) {
			// runto uses a plain text marker that is not kept in breakpoints or given to the
			// manager.
			IMarker marker = marker(file(w, 2), number(w[1]), "org.eclipse.core.resources.textmarker");
			resume();
			engine.runToLocation(marker);
		} else if (c.equals("frames") && n == 1) {
			EGLEngineStackFrame[] frames = engine.getStackFrames();
			for (int i = 0; i < frames.length; i++) {
				System.out.println(i + " " + frameText(frames[i]));
			}
		} else if (c.equals("vars") && n <= 2 && (n == 1 || number(w[1]) >= 0)) {
			int index = n == 1 ? 0 : number(w[1]);
			EGLEngineStackFrame[] frames = engine.getStackFrames();
			if (index >= frames.length) {
				System.out.println("no frame " + index);
				return;
			}
			frameIndex = index;
			printAll("", engine.getVariables(frames[index]));
		} else if ((c.equals("show") || c.equals("watch")) && n == 2 && w[1].matches("\\d+(\\.\\d+)*")) {
			EGLEngineVariable var = variable(w[1]);
			if (var == null) {
				return;
			}
			if (c.equals("watch")) {
				engine.addWatchpoint(var);
				System.out.print("watching ");
			}
			print(w[1], var);
			if (c.equals("show")) {
				printAll(w[1] + ".", engine.getChildren(var));
			}
		} else if (c.equals("set") && n >= 3 && w[1].matches("\\d+(\\.\\d+)*")) {
			EGLEngineVariable var = variable(w[1]);
			if (var == null) {
				return;
			}
			if (!var.supportsModification()) {
				System.out.println(var.getName() + " cannot be changed");
				return;
			}
			// The value is the rest of the line after the path, spaces included: "set 1 a b" sets
			// "a b".
			var.setValue(line.split("\\s+", 3)[2]);
			print(w[1], var);
		} else if (c.equals("bp") && n == 1) {
			IBreakpoint bp = engine.getCurrentBreakpoint();
			System.out.println(bp == null ? "not at a breakpoint" : "at breakpoint "
				+ bp.getMarker().getResource().getFullPath() + ":" + bp.getMarker().getAttribute(IMarker.LINE_NUMBER, 0));
		} else {
			usage(c);
		}
	}

	/** Answers the engine's pending question: bd, logon or choose. */
	private void answer(String[] w) {
		String c = w[0];
		int n = w.length;
		// "save" counts only as the last word; the checks below allow it as one extra word for bd
		// and logon.
		boolean save = n > 1 && w[n - 1].equals("save");
		if (!c.equals(pending)) {
			System.out.println(pending == null ? "the debugger asks nothing now" : "the debugger waits for: " + usageOf(pending));
		} else if (c.equals("bd") && (n == 2 || (n == 3 && save)) && number(w[1]) >= 0 && number(w[1]) < buildDescriptors.length) {
			resume();
			engine.setBuildDescriptor(number(w[1]), save);
			engine.initialize();
		} else if (c.equals("logon") && (n == 3 || (n == 4 && save))) {
			resume();
			engine.setSqlUserInfo(w[1], w[2], save);
		} else if (c.equals("choose") && n == 2 && number(w[1]) >= 0 && number(w[1]) < choices.length) {
			resume();
			engine.setProgramChoice(number(w[1]));
		} else {
			usage(c);
		}
	}

	/** The worker goes on: wait for its next stop. */
	private void resume() {
		// Each command that lets the worker go on calls this before its engine call.
		ready = false;
		pending = null;
		steppedInto = false;
	}

	/** The variable at a path of 1-based child indexes in the current frame, or null (printed). */
	private EGLEngineVariable variable(String path) throws EGLException {
		// The path "3.2" takes vars[2] of the current frame, then the second of its children. A
		// frameIndex past the frames leaves vars null, so any path prints "no variable".
		EGLEngineStackFrame[] frames = engine.getStackFrames();
		EGLEngineVariable[] vars = frameIndex < frames.length ? engine.getVariables(frames[frameIndex]) : null;
		EGLEngineVariable var = null;
		StringTokenizer tokenizer = new StringTokenizer(path, ".");
		while (tokenizer.hasMoreTokens()) {
			int i = Integer.parseInt(tokenizer.nextToken()) - 1;
			if (vars == null || i < 0 || i >= vars.length) {
				System.out.println("no variable " + path);
				return null;
			}
			var = vars[i];
			vars = engine.getChildren(var);
		}
		return var;
	}

	/**
	 * Numbering from 1 with the given prefix prints paths that show, watch and set accept
	 * directly.
	 */
	private void printAll(String prefix, EGLEngineVariable[] vars) {
		for (int i = 0; vars != null && i < vars.length; i++) {
			print(prefix + (i + 1), vars[i]);
		}
	}

	private void print(String path, EGLEngineVariable var) {
		String value = var.getValue();
		// E.g. "1.2 name type = value (+)", where "(+)" marks a variable with children.
		System.out.println(path + " " + var.getName() + " " + var.getType() + (value == null ? "" : " = " + value)
			+ (var.hasChildren() ? " (+)" : ""));
	}

	private String frameText(EGLEngineStackFrame frame) {
		return frame.getFunctionName() + " " + frame.getSourceFile().getFullPath() + ":" + frame.getLineNumber()
			+ " (" + frame.getProgramName() + ")";
	}

	/** The file named by w[index] (a workspace path), or by default the program's or the top frame's; null if none. */
	private IFile file(String[] w, int index) {
		if (w.length > index) {
			String name = w[index];
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(name.startsWith("/") ? name : "/" + name));
			return file.exists() ? file : null;
		}
		if (programFile != null) {
			return programFile;
		}
		EGLEngineStackFrame[] frames = engine == null ? new EGLEngineStackFrame[0] : engine.getStackFrames();
		return frames.length > 0 ? frames[0].getSourceFile() : null;
	}

	/** A marker of the given type on the line of the file, as the editor's ruler makes it. */
	private static IMarker marker(IFile file, int line, String type) {
		try {
			IMarker marker = file.createMarker(type);
			marker.setAttribute(IMarker.LINE_NUMBER, line);
			return marker;
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The map and the manager hold this wrapper; its getMarker returns the marker built for the
	 * line.
	 */
	private static IBreakpoint breakpoint(final IMarker marker) {
		return new IBreakpoint() {
			public IMarker getMarker() {
				return marker;
			}
		};
	}

	/**
	 * -1 on non-numeric input makes every caller's >= 0 or > 0 check reject it.
	 */
	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String detailName(int detail) {
		switch (detail) {
			case EGLEngineEvent.STEP_ENDED: return "STEP_ENDED";
			case EGLEngineEvent.BREAKPOINT: return "BREAKPOINT";
			case EGLEngineEvent.CLIENT_REQUEST: return "CLIENT_REQUEST";
			case EGLEngineEvent.JUMPED_TO_LINE: return "JUMPED_TO_LINE";
			case EGLEngineEvent.RAN_TO_LINE: return "RAN_TO_LINE";
			case EGLEngineEvent.ERROR: return "ERROR";
			case EGLEngineEvent.WARNING: return "WARNING";
			case EGLEngineEvent.RESUMABLE_ERROR: return "RESUMABLE_ERROR";
			default: return String.valueOf(detail);
		}
	}

	/** Program parameters (UTF-16BE) as text. */
	private static String text(byte[][] parms) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; parms != null && i < parms.length; i++) {
			buffer.append(i == 0 ? "" : " ").append('"').append(new String(parms[i], StandardCharsets.UTF_16BE)).append('"');
		}
		return buffer.toString();
	}

	/**
	 * E.g. "bd" returns "bd N [save]"; a word matching no entry returns all usages joined with " |
	 * ".
	 */
	private static String usageOf(String command) {
		for (int i = 0; i < COMMANDS.length; i++) {
			if (COMMANDS[i].equals(command) || COMMANDS[i].startsWith(command + " ")) {
				return COMMANDS[i];
			}
		}
		return String.join(" | ", COMMANDS);
	}

	private static void usage(String command) {
		System.out.println("usage: " + usageOf(command));
	}
}
