/*
 * Command with no arguments whose act calls stepInto on the given worker.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public class StepInto extends Command {

	public StepInto() {
		super(COMMAND_STEP_INTO);
	}

	public void act(DebugWorker worker) {
		worker.stepInto();
	}
}
