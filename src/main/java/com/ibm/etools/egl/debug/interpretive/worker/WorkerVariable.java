/*
 * Contract for one node in the debugger's variable tree: its name and type, an editable string
 * value, lazily built children, and watchpoint support.
 */
package com.ibm.etools.egl.debug.interpretive.worker;

public interface WorkerVariable {

	public String getName();
	public String getType();
	public String getValue();
	public void setValue(String value);
	public boolean supportsModification();
	public boolean hasChildren();
	public WorkerVariable[] getChildren();
	public void addWatchpoint();
}
