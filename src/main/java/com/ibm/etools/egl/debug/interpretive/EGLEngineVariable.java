/*
 * Represents one variable of a stack frame, identified by an engine id and flags set at
 * construction. Its value and children are fetched through the owning frame's engine. The value is
 * requested anew on each call, while the children are fetched once and cached. Each accessor
 * returns null when its flag says there is nothing to fetch.
 */
package com.ibm.etools.egl.debug.interpretive;

/**
 * A variable in the engine
 * This is the interface between the engine and the debugger
 */
public class EGLEngineVariable
{
    private EGLEngineStackFrame frame;
	private int id;
	private String name;
	private String type;
	private boolean hasChildren;
	private boolean hasValue;
	private boolean userChangeable;
    private EGLEngineVariable[] children;

    public EGLEngineVariable(EGLEngineStackFrame frame, int id, String name, String type, boolean hasChildren, boolean hasValue, boolean userChangeable)
    {
        this.frame = frame;
        this.id = id;
        this.name = name;
        this.type = type;
        this.hasChildren = hasChildren;
		this.hasValue = hasValue;
		this.userChangeable = userChangeable;
    }
	
	public EGLEngineStackFrame getFrame()
	{
		return frame;
	}
    
	public int getId()
	{
		return id;
	}
    
	public String getName()
	{
		return name;
	}
    
	public String getType()
	{
		return type;
	}
    
	/**
	 * Not cached, so each call reflects the engine's current state.
	 */
	public String getValue()
	{
		if (hasValue)
			return frame.getEngine().getValue(this);
		else
			return null;
	}

	public void setValue(String value)
	{
		frame.getEngine().setValue(this, value);
	}    
	
	public boolean hasChildren()
	{
		return hasChildren;
	}
    
	public EGLEngineVariable[] getChildren()
	{
		// Returns null, not an empty array, when hasChildren is false. After the first fetch,
		// later calls return the cached array.
		if (hasChildren && children == null)
		{
			children = frame.getEngine().getChildren(this);
		}
		return children;
	}
	
	public boolean supportsModification()
	{
		return userChangeable;
	}
}
