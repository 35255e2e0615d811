/*
 * Command with code COMMAND_RUN whose act simply calls run on the given worker.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public class Run extends Command {
	
	public Run() {
		super(COMMAND_RUN);
	}
	
	public void act(DebugWorker worker) {
		worker.run();
	}
}
