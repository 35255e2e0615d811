// Stand-in for the EGL interpreter's InterpPart: a part of a running program (function, container or data),
// bound to its compiled part.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Part;

public abstract class InterpPart {
	private String name;
	private Part binding;

	InterpPart(String name, Part binding) {
		this.name = name;
		this.binding = binding;
	}

	public String getName() {
		return name;
	}

	/** The compiled part: a Function or FunctionContainer, a Data (records, tables), a DataItem (items). */
	public Part getBinding() {
		return binding;
	}

	public boolean isProgram() {
		return false;
	}

	public boolean isDummyProgram() {
		return false;
	}

	public boolean isLibrary() {
		return false;
	}

	public boolean isDataItem() {
		return false;
	}

	public boolean isDataStructure() {
		return false;
	}

	public boolean isTable() {
		return false;
	}

	public boolean isDynamicArray() {
		return false;
	}

	public boolean isStaticArray() {
		return false;
	}
}
