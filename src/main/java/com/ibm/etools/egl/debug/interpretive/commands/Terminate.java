/*
 * Command with no arguments whose act calls terminate on the given worker.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public class Terminate extends Command {

	public Terminate() {
		super(COMMAND_TERMINATE);
	}

	public void act(DebugWorker worker) {
		worker.terminate();
	}
}
