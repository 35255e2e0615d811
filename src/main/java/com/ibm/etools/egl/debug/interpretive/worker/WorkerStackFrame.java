/*
 * Builds the debugger's view of one interpreter stack frame. Source file, line, function and
 * container names are read live from the frame's function. The function's parameters and local
 * declarations become a tree of worker variables. Each variable registers itself in this frame's
 * handle map while it is being constructed, so getVariable can later turn a handle back into its
 * node. getVariables builds the top level once and caches it, and deeper nodes are built lazily by
 * each variable's own getChildren.
 */
package com.ibm.etools.egl.debug.interpretive.worker;

import com.ibm.etools.egl.debug.interpretive.worker.variables.DynamicItemArrayVariable;
import com.ibm.etools.egl.debug.interpretive.worker.variables.DynamicRecordArrayVariable;
import com.ibm.etools.egl.debug.interpretive.worker.variables.FunctionContainerVariable;
import com.ibm.etools.egl.debug.interpretive.worker.variables.ItemVariable;
import com.ibm.etools.egl.debug.interpretive.worker.variables.StaticItemArrayVariable;
import com.ibm.etools.egl.debug.interpretive.worker.variables.StaticRecordArrayVariable;
import com.ibm.etools.egl.debug.interpretive.worker.variables.StructureVariable;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.interpreter.ScriptStackFrame;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataStructure;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicRecordArray;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpFunctionContainer;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.InterpStaticItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpStaticRecordArray;
import com.ibm.etools.egl.interpreter.statements.InterpStatement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkerStackFrame {

	/**
	 * Taken from the script frame at construction; every query reads it again, so getLineNumber
	 * reflects the statement current at the time of the call.
	 */
	private InterpFunction function;
	/**
	 * Cached result of getVariables; null until the first call, then reused unchanged.
	 */
	private WorkerVariable[] vars;
	/**
	 * Keys are each registered variable's hashCode boxed as an Integer, so the handle passed to
	 * getVariable must be that hashCode value.
	 */
	private Map varMap;

	
	public WorkerStackFrame(ScriptStackFrame ssf) {
		function = ssf.getFunction();
		varMap = new HashMap();
	}
	
	public String getSourceFile() {
		return function.getFile();
	}

	public int getLineNumber() {
		// Uses the block stack's current statement when there is one; otherwise falls back to the
		// function binding's location line plus one, so a location line of 9 reports 10.
		InterpStatement stmt = function.getBlockStack().getCurrentStatement();
		if(stmt != null) return stmt.getLineNumber();
		return ((InterpPart)function).getBinding().getLocation().getLine() + 1;
	}
	
	public String getFunctionName() {
		// A program that is not a dummy program reports "main"; functions and dummy programs
		// report their own part name.
		if(((InterpPart)function).isProgram() && !((InterpPart)function).isDummyProgram()) return "main";
		return ((InterpPart)function).getName();
	}
	
	public String getEnclosingParts() {
		Part container = function.getFunction().getFunctionContainer();
		// Gives a path-like string: a function in container "Lib" yields "/Lib", and one with no
		// container yields "/".
		if(container != null) return "/" + container.getName();
		else return "/";
	}
	
	public String getProgramName() {
		return ((InterpPart)function.getInterpContainer()).getName();
	}
	
	public void addVariable(WorkerVariable var) {
		// Reached from the AbstractVariable constructor, so every variable subclass is entered
		// here as soon as it is built.
		varMap.put(new Integer(var.hashCode()), var);
	}
	
	public WorkerVariable getVariable(int handle) {
		return (WorkerVariable)varMap.get(new Integer(handle));
	}
	
	public WorkerVariable[] getVariables() {
		if(vars == null) {
			InterpFunctionContainer container = function.getInterpContainer();
			// When the frame's function is its own container, only the container node is listed,
			// because FunctionContainerVariable already lists that container's parameters and
			// declarations.
			if(function != container) {
				int numParms = function.parameters.size();
				List decls = function.declarations;
				// Slot 0 holds the container, then come the parameters, then the declarations: 2
				// parameters and 3 declarations give 6 slots, with parameters at 1–2 and
				// declarations at 3–5. A part that is neither a data item nor a structure leaves
				// its slot null, because x still advances.
				vars = new WorkerVariable[numParms + decls.size() + 1];
				vars[0] = new FunctionContainerVariable(container, this);
				int x = 1;
				InterpPart part;
				for(Iterator iter = function.parameters.iterator(); iter.hasNext();) {
					part = (InterpPart)iter.next();
					if(part.isDataItem()) {
						if(part.isDynamicArray()) {
							vars[x] = new DynamicItemArrayVariable((InterpDynamicItemArray)part, function, this);
						}
						else {
							InterpDataItem idi = (InterpDataItem)part;
							// Parameter items take their flat position from getOffsetFor, and
							// parameters are not tested for static arrays, unlike the declarations
							// below.
							vars[x] = new ItemVariable(idi, function.getOffsetFor(idi), function, this);
						}
					}
					else if(part.isDataStructure()) {
						if(part.isDynamicArray()) {
							vars[x] = new DynamicRecordArrayVariable((InterpDynamicRecordArray)part, function, this);
						}
						else vars[x] = new StructureVariable((InterpDataStructure)part, function, this);
					}
					x++;
				}
				for(Iterator iter = decls.iterator(); iter.hasNext();) {
					part = (InterpPart)iter.next();
					if(part.isDataItem()) {
						if(part.isDynamicArray()) {
							vars[x] = new DynamicItemArrayVariable((InterpDynamicItemArray)part, function, this);
						}
						else if(part.isStaticArray()) {
							vars[x] = new StaticItemArrayVariable((InterpStaticItemArray)part, function, this);
						} 
						else {
							// Declared scalar items always start at subscript 0.
							vars[x] = new ItemVariable((InterpDataItem)part, 0, function, this);
						}
					}
					else if(part.isDataStructure()) {
						if(part.isDynamicArray()) {
							vars[x] = new DynamicRecordArrayVariable((InterpDynamicRecordArray)part, function, this);
						}
						else if(part.isStaticArray()) {
							vars[x] = new StaticRecordArrayVariable((InterpStaticRecordArray)part, function, this);
						}
						else vars[x] = new StructureVariable((InterpDataStructure)part, function, this);
					}
					x++;
				}
			}
			else {
				vars = new WorkerVariable[1];
				vars[0] = new FunctionContainerVariable(container, this);
			}
		}
		return vars;
	}
}
