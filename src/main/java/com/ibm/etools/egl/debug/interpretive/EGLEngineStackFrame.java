package com.ibm.etools.egl.debug.interpretive;

import org.eclipse.core.resources.IFile;

/**
 * A frame on the engine callstack.
 */
public class EGLEngineStackFrame 
{ 	    	
    private int frameId;
    private String label;
    private String name;
    private EGLDebugEngine engine;
    private String qualifiedName;
    private IFile sourceFile;
    private String programName;
    private EGLEngineVariable[] vars;
    private String enclosingParts;

    
	/**
	 * Construct a stack frame and put it on the stack
	 */
	public EGLEngineStackFrame(String functionName, EGLDebugEngine engine, int frameId, IFile sourceFile, String programName, String enclosingParts)
	{
		this.name = functionName;
		this.engine = engine;
		this.frameId = frameId;
		this.sourceFile = sourceFile;
		this.programName = programName;
		this.enclosingParts = enclosingParts;
		
		// sourceFile must not be null. The label looks like "main [prog.egl]".
		this.label = functionName + " [" + sourceFile.getName() + "]";
	}
	
	/**
	 * Return frame id.
	 */
	public int getId()
	{
		return frameId;
	}
	
	/**
	 * Return the file containing the source for this stack frame
	 */
	public IFile getSourceFile()
	{
		return sourceFile;
	}
	
	/**
	 * Return the line in the source file corresponding to the passed frame.
	 */
	public int getLineNumber()
	{
		// This is not cached. The engine is asked each time, so the value follows the current
		// position.
		return engine.getLineNumber(this);
	}

	public String getLabel()
	{
		return label;
	}

	public String getFunctionName()
	{
		return name;
	}

	public String getQualifiedFunctionName()
	{
		if (qualifiedName == null)
		{
			String sourceFileKey = getSourceFile().getFullPath().toString();
			// Built once and then cached. For example "/P/prog.egl" + enclosingParts + "main".
			qualifiedName = sourceFileKey + enclosingParts + getFunctionName();
		}
		return qualifiedName;
	}

	public String getProgramName()
	{
		return programName;
	}

	public EGLDebugEngine getEngine()
	{
		return engine;
	}

	public EGLEngineVariable[] getVariables() throws EGLException
	{
		if (vars == null)
		{
			// Fetched on the first call and kept for the life of the frame. If the call throws,
			// nothing is cached and the next call asks again.
			vars = engine.getVariables(this);
		}
	
		return vars;
	}	
}
