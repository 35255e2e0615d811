package com.ibm.etools.egl.debug.interpretive;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/** 
 * Exception thrown when an error occurs in an interpretive debug engine.
 * @see CoreException
 */

public class EGLException extends CoreException {
	
	/**
	 * Each reason code is a distinct power of two, from 1 to 16.
	 */
	public static final int ADD_MONITOR_FAILED = 1;
	public static final int REMOVE_MONITOR_FAILED = 2;
	public static final int ADD_BREAKPOINT_FAILED = 4;
	public static final int REMOVE_BREAKPOINT_FAILED = 8;
	public static final int GET_VARIABLES_FAILED = 16;
	
	// The reason the exception was created.
	private int reason;
	private String message;
	
	/**
	 * Constructs a new exception from a status object.
	 */ 
	public EGLException( IStatus status, int reason, String message) {
		super(status);
		this.reason = reason;
		this.message = message;
	}
	
	/**
	 * Returns the message given to the constructor, which may be null, and not the status message.
	 */
	public String getMessage()
	{
		return this.message;
	}

	public int getReason()
	{
		return this.reason;
	}
}
