// Stand-in for the EGL compiler's Function part: parameters, local declarations and statements.
package com.ibm.etools.egl.internal.compiler.parts;

import java.util.ArrayList;
import java.util.List;

public class Function extends Part {
	List parameters = new ArrayList();
	List declarations = new ArrayList();
	List statements = new ArrayList();
	FunctionContainer container;

	public Data[] getParameters() {
		return (Data[]) parameters.toArray(new Data[parameters.size()]);
	}

	/** The local declarations (Data). */
	public List getDeclarations() {
		return declarations;
	}

	/** The statements (Statement). */
	public List getStatements() {
		return statements;
	}

	/** The container that holds the function; a container's own main function answers the container. */
	public FunctionContainer getFunctionContainer() {
		return container;
	}
}
