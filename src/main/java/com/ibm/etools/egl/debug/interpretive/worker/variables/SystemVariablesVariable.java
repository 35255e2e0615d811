/*
 * Acts as the root "sysVar" node that lists every system variable of the application owning the
 * given function container. It creates its own system variables object at construction and hands
 * that one instance to each child, so all children read and write the same object.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.interpreter.parts.InterpFunctionContainer;
import com.ibm.vgj.server.VGJServerSystemVariables;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SystemVariablesVariable extends AbstractVariable {
	private VGJServerSystemVariables sysVars;
	
	public SystemVariablesVariable(InterpFunctionContainer container, WorkerStackFrame frame) {
		super("sysVar", "", container, frame);
		this.sysVars = new VGJServerSystemVariables(container.getApp());
	}
	
	public String getValue() {
		return null;
	}
	
	public void setValue(String value) {
	}
	
	public boolean supportsModification() {
		return false;
	}
	
	public boolean hasChildren() {
		return true;
	}
	
	public WorkerVariable[] getChildren() {
		if(children == null) {
			ArrayList sysVarsList = new ArrayList();
			// The names arrive as one comma-separated string, and each token becomes a child in
			// order; an empty string yields no children.
			String variables = sysVars.getVariables();
			StringTokenizer tk = new StringTokenizer(variables, ",");
			while (tk.hasMoreTokens()) {
				String variable = tk.nextToken();
				sysVarsList.add(new SystemVariable(variable, sysVars, getFunction(), getFrame()));
			}

			children = new WorkerVariable[sysVarsList.size()];
			sysVarsList.toArray(children);			
		}
		return children;
	}
}
