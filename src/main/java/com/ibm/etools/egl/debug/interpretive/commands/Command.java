/*
 * Base class for debugger commands: each subclass records its CommandTypes code and applies itself
 * to a DebugWorker through act.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;

public abstract class Command implements CommandTypes {

	private int type;

	public Command(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	abstract public void act(DebugWorker worker);
}
