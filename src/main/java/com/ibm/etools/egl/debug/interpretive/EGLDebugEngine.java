package com.ibm.etools.egl.debug.interpretive;

import com.ibm.etools.egl.core.EGLCorePlugin;
import com.ibm.etools.egl.core.internal.EGLDefaultBuildDescriptorUtility;
import com.ibm.etools.egl.core.search.IPartSearch;
import com.ibm.etools.egl.core.search.common.IPartTypeFilter;
import com.ibm.etools.egl.core.search.common.ISearch;
import com.ibm.etools.egl.core.search.common.IWorkingSet;
import com.ibm.etools.egl.core.search.common.PartTypeFilterFactory;
import com.ibm.etools.egl.debug.interpretive.commands.CommandStream;
import com.ibm.etools.egl.debug.interpretive.commands.CommandTypes;
import com.ibm.etools.egl.debug.interpretive.events.EventTypes;
import com.ibm.etools.egl.internal.EGLBasePlugin;
import com.ibm.etools.egl.internal.EGLVAGCompatibilitySetting;
import com.ibm.etools.egl.internal.compiler.parts.FunctionContainer;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.internal.results.views.EGLInterpretiveDebugValidationErrorsViewPart;
import com.ibm.etools.egl.internal.sql.EGLSQLPlugin;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import com.ibm.etools.egl.internal.util.EGLMessage;
import com.ibm.etools.egl.internal.util.base.GenerateCommand;
import com.ibm.etools.egl.internal.util.generation.EGLPartWrapper;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLPathEntry;
import com.ibm.etools.egl.model.internal.core.EGLProject;
import com.ibm.etools.sqlmodel.util.Encoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.event.EventListenerList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Debug engine that talks to the interpretive debug worker over a command
 * socket and an event socket.
 */
public class EGLDebugEngine implements EGLDebugNlsStrings, CommandTypes, EventTypes {
	private boolean steppedInto;
	private IFile debugFile;
	private EventListenerList listenerList;
	private Map breakpoints;
	private List deferredBreakpoints;
	private CommandStream commandStream;
	private DataInputStream eventStream;
	private int commandPort;
	private int eventPort;
	private DataOutputStream eventReplyStream;
	private EventDispatcher ed;
	/**
	 * Frames are pushed by SCRIPT_START and popped by SCRIPT_END on the dispatcher thread,
	 * innermost last.
	 */
	private ArrayList frames;
	private EGLEngineStackFrame[] engineFrames;
	private boolean framesValid;
	private boolean suspendAfterWarningEvent;
	private Part[] availableBuildDescriptors;
	private Part userSelectedBuildDescriptor;
	private boolean saveSelectedBuildDescriptor;
	private String threadName;
	private String threadGroupName;
	private String[] javaEntryPoint;
	private String[] javaExitPoint;
	private boolean userPickedNoBuildDescriptor;
	/**
	 * Replaced by the worker's values on WORKER_TERMINATED.
	 */
	private byte[][] parameters;
	private boolean entryExitMode;

/**
 * Creates a debug engine for the given file and worker ports.
 */
public EGLDebugEngine(
	IFile debugFile,
	int commandPort,
	int eventPort,
	byte[][] parameters) {

	// debugFile may be null, in which case initialize asks the worker for it.
	this.debugFile = debugFile;
	this.commandPort = commandPort;
	this.eventPort = eventPort;
	this.parameters = parameters;

	this.listenerList = new EventListenerList();
	this.breakpoints = new HashMap();
	frames = new ArrayList();
	userPickedNoBuildDescriptor = false;

	//By default, the engine runs in entry/exit mode.
	this.entryExitMode = true;
}
/**
 * Adds a listener for engine events.
 */
public void addEventListener(IEGLEngineEventListener listener) {
	listenerList.add(IEGLEngineEventListener.class, listener);
}
/**
 * Removes a listener for engine events.
 */
public void removeEventListener(IEGLEngineEventListener listener) {
	listenerList.remove(IEGLEngineEventListener.class, listener);
}
/**
 * Sends an event to all of the listeners.
 * <em>Might be called from the event dispatcher thread!</em>
 */
private void sendEvent(EGLEngineEvent event) {
	// The message is rewrapped on the event itself before dispatch, so every listener sees the
	// same text.
	if (event.getKind() == EGLEngineEvent.ERROR_OCCURRED) {
		formatErrorMessage(event);
	}

	// EventListenerList keeps a flat array of (class, listener) pairs, hence the step of 2 and the
	// class check before the cast.
	Object[] listeners = listenerList.getListenerList();
	for (int i = 0; i < listeners.length; i += 2) {
		if (listeners[i] == IEGLEngineEventListener.class) {
			((IEGLEngineEventListener) listeners[i + 1]).handleEngineEvent(event);
		}
	}
}
/**
 * @see #sendEvent(EGLEngineEvent)
 */
private void formatErrorMessage(EGLEngineEvent event) {
	String message = event.getMessage();
	
	message = message.replace('\r', '\n');			//Convert carriage returns to linefeeds

	//Collapse consecutive linefeeds to just one
	StringBuffer stringBuffer = new StringBuffer(message);
	// Collapses each run of linefeeds to one. Because \r became \n above, "a\r\n\r\nb" arrives
	// here as "a\n\n\n\nb" and leaves as "a\nb". The inner loop keeps deleting at i until the next
	// character differs, so no run is left partly collapsed.
	for (int i = 0; i < stringBuffer.length(); i++) {
		while (stringBuffer.charAt(i) == '\n' && i < stringBuffer.length() - 1 &&
				stringBuffer.charAt(i + 1) == '\n') {

			stringBuffer.deleteCharAt(i);
		}
	}

	// Wrapping rule: if no linefeed occurs within the 80 characters from lineStart, the first
	// whitespace at or after lineStart + 80 is replaced by a linefeed. A wrapped line is therefore
	// at least 80 characters and ends at a word boundary. Example: with spaces at 78 and 85, the
	// break goes at 85, not 78. Text with no whitespace past the limit is left unbroken.
	int lineLength = 80;							//Max length for each line
	int lineStart = 0;								//Where current line starts
	int lineEnd = lineStart + lineLength;			//Where current line ends
	int currentChar = 0;							//Position of current character being checked for linebreak
	int positionToInsertLinebreak = 0;				//Insert linebreak before position at which whitespace found
	int linefeedFound = 0;							//1 if linefeed found within scope of current line, 0 if not

	while (currentChar < stringBuffer.length()) {

		//Find if we have encountered a line break
		//within the scope of the current line
		for (currentChar = lineStart; currentChar < lineEnd && currentChar < stringBuffer.length();
				currentChar++) {

			if (stringBuffer.charAt(currentChar) == '\n') {
				linefeedFound = 1;
				break;
			}
		}

		// Reached only when the scan ran off the end with no linefeed in range, so the rest of the
		// text fits and wrapping is finished.
		if (currentChar >= stringBuffer.length()) {
			break;						//If we are at the end of the buffer, we're done
		}

		if (linefeedFound == 1) {

			//If we have found a line break, the line has been formatted correctly
			currentChar++;
			lineStart = currentChar;
			lineEnd = lineStart + lineLength;
			linefeedFound = 0;
		} else {

			//If we have not found a line break, this means that we have exceeded
			//the max length for a line.  We need to insert a linebreak between
			//words.  First find position at which we need to insert our linebreak
			//character (the first whitespace encountered)
			char currentChar2 = stringBuffer.charAt(currentChar);
			while (!Character.isWhitespace(currentChar2)) {
				currentChar++;
				if (currentChar < stringBuffer.length()) {
					currentChar2 = stringBuffer.charAt(currentChar);
				} else {
					break;
				}
			}
			
			//If we've reached end of the string, we don't need to insert
			//a linebreak and we're done
			if (currentChar >= stringBuffer.length()) {
				break;
			}

			//Replace the whitespace character at currentChar with a "\n".
			stringBuffer.replace(currentChar, currentChar + 1, "\n");

			currentChar += 1;		//Set currentChar to position of next word
			lineStart = currentChar;
			lineEnd = lineStart + lineLength;
		}
	}
	
	event.setMessage(stringBuffer.toString());
}
/**
 * Signals an error. If the severe variable is set to false, this is a warning
 * message, not an error message - it means execution can continue. 
 */
private void sendErrorEvent(String message, boolean severe) {
	sendEvent(new EGLEngineEvent(this, EGLEngineEvent.ERROR_OCCURRED, severe ?
		EGLEngineEvent.ERROR :
		EGLEngineEvent.WARNING, message));

	// suspendAfterWarningEvent is true only between WORKER_INITIALIZED and beginTermination.
	// Warnings outside that window are reported without an extra SUSPENDED event.
	if (suspendAfterWarningEvent && !severe) {
		sendEvent(new EGLEngineEvent(this, EGLEngineEvent.SUSPENDED, EGLEngineEvent.CLIENT_REQUEST, null));
	}
}
/**
 * Sends an event relating to validation errors 
 */
private void sendValidationErrorEvent(String message, String[] validationErrorMessages) {
	filterPaths(validationErrorMessages);
	showValidationErrors(validationErrorMessages);
	sendEvent(
		new EGLEngineEvent(this, EGLEngineEvent.ERROR_OCCURRED, EGLEngineEvent.ERROR, message));
}
/** 
 * Filters workspace path out
 */
private void filterPaths(String[] paths) {
	// The workspace location is normalized to '/' before matching, so only occurrences written
	// with forward slashes are removed. Example: for workspace C:\ws, "C:/ws/p/a.egl: bad" becomes
	// "/p/a.egl: bad". Every occurrence in each string is removed, and the caller's array is
	// changed in place.
	String workspacePath = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
	workspacePath = workspacePath.replace(File.separatorChar, '/');

	for (int i = 0; i < paths.length; i++) {
		int pathRemoveIndex = paths[i].indexOf(workspacePath);
		while (pathRemoveIndex != -1) {
			StringBuffer buffer = new StringBuffer(paths[i]);
			buffer.delete(pathRemoveIndex, pathRemoveIndex+workspacePath.length());
			paths[i] = buffer.toString();
			pathRemoveIndex = paths[i].indexOf(workspacePath);
		}
	}
}
/** 
 * Shows the validation errors
 */
private void showValidationErrors(final String[] messages) {
	// Runs on the display thread because this can be called from the event dispatcher thread.
	// showView opens or raises the view, and a view that fails to open is ignored.
	Display.getDefault().asyncExec(
		new Runnable() {
			public void run() {			
				//showView guarantees that the Interpretive Debug view will be visible
				IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (workbenchWindow != null) {
					IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
					if (workbenchPage != null) {
						try {
							EGLInterpretiveDebugValidationErrorsViewPart view = (EGLInterpretiveDebugValidationErrorsViewPart) workbenchPage.showView(
								"com.ibm.etools.egl.view.EGLInterpretiveDebugValidationErrorsViewPart");
								view.showMessages(messages);
						} catch (PartInitException e) {}
					}
				}
			}
		});
}
/** 
 * Hides the validation errors
 */
private void hideValidationErrors() {
	// Uses findView rather than showView, so a view that is not already open stays closed.
	Display.getDefault().asyncExec(
		new Runnable() {
			public void run() {
				IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (workbenchWindow != null) {
					IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
					if (workbenchPage != null) {
						EGLInterpretiveDebugValidationErrorsViewPart view = (EGLInterpretiveDebugValidationErrorsViewPart) workbenchPage.findView(
								"com.ibm.etools.egl.view.EGLInterpretiveDebugValidationErrorsViewPart");
						if (view != null) {
							view.hideMessages();
						}
					}
				}
			}
		});
}
/**
 * Initiates another thread to wait for events from the event stream.
 */
public void listenForEvents() {
	// Each call starts a new thread, and shutDown stops only the one held in ed.
	ed = new EventDispatcher(this);
	ed.start();
}
/**
 * Connects to the worker. 
 */
public void connectAndInitialize() {
	// Both sockets go to the local host. If the event connection fails after the command
	// connection succeeded, the command socket is closed before the error is reported.
	Socket commandSocket = null;
	try {
		InetAddress host = InetAddress.getLocalHost();
		commandSocket = EGLSocketUtil.connect(host, commandPort, 10);
		Socket eventSocket = EGLSocketUtil.connect(host, eventPort, 10);
		
		//Make sure that all packets sent on cmd socket get to the
		//the server before we close the socket, lingering at most
		//3 seconds on close.
		commandSocket.setSoLinger(true, 3); 

		commandStream = new CommandStream(commandSocket.getOutputStream(), commandSocket.getInputStream());
		eventStream = new DataInputStream(eventSocket.getInputStream());
		eventReplyStream = new DataOutputStream(eventSocket.getOutputStream());
	} catch (IOException e) {
		if (commandSocket != null) {
			try {
				commandSocket.close();
			} catch (IOException ignorable) {}
		}
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			INIT_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
		return;
	}

	// The dispatcher is started before initialize so that events the worker sends after the
	// initialize command are read and answered. Validation errors left from an earlier run are
	// hidden first.
	listenForEvents();
	hideValidationErrors();
	initialize();
}
/**
 * Initializes the worker. 
 */
public void initialize() {
	// A null debug file, which the constructor allows, is resolved by asking the worker. Element 0
	// is the project-relative file path and element 1 is the project name.
	if (debugFile == null) {
		try {
			String[] debugFileAndProject = commandStream.sendNeedDebugFile();
			debugFile =
				ResourcesPlugin.getWorkspace().getRoot().getProject(debugFileAndProject[1]).getFile(debugFileAndProject[0]);
		} catch (IOException e) {
			EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
				EGLDebugPlugin.getResourceBundle(),
				CAUGHT_EXCEPTION_ERROR,
				e.toString());
			sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
			return;
		}
	}

	EGLPartWrapper buildDescInfo = getBuildDescriptor(debugFile);
	if (buildDescInfo == null) {
		// A user selection that cannot be resolved to a file system location is an error, not a
		// prompt.
		if (userSelectedBuildDescriptor != null) {
			EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
				EGLDebugPlugin.getResourceBundle(),
				NO_BUILD_DESC_ERROR);
			sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
			return;
		}

		// Nothing is sent to the worker on this path. Listeners are asked for a build descriptor
		// using the file name without its extension ("/p/src/prog.egl" gives "prog"). The session
		// continues only if initialize runs again.
		if (!userPickedNoBuildDescriptor) {
			String partName = debugFile.getFullPath().removeFileExtension().lastSegment();
			sendEvent(new EGLEngineEvent(this, EGLEngineEvent.NEED_BUILD_DESCRIPTOR, 0, partName));
			return;
		}

		// Choosing no build descriptor sends an empty part name, with the debug file's own
		// location as the path.
		buildDescInfo = new EGLPartWrapper();
		buildDescInfo.setPartName("");
		buildDescInfo.setPartPath(debugFile.getLocation().toOSString());
	}

	try {
		sendInitialize(debugFile, buildDescInfo);
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			INIT_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
		return;
	}
}
/**
 * Finds the build descriptor associated with a file. 
 */
private EGLPartWrapper getBuildDescriptor(IResource resource) {
	// Lookup order: the user's selection, then the defaults of the resource and each parent up to
	// the workspace root, then the preference store default. A non-null result always has an
	// absolute file system path.
	EGLPartWrapper buildDescInfo = null;

	//If the user selected a build descriptor through the start up dialog,
	//this build descriptor always takes precedence over the default build
	//descriptor set for the file or its containing project. Optionally the
	//user may opt to save this build descriptor as the default for the file.
	if (userSelectedBuildDescriptor != null) {
		buildDescInfo = new EGLPartWrapper();
		buildDescInfo.setPartName(userSelectedBuildDescriptor.getName());
		// Drops the first character of the resource name and uses '/' separators, giving a path
		// whose first segment is the project, as the block below expects.
		buildDescInfo.setPartPath(
			userSelectedBuildDescriptor.getResourceName().substring(
				1).replace(
				File.separatorChar,
				'/'));

		// saveSelectedBuildDescriptor is never cleared, so the selection is saved for every
		// resource looked up while it is set, including files the worker asks about. At this point
		// the path is still in workspace form.
		if (saveSelectedBuildDescriptor) {
			EGLDefaultBuildDescriptorUtility.setDefaultBuildDescriptor(1,
				resource,
				buildDescInfo);
		}
	} else {
		//Default build descriptors are always inherited from a project by its children,
		//so we must search up to until it is determined that there is no default build
		//descriptor set on any of the parent resource.
		while (buildDescInfo == null && resource != null) {
			buildDescInfo = EGLDefaultBuildDescriptorUtility.getDefaultBuildDescriptor(
				1,
				resource);
			// An entry with a blank name or path counts as unset, and the search moves to the
			// parent. The workspace root's parent is null, which ends the loop. A null resource
			// skips the loop entirely.
			if (buildDescInfo == null
				|| buildDescInfo.getPartName() == null
				|| buildDescInfo.getPartName().length() == 0
				|| buildDescInfo.getPartPath() == null
				|| buildDescInfo.getPartPath().length() == 0) {

				buildDescInfo = null;
				resource = resource.getParent();
			}
		}

		if (buildDescInfo == null) {
			IPreferenceStore store =
				((AbstractUIPlugin) EGLUIPlugin.getDefault()).getPreferenceStore();
			buildDescInfo =
				EGLDefaultBuildDescriptorUtility.getDefaultBuildDescriptor(
					1,
					store);
		}
	}

	// Turns "proj/dir/x.eglbld" into the file system location of that file in project "proj". With
	// no first segment or no resolvable location, the descriptor is discarded and null is
	// returned.
	if (buildDescInfo != null) {
		IFile buildDescFile = null;
		Path pathValueBD = new Path(buildDescInfo.getPartPath());
		String projectName = pathValueBD.segment(0);
		if (projectName != null) {
			IProject buildDescProject =
				ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			buildDescFile =
				buildDescProject.getFile(pathValueBD.removeFirstSegments(1));
			IPath rawLocation = buildDescFile.getLocation();
			if (rawLocation != null) {
				buildDescInfo.setPartPath(rawLocation.toOSString());
			} else {
				buildDescInfo = null;
			}
		} else {
			buildDescInfo = null;
		}
	}

	return buildDescInfo;
}

private static final FileFilter filter = new FileFilter() {
	public boolean accept(File pathname) {
		if (pathname.isDirectory()) {
			return true;
		}
		return false;
	}
};

/**
 * Returns the absolute paths of every directory below dir, but not dir itself. listFiles returns
 * null for a non-directory or on an I/O error, which counts as no subdirectories.
 */
private static Set getSubDirectories(File dir) {
	Set dirs = new HashSet();
	File[] subDirs = dir.listFiles(filter);
	final int numSubDirs = subDirs == null ? 0 : subDirs.length;

	for (int i = 0; i < numSubDirs; i++) {
		dirs.add(subDirs[i].getAbsolutePath());
		dirs.addAll(getSubDirectories(subDirs[i]));
	}

	return dirs;
}

/**
 * Sends an initialize command.
 * <em>During this method, a packet is exchanged with the worker,
 * so all other communication must wait until this method finishes!</em>
 */
private void sendInitialize(IFile debugFile, EGLPartWrapper buildDescInfo) throws IOException {
	String absoluteFileSystemPath = debugFile.getLocation().toOSString();
	String eglPath = makeEglPath(debugFile);
	
	// The Java search path covers every EGL-nature project in the workspace, not only the debug
	// file's project. Each raw EGL path entry, minus its first segment, is resolved under the
	// project location along with all its subdirectories. For a project at /ws/p, entry /p/src
	// gives /ws/p/src and every directory beneath it. Entries missing on disk are skipped, and the
	// set drops duplicates with no defined order.
	Set javaPath = new HashSet();
	
	IProject[] projects = EGLUIPlugin.getWorkspace().getRoot().getProjects();
	for (int i = 0; i < projects.length; i++) {
		IProjectNature projectNature = null;
		try {
			// Projects whose nature cannot be read, such as closed ones, are skipped.
			projectNature = projects[i].getNature("com.ibm.etools.egl.model.eglnature");
		} catch (CoreException e) {
			// do nothing
		}
		if (projectNature == null || !(projectNature instanceof EGLProject)) {
			continue;
		}
		EGLProject project = (EGLProject)projectNature;
		
		IEGLPathEntry[] rawEGLPath = null;
		try {
			rawEGLPath = project.getRawEGLPath();
		} catch (EGLModelException e) {
		}
		int rawEGLPathLength = rawEGLPath == null ? 0 : rawEGLPath.length;
		for (int j = 0; j< rawEGLPathLength; j++) {
			StringBuffer pathBuffer = new StringBuffer();
			pathBuffer.append(projects[i].getLocation());
			pathBuffer.append(File.separator);
			pathBuffer.append(rawEGLPath[j].getPath().removeFirstSegments(1).toOSString());
			
			String s = pathBuffer.toString();
			File file = new File(s); 
			if (file.exists()) {
				javaPath.add(s);
				javaPath.addAll(getSubDirectories(file));
			}			
		}
	}	
	
	String[] javaSearchPaths = (String[])javaPath.toArray(new String[javaPath.size()]);
	
	// Pick up preferences
	// EGL/VG preferences
	IPreferenceStore generalStore = ((AbstractUIPlugin) EGLUIPlugin.getDefault()).getPreferenceStore();
	String ezelTerm = generalStore.getString("com.ibm.etools.egl.parteditor.ezelterm");
	String ezeUsr = generalStore.getString("com.ibm.etools.egl.parteditor.ezeusr");
	String ezeUsrId = generalStore.getString("com.ibm.etools.egl.parteditor.ezeusrid");
	boolean ezeSys = generalStore.getBoolean("com.ibm.etools.egl.parteditor.ezesys");
	// Database preferences
	IPreferenceStore sqlStore = ((AbstractUIPlugin) EGLSQLPlugin.getPlugin()).getPreferenceStore();
	String actualConnectionURL = sqlStore.getString("com.ibm.etools.egl.internal.sql.connectionURL");
	String connectionJNDIName = sqlStore.getString("com.ibm.etools.egl.internal.sql.connectionJNDIName");
	// VAG compatibility preference
	boolean vagCompatibility = ((AbstractUIPlugin) EGLBasePlugin.getPlugin()).getPreferenceStore().getBoolean("VAGCompatibilityOption");
	
	commandStream.sendInitialize(
		absoluteFileSystemPath,
		eglPath,
		javaSearchPaths,
		buildDescInfo.getPartName(),
		buildDescInfo.getPartPath(),
		ezelTerm,
		ezeUsr,
		ezeUsrId,
		ezeSys,
		actualConnectionURL,
		connectionJNDIName,
		vagCompatibility,
		parameters);
}
/**
 * Turns an absolute EGL file system path into an EGL path.
 */
public String findEglPath(String absoluteFileSystemPath) {
	Path path = new Path(absoluteFileSystemPath);
	IWorkspace workspace = ResourcesPlugin.getWorkspace();
	IFile file = workspace.getRoot().getFileForLocation(path);
	if (file != null) {
		return makeEglPath(file);
	} else {
		// A location outside the workspace yields an empty EGL path, not null.
		return "";
	}
}
/**
 * Computes the EGL path to search for a file, by appending all enclosing project
 * directories (in file system paths, and recursively for referenced projects in the
 * EGL path entries for the project) with the parent directory.
 */
private String makeEglPath(IFile file) {
	// Order: locations from the project's resolved EGL path, with referenced projects expanded
	// depth-first, each project's own location after its entries, and the file's parent directory
	// last. Duplicates keep their first position. Example: A has entries kind 3 /A/src and kind 2
	// /B, and B has kind 3 /B/src. For file /A/src/x.egl this gives
	// "/ws/A/src:/ws/B/src:/ws/B:/ws/A". The parent is already present, so nothing is appended.
	IProject project = file.getProject();
	IWorkspaceRoot workspace = ResourcesPlugin.getWorkspace().getRoot();
	List pathsList = new ArrayList();
	addEglPathOfProject(project, pathsList, workspace, new HashSet());
	String eglPath = "";
	// Used as a set of the paths already joined.
	Map map = new HashMap(pathsList.size() + 3);

	for (Iterator iterator = pathsList.iterator(); iterator.hasNext();) {
		String itemPath = (String) iterator.next();
		if (map.get(itemPath) == null) {
			map.put(itemPath, itemPath);
			if (eglPath.length() == 0) {
				eglPath = itemPath;
			} else {
				eglPath = new StringBuffer().append(eglPath).append(File.pathSeparator).append(itemPath).toString();
			}
		}
	}

	String itemPath = file.getParent().getLocation().toOSString();
	if (map.get(itemPath) == null) {
		map.put(itemPath, itemPath);
		eglPath = new StringBuffer().append(eglPath).append(File.pathSeparator).append(itemPath).toString();
	}

	return eglPath;
}
private void addEglPathOfProject(
	IProject project,
	Collection pathList,
	IWorkspaceRoot workspace,
	Set pathListForIgnoredProjects) {

	// The visited set stops recursion on cyclic project references and lists each project at most
	// once.
	if (pathListForIgnoredProjects.contains(project)) {
		return;
	}
	pathListForIgnoredProjects.add(project);

	if (EGLProject.hasEGLNature(project)) {
		try {
			IEGLPathEntry[] entries =
				((EGLProject) EGLCore.create(project)).getResolvedEGLPath(true);

			IEGLPathEntry entry;
			IResource target;
			for (int j = 0; j < entries.length; j++) {
				entry = entries[j];
				// Kind 3 entries contribute their own location. Kind 2 entries that resolve to a
				// project are expanded recursively. Other kinds and members that cannot be found
				// are ignored.
				if (entry.getEntryKind() == 3) {
					target = ((IContainer) workspace).findMember(entry.getPath());
					if (target != null) {
						pathList.add(target.getLocation().toOSString());
					}
				} else if (entry.getEntryKind() == 2) {
					target = ((IContainer) workspace).findMember(entry.getPath());
					if (target != null && target.getType() == IResource.PROJECT) {
						addEglPathOfProject(
							(IProject) target,
							pathList,
							workspace,
							pathListForIgnoredProjects);
					}
				}
			}
		} catch (EGLModelException e) {}
	}

	// Added even if reading the EGL path failed, so each visited project contributes at least its
	// own location.
	pathList.add(project.getLocation().toOSString());
}
/**
 * Tells the worker to run the program from where it's now suspended.
 */
public void run() {
	try {
		// Only stepInto sets steppedInto to true. suspend leaves it unchanged, and wakeUp reports
		// it.
		steppedInto = false;
		commandStream.sendRun();
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Steps into the next subroutine, if any, and suspends.
 */
public void stepInto() {
	try {
		steppedInto = true;
		commandStream.sendStepInto();
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Steps to the next line and suspends.
 */
public void stepOver(EGLEngineStackFrame engineFrame) {
	try {
		steppedInto = false;
		commandStream.sendStepOver(engineFrame.getId());
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Steps out of the current subroutine and suspends.
 */
public void stepReturn(EGLEngineStackFrame engineFrame) {
	try {
		steppedInto = false;
		commandStream.sendStepReturn(engineFrame.getId());
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Runs to the location of a specified marker.
 */
public void runToLocation(IMarker commandLocation) {
	String path = commandLocation.getResource().getFullPath().toString();
	int lineNumber = commandLocation.getAttribute(IMarker.LINE_NUMBER, 1);
	try {
		steppedInto = false;
		commandStream.sendRunToLocation(path, lineNumber);
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Not supported; does nothing.
 */
public void jumpToLocation(IMarker commandLocation) {
}
/**
 * Tells the worker to suspend execution at the next instruction.
 */
public void suspend() {
	try {
		commandStream.sendSuspend();
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Terminates the debugging session.
 */
public void terminate() {
	shutDown();
}
/**
 * Stops the event dispatcher and closes both streams. 
 */
private void shutDown() {
	// The dispatcher is told to stop before the streams are closed, so the IOException its blocked
	// read then raises is not reported. Closing a socket's input stream closes the socket, so
	// eventReplyStream stops working too. Setting commandStream to null sends later breakpoint
	// adds to the deferred list.
	if (ed != null) {
		ed.stopRunning();
	}

	if (commandStream != null) {
		try {
			commandStream.close();
		} catch (IOException ignorable) {}
		commandStream = null;
	}

	if (eventStream != null) {
		try {
			eventStream.close();
		} catch (IOException ignorable) {}
		eventStream = null;
	}

	// TERMINATED is sent even if no connection was ever made.
	sendEvent(new EGLEngineEvent(this, EGLEngineEvent.TERMINATED, 0, null));
}
/**
 * Returns the current stack frames.
 */
public EGLEngineStackFrame[] getStackFrames() {
	// frames holds frames in push order, outermost first. The cached array is reversed so index 0
	// is the innermost frame: [main, f, g] gives [g, f, main]. It is rebuilt only after
	// SCRIPT_START or SCRIPT_END clears framesValid, and the same array goes to every caller.
	if (!framesValid) {
		int count = frames.size();
		engineFrames = new EGLEngineStackFrame[count];
		for (int i = 0; i < count; i++) {
			engineFrames[i] = (EGLEngineStackFrame) frames.get(count - i - 1);
		}
		framesValid = true;
	}
	return engineFrames;
}
/**
 * Returns the variables for a given stack frame.
 */
public EGLEngineVariable[] getVariables(EGLEngineStackFrame engineFrame)
	throws EGLException {
	try {
		return commandStream.sendGetVariables(engineFrame);
	} catch (IOException e) {
		String message =
			EGLMessage.createEGLDebuggerErrorMessage(
				EGLDebugPlugin.getResourceBundle(),
				GET_VARIABLES_ERROR,
				engineFrame.getFunctionName()).getBuiltMessage();
		Status s =
			new Status(
				IStatus.ERROR,
				EGLDebugPlugin.getPlugin().getDescriptor().getUniqueIdentifier(),
				4,
				message,
				null);
		throw new EGLException(s, EGLException.GET_VARIABLES_FAILED, message);
	}
}
/**
 * Computes a line number from an offset in the EGL source of an active ir frame.
 */
public int getLineNumber(EGLEngineStackFrame engineFrame) {
	try {
		return commandStream.sendLineNumber(engineFrame.getId());
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
		return 1;
	}
}
/**
 * Returns an array of children of a given variable. 
 */
public EGLEngineVariable[] getChildren(EGLEngineVariable engineVariable) {
	try {
		return commandStream.sendGetChildren(engineVariable);
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
		// Returns null after the error event is sent.
		return null;
	}
}
/**
 * Returns the value of a given variable.
 */
public String getValue(EGLEngineVariable engineVariable) {
	try {
		return commandStream.sendGetValue(engineVariable);
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
		return null;
	}
}
/**
 * Sets the value of a given variable.
 */
public void setValue(EGLEngineVariable engineVariable, String newValue) {
	try {
		commandStream.sendSetValue(engineVariable, newValue);
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Adds a watchpoint for a given variable.
 */
public void addWatchpoint(EGLEngineVariable engineVariable) {
	try {
		commandStream.sendAddWatchpoint(engineVariable);
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Adds a breakpoint to the list of breakpoints.
 */
public IBreakpoint addBreakpoint(IBreakpoint breakpoint) throws EGLException {
	//If the command stream is null, the breakpoint
	//is deferred.  It will be installed at initialize time.
	if (commandStream == null) {
		addDeferredBreakpoint(breakpoint);
		return breakpoint;
	}

	// A marker without a line attribute comes back as this sentinel and is treated as a failed
	// add, without contacting the worker.
	int INVALID_LINE_NUMBER = -1010101010;
	String filename = breakpoint.getMarker().getResource().getFullPath().toString();
	int lineNumber =
		breakpoint.getMarker().getAttribute(IMarker.LINE_NUMBER, INVALID_LINE_NUMBER);

	boolean setSuccessful = false;
	if (lineNumber == INVALID_LINE_NUMBER) {
		setSuccessful = false;
	} else {
		try {
			setSuccessful = commandStream.sendAddBreakpoint(filename, lineNumber);
		} catch (IOException e) {
			setSuccessful = false;
		}
	}

	if (setSuccessful) {
		// The map is keyed by the id read from commandStream right after the add, which is the
		// same id getCurrentBreakpoint looks up. Any failure, including an I/O error, throws
		// ADD_BREAKPOINT_FAILED.
		Integer intId = new Integer(commandStream.getBreakpointId());
		breakpoints.put(intId, breakpoint);
		return breakpoint;
	} else {
		String message =
			EGLMessage.createEGLDebuggerErrorMessage(
				EGLDebugPlugin.getResourceBundle(),
				ADD_BREAKPOINT_ERROR).getBuiltMessage();
		Status s =
			new Status(
				IStatus.ERROR,
				EGLDebugPlugin.getPlugin().getDescriptor().getUniqueIdentifier(),
				4,
				message,
				null);
		throw new EGLException(s, EGLException.ADD_BREAKPOINT_FAILED, message);
	}
}
/**
 * Removes a breakpoint from the list of breakpoints.
 */
public IBreakpoint removeBreakpoint(IBreakpoint breakpoint) throws EGLException {
	//If the command stream is null, the breakpoint
	//is deferred.  Remove it from the deferred list.
	if (commandStream == null) {
		removeDeferredBreakpoint(breakpoint);
		return breakpoint;
	}

	int INVALID_LINE_NUMBER = -1010101010;
	String filename = breakpoint.getMarker().getResource().getFullPath().toString();
	int lineNumber =
		breakpoint.getMarker().getAttribute(IMarker.LINE_NUMBER, INVALID_LINE_NUMBER);

	boolean removeSuccessful = false;
	if (lineNumber == INVALID_LINE_NUMBER) {
		removeSuccessful = false;
	} else {
		try {
			removeSuccessful = commandStream.sendRemoveBreakpoint(filename, lineNumber);
		} catch (IOException e) {
			removeSuccessful = false;
		}
	}

	if (removeSuccessful) {
		Integer intId = new Integer(commandStream.getBreakpointId());
		// Any failure, including an I/O error or a missing line attribute, throws
		// REMOVE_BREAKPOINT_FAILED.
		breakpoints.remove(intId);
		return breakpoint;
	} else {
		String message =
			EGLMessage.createEGLDebuggerErrorMessage(
				EGLDebugPlugin.getResourceBundle(),
				REMOVE_BREAKPOINT_ERROR).getBuiltMessage();
		Status s =
			new Status(
				IStatus.ERROR,
				EGLDebugPlugin.getPlugin().getDescriptor().getUniqueIdentifier(),
				4,
				message,
				null);
		throw new EGLException(s, EGLException.REMOVE_BREAKPOINT_FAILED, message);
	}
}
/**
 * Returns all the breakpoints in the list of breakpoints, or null if there are none.
 */
public IBreakpoint[] getBreakpoints() {
	// Returns null, not an empty array, when none are registered.
	if (breakpoints.size() == 0) {
		return null;
	}
	Collection bpColl = breakpoints.values();
	IBreakpoint[] bpArray = new IBreakpoint[bpColl.size()];
	bpArray = (IBreakpoint[]) bpColl.toArray(bpArray);
	return bpArray;
}
/**
 * Returns the current breakpoint.
 * Should only return a breakpoint when the engine is stopped at a breakpoint.
 */
public IBreakpoint getCurrentBreakpoint() {
	boolean hasBreakpoint = true;
	try {
		hasBreakpoint = commandStream.sendCurrentBreakpoint();
	} catch (IOException e) {
		hasBreakpoint = false;
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}

	// A breakpoint the worker reports but this engine never registered yields null.
	if (hasBreakpoint) {
		Integer intId = new Integer(commandStream.getBreakpointId());
		return (IBreakpoint) breakpoints.get(intId);
	}

	return null;
}
/**
 * Adds a breakpoint to the list of deferred breakpoints.
 */
private void addDeferredBreakpoint(IBreakpoint breakpoint) {
	// Created lazily, so null means nothing is deferred. It is set back to null once
	// WORKER_INITIALIZED installs the entries.
	if (deferredBreakpoints == null) {
		deferredBreakpoints = new ArrayList();
	}

	deferredBreakpoints.add(breakpoint);
}
/**
 * Removes a breakpoint from the list of deferred breakpoints.
 */
private void removeDeferredBreakpoint(IBreakpoint breakpoint) {
	if (deferredBreakpoints != null) {
		deferredBreakpoints.remove(breakpoint);
	}
}
/**
 * Returns display names of all of the top-level build descriptors
 * that can be found in the Workbench. The first entry stands for
 * choosing no build descriptor.
 */
public String[] getAvailableBuildDescriptors() {
	makeBuildDescriptorList();
	// Entry 0 is the "none" choice, so display index i maps to availableBuildDescriptors[i - 1],
	// and setBuildDescriptor relies on this offset. Example entry: "bd (proj/dir/x.eglbld)".
	String[] list = new String[availableBuildDescriptors.length + 1];
	list[0] = EGLDebugPlugin.getResourceBundle().getString(NONE);

	for (int i = 1; i < list.length; i++) {
		Part bdPart = availableBuildDescriptors[i - 1];
		String projectPath = bdPart.getResourceName().substring(1);
		
		projectPath = projectPath.replace(File.separatorChar, '/');
		list[i] = bdPart.getName() + " (" + projectPath + ")";
	}

	return list;
}
/**
 * Places an array of all of the top-level build descriptors in the
 * workbench in the availableBuildDescriptors structure.
 */
private void makeBuildDescriptorList() {
	// The search runs once per engine, so build descriptors created afterwards are not listed.
	// Null parts are skipped.
	if (availableBuildDescriptors == null) {
		ArrayList list = new ArrayList();
		IPartTypeFilter typeFilter = new PartTypeFilterFactory().noPartTypeFilter();
		typeFilter.setBuildDescriptorFilter(true);

		IPartSearch partSearch =
			EGLCorePlugin.getImageServicesManager().getStaticImage().getPartSearchFactory().searchForParts(
				(IWorkingSet) null,
				"*",
				typeFilter,
				null);
		((ISearch)partSearch).run();

		for (int i = 0; i < ((ISearch)partSearch).getItemCount(); i++) {
			Part partFound = partSearch.getPart(i);
			if (partFound != null) {
				list.add(partFound);
			}
		}

		availableBuildDescriptors = (Part[]) list.toArray(new Part[list.size()]);
	}
}
/**
 * From the start up dialog, gets the user's top-level build descriptor selection.
 * If the immediateSetDefault variable is true, the selection is saved as the default
 * build descriptor when it is next looked up.
 */
public void setBuildDescriptor(int buildDescriptorIndex, boolean immediateSetDefault) {
	// Index 0 means none. Any other index needs the list built by getAvailableBuildDescriptors.
	// Picking a descriptor leaves userPickedNoBuildDescriptor as it was, which has no effect while
	// a selection exists.
	if (buildDescriptorIndex == 0) {
		//'No Build Descriptor'
		userSelectedBuildDescriptor = null;
		userPickedNoBuildDescriptor = true;
	} else {
		userSelectedBuildDescriptor = availableBuildDescriptors[buildDescriptorIndex - 1];
		saveSelectedBuildDescriptor = immediateSetDefault;
	}
}
/**
 * From the start up dialog, gets the user's database credentials.
 */
public void setSqlUserInfo(String userName, String password, boolean saveAsPreferences) {
	try {
		// Reply layout: int 0, user name, password. The worker gets the password as given. Only
		// the copy saved to preferences is encoded, and only if it is not blank.
		eventReplyStream.writeInt(0);
		eventReplyStream.writeUTF(userName);
		eventReplyStream.writeUTF(password);

		if (saveAsPreferences) {
			if (password.trim().length() > 0) {
				password = Encoder.encode(password);
			}
			IPreferenceStore sqlStore = ((AbstractUIPlugin) EGLSQLPlugin.getPlugin()).getPreferenceStore();
			sqlStore.setValue("com.ibm.etools.egl.internal.sql.userID", userName);
			sqlStore.setValue("com.ibm.etools.egl.internal.sql.password", password);
		}
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * From the Select Program dialog, tells which program was chosen by the user.
 */
public void setProgramChoice(int selection) {
	try {
		eventReplyStream.writeInt(0);
		// selection indexes sortedChoppedPaths, the sorted display strings, and is mapped back to
		// the full path the worker sent.
		eventReplyStream.writeUTF((String) pathsByChoppedPath.get(sortedChoppedPaths[selection]));
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * !! Not currently supported
 */
public EGLEngineVariable addMonitor(EGLEngineVariable eev) throws EGLException {
	return eev;
}
/**
 * !! Not currently supported
 */
public EGLEngineVariable getMonitor(EGLEngineVariable eev) {
	return null;
}
/**
 * !! Not currently supported
 */
public void removeMonitor(EGLEngineVariable eev) {
}
/**
 * Returns the thread name.
 */
public String getThreadName() {
	return threadName;
}
/**
 * Returns the thread group name.
 */
public String getThreadGroupName() {
	return threadGroupName;
}
/**
 * Returns the Java entry point.
 */
public String[] getJavaEntryPoint() {
	return javaEntryPoint;
}
/**
 * Signals to the engine that the program has terminated.
 */
public void beginTermination() {
	suspendAfterWarningEvent = false;
	sendEvent(new EGLEngineEvent(this, EGLEngineEvent.PROGRAM_IS_EXITING, 0, null));
}
/**
 * Sets the Java exit point.
 */
public void setJavaExitPoint(String[] javaExitPoint) {
	this.javaExitPoint = javaExitPoint;
}
/**
 * Returns the Java exit point.
 */
public String[] getJavaExitPoint() {
	return javaExitPoint;
}
/**
 * Returns the program parameters.
 */
public byte[][] getParameters() {
	return parameters;
}
/**
 * Sets whether or not the program is in entry point/exit point mode. 
 */
public void setEntryExitMode(boolean entryExitMode) {
	this.entryExitMode = entryExitMode;
}
/**
 * "Wakes up" the worker, telling the worker whether the dispatch that
 * just took place was due to an entry point or a Step Into.
 */
public void wakeUp() {
	try {
		// Writes 1 after Step Into and 0 otherwise. The entry and exit handlers write the same 0
		// byte themselves when entry/exit mode is off.
		eventReplyStream.writeByte(steppedInto ? 1 : 0);
		eventReplyStream.flush();
	} catch (IOException e) {
		EGLMessage eglMessage = EGLMessage.createEGLDebuggerErrorMessage(
			EGLDebugPlugin.getResourceBundle(),
			CAUGHT_EXCEPTION_ERROR,
			e.toString());
		sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
	}
}
/**
 * Filled by the dispatcher on WORKER_CHOOSE_PROGRAM and read by setProgramChoice.
 */
private HashMap pathsByChoppedPath;
private String[] sortedChoppedPaths;

/**
 * This thread listens for events from the worker.
 */
static class EventDispatcher extends Thread {
	/**
	 * Volatile because stopRunning is called from another thread. It is checked only between
	 * events, so a blocked read ends only when the stream is closed.
	 */
	private volatile boolean keepRunning;
	private final EGLDebugEngine engine;

	public EventDispatcher(EGLDebugEngine e) {
		super();
		engine = e;
		keepRunning = true;
	}

	public void stopRunning() {
		keepRunning = false;
	}

	public void run() {
		try {
			while (keepRunning) {
				// Each event starts with an int type, and each handler reads the rest of its
				// payload in a fixed order that must match the worker. A type not listed here
				// reads nothing more, so the next int is taken as the next event type.
				int type = engine.eventStream.readInt();
				switch (type) {
					case WORKER_SCRIPT_START :
						handleWorkerScriptStart();
						break;
					case WORKER_SCRIPT_END :
						handleWorkerScriptEnd();
						break;
					case WORKER_INITIALIZED :
						handleWorkerInitialized();
						break;
					case WORKER_TERMINATED :
						handleWorkerTerminated();
						break;
					case WORKER_SUSPENDED :
						handleWorkerSuspended();
						break;
					case WORKER_ERROR_OCCURRED :
						handleWorkerErrorOccurred();
						break;
					case WORKER_VALIDATION_ERROR_OCCURRED :
						handleWorkerValidationErrorOccurred();
						break;
					case WORKER_PROGRAM_EGL_PATH_REQUEST :
						handleWorkerProgramEglPathRequest();
						break;
					case WORKER_DATABASE_LOGON_REQUEST :
						handleWorkerDatabaseLogonRequest();
						break;
					case WORKER_JAVA_ENTRY_POINT :
						handleWorkerJavaEntryPoint();
						break;
					case WORKER_IR_AND_MESSAGE_REQUEST :
						handleWorkerIRandMessageRequest();
						break;
					case WORKER_BUILD_DESCRIPTOR_REQUEST :
						handleWorkerBuildDescriptorRequest();
						break;
					case WORKER_THREAD_INFO :
						handleWorkerThreadInfo();
						break;
					case WORKER_SET_JAVA_EXIT_POINT :
						handleWorkerSetJavaExitPoint();
						break;
					case WORKER_PROJECT_LOCATION_REQUEST :
						handleWorkerProjectLocationRequest();
						break;
					case WORKER_CHOOSE_PROGRAM :
						handleWorkerChooseProgram();
						break;
				}
			}
		} catch (IOException e) {
			// Any IOException, including end of stream, ends the thread. It is reported only if
			// stopRunning has not been called. Exceptions other than IOException are not caught
			// here.
			if (keepRunning) {
				EGLMessage eglMessage =
					EGLMessage.createEGLDebuggerErrorMessage(
						EGLDebugPlugin.getResourceBundle(),
						CAUGHT_EXCEPTION_ERROR,
						e.toString());
				engine.sendErrorEvent(eglMessage.getBuiltMessageWithoutLineAndColumn(), true);
			}
			return;
		}
	}
	/**
	 * Handler for INITIALIZED commands.
	 */
	public void handleWorkerInitialized() throws IOException {
		// From here on, warnings also suspend. Payload: int count, then that many UTF strings.
		engine.suspendAfterWarningEvent = true;
		int javaEntryCount = engine.eventStream.readInt();
		engine.javaEntryPoint = new String[javaEntryCount];

		for (int i = 0; i < javaEntryCount; i++) {
			engine.javaEntryPoint[i] = engine.eventStream.readUTF();
		}

		//Install breakpoints that were saved prior to this event
		if (engine.deferredBreakpoints != null) {
			// commandStream is set by now, so addBreakpoint sends each breakpoint directly and
			// does not add to the list being iterated. Each failure becomes its own error event,
			// and the list is dropped afterwards.
			Iterator iterator = engine.deferredBreakpoints.iterator();
			while (iterator.hasNext()) {
				try {
					engine.addBreakpoint((IBreakpoint) iterator.next());
				} catch (EGLException e) {
					engine.sendErrorEvent(e.toString(), true);
				}
			}
			engine.deferredBreakpoints = null;
		}

		// PROGRAM_STARTING goes out before INITIALIZED, and both go out after deferred breakpoints
		// are installed.
		engine.sendEvent(new EGLEngineEvent(engine, EGLEngineEvent.PROGRAM_STARTING, 0, null));
		engine.sendEvent(
			new EGLEngineEvent(engine, EGLEngineEvent.INITIALIZED, 0, null));
	}
	/**
	 * Handler for THREAD_INFO commands.
	 */
	public void handleWorkerThreadInfo() throws IOException {
		engine.threadName = engine.eventStream.readUTF();
		engine.threadGroupName = engine.eventStream.readUTF();
	}
	/**
	 * Handler for SCRIPT_START commands.
	 */
	public void handleWorkerScriptStart() throws IOException {
		// Payload order: function name, int frame id, path, program name, enclosing parts.
		String functionName = engine.eventStream.readUTF();
		int frameId = engine.eventStream.readInt();
		String absoluteFileSystemPath = engine.eventStream.readUTF();
		String programName = engine.eventStream.readUTF();
		String enclosingParts = engine.eventStream.readUTF();

		Path path = new Path(absoluteFileSystemPath);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// root.getFile treats the path as a workspace full path with the project first, not as a
		// file system location, and does not check that the file exists.
		IFile file = root.getFile(path);

		engine.framesValid = false;
		engine.frames.add(new EGLEngineStackFrame(functionName, engine, frameId, file, programName, enclosingParts));
	}
	/**
	 * Handler for SCRIPT_END commands.
	 */
	public void handleWorkerScriptEnd() {
		engine.framesValid = false;
		// Pops the innermost frame and assumes a matching SCRIPT_START. With no frames, remove(-1)
		// throws IndexOutOfBoundsException, which the run loop does not catch.
		engine.frames.remove(engine.frames.size() - 1);
	}
	/**
	 * Handler for SUSPENDED commands.
	 */
	public void handleWorkerSuspended() throws IOException {
		int reason = engine.eventStream.readInt();
		int internalReason = 0;
		int publicReason = 0;

		// An unrecognized reason sends an event with kind and detail 0. WORKER_STARTING_PROGRAM
		// yields PROGRAM_STARTING with detail 0.
		switch (reason) {
			case WORKER_STEP_ENDED :
				internalReason = EGLEngineEvent.SUSPENDED;
				publicReason = EGLEngineEvent.STEP_ENDED;
				break;
			case WORKER_BREAKPOINT :
				internalReason = EGLEngineEvent.SUSPENDED;
				publicReason = EGLEngineEvent.BREAKPOINT;
				break;
			case WORKER_CLIENT_REQUEST :
				internalReason = EGLEngineEvent.SUSPENDED;
				publicReason = EGLEngineEvent.CLIENT_REQUEST;
				break;
			case WORKER_RAN_TO_LINE :
				internalReason = EGLEngineEvent.SUSPENDED;
				publicReason = EGLEngineEvent.RAN_TO_LINE;
				break;
			case WORKER_STARTING_PROGRAM :
				internalReason = EGLEngineEvent.PROGRAM_STARTING;
		}

		engine.sendEvent(new EGLEngineEvent(engine, internalReason, publicReason, null));
	}
	/**
	 * Handler for ERROR_OCCURRED commands.
	 */
	public void handleWorkerErrorOccurred() throws IOException {
		int errorSeverity = engine.eventStream.readInt();
		String errorMessage = engine.eventStream.readUTF();
		// Only WORKER_ERROR is severe. Any other severity is a warning and may suspend.
		engine.sendErrorEvent(errorMessage, errorSeverity == WORKER_ERROR);
	}
	/**
	 * Handler for VALIDATION_ERROR_OCCURRED commands.
	 */
	public void handleWorkerValidationErrorOccurred () throws IOException {
		// Payload: summary message, int count, then that many messages.
		String errorMessage = engine.eventStream.readUTF();
		int count = engine.eventStream.readInt();
		String[] validationErrorMessages = new String[count];
		for (int i = 0; i < count; i++) {
			validationErrorMessages[i] = engine.eventStream.readUTF();
		}
		engine.sendValidationErrorEvent(errorMessage, validationErrorMessages);
	}
	/**
	 * Handler for SET_JAVA_EXIT_POINT commands.
	 */
	public void handleWorkerSetJavaExitPoint() throws IOException {
		int javaExitCount = engine.eventStream.readInt();
		String[] newJavaExitPoint = new String[javaExitCount];
		for (int i = 0; i < javaExitCount; i++) {
			newJavaExitPoint[i] = engine.eventStream.readUTF();
		}

		engine.setJavaExitPoint(newJavaExitPoint);

		// The exit point is stored in both modes. In entry/exit mode no reply is written here and
		// the byte is left to wakeUp. Otherwise 0 is written at once.
		if (engine.entryExitMode) {
			engine.sendEvent(new EGLEngineEvent(engine, EGLEngineEvent.EXIT, 0, null));
		} else {
			engine.eventReplyStream.writeByte(0);
			engine.eventReplyStream.flush();
		}
	}
	/**
	 * Handler for NEED_JAVA_ENTRY_POINT commands.
	 */
	public void handleWorkerJavaEntryPoint() throws IOException {
		// No payload. The reply rule is the same as for the exit point.
		if (engine.entryExitMode) {
			engine.sendEvent(new EGLEngineEvent(engine, EGLEngineEvent.ENTRY, 0, null));
		} else {
			engine.eventReplyStream.writeByte(0);
			engine.eventReplyStream.flush();
		}
	}
	/**
	 * Handler for NEED_PROGRAM_EGLPATH commands.
	 */
	public void handleWorkerProgramEglPathRequest() throws IOException {
		String absoluteFileSystemPath = engine.eventStream.readUTF();
		String eglPath = engine.findEglPath(absoluteFileSystemPath);
		// Replies with an empty string when the path is not in the workspace.
		engine.eventReplyStream.writeUTF(eglPath);
		engine.eventReplyStream.flush();
	}
	/**
	 * Handler for NEED_DATABASE_LOGON commands.
	 */
	public void handleWorkerDatabaseLogonRequest() throws IOException {
		String projectRelativeProgramPath = engine.eventStream.readUTF();

		String userID = EGLSQLPlugin.getPlugin().getSQLUserIdPreference();
		String password = EGLSQLPlugin.getPlugin().getSQLPasswordPreference();
		
		// Stored credentials are used only when both user ID and password are non-empty. With
		// prompting on, the reply is written later through setSqlUserInfo. With it off, empty
		// credentials are sent at once.
		if (userID.length() > 0 && password.length() > 0) {
			//If the user has provided Prefs user info, set it immediately.
			engine.setSqlUserInfo(userID, password, false);
		} else {
			IPreferenceStore store = ((AbstractUIPlugin) EGLUIPlugin.getDefault()).getPreferenceStore();
			boolean promptUser = store.getBoolean("com.ibm.etools.egl.parteditor.prompt");
			if (promptUser) {
				engine.sendEvent(new EGLEngineEvent(engine, EGLEngineEvent.NEED_SQL_USER_INFO, 0, projectRelativeProgramPath));
			} else {
				userID = "";
				password = "";
				engine.setSqlUserInfo(userID, password, false);
			}
		}
	}
	/**
	 * Handler for TERMINATED commands.
	 */
	public void handleWorkerTerminated() throws IOException {
		// Payload: int count, then for each parameter an int size followed by that many bytes.
		// Example: count 2 with sizes 4 and 0 gives a 4-byte array and an empty one. These replace
		// the constructor's parameters, so getParameters returns the worker's values after
		// termination.
		int parameterCount = engine.eventStream.readInt();
		engine.parameters = new byte[parameterCount][];
		for (int i = 0; i < parameterCount; i++) {
			int parameterSize = engine.eventStream.readInt();
			engine.parameters[i] = new byte[parameterSize];
			engine.eventStream.readFully(engine.parameters[i]);
		}

		engine.beginTermination();
	}
	/**
	 * Handler for NEED_BUILD_DESCRIPTOR commands.
	 */
	public void handleWorkerBuildDescriptorRequest() throws IOException {
		String absoluteFileSystemPath = engine.eventStream.readUTF();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		Path path = new Path(absoluteFileSystemPath);
		// getFileForLocation returns null for a location outside the workspace. The lookup then
		// skips resource defaults and uses the user's selection or the preference default.
		IFile file = root.getFileForLocation(path);

		EGLPartWrapper buildDescInfo = engine.getBuildDescriptor(file);
		if (buildDescInfo != null) {
			// Reply: true, name, absolute path; or false alone.
			engine.eventReplyStream.writeBoolean(true);
			engine.eventReplyStream.writeUTF(buildDescInfo.getPartName());
			engine.eventReplyStream.writeUTF(buildDescInfo.getPartPath());
		} else {
			engine.eventReplyStream.writeBoolean(false);
		}

		engine.eventReplyStream.flush();
	}
	/**
	 * Handler for NEED_IR_AND_MESSAGE commands.
	 */
	public void handleWorkerIRandMessageRequest() throws IOException {
		String buildFileName = engine.eventStream.readUTF();
		String buildFileAbsoluteFileSystemPath = engine.eventStream.readUTF();
		String buildFileFullPath =
			ResourcesPlugin
				.getWorkspace()
				.getRoot()
				.getFileForLocation(new Path(buildFileAbsoluteFileSystemPath))
				.getFullPath()
				.toString();
		String bdFileAbsoluteFileSystemPath = engine.eventStream.readUTF();
		String bdFileFullPath =
			ResourcesPlugin
				.getWorkspace()
				.getRoot()
				.getFileForLocation(new Path(bdFileAbsoluteFileSystemPath))
				.getFullPath()
				.toString();

		String programPartName = buildFileName;
		String programPartProjectName = buildFileFullPath;
		// The program part name and project are passed only when the build file name ends with
		// EGLBLD, ignoring case. Otherwise both are null.
		if (!programPartName.toUpperCase().endsWith(("EGLBLD"))) {
			programPartName = null;
			programPartProjectName = null;
		}
		
		GenerateCommand generateCommand =
			new GenerateCommand(bdFileFullPath, programPartName, programPartProjectName);

		Part part;
		try {
			// Debug mode follows the ezesys preference and is set before the part is fetched.
			boolean debugMode = ((AbstractUIPlugin) EGLUIPlugin.getDefault()).getPreferenceStore().getBoolean("com.ibm.etools.egl.parteditor.ezesys");
			generateCommand.getBuildDescriptor().setDebug(debugMode);
			
			part = generateCommand.getPart();
			
			if (!part.isFunctionContainer()){
				engine.eventReplyStream.writeBoolean(false);
				engine.eventReplyStream.flush();
				return;
			}
			
			generateCommand.getContainer().validateFiles(
				generateCommand.getResult(),
				generateCommand.getBuildDescriptor().getVAGCompatiblity() == EGLVAGCompatibilitySetting.isVAGCompatibility());	
		} catch (Exception be) {
			// Any exception while getting or validating the part gives the same false reply as a
			// non-function-container part, so the worker still gets an answer.
			engine.eventReplyStream.writeBoolean(false);
			engine.eventReplyStream.flush();
			return;
		}

		// Reply: true, int message count, then for each message an int severity and its text with
		// line and column, then the serialized part.
		engine.eventReplyStream.writeBoolean(true);

		List messageList = generateCommand.getResult().getMessageList();
		engine.eventReplyStream.writeInt(messageList.size());
		for (Iterator iterator = messageList.iterator(); iterator.hasNext();) {
			EGLMessage message = (EGLMessage) iterator.next();
			engine.eventReplyStream.writeInt(message.getSeverity());
			String s = message.getBuiltMessageWithLineAndColumn();
			engine.eventReplyStream.writeUTF(s);
		}

		FunctionContainer nativeContainer = (FunctionContainer) part;
		// A new ObjectOutputStream per reply writes its own stream header, so the reader needs a
		// matching new ObjectInputStream each time.
		ObjectOutputStream objectStream = new ObjectOutputStream(engine.eventReplyStream);
		objectStream.writeObject(nativeContainer);
		engine.eventReplyStream.flush();
	}
	
	/**
	 * Handler for NEED_PROJECT_LOCATION commands.
	 */
	public void handleWorkerProjectLocationRequest() throws IOException {
		String projectName = engine.eventStream.readUTF();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = null;
		
		try {
			project = root.getProject(projectName);
		} catch (Exception e) {}

		if (project != null && project.exists()) {
			// Replies with an empty string for a missing project or an invalid name.
			engine.eventReplyStream.writeUTF(project.getLocation().toOSString());
		}
		else {
			engine.eventReplyStream.writeUTF("");
		}
		engine.eventReplyStream.flush();
	}
	
	/**
	 * Handler for NEED_CHOOSE_PROGRAM commands.
	 */
	public void handleWorkerChooseProgram() throws IOException {
		// Payload: one string of full paths joined by File.pathSeparator, with empty tokens
		// skipped. Paths inside the workspace are shown as project/relative path, others
		// unchanged.
		String paths = engine.eventStream.readUTF();
		// choppedPaths starts with a separator and each entry is followed by one:
		// ":p/a.egl:/other/b.egl:" for two paths. The event string keeps the worker's order, while
		// sortedChoppedPaths is sorted with IgnoreCaseComparator. Two paths with the same display
		// string share one map entry, and the later full path wins.
		String choppedPaths = File.pathSeparator;
		
		IWorkspaceRoot root = EGLUIPlugin.getWorkspace().getRoot();
		StringTokenizer tokenizer = new StringTokenizer(paths, File.pathSeparator);
		engine.sortedChoppedPaths = new String[tokenizer.countTokens()];
		engine.pathsByChoppedPath = new HashMap();
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			String next = tokenizer.nextToken();
			IResource r = root.getFileForLocation(new Path(next));
			String s;
			if (r != null) {
				s = r.getProject().getName() + '/' + r.getProjectRelativePath();
			}
			else {
				s= next;
			}			
			engine.pathsByChoppedPath.put(s, next);
			engine.sortedChoppedPaths[i++] = s;
			choppedPaths += (s + File.pathSeparator);
		}
		
		Arrays.sort(engine.sortedChoppedPaths, new IgnoreCaseComparator());
		
		engine.sendEvent(new EGLEngineEvent(engine, EGLEngineEvent.CHOOSE_PROGRAM, 0, choppedPaths));
	}
}
}
