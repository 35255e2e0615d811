package com.ibm.etools.egl.debug.interpretive.events;

/** 
 * This is an interface that defines the types of events we use to communicate between the worker and UI.
 */
public interface EventTypes
{
    /**
     * This is an event that indicates that the worker is suspended.
     */
    public static final int WORKER_SUSPENDED = 1;
    /**
     * This is an event that is issued after the worker begins successfully to execute a run.
     */
    public static final int WORKER_INITIALIZED = 2;
    /**
     * This is an event that is sent to the tool after the program finishes.
     */
    public static final int WORKER_TERMINATED = 3;
    /**
     * This is an event that is issued if there's a run-time  error.
     */
    public static final int WORKER_ERROR_OCCURRED = 4;
    /**
     * This is an event that is sent when the worker runs into either a syntax or a code compilation error in 
     * one of the scripts it must load or compile.
     */
    public static final int WORKER_VALIDATION_ERROR_OCCURRED = 5;
    /**
     * This is an event that is sent when the worker is about to call a new script.
     */
    public static final int WORKER_SCRIPT_START = -1;
    /**
     * This is an event that is sent when the worker is about to return from a script.
     */
    public static final int WORKER_SCRIPT_END = -2;
    /**
     * This is an event that is sent when the worker needs to know where to find the 
     * named program.  The tool responds with the egl path for the given program.
     */
    public static final int WORKER_PROGRAM_EGL_PATH_REQUEST = -3;
    /**
     * This is an event that is sent when the worker needs to know how to log on to the
     * named database server. The tool usually responds with the userID and password for this
     * server.
     */
    public static final int WORKER_DATABASE_LOGON_REQUEST = -4;
    /**
     * This is an event that is sent with the candidate Java exit points.
     */
    public static final int WORKER_SET_JAVA_EXIT_POINT = -5;
    /**
     * This is an event that is sent when the worker needs to know where the build descriptor 
     * is located, and what its name is.
     */
    public static final int WORKER_BUILD_DESCRIPTOR_REQUEST = -6;
    /**
     * This is an event that is sent when the worker needs to know where the EGL project is located.
     * The caller responds with the directory where the project is stored.
     */
    public static final int WORKER_PROJECT_LOCATION_REQUEST = -7;
    /**
     * This is an event that is sent from the worker to the UI once official run-time thread starts.
     */
    public static final int WORKER_THREAD_INFO = -8;
    /**
     * This is an event that is sent from the worker to the UI to choose a program. The UI responds
     * with the name of that program.
     */
    public static final int WORKER_CHOOSE_PROGRAM = -9;
    /**
     * This is an event that is sent from the worker to the UI about the Java entry point.
     * The UI answers with a single byte.
     */
    public static final int WORKER_JAVA_ENTRY_POINT = -10;
    /**
     * This is an event that is sent from the worker to the UI to resolve the request 
     * ir and message objects for the given file.
     */
    public static final int WORKER_IR_AND_MESSAGE_REQUEST = -11;
	
    /**
     * This is an event that is sent to the tool after step operations succeed.
     */
    public static final int WORKER_STEP_ENDED = 1000;
    /**
     * This is an event that is sent to the tool after breakpoints get hit.
     */
    public static final int WORKER_BREAKPOINT = 1010;
 
    /**
     * This is an event that is sent by a client of the interactive shell
     */
    public static final int WORKER_CLIENT_REQUEST = 1020;
  
    /**
     * This is an event that is sent after a 'jump to this line' succeeds.
     */
    public static final int WORKER_JUMPED_TO_LINE = 1030;
    
    /**
     * This is an event that is sent after a 'run to this line' returns.
     */
    public static final int WORKER_RAN_TO_LINE = 1040;

    /**
     * This is an event that is sent after a 'run' starts.
     */
    public static final int WORKER_STARTING_PROGRAM = 1045;
    
    /**
     * This is an event that is sent from the worker to the UI to display error of debugger
     */
    public static final int WORKER_ERROR = 1050;

    /**
     * This is an event that is sent from the worker to the UI to display warnings of debugger
     */
    public static final int WORKER_WARNING = 1051;
}
