package com.ibm.etools.egl.debug.interpretive;

import java.util.Comparator;

class EGLDebugEngineClosure4 implements Comparator
{
	private final EGLDebugEngine.EventDispatcher dispatcher;
	
	EGLDebugEngineClosure4(EGLDebugEngine.EventDispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}
	
    public int compare(Object obj1, Object obj2)
	{
		return ((String)obj1).compareToIgnoreCase((String)obj2);
	}
}
