/*
 * Wraps one named runtime system variable, or one element of an array-valued one, as a debugger
 * variable. Reads and writes go through the shared system variables object, using the bare name
 * and a zero-based index, while the display name carries a one-based suffix. sqlwarn, sqlerrd, and
 * exceptionMsg when it has occurrences act as parents with 11, 6 and a runtime-counted number of
 * elements.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.vgj.server.VGJServerSystemVariables;

public class SystemVariable extends AbstractVariable {
	private VGJServerSystemVariables sysVars;
	private int index;
	/**
	 * The bare name without any index suffix; this is the key handed to the system variables
	 * object.
	 */
	private String actualName;
	
	public SystemVariable(String name, VGJServerSystemVariables sysVars, InterpFunction function, WorkerStackFrame frame) {
		super(name, sysVars.getAttributes(name), function, frame);
		this.actualName = name;
		this.sysVars = sysVars;
		this.index = 0;
	}
	
	public SystemVariable(String name, VGJServerSystemVariables sysVars, InterpFunction function, WorkerStackFrame frame, int index) {
		// Index 0 is displayed as "[1]", so element names differ from the plain names that
		// hasChildren tests, and elements report no children.
		super(name + "[" + (index+1) + "]", sysVars.getAttributes(name), function, frame);
		this.actualName = name;
		this.sysVars = sysVars;
		this.index = index;
	}

	public String getValue() {
		if (hasChildren()) { return null; }
		return sysVars.toDebugString(actualName, index);
	}
	
	public void setValue(String value) {
		sysVars.assignDebugValue(actualName, value, index);
	}
	
	public boolean supportsModification() {
		// Parents are never editable; a leaf is editable only when the system variables object
		// returns the string "true" for its name.
		return (hasChildren() ? false : sysVars.isModifiable(actualName).equals("true"));
	}
	
	public boolean hasChildren() {
		return getName().equals("sqlwarn") ||
			   getName().equals("sqlerrd") ||
			   (getName().equals("exceptionMsg") && sysVars.getOccurs("exceptionMsg") > 0);
	}
	
	public WorkerVariable[] getChildren() {
		if(children == null && hasChildren()) {
			if(actualName.equals("sqlwarn")) {
				children = new WorkerVariable[11];
				for (int i=0; i<children.length; i++) {
					children[i] = new SystemVariable("sqlwarn",sysVars, getFunction(), getFrame(), i);
				}
			} else if (actualName.equals("sqlerrd")) {
				children = new WorkerVariable[6];
				for (int i=0; i<children.length; i++) {
					children[i] = new SystemVariable("sqlerrd", sysVars, getFunction(), getFrame(), i);
				}
			} else if(actualName.equals("exceptionMsg")) {
				children = new WorkerVariable[sysVars.getOccurs("exceptionMsg")];
				for (int i=0; i<children.length; i++) {
					children[i] = new SystemVariable("exceptionMsg", sysVars, getFunction(), getFrame(), i);
				}
			}
		}
		return children;
	}
}
