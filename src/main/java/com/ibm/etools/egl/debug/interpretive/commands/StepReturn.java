/*
 * Command holding a stack frame id, passed to DebugWorker.stepReturn when act is applied.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public class StepReturn extends Command {

	private int frameId;

	public StepReturn(int frameId) {
		super(COMMAND_STEP_RETURN);
		this.frameId = frameId;
	}
	
	public void act(DebugWorker worker) {
		worker.stepReturn(frameId);
	}
}
