// Stand-in for the EGL compiler's FunctionContainer: a program, page handler or library, which is also
// its own main function.
package com.ibm.etools.egl.internal.compiler.parts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FunctionContainer extends Function {
	List functions = new ArrayList();
	List globalDeclarations = new ArrayList();
	List usedParts = new ArrayList();
	List fileParts = new ArrayList();
	LinkageManager linkageManager = new LinkageManager();

	FunctionContainer() {
		container = this;
	}

	public boolean isFunctionContainer() {
		return true;
	}

	/** The function of that name (case-insensitive); for a program, "main" is the program itself. */
	public Function getFunction(String name) {
		if (isProgram() && "main".equalsIgnoreCase(name))
			return this;
		for (Iterator it = functions.iterator(); it.hasNext();) {
			Function f = (Function) it.next();
			if (f.getName().equalsIgnoreCase(name))
				return f;
		}
		return null;
	}

	/** The container-level declarations (Data). */
	public List getGlobalDeclarations() {
		return globalDeclarations;
	}

	/** The names of the used parts, in use order. */
	public List getUsedParts() {
		return usedParts;
	}

	/** A part defined in the same file (record, table, library, program ...), or null. */
	public Part getPart(String name) {
		for (Iterator it = fileParts.iterator(); it.hasNext();) {
			Part p = (Part) it.next();
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	public LinkageManager getLinkageManager() {
		return linkageManager;
	}
}
