package com.ibm.etools.egl.debug.interpretive.worker;

import com.ibm.etools.egl.internal.compiler.parts.LinkageManager;

/**
 * WorkerLinkageManager is the linkage manager the ExecutionController asks about program calls
 * during debug.  Every call is answered as local, so that called programs run in the interpreter
 * under the debugger even when the build descriptor's linkage options call them remotely.
 */
public class WorkerLinkageManager extends LinkageManager {

	/**
	 * the linkage manager of the program being debugged (may be null)
	 */
	private LinkageManager wrapped;

/**
 * creates a WorkerLinkageManager for the linkage manager of the program being debugged
 */
public WorkerLinkageManager(LinkageManager wrapped) {
	this.wrapped = wrapped;
}

/**
 * returns false: every called program runs in the interpreter under the debugger
 */
public boolean isRemoteCall(String programName) {
	return false;
}
}
