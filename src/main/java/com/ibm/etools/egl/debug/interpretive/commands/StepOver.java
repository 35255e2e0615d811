/*
 * Command holding a stack frame id, passed to DebugWorker.stepOver when act is applied.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public class StepOver extends Command {

	private int frameId;
	
	public StepOver(int frameId) {
		super(COMMAND_STEP_OVER);
		this.frameId = frameId;
	}
	
	public void act(DebugWorker worker) {
		worker.stepOver(frameId);
	}
}
