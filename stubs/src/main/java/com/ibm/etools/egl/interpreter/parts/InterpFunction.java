// Stand-in for the EGL interpreter's InterpFunction: one invocation of a function, with its parameters
// (bound by reference to the caller's data), its local declarations and its block stack.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.internal.compiler.parts.Function;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.internal.compiler.parts.Statement;
import com.ibm.etools.egl.interpreter.BlockStack;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.etools.egl.interpreter.statements.InterpStatement;
import com.ibm.vgj.wgs.VGJException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

public class InterpFunction extends InterpPart {
	/** The parameters (InterpPart) once bound; the local declarations (InterpPart). */
	public List parameters;
	public List declarations = new ArrayList();
	private Function function;
	private InterpFunctionContainer container;
	private BlockStack blockStack;
	private IdentityHashMap offsets = new IdentityHashMap();

	/** An invocation of a function of a container; its parameters are then bound with bindParameter. */
	public InterpFunction(Function function, InterpFunctionContainer container) throws VGJException {
		this(function.getName(), function, function, container);
		parameters = new ArrayList();
	}

	/** container null: this is the container, running the function. */
	InterpFunction(String name, Part binding, Function function, InterpFunctionContainer container) throws VGJException {
		super(name, binding);
		this.function = function;
		this.container = container == null ? (InterpFunctionContainer) this : container;
		for (Iterator it = function.getDeclarations().iterator(); it.hasNext();)
			declarations.add(RuntimePartFactory.createData((Data) it.next()));
		List statements = new ArrayList();
		for (Iterator it = function.getStatements().iterator(); it.hasNext();)
			statements.add(new InterpStatement((Statement) it.next()));
		blockStack = new BlockStack(statements);
	}

	public BlockStack getBlockStack() {
		return blockStack;
	}

	/** The workspace full path of the function's file. */
	public String getFile() {
		return function.getResourceName();
	}

	/** The compiled function being run. */
	public Function getFunction() {
		return function;
	}

	public InterpFunctionContainer getInterpContainer() {
		return container;
	}

	/** The element of its argument's item that a parameter item stands for (0 when not a parameter). */
	public int getOffsetFor(InterpDataItem item) {
		Integer offset = (Integer) offsets.get(item);
		return offset == null ? 0 : offset.intValue();
	}

	/** Adds the next parameter: an argument's data (or a copy), and the element it names. */
	public void bindParameter(InterpPart parameter, int offset) {
		if (parameters == null)
			parameters = new ArrayList();
		parameters.add(parameter);
		if (offset != 0)
			offsets.put(parameter, Integer.valueOf(offset));
	}

	/**
	 * The data a name means here: a parameter or local, a parameter or global of the container (used
	 * libraries and tables included), or a field of a used part.
	 */
	public InterpPart lookup(String name) {
		InterpPart p = find(parameters, name);
		if (p == null)
			p = find(declarations, name);
		if (p == null && container != this)
			p = find(container.parameters, name);
		if (p == null)
			p = find(container.globalDeclarations, name);
		for (Iterator it = container.used.iterator(); p == null && it.hasNext();) {
			InterpPart used = (InterpPart) it.next();
			if (used instanceof InterpFunctionContainer)
				p = find(((InterpFunctionContainer) used).globalDeclarations, name);
			else {
				for (Iterator f = ((Data) used.getBinding()).getTopLevelItemsList().iterator(); p == null && f.hasNext();) {
					DataItem field = (DataItem) f.next();
					if (field.getName().equalsIgnoreCase(name))
						p = ((InterpDataStructure) used).findItem(field);
				}
			}
		}
		return p;
	}

	private static InterpPart find(List parts, String name) {
		for (int i = 0; parts != null && i < parts.size(); i++) {
			InterpPart p = (InterpPart) parts.get(i);
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}
}
