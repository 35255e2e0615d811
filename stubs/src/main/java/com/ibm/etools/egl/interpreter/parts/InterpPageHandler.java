// Stand-in for the EGL interpreter's InterpPageHandler: a page handler run for its page bean; it runs the
// named function, which is the page handler's own or a function of a library it uses.
package com.ibm.etools.egl.interpreter.parts;

import com.ibm.etools.egl.internal.compiler.parts.Function;
import com.ibm.etools.egl.internal.compiler.parts.Library;
import com.ibm.etools.egl.internal.compiler.parts.PageHandler;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.interpreter.ExecutionController;
import com.ibm.etools.egl.interpreter.InterpProgramFinder;
import com.ibm.vgj.server.EGLPageBean;
import com.ibm.vgj.wgs.VGJException;

import java.util.Iterator;

public class InterpPageHandler extends InterpFunctionContainer {
	/** The finder of the part that holds the function to debug. */
	InterpProgramFinder functionFinder;

	public InterpPageHandler(PageHandler handler, EGLPageBean bean, ExecutionController controller, InterpProgramFinder finder,
		String functionName, boolean onPageLoad) throws VGJException {
		super(handler.getName(), handler, find(handler, finder, functionName), controller, finder, true);
		Part holder = getFunction().getFunctionContainer();
		functionFinder = holder == handler || handler.getPart(holder.getName()) != null ? finder : finder.getFinderFor(holder);
	}

	private static Function find(PageHandler handler, InterpProgramFinder finder, String name) throws VGJException {
		Function f = name == null ? null : handler.getFunction(name);
		for (Iterator it = handler.getUsedParts().iterator(); f == null && name != null && it.hasNext();) {
			String used = (String) it.next();
			Part part = handler.getPart(used);
			if (part == null && finder != null)
				part = finder.findPart(used);
			if (part != null && part.isLibrary())
				f = ((Library) part).getFunction(name);
		}
		if (f == null)
			throw new VGJException("The function " + name + " is not defined in " + handler.getName() + " or the libraries it uses.");
		return f;
	}

	/** The function the page handler runs. */
	public Function getFunctionToDebug() {
		return getFunction();
	}

	public String getInitialFuncName() {
		return getFunction().getName();
	}

	/** The workspace full path of the page handler's file. */
	public String getResource() {
		return getBinding().getResourceName();
	}

	public boolean isPageHandler() {
		return true;
	}
}
