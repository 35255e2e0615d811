// Stand-in for the EGL compiler's expression: literal, name reference, a + b, a - b, function call.
package com.ibm.etools.egl.internal.compiler.parts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Expression implements Serializable {
	public static final int NUMBER = 1;
	public static final int STRING = 2;
	public static final int NAME = 3;
	public static final int ADD = 4;
	public static final int SUBTRACT = 5;
	public static final int CALL = 6;

	private final int kind;
	private final int line;
	private final int column;
	String text;
	String[] names;
	Expression[] subscripts;
	Expression left;
	Expression right;
	String qualifier;
	String name;
	List arguments = new ArrayList();

	Expression(int kind, int line, int column) {
		this.kind = kind;
		this.line = line;
		this.column = column;
	}

	public int getKind() {
		return kind;
	}

	/** NUMBER, STRING: the literal's text (a string without quotes). */
	public String getText() {
		return text;
	}

	/** NAME: the dotted names, e.g. {rec, phones, area} for rec.phones[2].area. */
	public String[] getNames() {
		return names;
	}

	/** NAME: one subscript (1-based as written) or null per name. */
	public Expression[] getSubscripts() {
		return subscripts;
	}

	/** ADD, SUBTRACT. */
	public Expression getLeft() {
		return left;
	}

	public Expression getRight() {
		return right;
	}

	/** CALL: null, a library name, JavaLib, or the array variable of appendElement. */
	public String getQualifier() {
		return qualifier;
	}

	/** CALL: the function name. */
	public String getName() {
		return name;
	}

	/** CALL: the arguments (Expression). */
	public List getArguments() {
		return arguments;
	}

	/** The 1-based line. */
	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}
}
