package com.ibm.etools.egl.debug.interpretive;

import java.util.EventObject;

/**
 * An event which has occurred in the EGL engine
 */
public class EGLEngineEvent extends EventObject
{
	// Kinds
	public static final int SUSPENDED = 1;
	public static final int INITIALIZED = 2;
	public static final int TERMINATED = 3;
	public static final int ERROR_OCCURRED = 4;
	public static final int NEED_BUILD_DESCRIPTOR = 5;
	public static final int NEED_SQL_USER_INFO = 6;
	public static final int CREATED = 7;
	public static final int ENTRY = 8;
	public static final int EXIT = 9;
	public static final int PROGRAM_STARTING = 10;
	public static final int PROGRAM_IS_EXITING = 11;
	public static final int CHOOSE_PROGRAM = 12;
	
	// Details
	public static final int STEP_ENDED = 1000;
	public static final int BREAKPOINT = 1010;
	public static final int CLIENT_REQUEST = 1020;
	public static final int JUMPED_TO_LINE = 1030;
	public static final int RAN_TO_LINE = 1040;
	public static final int ERROR = 1050;
	public static final int WARNING = 1051;
	public static final int RESUMABLE_ERROR = 1052;

	/**
	 * kind holds one of the values 1 to 12. detail is 0 when none applies, as for CREATED, or one
	 * of the values from 1000 up.
	 */
	private int kind;
	private int detail;
	private String message;
	
	/**
	 * Create a new engine event for the specified engine with the specified kind and detail.
	 */
	public EGLEngineEvent(EGLDebugEngine engine, int kind, int detail, String message)
	{
		// The engine becomes the event source, and getEngine casts it back.
		super(engine);
		this.kind = kind;
		this.detail = detail;
		this.message = message;
	}
	
	public int getKind()
	{
		return kind;
	}
	
	public int getDetail()
	{
		return detail;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	/**
	 * message is the only field that can change, so every listener that shares this event sees a
	 * replacement.
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	/**
	 * Return the engine on which this event has occurred.
	 */
	public EGLDebugEngine getEngine()
	{
		return (EGLDebugEngine)source;
	}
}
