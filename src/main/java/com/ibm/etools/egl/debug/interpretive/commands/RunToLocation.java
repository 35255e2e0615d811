/*
 * Command carrying a file and line number, handed to DebugWorker.runToLocation when act is
 * applied.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public class RunToLocation extends Command {

	private String file;
	private int line;

	public RunToLocation(String file, int line) {
		super(COMMAND_RUN_TO_LOCATION);
		this.file = file;
		this.line = line;
	}

	public void act(DebugWorker worker) {
		worker.runToLocation(file, line);
	}
}
