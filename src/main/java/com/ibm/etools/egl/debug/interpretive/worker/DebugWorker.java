package com.ibm.etools.egl.debug.interpretive.worker;

import com.ibm.etools.egl.debug.interpretive.EGLDebugNlsStrings;
import com.ibm.etools.egl.debug.interpretive.EGLDebugPlugin;
import com.ibm.etools.egl.debug.interpretive.EGLSocketUtil;
import com.ibm.etools.egl.debug.interpretive.commands.Command;
import com.ibm.etools.egl.debug.interpretive.commands.CommandTypes;
import com.ibm.etools.egl.debug.interpretive.commands.Initialize;
import com.ibm.etools.egl.debug.interpretive.commands.Run;
import com.ibm.etools.egl.debug.interpretive.commands.RunToLocation;
import com.ibm.etools.egl.debug.interpretive.commands.StepInto;
import com.ibm.etools.egl.debug.interpretive.commands.StepOver;
import com.ibm.etools.egl.debug.interpretive.commands.StepReturn;
import com.ibm.etools.egl.debug.interpretive.commands.Terminate;
import com.ibm.etools.egl.debug.interpretive.events.EventStream;
import com.ibm.etools.egl.debug.interpretive.events.EventTypes;
import com.ibm.etools.egl.internal.compiler.CompilerOptions;
import com.ibm.etools.egl.internal.compiler.api.Result;
import com.ibm.etools.egl.internal.compiler.parts.BuildDescriptor;
import com.ibm.etools.egl.internal.compiler.parts.Function;
import com.ibm.etools.egl.internal.compiler.parts.FunctionContainer;
import com.ibm.etools.egl.internal.compiler.parts.Library;
import com.ibm.etools.egl.internal.compiler.parts.PageHandler;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.internal.compiler.parts.Program;
import com.ibm.etools.egl.internal.compiler.parts.WebProgram;
import com.ibm.etools.egl.internal.util.EGLMessage;
import com.ibm.etools.egl.interpreter.ExecutionController;
import com.ibm.etools.egl.interpreter.InterpEvent;
import com.ibm.etools.egl.interpreter.InterpEventListener;
import com.ibm.etools.egl.interpreter.InterpProgramFinder;
import com.ibm.etools.egl.interpreter.InterpProperties;
import com.ibm.etools.egl.interpreter.ScriptStackFrame;
import com.ibm.etools.egl.interpreter.parts.InterpDummyProgram;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpFunctionContainer;
import com.ibm.etools.egl.interpreter.parts.InterpPageHandler;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.InterpProgram;
import com.ibm.etools.egl.interpreter.parts.InterpRunnableLibrary;
import com.ibm.etools.egl.interpreter.parts.InterpWebProgram;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.etools.egl.interpreter.statements.InterpStatement;
import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.eji.VGJMethodObserver;
import com.ibm.vgj.server.EGLDebugException;
import com.ibm.vgj.server.EGLPageBean;
import com.ibm.vgj.server.EGLPageProgram;
import com.ibm.vgj.server.EGLUiBean;
import com.ibm.vgj.server.EGLWebProgram;
import com.ibm.vgj.server.VGJDatabaseLogonProvider;
import com.ibm.vgj.server.VGJProgramTransfer;
import com.ibm.vgj.server.VGJServerApp;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Path;

/**
 * DebugWorker is the main class responsible for running an EGL program during debug.  The program
 * runs in the same VM as DebugWorker and sends events to a proxy through a socket.  DebugWorker also
 * listens for commands from the proxy.
 */
public class DebugWorker implements CommandTypes, EGLDebugNlsStrings, EventTypes, InterpEventListener,
    VGJDatabaseLogonProvider, VGJMethodObserver {

    /**
     * the ExecutionController for running the program
     */
    private ExecutionController controller;

    /**
     * the stream used for commands from the proxy
     */
    private DataInputStream commandStream;

    /**
     * the stream for sending responses to the proxy (for certain commands)
     */
    private DataOutputStream commandReplyStream;

    /**
     * the stream used for sending events to the proxy
     */
    private EventStream eventStream;

    /**
     * the BreakpointManager used to keep track of the breakpoints set for this program
     */
    private BreakpointManager breakpointManager;

    /**
     * the mailbox used for commands
     */
    private LinkedList mailbox;

    /**
     * the id of the terminal used for running the program, sent by the proxy with the
     * initialize command
     */
    private String terminalId;

    /**
     * the id of the user session used for running the program, sent by the proxy with the
     * initialize command
     */
    private String sessionId;

    /**
     * the id of the user running the program, sent by the proxy with the initialize command
     */
    private String userId;

    /**
     * boolean value indicating whether we need to provide VAG compatibility
     */
    private boolean vagCompat;

    /**
     * boolean indicating whether the DEBUG system type should be used instead of the
     * system from the compiler options
     */
    boolean useDebugSystem;

    /**
     * the url needed to connect to the database.  It is passed to the RuntimePartFactory
     * as a database property default.
     */
    private String url;

    /**
     * the jndiName needed to connect to the database - see url
     */
    private String jndiName;

    /**
     * boolean indicating whether we should continue to run DebugWorker
     */
    private boolean keepRunning;

    /**
     * the ArrayList used for storing the current stack of WorkerStackFrames
     */
    private ArrayList frames;

    /**
     * the Hashtable used for storing values (WorkerStackFrames) in frames by their
     * hash code
     */
    private Map frameMap;

    /**
     * the current array of WorkerStackFrames (frames.toArray() with the frames in
     * reverse order)
     */
    private WorkerStackFrame[] workerFrames;

    /**
     * boolean value indicating whether frames is valid
     */
    private boolean framesValid;

    /**
     * boolean value indicating whether the program should be suspended at the next interpretive event
     * (used to implement the suspend command - see suspend)
     */
    private volatile boolean suspendProgram;

    /**
     * the statement used to tell whether we've started running the program or not (see
     * handleInterpEvent)
     */
    private InterpStatement programStartingStmt;
    /**
     * Sent to the proxy unchanged with the initialized event.
     */
    private String[] entryPointInfo;
    /**
     * These two values are the reply to the need-debug-file command.
     */
    private String initialProgramFile;
    private String initialProgramProject;
    private String initFunctionName;
    /**
     * Set only by inputParameters when the current part is a program; getUpdatedParameters reads
     * from it.
     */
    private InterpProgram initialProgram;
    private EGLPageProgram pageProgram;
    private boolean isOnPageLoad;
    /**
     * When non-null, these replace the parameters from the initialize command.
     */
    private byte[][] externalParameters;
    private boolean dontSendSuspend;

/**
 * creates a DebugWorker
 * 
 */
public DebugWorker(String[] entryPointInfo, String initialProgramFile, String initialProgramProject) throws IOException {
	// Create server sockets for handling commands/events from the proxy
	ServerSocket svrCmd = new ServerSocket(0, 2);
	// Port 0 lets the system choose a free port for each socket. A backlog of 2 queues the proxy's
	// connection until accept runs.
	ServerSocket svrEvt = new ServerSocket(0, 2);
	
	// Set timeout during socket accept
	svrCmd.setSoTimeout(30000);
	// Each accept throws after 30000 ms (30 s) without a connection. That IOException leaves the
	// constructor, so no worker is created.
	svrEvt.setSoTimeout(30000);

	// Connect to the proxy
	Socket s = connect();
	DataOutputStream sp = new DataOutputStream(s.getOutputStream());
	
	// create the 2 server socket and send the port number prior to
	// accept a concurrent connection
	sp.writeInt(svrCmd.getLocalPort());
	sp.writeInt(svrEvt.getLocalPort());
	// The command port is written before the event port, and the proxy must read them in that
	// order. The flush gets both to the proxy before accept blocks.
	sp.flush();

	// The proxy connect to us.

	// wait for the command handshaking
	Socket sCmd = svrCmd.accept();
	// Only one connection per channel is accepted, so the listening socket is closed at once.
	svrCmd.close();
	commandStream = new DataInputStream(sCmd.getInputStream());
	commandReplyStream = new DataOutputStream(sCmd.getOutputStream());

	// wait for the event handshaking
	Socket sEvt = svrEvt.accept();
	svrEvt.close();

	// Closing the event socket lingers up to 3 s, giving queued events such as terminated time to
	// be sent.
	sEvt.setSoLinger(true, 3);

	eventStream = new EventStream(sEvt.getOutputStream(), sEvt.getInputStream());

	// After both channels are connected, the initial connection to the proxy is no longer used.
	s.close();

	// Create the mailbox object for the commands
	mailbox = new LinkedList();
	
	// Initialize the keepRunning flag
	keepRunning = true;

	// Initialize the stack frame collection
	frames = new ArrayList();
	// This map is read by the command dispatcher thread while the worker thread updates it, and
	// Hashtable synchronizes each call.
	frameMap = new Hashtable();

	// Create the breakpoint manager
	breakpointManager = new BreakpointManager();

	this.entryPointInfo = entryPointInfo;
	this.initialProgramFile = initialProgramFile;
	this.initialProgramProject = initialProgramProject;

	dontSendSuspend = false;
}

/**
 * connects to the proxy on the local host, using the port from the com.ibm.debug.egl.port
 * system property or 8345 if it is not set
 */
private Socket connect() throws IOException {
	// Find the information we need for connecting back to the proxy
	InetAddress localhost = InetAddress.getLocalHost();
	Integer prop = Integer.getInteger("com.ibm.debug.egl.port");
	// Integer.getInteger yields null when the property is unset or not a number, and then the
	// default port is used.
	int port = prop == null ? EGLSocketUtil.EGL_DEBUG_PORT : prop.intValue();

	return EGLSocketUtil.connect(localhost, port, 10);
}

/**
 * returns the message from a VGJException, or a string version of the stack trace otherwise
 */
public static String errorString(Throwable t) {
	// For a VGJException the message alone is the report; any other throwable is sent with its
	// full stack trace.
	if (t instanceof VGJException) {
		return t.getMessage();
	} else {
		StringWriter s = new StringWriter();
		t.printStackTrace(new PrintWriter(s));
		return s.toString();
	}
}

/**
 * processes commands coming from the proxy
 */
static class CommandDispatcher extends Thread {

    private final DebugWorker worker;

    /**
     * creates a new CommandDispatcher
     */
    public CommandDispatcher(DebugWorker dworker) {
        super("Command dispatcher"); //$NON-NLS-1$
        this.worker = dworker;
    }

    /**
     * the CommandDispatcher's entry point
     */
    public void run() {
        try {
            while (worker.keepRunning) {
                // Breakpoint, variable, value and suspend commands run directly on this thread and
                // reply on commandReplyStream. Run, step, initialize and terminate commands are
                // queued for the main loop. Codes not listed here are skipped without reading any
                // payload, so the proxy must send only listed codes.
                switch (worker.commandStream.readInt()) {
                    case COMMAND_INITIALIZE:
                        handleInitialize();
                        break;
                    case COMMAND_RUN:
                        handleRun();
                        break;
                    case COMMAND_RUN_TO_LOCATION:
                        handleRunToLocation();
                        break;
                    case COMMAND_STEP_INTO:
                        handleStepInto();
                        break;
                    case COMMAND_STEP_OVER:
                        handleStepOver();
                        break;
                    case COMMAND_STEP_RETURN:
                        handleStepReturn();
                        break;
                    case COMMAND_SUSPEND:
                        handleSuspend();
                        break;
                    case COMMAND_TERMINATE:
                        handleTerminate();
                        break;
                    case COMMAND_ADD_BREAKPOINT:
                        handleAddBreakpoint();
                        break;
                    case COMMAND_REMOVE_BREAKPOINT:
                        handleRemoveBreakpoint();
                        break;
                    case COMMAND_CURRENT_BREAKPOINT:
                        handleCurrentBreakpoint();
                        break;
                    case COMMAND_GET_VARIABLES:
                        handleGetVariables();
                        break;
                    case COMMAND_GET_CHILDREN:
                        handleGetChildren();
                        break;
                    case COMMAND_GET_VALUE:
                        handleGetValue();
                        break;
                    case COMMAND_SET_VALUE:
                        handleSetValue();
                        break;
                    case COMMAND_ADD_WATCHPOINT:
                        handleAddWatchpoint();
                        break;
                    case COMMAND_LINE_NUMBER:
                        handleLineNumber();
                        break;
                    case COMMAND_NEED_DEBUG_FILE:
                        handleNeedDebugFile();
                        break;
                }
            }
        } catch (EOFException eof) {
            // The proxy closed the command socket, so a Terminate is queued to end the main loop.
            addCommand(new Terminate());
        } catch (IOException e) {
            EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
                CAUGHT_EXCEPTION_ERROR, DebugWorker.errorString(e));
            String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
            // A false return means the event socket has failed too, so nothing can be reported and
            // the worker is shut down.
            if (!worker.sendError(WORKER_ERROR, msg)) {
                addCommand(new Terminate());
            }
        }
    }

    private void addCommand(Command cmd) {
        // A single consumer waits in nextCommand, so notify is enough to wake it.
        synchronized (worker.mailbox) {
            worker.mailbox.addLast(cmd);
            worker.mailbox.notify();
        }
    }

    /**
     * The field order read here must match the order in which the proxy writes them: resource,
     * path, search list, build descriptor, ids, system flags, then parameters.
     */
    public void handleInitialize() throws IOException {
        // Containing part information
        String containerResource = worker.commandStream.readUTF();
        String eglPath = worker.commandStream.readUTF();

        // Search path information
        int searchCount = worker.commandStream.readInt();
        String[] search = new String[searchCount];
        for (int i = 0; i < searchCount; i++)
            search[i] = worker.commandStream.readUTF();

        // Part finder information
        String buildDescriptorName = worker.commandStream.readUTF();
        String buildDescriptorFile = worker.commandStream.readUTF();

        // Terminal and session id
        String terminalId = worker.commandStream.readUTF();
        String sessionId = worker.commandStream.readUTF();
        String userId = worker.commandStream.readUTF();

        // VAG Compat
        boolean useDebugSystem = worker.commandStream.readBoolean();
        String url = worker.commandStream.readUTF();
        String jndiName = worker.commandStream.readUTF();
        boolean vaCompat = worker.commandStream.readBoolean();

        // parameter information
        int nParms = worker.commandStream.readInt();
        // Each parameter is length-prefixed. A count of 0 gives an empty array, and the parameter
        // count check in initialize then compares against 0.
        byte[][] parameterBytes = new byte[nParms][];

        for (int i = 0; i < nParms; i++) {
            parameterBytes[i] = new byte[worker.commandStream.readInt()];
            worker.commandStream.readFully(parameterBytes[i]);
        }

        addCommand(new Initialize(containerResource, eglPath, search, buildDescriptorName, buildDescriptorFile,
            terminalId, sessionId, userId, useDebugSystem, url, jndiName, vaCompat, parameterBytes));
    }

    public void handleRun() throws IOException {
        addCommand(new Run());
    }

    public void handleSuspend() {
        worker.suspend();
    }

	public void handleRunToLocation() throws IOException {
		String file = worker.commandStream.readUTF();
		int line = worker.commandStream.readInt();

		addCommand(new RunToLocation(file, line));
	}

	public void handleStepInto() throws IOException {
		addCommand(new StepInto());
	}

	public void handleStepOver() throws IOException {
		int frameId = worker.commandStream.readInt();

		addCommand(new StepOver(frameId));
	}

	public void handleStepReturn() throws IOException {
		int frameId = worker.commandStream.readInt();

		addCommand(new StepReturn(frameId));
	}

	public void handleTerminate() throws IOException {
		addCommand(new Terminate());
	}

	public void handleAddBreakpoint() throws IOException {
		String file = worker.commandStream.readUTF();
		int line = worker.commandStream.readInt();
	
		// The hash code is the breakpoint id the proxy uses to identify it.
		Breakpoint bp = new Breakpoint(file, line);
	
		worker.breakpointManager.addBreakpoint(bp);

		// Send a reply back
		worker.commandReplyStream.writeBoolean(true);

		// Provide the breakpoint's id
		worker.commandReplyStream.writeInt(bp.hashCode());
	}

	public void handleRemoveBreakpoint() throws IOException {
		String file = worker.commandStream.readUTF();
		int line = worker.commandStream.readInt();

		Breakpoint bp = new Breakpoint(file, line);
	
		Breakpoint old = worker.breakpointManager.removeBreakpoint(bp);

		// send a reply back
		worker.commandReplyStream.writeBoolean(old != null);
		// The id is taken from a freshly built Breakpoint. It matches the id from
		// handleAddBreakpoint only when equal file and line give equal hash codes.
		worker.commandReplyStream.writeInt(bp.hashCode());
	}

	public void handleCurrentBreakpoint() throws IOException {
		Breakpoint b = worker.breakpointManager.getLastBreakpoint();

		boolean got = (b != null);
		// An id of 0 goes with a false flag, meaning no breakpoint was last hit.
		int id = 0;
		if (got)
			id = b.hashCode();

		// send a reply back
		worker.commandReplyStream.writeBoolean(got);
		worker.commandReplyStream.writeInt(id);
	}

	public void handleLineNumber() throws IOException {
		int frameId = worker.commandStream.readInt();
		
		WorkerStackFrame frame = (WorkerStackFrame)worker.frameMap.get(new Integer(frameId));

		if (frame != null)
			worker.commandReplyStream.writeInt(frame.getLineNumber());
		else
			worker.commandReplyStream.writeInt(1);
	}

	public void handleGetVariables() throws IOException {
		int frameId = worker.commandStream.readInt();
		
		WorkerStackFrame frame = (WorkerStackFrame)worker.frameMap.get(new Integer(frameId));

		if (frame != null) {
			WorkerVariable[] varArray = frame.getVariables();

			// Each variable record is id (hash code), name, type, hasChildren, hasValue,
			// modifiable. Every path writes a count, with 0 for an unknown frame or variable, so
			// the proxy always receives a reply.
			worker.commandReplyStream.writeInt(varArray.length);

			for (int i = 0; i < varArray.length; i++) {
				WorkerVariable var = varArray[i];

				worker.commandReplyStream.writeInt(var.hashCode());
				worker.commandReplyStream.writeUTF(var.getName());
				worker.commandReplyStream.writeUTF(var.getType());
				worker.commandReplyStream.writeBoolean(var.hasChildren());
				worker.commandReplyStream.writeBoolean(var.getValue() != null);
				worker.commandReplyStream.writeBoolean(var.supportsModification());
			}
		} else
			worker.commandReplyStream.writeInt(0);
	}

	public void handleGetChildren() throws IOException {
		int frameId = worker.commandStream.readInt();
		int varId = worker.commandStream.readInt();
		
		WorkerStackFrame frame = (WorkerStackFrame)worker.frameMap.get(new Integer(frameId));

		if (frame != null) {
			WorkerVariable var = frame.getVariable(varId);

			if (var != null) {
				WorkerVariable[] varArray = var.getChildren();
		
				// Children may be null; this is reported as a count of 0, the same as no children.
				if (varArray != null) {
					worker.commandReplyStream.writeInt(varArray.length);
		
					for (int i = 0; i < varArray.length; i++) {
						WorkerVariable child = varArray[i];
			
						worker.commandReplyStream.writeInt(child.hashCode());
						worker.commandReplyStream.writeUTF(child.getName());
						worker.commandReplyStream.writeUTF(child.getType());
						worker.commandReplyStream.writeBoolean(child.hasChildren());
						worker.commandReplyStream.writeBoolean(child.getValue() != null);
						worker.commandReplyStream.writeBoolean(child.supportsModification());
					}
				} else {
					worker.commandReplyStream.writeInt(0);
				}
			} else
				worker.commandReplyStream.writeInt(0);
		} else
			worker.commandReplyStream.writeInt(0);
	}

	public void handleGetValue() throws IOException {
		int frameId = worker.commandStream.readInt();
		int varId = worker.commandStream.readInt();
		
		WorkerStackFrame frame = (WorkerStackFrame)worker.frameMap.get(new Integer(frameId));

		if (frame != null) {
			WorkerVariable var = frame.getVariable(varId);

			if (var != null) {
				worker.commandReplyStream.writeUTF(var.getValue());
			} else {
				worker.commandReplyStream.writeUTF(""); //$NON-NLS-1$
			}
		} else
			worker.commandReplyStream.writeUTF(""); //$NON-NLS-1$
	}

	/**
	 * No reply is written for this command, so the proxy must not wait for one.
	 */
	public void handleSetValue() throws IOException {
		int frameId = worker.commandStream.readInt();
		int varId = worker.commandStream.readInt();
		String value = worker.commandStream.readUTF();
		
		WorkerStackFrame frame = (WorkerStackFrame)worker.frameMap.get(new Integer(frameId));

		if (frame != null) {
			WorkerVariable var = frame.getVariable(varId);

			if (var != null)
				var.setValue(value);
		}
	}

	public void handleAddWatchpoint() throws IOException {
		int frameId = worker.commandStream.readInt();
		int varId = worker.commandStream.readInt();
		
		WorkerStackFrame frame = (WorkerStackFrame)worker.frameMap.get(new Integer(frameId));

		if (frame != null) {
			WorkerVariable var = frame.getVariable(varId);

			if (var != null)
				var.addWatchpoint();
		}
	}

	public void handleNeedDebugFile() throws IOException {
		// This reply is flushed explicitly, unlike the other replies.
		worker.commandReplyStream.writeUTF(worker.initialProgramFile);
		worker.commandReplyStream.writeUTF(worker.initialProgramProject);
		worker.commandReplyStream.flush();
	}
}

public void listenForCommands() {
	System.out.println(new EGLMessage(EGLDebugPlugin.getResourceBundle(), 3, STARTUP_MESSAGE,
		"Debugger", new String[] {null}).getBuiltMessageWithoutLineAndColumn()); //$NON-NLS-1$

	// Start the command dispatcher thread
	(new CommandDispatcher(this)).start();

	// Main loop: execute commands in the queue
	while (keepRunning) {
		try {
			// Any throwable from a command is reported and the loop continues. Only terminate, by
			// clearing keepRunning, ends it.
			nextCommand().act(this);
		} catch (Throwable e) {
			EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
				CAUGHT_EXCEPTION_ERROR, errorString(e));
			String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
			sendError(WORKER_ERROR, msg);
		}
	}
}

/**
 * returns the next command in the mailbox, waiting until there is one if there aren't any at present
 */
private Command nextCommand() {
	synchronized (mailbox) {
		while (mailbox.isEmpty()) {
			try {
				// Interrupts are ignored, so this waits until a command is actually queued.
				mailbox.wait();
			} catch (InterruptedException e) {
			}
		}
		return (Command) mailbox.removeFirst();
	}
}

/**
 * called when this DebugWorker needs to be initialized
 */
public void initialize(String containerResource, String eglPath, String[] search, String buildDescriptorName,
	String buildDescriptorFile, String terminalId, String sessionId, String userId, boolean useDebugSystem, String url,
	String jndiName, boolean vaCompat, byte[][] parameters) {
	// Store the terminal and session id for current use
	this.terminalId = terminalId;
	this.sessionId = sessionId;
	this.userId = userId;
	this.useDebugSystem = useDebugSystem;
	this.url = url;
	this.jndiName = jndiName;
	this.vagCompat = vaCompat;

	// Send the initial thread information to the proxy
	try {
		// A failure to send the thread info is only reported; initialization goes on.
		Thread t = Thread.currentThread();
		eventStream.sendThreadInfo(t.getName(), t.getThreadGroup().getName());
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}

	// Create the part finder
	PartFinder finder;
	// On any failure from here through part creation, an error is sent and the method returns
	// without sending the initialized event.
	try {
		finder = new PartFinder(this, buildDescriptorName, buildDescriptorFile, eglPath, search);
	} catch (Exception e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
		return;
	}

	// Get the build descriptor if possible or send an error
	// if not
	CompilerOptions options = getValidCompilerOptions(buildDescriptorName, finder);
	if (options == null)
		return;

	// Get the part to debug if possible or send an error
	// if not
	FunctionContainer container = getValidFunctionContainer(containerResource, finder);
	// The container is cast to Function below to count its parameters.
	if (container == null)
		return;

	// Create the execution controller
	controller = new ExecutionController(options);
	controller.setEventListener(this);
	
	controller.setObserver(this); 

	// If possible create the interp part, otherwise send an error
	InterpPart part = getInitializedFunctionContainer(container, options, finder);
	if (part == null)
		return;

	// A dummy program gets no WorkerLinkageManager.
	if (!part.isDummyProgram()) {
		WorkerLinkageManager linkageManager = new WorkerLinkageManager(container.getLinkageManager());
		controller.setLinkageManager(linkageManager);
	}

	// At this point, we've initialized to the first statement in the function being debugged,
	// however, we should ignore any breakpoints at this location
	ignoreBreakpointsAtCurrentLocation();

	// initialize parameters list
	if ( externalParameters != null ) 
		parameters = externalParameters;
	
	// verify the number of parameters matches
	if (((Function)container).getParameters().length != parameters.length) {
		// A parameter count mismatch only warns. inputParameters then copies as many as both sides
		// have.
		String suppliedParmsNum = Integer.toString(parameters.length);
		String expectedParmsNum = Integer.toString(((Function)container).getParameters().length);
		String[] msgVars = new String[] {((Part)container).getName(), expectedParmsNum, suppliedParmsNum};
		
	
		EGLMessage msg = EGLMessage.createEGLDebuggerWarningMessage(EGLDebugPlugin.getResourceBundle(),
			NUM_PARMS_INIT_WARNING, msgVars);
		String msgText = msg.getBuiltMessageWithoutLineAndColumn();
		
		this.sendError(WORKER_WARNING, msgText);
	}

	if (parameters.length > 0)
		inputParameters(parameters);

	// send the proxy an event to let it know we've initialized
	try {
		// entryPointInfo is passed through to the proxy unchanged.
		eventStream.sendInitialized(entryPointInfo);
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}

	System.out.println(new EGLMessage(EGLDebugPlugin.getResourceBundle(), 3,
		STARTED_MESSAGE, "Debugger", new String[] {null}).getBuiltMessageWithoutLineAndColumn()); //$NON-NLS-1$
}

private CompilerOptions getValidCompilerOptions(String buildDescriptorName, PartFinder finder) {
	Result r = new Result();
	BuildDescriptor desc = null;
	try {
		desc = finder.getInitialBuildDescriptor(r);
	} catch (Exception e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		sendError(WORKER_ERROR, sendMsg.getBuiltMessageWithoutLineAndColumn());
		return null;
	}

	// If there were errors getting the IR, notify the proxy
	if (r.foundError()) {
		// Errors in the Result take precedence over a missing descriptor. An exception thrown by
		// the finder is reported as a generic caught exception instead.
		List msgs = r.getMessageList();
		String[] messages = new String[msgs.size()];

		for (int i = 0; i < messages.length; i++)
			messages[i] = ((EGLMessage) msgs.get(i)).getBuiltMessageWithLineAndColumn();

		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			BUILD_DESC_INVALID_ERROR, buildDescriptorName);
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();

		this.sendValidationError(msg, messages);
		return null;
	} else if (desc == null) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			NO_BUILD_DESC_ERROR);
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();

		sendError(WORKER_ERROR, msg);
		return null;
	}
	// Send back the build descriptor
	return (CompilerOptions)desc;
}

private FunctionContainer getValidFunctionContainer(String containerResource, PartFinder finder) {
	Result r = new Result();
	FunctionContainer container = null;
	try {
		// Exceptions are dropped here. The failure then shows up as errors in the Result or as a
		// null container below.
		container = finder.getFunctionContainer(containerResource, r);
	} catch (Exception e) {
	}

	// If there were errors getting the IR, notify the proxy
	if (r.foundError()) {
		String errorKind;
		String containerName = null;

		if (container != null) {
			containerName = ((Part) container).getName();
			if (((Part) container).isProgram())
				errorKind = PROGRAM_INVALID_ERROR;
			else
				errorKind = PAGE_HANDLER_INVALID_ERROR;
		} else {
			// The part name comes from the file name up to its first dot. For example,
			// "src/pkg/MyProg.egl" gives "MyProg", and "a.b.egl" gives "a".
			Path p = new Path(containerResource);
			containerName = p.lastSegment();

			int pos = containerName.indexOf('.');
			if (pos != -1)
				containerName = containerName.substring(0, pos);

			errorKind = PART_INVALID_ERROR;
		}

		List msgs = r.getMessageList();
		String[] messages = new String[msgs.size()];

		for (int i = 0; i < messages.length; i++)
			messages[i] = ((EGLMessage) msgs.get(i)).getBuiltMessageWithLineAndColumn();

		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			errorKind, containerName);
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();

		this.sendValidationError(msg, messages);

		return null;
	} else if (container == null) {
		// No errors and no container means the file holds no program or page handler.
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			NO_PROGRAM_OR_PAGEHANDLER_IN_FILE_ERROR, containerResource);
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();

		sendError(WORKER_ERROR, msg);
		return null;
	}

	return container;
}

private InterpFunctionContainer getInitializedFunctionContainer(FunctionContainer container, CompilerOptions options,
		InterpProgramFinder finder) {
	InterpFunctionContainer part = null;
		try {
			if (((Part) container).isProgram()) {
				Program p = (Program) container;
	
				RuntimePartFactory.setDatabasePropertyDefaults(url, jndiName);
				InterpProperties properties = RuntimePartFactory.createOptionsProperties(
					options, p);
					
				if(p.isWeb()){
	                part = new InterpWebProgram((WebProgram) p,(EGLWebProgram)pageProgram,
	                                             controller, finder, initFunctionName);
						
	       		  }else if (p.isDummy()) {
					part = new InterpDummyProgram(p, (EGLUiBean)pageProgram, properties, controller, finder, initFunctionName);
				} else
					part = new InterpProgram(p, properties, controller, finder);
			} else {
				// A non-program part needs pageProgram from setInitialInfo. Without it, null is
				// returned and no error is sent, so initialize stops silently.
				if (pageProgram == null) {
					return null;
				}
				
				part = new InterpPageHandler((PageHandler)container, (EGLPageBean)pageProgram, controller, finder, initFunctionName, isOnPageLoad);
				
				// if the part is a library
				Part functionContainer = ((InterpPageHandler)part).getFunctionToDebug().getFunctionContainer();
				
				// When the function to debug belongs to a library, the page handler is wrapped and
				// the library part is debugged instead.
				if (functionContainer.isLibrary()) {
					part = new InterpRunnableLibrary((Library)functionContainer, ((InterpPageHandler)part), ((InterpPageHandler)part).getFunctionToDebug(), isOnPageLoad, (EGLPageBean)pageProgram);
				}
			}
		} catch (VGJException e) {
			EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
				INIT_ERROR, errorString(e));
			String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();

			sendError(WORKER_ERROR, msg);
			return null;
		}

	// Add the part to the controller, then initialize it
	controller.add(part);
	// The part is added to the controller before initialize is called on it. When initialize
	// fails, the part stays added.
	try {
		part.initialize();
	} catch (VGJException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			INIT_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();

		sendError(WORKER_ERROR, msg);
		return null;
	}
	return part;
}

/**
 * called to run the program
 */
public void run() {
	// A suspend request left over from before this resume is discarded.
	suspendProgram = false;

	int event = controller.execute();
	// The resume that follows does not stop again on the line just reached.
	ignoreBreakpointsAtCurrentLocation();
	sendEvent(event);
}

/**
 * called to run the program to location
 */
public void runToLocation(String file, int line) {
	// set breakpoint at file/line
	breakpointManager.setStopLocation(new Breakpoint(file, line));

	suspendProgram = false;

	int event = controller.execute();
	ignoreBreakpointsAtCurrentLocation();
	sendEvent(event);
}

public void stepInto() {
	suspendProgram = false;

	int event = controller.stepInto();
	ignoreBreakpointsAtCurrentLocation();
	sendEvent(event);
}

public void stepOver(int frameId) {
	suspendProgram = false;

	// Identify how many frames deep we are
	// and step over at that level
	int event = 0;
	// Called for its side effect of rebuilding workerFrames. The loop below walks this snapshot
	// even though stepping changes frames.
	getStackFrames();

	// workerFrames is newest first. Each frame newer than frameId is left with one stepReturn, and
	// further steps stop once any of them returns a nonzero event. Example: frames [C, B, A] with
	// frameId B give one stepReturn out of C, then a stepOver in B.
	for (int i = 0; i < workerFrames.length && workerFrames[i].hashCode() != frameId; i++) {
		// Step out of the deeper frames
		if (event == 0)
			event = controller.stepReturn();
	}
	if (event == 0)
		event = controller.stepOver();

	ignoreBreakpointsAtCurrentLocation();
	sendEvent(event);
}

public void stepReturn(int frameId) {
	suspendProgram = false;

	// Identify how many frames deep we are
	// and step out of that level
	int event = 0;
	getStackFrames();

	// Same walk as in stepOver, but the extra stepReturn below also leaves the target frame.
	// Example: frames [C, B, A] with frameId B give two stepReturns. If frameId matches no frame,
	// every frame is stepped out of.
	for (int i = 0; i < workerFrames.length && workerFrames[i].hashCode() != frameId; i++) {
		// Step out of the deeper frames
		if (event == 0)
			event = controller.stepReturn();
	}
	if (event == 0)
		event = controller.stepReturn();

	ignoreBreakpointsAtCurrentLocation();
	sendEvent(event);
}

public void suspend() {
	// This only sets a flag; the program stops before the next statement it runs.
	suspendProgram = true;
}

public void terminate() {
	// Set the keepRunning flag to false, so that we terminate the worker
	keepRunning = false;
	
	// The controller is null when terminate comes before a successful initialize.
	if (controller != null) {
		controller.terminate();
	}

	// An IOException here means the proxy is gone, and the worker stops anyway.
	try {
		eventStream.sendTerminated(getUpdatedParameters());
	} catch (IOException e) {
		// The socket connection is lost, so we go down
	}
}

private void ignoreBreakpointsAtCurrentLocation() {
	InterpFunctionContainer currentPart = controller.getCurrent();
	// With no current part or an empty script stack, no breakpoints are ignored.
	if (currentPart == null || currentPart.getScriptStack().isEmpty())
		return;

	ScriptStackFrame frame = currentPart.getScriptStack().top();

	InterpFunction func = frame.getFunction();
	InterpStatement stmt = func.getBlockStack().getCurrentStatement();
	if (stmt != null)
		breakpointManager.ignoreBreakpointsAt(func.getFile(), stmt.getLineNumber());
}

public WorkerStackFrame[] getStackFrames() {
	// Check to see if the current list is valid
	if (!framesValid) {

		// If not, create an array in reverse order (the caller will
		// probably write it out in reverse order, but shouldn't have to
		// compute it in reverse order)
		int len = frames.size();
		// The cached array is rebuilt only after a script start or end clears framesValid. Index 0
		// is the newest frame.
		workerFrames = new WorkerStackFrame[len];

		for (int i = 0; i < len; i++)
			workerFrames[i] = (WorkerStackFrame) frames.get(len - i - 1);

		// Say that they are valid
		framesValid = true;
	}

	return workerFrames;
}

public int handleInterpEvent(InterpEvent event) {
	try {
		// The returned code is the controller's action: 0 continues, 1 stops at a breakpoint, 3
		// stops on a suspend request, and 8 stops before a program start. sendEvent reports the
		// same codes to the proxy.
		switch (event.getKind()) {
			case 1: // script start
			{
				// Clear the current stack frames
				framesValid = false;
	
				// Create a new stack frame
				InterpFunctionContainer part = controller.getCurrent();
				ScriptStackFrame sframe = part.getScriptStack().top();
				WorkerStackFrame frame = new WorkerStackFrame(sframe);
	
				// The frame is registered in both the list and the map. The map key is the id sent
				// to the proxy.
				frames.add(frame);
				frameMap.put(new Integer(frame.hashCode()), frame);
	
				// Send a script start event to the proxy
				String functionName = frame.getFunctionName();
				String programName = frame.getProgramName();
				String enclosingParts = frame.getEnclosingParts();
				String sourceFile = frame.getSourceFile();
				// Only for the top frame are the names replaced, the session variables set and the
				// logon provider registered.
				if (part == sframe.getFunction()) {
					// It is the top frame, update the function name
					if (part.isWebProgram()) {
						functionName = ((InterpWebProgram)part).getInitialFuncName();
						sourceFile = ((InterpWebProgram)part).getResource();
					} else if (part.isPageHandler()) {
						functionName = ((InterpPageHandler) part).getInitialFuncName();
						sourceFile = ((InterpPageHandler)part).getResource();
					}
	
					// Register this worker as the logon provider
					VGJServerApp app = part.getApp();
	
					try {
						//set the args                
						app.EZELTERM.assign(0,terminalId);
						app.EZEUSR.assign(0,sessionId);
						app.EZEUSRID.assign(0,userId);
	
						String realSystemType;
						String ezeType;
						// With useDebugSystem both values are fixed. Otherwise the options' system
						// is used and mapped by vagSystemType, for example "ZOSCICS" gives
						// "MVSCICS".
						if (useDebugSystem) {
							realSystemType = "DEBUG";
							ezeType = "ITF";
						}
						else {
						 realSystemType = controller.getOptions().getSystem();
						 ezeType = vagSystemType(realSystemType);
						}
						
						//set ezeSystemType
						((VGJApp)app).ezeSystemType.assign(0,realSystemType);
						((VGJApp)app).EZESYS.assign(0,ezeType);
	
					} catch (VGJException e) {
						// failures setting the system variables are ignored
					}
					
					app.getServerRunUnit().setLogonProvider(this);
	
				}
	
				eventStream.sendScriptStart(functionName, frame.hashCode(), sourceFile, programName,
					enclosingParts);
				break;
			}
	
			case 2: // script end
			{
				// Clear the current stack frames
				framesValid = false;
	
				// Remove the last stack frame
				WorkerStackFrame frame = (WorkerStackFrame) frames.remove(frames.size() - 1);
				// Script ends are assumed to pair with script starts in last-in, first-out order,
				// so the newest frame is the one ending.
				frameMap.remove(new Integer(frame.hashCode()));
	
				// Send a script end event to the proxy
				eventStream.sendScriptEnd();
				
				break;
			}
	
			case 5: // before statement execution
				InterpStatement stmt = (InterpStatement) ((EventObject) event).getSource();
	
				// A pending suspend request wins over a breakpoint and over the program-start
				// stop. It is cleared when taken, so one request stops at one statement only, the
				// next one to run.
				if (suspendProgram) {
					suspendProgram = false;
					return 3;
				}
	
				if (breakpointManager.shouldStop(stmt))
					return 1;
	
				// Break back to the proxy once before a statement that starts a program
				if (programStartingStmt == null && stmt.startsProgram(controller)) {
					// The first statement event at a statement that starts a program returns 8 and
					// records it. The next statement event of any kind clears the record and
					// returns 0, so each program start stops only once.
					programStartingStmt = stmt;
					return 8;
				} else {
					programStartingStmt = null;
					return 0;
				}
	
			case 10: // step into
				breakpointManager.steppingInto((InterpStatement) ((EventObject) event).getSource());
				break;
	
			case 11: // step return
				breakpointManager.steppingOutOf((InterpStatement) ((EventObject) event).getSource());
				break;
		}
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}

	return 0;
}

public void sendEvent(int event) {
	try {
		switch (event) {
			// An event of 0 with no current part means the program has ended, so the proxy is sent
			// terminated with the updated parameters. With a current part it means a step ended.
			case 0:
				// Check to see if we were executing a program or
				// just returning from the initialization of a record
				if (controller.getCurrent() == null) {
					eventStream.sendTerminated(getUpdatedParameters());
				} else {
					// Set by returned() from the proxy's answer. It suppresses exactly one
					// step-ended suspend event, then resets.
					if (dontSendSuspend) {
						dontSendSuspend = false;
					}
					else {
						eventStream.sendSuspended(WORKER_STEP_ENDED);
					}
				}

				break;

			case 1: // breakpoint hit
				// The stop location is checked first, so a run-to-location stop is reported as
				// WORKER_RAN_TO_LINE even though the manager reported it as a breakpoint hit.
				if (breakpointManager.atStopLocation())
					eventStream.sendSuspended(WORKER_RAN_TO_LINE);
				else
					eventStream.sendSuspended(WORKER_BREAKPOINT);
				break;

			case 2: // error
				// An error sends no suspended event. clearError is called so the same message is
				// not reported again.
				String msg = controller.getMessage();
				if (controller.isErrorFatal()) {
					sendError(WORKER_ERROR, msg);
				} else {
					sendError(WORKER_WARNING, msg);
				}
				controller.clearError();
				break;

			case 3: // suspended
				eventStream.sendSuspended(WORKER_CLIENT_REQUEST);
				break;

			case 8: // before program start
				eventStream.sendSuspended(WORKER_STARTING_PROGRAM);
				break;

			// Unknown event codes return here, before the stop location is reset, so a pending
			// run-to-location target survives them.
			default:
				return;
		}
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}
		
	// Reset the stopLocation
	breakpointManager.setStopLocation(null);
}

/**
 * Returns whether any message reached the proxy. A failed warning is retried once as an error, so
 * recursion is at most two levels deep.
 */
public boolean sendError(int severity, String msg) {
	boolean sent;
	try {
		eventStream.sendErrorOccurred(severity, msg);
		sent = true;
	} catch (IOException e) {
		// We couldn't send the non-fatal error, send a fatal error 
		// instead (if possible)
		if (severity == WORKER_WARNING) {
			EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
				CAUGHT_EXCEPTION_ERROR, errorString(e));
			msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
			sent = sendError(WORKER_ERROR, msg);
		} else {
			// We can't send a fatal error if the socket connection failed
			sent = false;
		}
	}
	return sent;
}

public void sendValidationError(String msg, String[] messages) {
	try {
		eventStream.sendValidationErrorOccurred(msg, messages);
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}
}

public String getProgramEglPath(String name) {
	// Send a message to the proxy asking for the path information
	try {
		return eventStream.sendProgramEglPathRequest(name);
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}

	// Callers get an empty path, not null, when the request fails.
	return ""; //$NON-NLS-1$
}

public String getProjectLocation(String name) {
	// Send a message to the proxy asking for the location information
	String location;
	try {
		location = eventStream.sendProjectLocationRequest(name);

		// The proxy answers with an empty string when there is no location, and that is turned
		// into null.
		if (location.equals("")) //$NON-NLS-1$
			location = null;
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
		
		location = null;
	}

	return location;
}

public boolean getVAGCompatibility() {
	return vagCompat;
}

public void setJavaExitPoint(String[] values) {
	try {
		eventStream.sendSetJavaExitPoint(values);
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}	
}

public String[] getLogon(VGJApp app, String name) {
	String[] values = null;
	
	// The top block's counter is moved back while the proxy is asked and moved forward again only
	// when values arrive. With no values it stays back and the session is terminated.
	if ( app == controller.getCurrent().getApp() ) {
		((InterpFunction) controller.getCurrent()).getBlockStack().top().decrement();
		try {
			values = eventStream.sendDatabaseLogonRequest(name);
		} catch (IOException e) {
			EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin
				.getResourceBundle(), CAUGHT_EXCEPTION_ERROR, errorString(e));
			String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
			sendError(WORKER_ERROR, msg);
		}

		if (values != null) {
			((InterpFunction) controller.getCurrent()).getBlockStack().top().increment();			
			return values;
		} else {
			// No logon information was supplied, so end the debug session
			terminate();
			return null;
		}
	}
	
	else {
		// An app other than the current one gets a two-element array of nulls.
		return new String[2];
	}
}

private String vagSystemType(String str) {		
	if (str.equals("ZOSCICS"))
		return "MVSCICS";
	
	if (str.equals("WIN"))
		return "WINNT";
	
	if (str.equals("USS"))
		return "OS390";
	
	if (str.equals("ISERIESJ"))
		return "OS400";

	if (str.equals("ZOSBATCH"))
		return "MVSBATCH";
	
	if (str.equals("AIX"))
		return "AIX";
	
	if (str.equals("LINUX"))
		return "LINUX";
		
	if (str.equals("ISERIESC"))
		return "OS400";
			
	// Any system not listed maps to "ITF". "ISERIESJ" and "ISERIESC" both give "OS400".
	return "ITF";	
}


//FOR WEB DEBUG
public void setInitialInfo(EGLPageProgram pageProgram, String initFunctionName, boolean isOnPageLoad) {
	// Must be called before initialize for a web program, dummy program or page handler.
	this.pageProgram = pageProgram;
	this.initFunctionName = initFunctionName;
	this.isOnPageLoad = isOnPageLoad;
}

public void setInitialInfo(byte[][] parameters) {
	// Parameters set here replace the ones sent with the initialize command. They take effect only
	// if set before initialize runs.
	externalParameters = parameters;
}

//FOR INPUT/OUTPUT LOGIC 
private void inputParameters(byte[][] parameters) {
	InterpPart currentPart = controller.getCurrent();
	if (currentPart.isProgram()) {
		initialProgram = (InterpProgram)currentPart;
		CSOParameter[] calledParameters = initialProgram.getApp().getCalledParameters();
		try {
			// Only as many parameters as both sides have are copied. A conversion failure stops
			// the copy, and the earlier parameters keep their new values.
			for (int i = 0; (i < calledParameters.length) && (i < parameters.length); i++) {
				// The conversion arguments must stay the same as in getUpdatedParameters so the
				// bytes round-trip.
				calledParameters[i].setFromBytes(parameters[i], 3, "CSO BIG UNICODE ");
			}
		} catch(Exception e) {
			// conversion failures are ignored
		}
	}
}

public byte[][] getUpdatedParameters() {
	byte[][] returnValue = null;
	
	if (initialProgram != null) {
		CSOParameter[] cp = initialProgram.getApp().getCalledParameters();
		
		// Returns null when there is no initial program, when it has no parameters, or when any
		// conversion fails. Partial results are never returned.
		if (cp.length > 0) {
			try {
				int i = 0;
				byte[][] changedParameters = new byte[cp.length][];
					
				for (i = 0; i < cp.length; i++) {
					changedParameters[i] = cp[i].getBytes(3, "CSO BIG UNICODE ");
				}
				
				returnValue = changedParameters; 
			} catch(Exception e) {
				// copying not possible so return null
			}
		}
	}
	
	return returnValue;
}	

public String[] getBuildDescriptor(String name) {
	String[] options = null;
	
	try {
		options = eventStream.sendBuildDescriptorRequest(name);
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}
	
	// Null when the request failed.
	return options;
}

public static class IRandMessages {
	public FunctionContainer functionContainer;
	
	public List messages;
	
	public IRandMessages(FunctionContainer functionContainer, List messages) {
		this.functionContainer = functionContainer;
		this.messages = messages;
	}
}

protected IRandMessages getIRandMessages(String buildFileName, String buildFilePath, String containerResource) {
	IRandMessages ir = null;
	
	try {
		ir = eventStream.sendIRandMessageRequest(buildFileName, buildFilePath, containerResource);
	} catch (IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	} catch (ClassNotFoundException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}
	
	// Null when either the I/O or the class lookup fails.
	return ir;
}

/**
 * Called prior to invoking a java method
 */
public void invokingMethod(Method calledMethod) {
	// fire the event with method values
	setJavaExitPoint(makeMethodDescriptor(calledMethod));
}

/**
 * Called prior to invoking a java constructor
 */
public void invokingConstructor(Constructor calledConstructor) {
	// fire the event with constructor values 
	setJavaExitPoint(makeConstructorDescriptor(calledConstructor));
}

public void returned() {
	try {
		// The proxy's answer decides whether the next step-ended suspend is suppressed.
		dontSendSuspend = eventStream.sendJavaEntryPoint();
	} catch(IOException e) {
		EGLMessage sendMsg = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR, errorString(e));
		String msg = sendMsg.getBuiltMessageWithoutLineAndColumn();
		sendError(WORKER_ERROR, msg);
	}
}

public static String[] makeMethodDescriptor(Method method) {
	
		Class[] parmClasses = method.getParameterTypes();

		int parmClassLen = (parmClasses == null) ? 0 : parmClasses.length;

		// make of required length
		String[] returnStrings = new String[3 + parmClassLen];

		// add the values - class, method name, return type, parameters
		returnStrings[0] = method.getDeclaringClass().getName();
		// Layout is class, name, return type, then parameter types. For example,
		// String.substring(int, int) gives ["java.lang.String", "substring", "java.lang.String",
		// "int", "int"].
		returnStrings[1] = method.getName();
		returnStrings[2] = method.getReturnType().getName();
		
		for (int i = 0; i < parmClassLen; i++)
			returnStrings[3 + i] = parmClasses[i].getName();
			
		return returnStrings;
	}
	
	public static String[] makeConstructorDescriptor(Constructor constructor) {

		Class[] parmClasses = constructor.getParameterTypes();

		int parmClassLen = (parmClasses == null) ? 0 : parmClasses.length;

		// make of required length
		String[] returnStrings = new String[3 + parmClassLen];

		// add the values - class, <init>, void, parameters
		returnStrings[0] = constructor.getDeclaringClass().getName();
		// Constructors use the same layout with a fixed name and return type. For example,
		// StringBuffer(int) gives ["java.lang.StringBuffer", "<init>", "void", "int"].
		returnStrings[1] = "<init>";
		returnStrings[2] = "void";
		
		for (int i = 0; i < parmClassLen; i++)
			returnStrings[3 + i] = parmClasses[i].getName();
			
		return returnStrings;
	}
	
	public VGJProgramTransfer getForwardTransfer() throws EGLDebugException {
		// The controller is created only by initialize, so before that an EGLDebugException is
		// thrown.
		if ( controller != null ) {
			return controller.getForwardTransfer();
		} else {
			// should not get here, can throw exception
			throw new EGLDebugException(pageProgram, "VGJ0802E", new Object[] {
					initFunctionName, null});
		}
	}
	
	/**
	 * the program being called may need to be re-mapped 
	 * this request is sent to the proxy to re-map the program
	 */
	public String selectProgram(String programName) {
		String neededProgram = null;
		try {
			neededProgram = eventStream.sendChooseProgramRequest(programName);
		} catch(IOException e) {
			
		}
		
		// A null answer or a failed request ends the session, and null is returned to the caller.
		if (neededProgram == null) {
			terminate();			
		}
		
		return neededProgram;
	}
}
