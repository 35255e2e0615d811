/*
 * Holds the state shared by every variable node: name, type string, owning function and frame, and
 * the children array that subclasses fill lazily.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;

public abstract class AbstractVariable implements WorkerVariable {

	private String name, type;
	private InterpFunction func;
	private WorkerStackFrame frame;

	protected WorkerVariable[] children;
	
	public AbstractVariable(String name, String type, InterpFunction func, WorkerStackFrame frame) {
		this.name = name;
		this.type = type;
		this.func = func;
		this.frame = frame;
		// Registration happens here, before the subclass constructor body runs, so the node is in
		// the frame's map before its own fields are set.
		frame.addVariable(this);
	}
	
	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
	
	public InterpFunction getFunction() {
		return func;
	}
	
	public WorkerStackFrame getFrame() {
		return frame;
	}
		
	public boolean hasChildren() {
		// By default, children exist only once they have been built; subclasses override this
		// where they can answer before building.
		return children != null;
	}
	
	public void setChildren(WorkerVariable[] children) {
		this.children = children;
	}
	
	public void addWatchpoint() {
		// default implementation doesn't do anything.  Subclasses should override if necessary.
	}
	
	public abstract boolean supportsModification();
	public abstract WorkerVariable[] getChildren();
	public abstract void setValue(String value);
	public abstract String getValue();
}
