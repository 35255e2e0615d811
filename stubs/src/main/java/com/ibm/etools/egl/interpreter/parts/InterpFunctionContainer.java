// Stand-in for the EGL interpreter's InterpFunctionContainer: a running program, page handler or library;
// it is also the invocation of its own main (or named) function, with its own script stack and app.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataTable;
import com.ibm.etools.egl.internal.compiler.parts.Function;
import com.ibm.etools.egl.internal.compiler.parts.FunctionContainer;
import com.ibm.etools.egl.internal.compiler.parts.Library;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.interpreter.ExecutionController;
import com.ibm.etools.egl.interpreter.InterpProgramFinder;
import com.ibm.etools.egl.interpreter.InterpProperties;
import com.ibm.etools.egl.interpreter.ScriptStack;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.server.VGJServerApp;
import com.ibm.vgj.wgs.VGJException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InterpFunctionContainer extends InterpFunction {
	/** The container's data (InterpPart): declarations, then the used libraries, tables and records. */
	public List globalDeclarations = new ArrayList();
	List used = new ArrayList();
	ExecutionController controller;
	InterpProgramFinder finder;
	InterpProperties properties;
	private ScriptStack scriptStack = new ScriptStack();
	private VGJServerApp app;
	private boolean runs;

	/** A library used by a running part. */
	public InterpFunctionContainer(Library library, ExecutionController controller, InterpProgramFinder finder) throws VGJException {
		this(library.getName(), library, library, controller, finder, false);
	}

	InterpFunctionContainer(String name, FunctionContainer container, Function run, ExecutionController controller,
		InterpProgramFinder finder, boolean runs) throws VGJException {
		super(name, container, run, null);
		this.controller = controller;
		this.finder = finder;
		this.runs = runs;
	}

	public ScriptStack getScriptStack() {
		return scriptStack;
	}

	public VGJServerApp getApp() {
		return app;
	}

	/** The finder for the container's calls and uses. */
	public InterpProgramFinder getFinder() {
		return finder;
	}

	public boolean isWebProgram() {
		return false;
	}

	public boolean isPageHandler() {
		return false;
	}

	public boolean isLibrary() {
		return getBinding().isLibrary();
	}

	/**
	 * Creates the app and data (parameters not bound by a caller are new), finds the used parts, and, for a
	 * part that runs, pushes its first frame: it then stands before its first statement.
	 */
	public void initialize() throws VGJException {
		FunctionContainer fc = (FunctionContainer) getBinding();
		if (parameters == null) {
			parameters = new ArrayList();
			Data[] declared = getFunction().getParameters();
			for (int i = 0; i < declared.length; i++)
				bindParameter(RuntimePartFactory.createData(declared[i]), 0);
		}
		CSOParameter[] called = new CSOParameter[parameters.size()];
		for (int i = 0; i < called.length; i++) {
			Object p = parameters.get(i);
			called[i] = p instanceof InterpDataItem ? new CSOParameter(((InterpDataItem) p).getItem(), getOffsetFor((InterpDataItem) p))
				: new CSOParameter(null, 0);
		}
		app = new VGJServerApp(controller.getRunUnit(properties), called);
		for (Iterator it = fc.getGlobalDeclarations().iterator(); it.hasNext();)
			globalDeclarations.add(RuntimePartFactory.createData((Data) it.next()));
		for (Iterator it = fc.getUsedParts().iterator(); it.hasNext();) {
			String name = (String) it.next();
			InterpProgramFinder partFinder = finder;
			Part part = fc.getPart(name);
			if (part == null && finder != null) {
				part = finder.findPart(name);
				if (part != null)
					partFinder = finder.getFinderFor(part);
			}
			InterpPart u;
			if (part == null)
				throw new VGJException("The part " + name + " used by " + fc.getName() + " cannot be found.");
			else if (part.isLibrary())
				u = controller.getLibrary((Library) part, partFinder);
			else if (part.isTable())
				u = new InterpTable((DataTable) part);
			else if (part.isRecord())
				u = new InterpDataStructure((Data) part, RuntimePartFactory.createRecord((Data) part, new int[0]));
			else
				throw new VGJException("The part " + name + " cannot be used by " + fc.getName() + ".");
			used.add(u);
			globalDeclarations.add(u);
		}
		if (runs)
			controller.enter(this);
	}

	/** The function of that name of a container; null: the container's main function. */
	static Function function(FunctionContainer container, String name) throws VGJException {
		Function f = name == null ? container : container.getFunction(name);
		if (f == null)
			throw new VGJException("The function " + name + " is not defined in " + container.getName() + ".");
		return f;
	}
}
