// Stand-in for the EGL interpreter's InterpStatement: a compiled statement as the interpreter runs it.
package com.ibm.etools.egl.interpreter.statements;

import com.ibm.etools.egl.internal.compiler.parts.Statement;
import com.ibm.etools.egl.interpreter.ExecutionController;

public class InterpStatement {
	private Statement statement;

	public InterpStatement(Statement statement) {
		this.statement = statement;
	}

	public Statement getStatement() {
		return statement;
	}

	/** The statement's 1-based line. */
	public int getLineNumber() {
		return statement.getLine();
	}

	/** The workspace full path of the statement's file. */
	public String getFile() {
		return statement.getFile();
	}

	/** True for a program call. */
	public boolean startsProgram(ExecutionController controller) {
		return statement.getKind() == Statement.PROGRAM_CALL;
	}
}
