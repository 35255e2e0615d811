/*
 * Integer codes written first in each command message. The positive codes sent by CommandStream
 * are never followed by a read, while most negative codes are queries whose reply CommandStream
 * reads at once; the two setters among them send data without reading anything back.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

public interface CommandTypes {

	/*
	 * Constants denoting each command type
	 */
	
	static public final int COMMAND_INITIALIZE = 1;
	static public final int COMMAND_RUN = 2;
	static public final int COMMAND_SUSPEND = 3;
 	static public final int COMMAND_STEP_INTO = 4;
	static public final int COMMAND_STEP_OVER = 5;
	static public final int COMMAND_STEP_RETURN = 6;
	static public final int COMMAND_RUN_TO_LOCATION = 7;
	static public final int COMMAND_JUMP_TO_LOCATION = 8;
	static public final int COMMAND_TERMINATE = 9;
	
	static public final int COMMAND_ADD_BREAKPOINT = -1;	
	static public final int COMMAND_REMOVE_BREAKPOINT = -2;
	static public final int COMMAND_CURRENT_BREAKPOINT = -3;
	static public final int COMMAND_LINE_NUMBER = -4;

	static public final int COMMAND_GET_VARIABLES = -5;
	static public final int COMMAND_GET_CHILDREN = -6;
 	static public final int COMMAND_GET_VALUE = -7;
	static public final int COMMAND_SET_VALUE = -8;

	static public final int COMMAND_NEED_DEBUG_FILE = -9;
	static public final int COMMAND_ADD_WATCHPOINT = -10;
}
