// Stand-in for the EGL compiler's statement: assignment, function call, program call, SQL, forward.
package com.ibm.etools.egl.internal.compiler.parts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Statement implements Serializable {
	public static final int ASSIGN = 1;
	public static final int CALL = 2;
	public static final int PROGRAM_CALL = 3;
	public static final int SQL = 4;
	public static final int FORWARD = 5;

	private final int kind;
	private final String file;
	private final int line;
	Expression target;
	Expression value;
	String text;
	List arguments = new ArrayList();

	Statement(int kind, String file, int line) {
		this.kind = kind;
		this.file = file;
		this.line = line;
	}

	public int getKind() {
		return kind;
	}

	/** The workspace full path of the statement's file. */
	public String getFile() {
		return file;
	}

	/** The 1-based line. */
	public int getLine() {
		return line;
	}

	/** ASSIGN: the target (a NAME expression). */
	public Expression getTarget() {
		return target;
	}

	/** ASSIGN: the value; CALL: the call expression. */
	public Expression getValue() {
		return value;
	}

	/** PROGRAM_CALL: the program name; SQL: the text inside #sql{ }; FORWARD: the target name. */
	public String getText() {
		return text;
	}

	/** PROGRAM_CALL: the arguments (Expression). */
	public List getArguments() {
		return arguments;
	}
}
