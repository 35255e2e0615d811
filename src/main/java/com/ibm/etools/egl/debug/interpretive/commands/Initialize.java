/*
 * Carries every argument of an initialize request as a command object, and act passes them
 * unchanged and in the same order to DebugWorker.initialize. Its parameter list matches
 * CommandStream.sendInitialize, so adding a setting means changing the constructor, the fields and
 * that call together.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public class Initialize extends Command {

	private String pathToFile;
	private String eglPath;
	private String[] calledProgramPath;
	private String bdescName;
	private String bdescPath;
	private String terminalId;
	private String sessionId;
	private String userId;
	private boolean useDebugSystem;
	private String url;
	private String jndiName;
	private boolean vagCompat;
	/**
	 * Stored by reference, so later changes the caller makes to these arrays are what act passes
	 * on.
	 */
	private byte[][] parameters; 

	public Initialize(String pathToFile, String eglPath, String[] calledProgramPath, String bdescName, String bdescPath,
		String terminalId, String sessionId, String userId, boolean useDebugSystem, String url, String jndiName, boolean vagCompat, byte[][] parameters) {
		
		super(COMMAND_INITIALIZE);
		this.pathToFile = pathToFile;
		this.eglPath = eglPath;
		this.calledProgramPath = calledProgramPath;
		this.bdescName = bdescName;
		this.bdescPath = bdescPath;
		this.terminalId = terminalId;
		this.sessionId = sessionId;
		this.userId = userId;
		
		this.useDebugSystem = useDebugSystem;
		this.url = url;
		this.jndiName = jndiName;
		this.vagCompat = vagCompat;
		this.parameters = parameters;
	}

	public void act(DebugWorker worker) {
		worker.initialize(pathToFile, eglPath, calledProgramPath, bdescName, bdescPath,
			terminalId, sessionId, userId, useDebugSystem, url, jndiName, vagCompat, parameters);
	}
}
