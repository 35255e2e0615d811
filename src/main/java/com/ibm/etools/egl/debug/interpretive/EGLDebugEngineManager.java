/*
 * Creates one debug engine for each incoming request and tracks the live engines. It keeps a
 * single breakpoint list that every engine shares, and forwards engine events to at most one
 * outside listener. setInitialProgram and initialize should run before requestReceived, because
 * createEngine reads the stored program file, parameters and breakpoints to set up each new
 * engine. Adding or removing a breakpoint updates the shared list first and then each live engine.
 * An engine drops out of the list when it reports TERMINATED. Static helpers build the extra
 * classpath used to launch an engine from preferences, the project's resolved classpath, the JDBC
 * driver location and plugin jars.
 */
package com.ibm.etools.egl.debug.interpretive;

import com.ibm.etools.egl.generation.java.EclipseUtilities;
import com.ibm.etools.egl.internal.EGLBasePlugin;
import com.ibm.etools.egl.internal.sql.EGLSQLPlugin;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILibrary;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class EGLDebugEngineManager implements IEGLEngineEventListener
{
	/**
	 * Live engines. Every access synchronizes on this list, because requests, events and
	 * breakpoint changes can arrive on different threads.
	 */
	private List engines = new ArrayList();
	/**
	 * Breakpoints are copied onto each engine as it is created, so engines started later still get
	 * earlier breakpoints.
	 */
	private List breakpoints = new ArrayList();
	private IFile initialProgramFile;
	private IProject initialProgramProject;
	/**
	 * Raw byte parameters handed to every engine this manager creates.
	 */
	private byte[][] initialParameters;
	/**
	 * Holds only one listener, so a second call to setEventListener replaces the first.
	 */
	private IEGLEngineEventListener listener;

	private static final String INT_DEBUG_PLUGIN_JAR = "eglintdebug.jar";
	private static final String DEBUG_SUPPORT_JAR_PATH = "runtime" + File.separatorChar + "eglintdebugsupport.jar";

	private static final String BUILDPARTS_MODEL_PLUGIN = "com.ibm.etools.egl.buildparts.model";
	private static final String WSED_JAR = "eglwsed.jar";
	private static final String WDSC_JAR = "eglwdsc.jar";

	public void initialize(IBreakpoint[] breakpoints) throws IOException
	{
		for (int i = 0; i < breakpoints.length; i++) this.breakpoints.add(breakpoints[i]);
	}

	public void setInitialProgram(IFile file, IProject project, byte[][] parms)
	{
		this.initialProgramFile = file;
		this.initialProgramProject = project;
		this.initialParameters = parms;
	}

	/**
	 * Reaches only engines that are already registered. createEngine does not apply the mode, so
	 * engines created later do not get it.
	 */
	public void setEntryExitMode(boolean mode)
	{
		synchronized (engines)
		{
			for (int i = 0, length = engines.size(); i < length; i++)
				((EGLDebugEngine)engines.get(i)).setEntryExitMode(mode);
		}
	}

	public void addBreakpoint(IBreakpoint breakpoint)
	{
		synchronized (breakpoints)
		{
			breakpoints.add(breakpoint);
		}
		
		// A failure on one engine is caught inside the loop, so the remaining engines still
		// receive the breakpoint.
		synchronized (engines)
		{
			for (int i = 0, length = engines.size(); i < length; i++)
			{
				EGLDebugEngine engine = (EGLDebugEngine)engines.get(i);
				try
				{
					engine.addBreakpoint(breakpoint);
				}
				catch (EGLException e)
				{					
				}
			}
		}
	}

	public void removeBreakpoint(IBreakpoint breakpoint)
	{
		synchronized (breakpoints)
		{
			breakpoints.remove(breakpoint);
		}
		
		synchronized (engines)
		{
			for (int i = 0, length = engines.size(); i < length; i++)
			{
				EGLDebugEngine engine = (EGLDebugEngine)engines.get(i);
				try
				{
					engine.removeBreakpoint(breakpoint);
				}
				catch (EGLException e)
				{					
				}
			}
		}
	}

	public void addWatchpoint(EGLEngineVariable var)
	{
	}
	
	public void removeWatchpoint(EGLEngineVariable var)
	{
	}
	
	public void setEventListener(IEGLEngineEventListener l)
	{
		this.listener = l;
	}
	
	public void removeEventListener()
	{
		this.listener = null;
	}
	
	/**
	 * The engine is registered and the CREATED event (detail 0, no message) is sent before
	 * connectAndInitialize, so the listener sees the engine before it connects.
	 */
	public void requestReceived(int commandPort, int eventPort)
	{
		EGLDebugEngine engine = createEngine(commandPort, eventPort);
		synchronized (engines)
		{
			engines.add(engine);
		}
		
		if (listener != null)
		{
			EGLEngineEvent event = new EGLEngineEvent(engine, EGLEngineEvent.CREATED, 0, null);
			listener.handleEngineEvent(event);
		}
		engine.connectAndInitialize();		
	}

	private EGLDebugEngine createEngine(int commandPort, int eventPort)
	{
		EGLDebugEngine engine = new EGLDebugEngine(this.initialProgramFile, commandPort, eventPort, this.initialParameters);
		// The manager registers itself so that it receives TERMINATED and can remove the engine
		// from the list.
		engine.addEventListener(this);
		synchronized (this.breakpoints)
		{							
			for (int i = 0, length = breakpoints.size(); i < length; i++)
			{
				try
				{
		            // A breakpoint the engine rejects is skipped, and the rest are still added.
		            engine.addBreakpoint((IBreakpoint)breakpoints.get(i));
				}
	            catch (EGLException e)
	            {
	            }
			}
		}
		return engine;
	}

	/**
	 * @see IEGLEngineEventListener#handleEngineEvent(EGLEngineEvent)
	 */
	public void handleEngineEvent(EGLEngineEvent event)
	{
		// The event is forwarded before the removal, and only TERMINATED changes the engine list.
		if (this.listener != null)
		{
			this.listener.handleEngineEvent(event);
		}
		if (event.getKind() == EGLEngineEvent.TERMINATED)
		{
			synchronized (engines) 
			{
				engines.remove (event.getEngine ());
			}
		}
	}
	
	/**
	 * Return the array of additional classpath entries the debugger should use when launching the engine.
	 * This includes all of the classpath entries in the classpath list preference.
	 */
	public static String[] getClasspathAdditions(IProject project) throws Exception
	{
		// Entries are added in a fixed order: preference entries, the project's classpath, the
		// JDBC driver location, the two debug jars, then the optional product jars.
		Iterator it = EGLUIPlugin.getInterpretiveDebugClasspathListPreference().iterator();
		ArrayList list = new ArrayList();
		while (it.hasNext())
		{
			String entry = (String)it.next();
			// Drops an entry only when its file name is exactly rt.jar. For example,
			// C:\jre\lib\rt.jar is dropped, but myrt.jar is kept because its name is myrt.jar.
			if (entry.endsWith("rt.jar") && "rt.jar".equals(new File(entry).getName())) continue;
			list.add(entry);
		}
		if (project != null && EclipseUtilities.isJavaProject(project)) {
			addClasspathOfProject(project, new HashMap(), list);
		}
		
		String sqljdbcClassLocation = EGLSQLPlugin.getPlugin().getSQLJDBCDriverClassLocationPreference();
		if (sqljdbcClassLocation != null && sqljdbcClassLocation.length() > 0) {
			list.add(sqljdbcClassLocation);
		}
		list.add(getPluginJarLocation(EGLDebugPlugin.getPlugin(), INT_DEBUG_PLUGIN_JAR));
		// No separator is inserted between the plugin location and the relative jar path.
		list.add(EclipseUtilities.getPluginLocation("com.ibm.etools.egl.debug.interpretive") + DEBUG_SUPPORT_JAR_PATH);
	
		if (EGLBasePlugin.isWSED())
			list.add(getFileLocation(BUILDPARTS_MODEL_PLUGIN, WSED_JAR)); 
		if (EGLBasePlugin.isWDSC())		
			list.add(getFileLocation(BUILDPARTS_MODEL_PLUGIN, WDSC_JAR));
		
		String[] additions = (String[])list.toArray(new String[list.size()]);		
		return additions;
	}
	/**
	 * Add the classpath entries of project.
	 */
	private static void addClasspathOfProject(IProject project, HashMap projects, List list)
	{		
		// The map is a visited set. The project is marked before any recursion, so projects that
		// reference each other are not walked forever.
		projects.put(project, project);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();		
		IJavaProject javaProject = null;
		IClasspathEntry[] entries = null;
		try
		{			
			javaProject = (IJavaProject) project.getNature(JavaCore.NATURE_ID);
			// The true argument makes JDT skip classpath entries it cannot resolve, instead of
			// failing.
			entries = javaProject.getResolvedClasspath(true);
			// The output location is a workspace path such as /Proj/bin. It is added only when it
			// differs from the project path /Proj.
			if (!javaProject.getOutputLocation().equals(project.getFullPath())) {
				// If using a different output folder, add project output folder to interpretive debug classpath
				String projectOSLocation = project.getLocation().toOSString();
				// Dropping the first segment removes the project name. /Proj/bin becomes bin,
				// which is joined to the project's disk location, giving for example
				// C:\ws\Proj\bin.
				IPath projectOutputLocation = javaProject.getOutputLocation().removeFirstSegments(1);
				list.add(projectOSLocation + File.separatorChar + projectOutputLocation.toOSString());
			}
		}
		catch (CoreException e)
		{
			// Thrown, for example, by getNature when the project is closed. The project then adds
			// nothing more to the list.
			return;	
		}
	
		// When JDT reports a classpath cycle, none of the project's entries are added.
		if (!javaProject.hasClasspathCycle(entries))
		{
			for (int i = 0; i < entries.length; i++)
			{
				IClasspathEntry entry = entries[i];
				String path = entry.getPath().toString();
				path = path.replace('/', File.separatorChar);
				if (entry.getEntryKind() == IClasspathEntry.CPE_PROJECT)
				{    
					// A project entry's path is /Name, which is used directly as the project name
					// to look up.
					IProject refProject = root.getProject(entry.getPath().toString());
					if (refProject.exists())
					{
						path = refProject.getLocation().toOSString();					    
						// Only Java projects not yet visited are walked. The referenced project's
						// folder itself is still added below.
						if (EclipseUtilities.isJavaProject(refProject) && projects.get(refProject) == null)
						{
							addClasspathOfProject(refProject, projects, list);
						}
					}
				}
				else if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE)
				{
					// A source path is workspace-relative. For /Proj/src with the project at
					// C:\ws\Proj, the parent C:\ws is prefixed, giving C:\ws\Proj\src.
					path = project.getLocation().removeLastSegments(1).toOSString() + path;	
				}
				
				if (path.endsWith("rt.jar") && "rt.jar".equals(new File(path).getName())) continue;
				// Duplicates are skipped, so an entry shared by several projects, or already
				// present from preferences, appears only once.
				if (!list.contains(path))
				    list.add(path);
			}
		}	
	}
		
	/**
	 * Return a string containing the location of the directory containing the jar
	 * for a given engine source plugin.
	 *
	 * @param p The plugin containing the jar
	 * @param jar The name of the jar within the plugin.
	 */
	private static String getPluginJarLocation(Plugin p, String jar)
	{
		String argument;
		URL root = p.getDescriptor().getInstallURL();
		try
		{
			// If resolving fails, the unresolved install URL is used as it is.
			root = Platform.resolve(root);
		}
		catch (java.io.IOException e) {}
		argument = root.getFile();
		// Reduce a trailing double slash to a single slash.
		if (argument.charAt(argument.length() - 1) == '/' && argument.charAt(argument.length() - 2) == '/') 
			argument = argument.substring(0, argument.length() - 1);

		argument = argument.replace('/', File.separatorChar);  // Adjust for the current platform
		
		ILibrary[] libs = p.getDescriptor().getRuntimeLibraries();
		
		for (int i = 0; i < libs.length; i++)
		{
			String path = libs[i].getPath().toOSString();
			// The first runtime library whose path ends with the jar name is joined to the plugin
			// directory. If none matches, the bare jar name is joined instead.
			if (path.endsWith(jar))
			{
				return argument + path;
			}
			
		}
		
		return argument + jar;
	}

	/**
	 * Returns null when the plugin is not installed or find does not locate the file.
	 */
	private static String getFileLocation(String plugin, String filename) {
		String location = null;
		Plugin p = Platform.getPlugin(plugin);
		if (p != null)
		{		
			IPath path = new Path(filename);
			URL url = p.find(path);
			if (url != null)
			{
				location = url.getFile();
				// Strips the slash before a drive letter. For example, /C:/p/eglwsed.jar becomes
				// C:/p/eglwsed.jar, then C:\p\eglwsed.jar after separators are replaced on
				// Windows.
				if (location.charAt(0) == '/')
					location = location.substring(1);
				if (location.charAt(location.length() - 1) == '/' && location.charAt(location.length() - 2) == '/') 
					location = location.substring(0, location.length() - 1);
				location = location.replace('/', File.separatorChar); // Adjust for the current platform				
			}
		}
		return location;
	}
}
