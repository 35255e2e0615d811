// Stand-in for the EGL compiler's parser and validator: compiles one .egl file of the EGL subset
// (programs, page handlers, libraries, records, data tables; declarations, assignments, calls, SQL, forward)
// into parts, and reports syntax errors and unknown names, types and functions as error messages.
package com.ibm.etools.egl.internal.compiler.parts;

import com.ibm.etools.egl.internal.compiler.api.Result;
import com.ibm.etools.egl.internal.util.EGLMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EGLParser {
	private static final int IDENT = 1, NUMBER = 2, STRING = 3, SQL = 4, PUNCT = 5, EOF = 6;
	private static final String NAME_ERROR = "EGL0001E", TYPE_ERROR = "EGL0002E", FUNCTION_ERROR = "EGL0003E",
		SYNTAX_ERROR = "EGL0004E", PART_ERROR = "EGL0005E";
	private static final List PART_KEYWORDS = Arrays.asList(new String[] {"program", "record", "datatable", "library", "pagehandler"});

	private static class Token {
		int kind, line, column, endLine, endColumn;
		String text;
	}

	private static class SyntaxError extends RuntimeException {
		int line, column;

		SyntaxError(String message, int line, int column) {
			super(message);
			this.line = line;
			this.column = column;
		}
	}

	private final String file;
	private final List tokens = new ArrayList();
	private int pos;
	private final List parts = new ArrayList();
	private final HashMap typeTokens = new HashMap();
	private final List levelStack = new ArrayList();
	private final List errors = new ArrayList();

	private EGLParser(String file) {
		this.file = file;
	}

	/**
	 * Compiles the text of one file (file = its workspace full path) with a build descriptor: answers the
	 * file's parts in order and adds the validation errors to the result.
	 */
	public static List compile(String text, String file, BuildDescriptor descriptor, Result result) {
		EGLParser parser = new EGLParser(file);
		parser.lex(text);
		parser.parseFile();
		parser.resolve(descriptor.linkageManager);
		Collections.sort(parser.errors, new Comparator() {
			public int compare(Object a, Object b) {
				int[] x = (int[]) ((Object[]) a)[0], y = (int[]) ((Object[]) b)[0];
				return x[0] != y[0] ? x[0] - y[0] : x[1] - y[1];
			}
		});
		for (Iterator it = parser.errors.iterator(); it.hasNext();)
			result.addMessage((EGLMessage) ((Object[]) it.next())[1]);
		return parser.parts;
	}

	// ---- lexer

	private void lex(String s) {
		int line = 1, lineStart = 0, i = 0, n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			if (c == '\n') {
				line++;
				lineStart = ++i;
				continue;
			}
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (s.startsWith("//", i)) {
				while (i < n && s.charAt(i) != '\n')
					i++;
				continue;
			}
			Token t = new Token();
			t.line = line;
			t.column = i - lineStart + 1;
			int start = i;
			if (Character.isLetter(c) || c == '_') {
				while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_'))
					i++;
				t.kind = IDENT;
				t.text = s.substring(start, i);
			} else if (Character.isDigit(c)) {
				while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1))))
					i++;
				t.kind = NUMBER;
				t.text = s.substring(start, i);
			} else if (c == '"') {
				StringBuffer b = new StringBuffer();
				for (i++; i < n && s.charAt(i) != '"' && s.charAt(i) != '\n'; i++) {
					if (s.charAt(i) == '\\' && i + 1 < n)
						i++;
					b.append(s.charAt(i));
				}
				if (i < n && s.charAt(i) == '"')
					i++;
				else
					error(SYNTAX_ERROR, "The string literal is not terminated.", t.line, t.column);
				t.kind = STRING;
				t.text = b.toString();
			} else if (s.regionMatches(true, i, "#sql", 0, 4)) {
				int open = i + 4;
				while (open < n && s.charAt(open) != '\n' && Character.isWhitespace(s.charAt(open)))
					open++;
				int close = s.indexOf('}', open);
				if (open >= n || s.charAt(open) != '{' || close < 0) {
					error(SYNTAX_ERROR, "Syntax error: #sql{ ... } is not complete.", t.line, t.column);
					i = n;
					break;
				}
				t.kind = SQL;
				t.text = s.substring(open + 1, close).trim();
				for (i = open; i < close; i++) {
					if (s.charAt(i) == '\n') {
						line++;
						lineStart = i + 1;
					}
				}
				i = close + 1;
			} else if ("()[]{},;.=+-".indexOf(c) >= 0) {
				t.kind = PUNCT;
				t.text = String.valueOf(c);
				i++;
			} else {
				error(SYNTAX_ERROR, "Syntax error: the character " + c + " is not valid here.", t.line, t.column);
				i++;
				continue;
			}
			t.endLine = line;
			t.endColumn = i - lineStart + 1;
			tokens.add(t);
		}
		Token eof = new Token();
		eof.kind = EOF;
		eof.text = "end of file";
		eof.line = eof.endLine = line;
		eof.column = eof.endColumn = i - lineStart + 1;
		tokens.add(eof);
	}

	// ---- token helpers

	private Token peek() {
		return (Token) tokens.get(pos);
	}

	private Token peek(int ahead) {
		return (Token) tokens.get(Math.min(pos + ahead, tokens.size() - 1));
	}

	private Token next() {
		Token t = peek();
		if (t.kind != EOF)
			pos++;
		return t;
	}

	private static boolean isKeyword(Token t, String keyword) {
		return t.kind == IDENT && t.text.equalsIgnoreCase(keyword);
	}

	private static boolean isPunct(Token t, String p) {
		return t.kind == PUNCT && t.text.equals(p);
	}

	private static boolean isPartKeyword(Token t) {
		return t.kind == IDENT && PART_KEYWORDS.contains(t.text.toLowerCase());
	}

	private boolean accept(String p) {
		if (!isPunct(peek(), p))
			return false;
		next();
		return true;
	}

	private void expect(String p) {
		if (!accept(p))
			throw expected("\"" + p + "\"");
	}

	private Token expectIdent(String what) {
		if (peek().kind != IDENT)
			throw expected(what);
		return next();
	}

	/** A syntax error for a missing token; at the end of the previous token when the next one starts a new line. */
	private SyntaxError expected(String what) {
		Token t = peek();
		if (pos > 0 && ((Token) tokens.get(pos - 1)).endLine < t.line) {
			Token prev = (Token) tokens.get(pos - 1);
			return new SyntaxError("Syntax error: " + what + " is expected.", prev.endLine, prev.endColumn);
		}
		return syntaxError(t, what + " is expected");
	}

	private static SyntaxError syntaxError(Token t, String what) {
		String found = t.kind == EOF ? "the end of the file" : t.kind == SQL ? "#sql{ }" : "\"" + t.text + "\"";
		return new SyntaxError("Syntax error: " + what + ", not " + found + ".", t.line, t.column);
	}

	private void report(SyntaxError e) {
		error(SYNTAX_ERROR, e.getMessage(), e.line, e.column);
	}

	/** Skips the rest of the error's line, up to and including a ';'. */
	private void recover(SyntaxError e) {
		report(e);
		while (peek().kind != EOF && peek().line == e.line) {
			if (isPunct(next(), ";"))
				break;
		}
	}

	private void error(String key, String text, int line, int column) {
		errors.add(new Object[] {new int[] {line, column}, new EGLMessage(1, key, text, file, line, column)});
	}

	private int count(Token t) {
		try {
			if (t.kind == NUMBER)
				return Integer.parseInt(t.text);
		} catch (NumberFormatException e) {
		}
		throw syntaxError(t, "a whole number is expected");
	}

	private void init(Part part, Token nameToken) {
		part.name = nameToken.text;
		part.resourceName = file;
		part.location = new Location(nameToken.line - 1, nameToken.column);
	}

	// ---- parts

	private void parseFile() {
		boolean skipping = false;
		while (peek().kind != EOF) {
			if (isPartKeyword(peek())) {
				skipping = false;
				try {
					parsePart();
				} catch (SyntaxError e) {
					report(e);
					skipping = true;
				}
			} else {
				if (!skipping)
					report(syntaxError(peek(), "Program, Record, DataTable, Library or PageHandler is expected"));
				skipping = true;
				next();
			}
		}
	}

	private void parsePart() {
		String kind = next().text.toLowerCase();
		Token nameToken = expectIdent("a part name");
		Token typeToken = null;
		if (isKeyword(peek(), "type")) {
			next();
			typeToken = expectIdent("a part type");
		}
		String type = typeToken == null ? "" : typeToken.text.toLowerCase();
		Part part;
		String types;
		if (kind.equals("program")) {
			types = "basicprogram vgwebtransaction dummyprogram";
			if (type.equals("vgwebtransaction"))
				part = new WebProgram();
			else {
				part = new Program();
				((Program) part).dummy = type.equals("dummyprogram");
			}
		} else if (kind.equals("record")) {
			types = "basicrecord serialrecord";
			part = type.equals("serialrecord") ? new FileRecord() : new Data();
			((Data) part).record = true;
		} else if (kind.equals("datatable")) {
			types = "basictable";
			part = new DataTable();
		} else if (kind.equals("library")) {
			types = "basiclibrary";
			part = new Library();
		} else {
			types = "";
			part = new PageHandler();
		}
		if (typeToken != null && !Arrays.asList(types.split(" ")).contains(type))
			error(TYPE_ERROR, "The part type " + typeToken.text + " is not valid for a " + kind + ".", typeToken.line, typeToken.column);
		init(part, nameToken);
		if (part instanceof Data)
			((Data) part).typeDefName = part.name;
		parts.add(part);
		levelStack.clear();
		try {
			if (part instanceof FunctionContainer && accept("(")) {
				parseParameters((Function) part);
			} else if (part instanceof Data && isPunct(peek(), "{"))
				parseProperties((Data) part);
		} catch (SyntaxError e) {
			recover(e);
		}
		while (!isKeyword(peek(), "end")) {
			if (peek().kind == EOF || isPartKeyword(peek())) {
				report(expected("\"end\""));
				return;
			}
			try {
				if (part instanceof FunctionContainer)
					parseContainerMember((FunctionContainer) part);
				else
					parseField((Data) part);
			} catch (SyntaxError e) {
				recover(e);
			}
		}
		next();
	}

	private void parseParameters(Function f) {
		if (!isPunct(peek(), ")")) {
			do {
				f.parameters.add(parseDeclaration());
			} while (accept(","));
		}
		expect(")");
	}

	private void parseContainerMember(FunctionContainer fc) {
		if (isKeyword(peek(), "use")) {
			next();
			do {
				fc.usedParts.add(expectIdent("a part name").text);
			} while (accept(","));
			expect(";");
		} else if (isKeyword(peek(), "function")) {
			parseFunction(fc);
		} else {
			fc.globalDeclarations.add(parseDeclaration());
			expect(";");
		}
	}

	private void parseFunction(FunctionContainer fc) {
		next();
		Token nameToken = expectIdent("a function name");
		Function f = fc;
		if (!(fc.isProgram() && nameToken.text.equalsIgnoreCase("main"))) {
			f = new Function();
			init(f, nameToken);
			f.container = fc;
			fc.functions.add(f);
		}
		try {
			expect("(");
			if (f == fc && !isPunct(peek(), ")"))
				throw syntaxError(peek(), "\")\" is expected (main has no parameters)");
			parseParameters(f);
		} catch (SyntaxError e) {
			recover(e);
		}
		while (!isKeyword(peek(), "end")) {
			if (peek().kind == EOF || isKeyword(peek(), "function") || isPartKeyword(peek())) {
				report(expected("\"end\""));
				return;
			}
			try {
				parseStatement(f);
			} catch (SyntaxError e) {
				recover(e);
			}
		}
		next();
	}

	/** name int | name char(n) | name num(n) | name RecordType, then [n] or [], then = literal. */
	private Data parseDeclaration() {
		Token nameToken = expectIdent("a name");
		Token typeToken = expectIdent("a type");
		String type = typeToken.text.toLowerCase();
		Data d;
		if (type.equals("int") || type.equals("char") || type.equals("num")) {
			DataItem item = new DataItem();
			item.primitiveType = type;
			item.length = 9;
			item.typeDefName = type;
			if (!type.equals("int")) {
				expect("(");
				item.length = count(next());
				expect(")");
				item.typeDefName = type + "(" + item.length + ")";
			}
			d = item;
		} else {
			d = new Data();
			d.typeDefName = typeToken.text;
			typeTokens.put(d, typeToken);
		}
		init(d, nameToken);
		if (accept("[")) {
			if (isPunct(peek(), "]")) {
				d.occurs = 0;
				d.dynamicArray = true;
			} else
				d.occurs = count(next());
			expect("]");
		}
		if (accept("=")) {
			if (!(d instanceof DataItem))
				throw syntaxError(peek(), "\";\" is expected (records have no initial value)");
			((DataItem) d).initialValue = parseLiteral();
		}
		return d;
	}

	private String parseLiteral() {
		Token t = next();
		if (isPunct(t, "-") && peek().kind == NUMBER)
			return "-" + next().text;
		if (t.kind != NUMBER && t.kind != STRING)
			throw syntaxError(t, "a literal is expected");
		return t.text;
	}

	/** A record or table field: [level] name type; substructure by level numbers. */
	private void parseField(Data data) {
		if (isPunct(peek(), "{")) {
			parseProperties(data);
			return;
		}
		int level = peek().kind == NUMBER ? count(next()) : 10;
		Data d = parseDeclaration();
		expect(";");
		if (!(d instanceof DataItem)) {
			Token t = (Token) typeTokens.remove(d);
			error(TYPE_ERROR, "The type " + t.text + " is not a primitive type (int, num(n), char(n)).", t.line, t.column);
			return;
		}
		DataItem item = (DataItem) d;
		item.level = level;
		while (!levelStack.isEmpty() && ((DataItem) levelStack.get(levelStack.size() - 1)).level >= level)
			levelStack.remove(levelStack.size() - 1);
		Data parent = levelStack.isEmpty() ? data : (Data) levelStack.get(levelStack.size() - 1);
		parent.items.add(item);
		levelStack.add(item);
	}

	/** { fileName = "X" } for serial records (checked, not kept), { contents = [[...], ...] } for tables. */
	private void parseProperties(Data data) {
		expect("{");
		if (!isPunct(peek(), "}")) {
			do {
				Token p = expectIdent("a property name");
				expect("=");
				if (p.text.equalsIgnoreCase("fileName") && data instanceof FileRecord) {
					Token v = next();
					if (v.kind != STRING)
						throw syntaxError(v, "a string is expected");
				} else if (p.text.equalsIgnoreCase("contents") && data instanceof DataTable) {
					expect("[");
					do {
						expect("[");
						List row = new ArrayList();
						do {
							row.add(parseLiteral());
						} while (accept(","));
						expect("]");
						((DataTable) data).contents.add(row.toArray(new String[row.size()]));
					} while (accept(","));
					expect("]");
				} else {
					error(PART_ERROR, "The property " + p.text + " is not valid for " + data.name + ".", p.line, p.column);
					skipValue();
				}
			} while (accept(","));
		}
		expect("}");
	}

	private void skipValue() {
		if (!accept("[")) {
			parseLiteral();
			return;
		}
		if (!isPunct(peek(), "]")) {
			do {
				skipValue();
			} while (accept(","));
		}
		expect("]");
	}

	// ---- statements and expressions

	private void parseStatement(Function f) {
		Token t = peek();
		Statement s;
		if (isKeyword(t, "call")) {
			next();
			s = new Statement(Statement.PROGRAM_CALL, file, t.line);
			s.text = expectIdent("a program name").text;
			if (accept("("))
				parseArguments(s.arguments);
		} else if (isKeyword(t, "execute")) {
			next();
			s = new Statement(Statement.SQL, file, t.line);
			Token sql = next();
			if (sql.kind != SQL)
				throw syntaxError(sql, "#sql{ ... } is expected");
			s.text = sql.text;
		} else if (isKeyword(t, "forward")) {
			next();
			s = new Statement(Statement.FORWARD, file, t.line);
			if (!isKeyword(next(), "to"))
				throw syntaxError(peek(-1), "\"to\" is expected");
			Token target = next();
			if (target.kind != STRING && target.kind != IDENT)
				throw syntaxError(target, "a name is expected");
			s.text = target.text;
		} else if (t.kind == IDENT && peek(1).kind == IDENT) {
			f.declarations.add(parseDeclaration());
			expect(";");
			return;
		} else {
			Expression e = parseExpression();
			if (accept("=")) {
				if (e.getKind() != Expression.NAME)
					throw new SyntaxError("Syntax error: only a name can be assigned to.", e.getLine(), e.getColumn());
				s = new Statement(Statement.ASSIGN, file, t.line);
				s.target = e;
				s.value = parseExpression();
			} else if (e.getKind() == Expression.CALL) {
				s = new Statement(Statement.CALL, file, t.line);
				s.value = e;
			} else
				throw expected("\"=\"");
		}
		expect(";");
		f.statements.add(s);
	}

	private void parseArguments(List arguments) {
		if (!isPunct(peek(), ")")) {
			do {
				arguments.add(parseExpression());
			} while (accept(","));
		}
		expect(")");
	}

	private Expression parseExpression() {
		Expression left = parsePrimary();
		// Only + and - are combined here, left to right with equal precedence. EGL's other
		// arithmetic, comparison and logical operators are not parsed.
		while (isPunct(peek(), "+") || isPunct(peek(), "-")) {
			Expression e = new Expression(next().text.equals("+") ? Expression.ADD : Expression.SUBTRACT, left.getLine(), left.getColumn());
			e.left = left;
			e.right = parsePrimary();
			left = e;
		}
		return left;
	}

	private Expression parsePrimary() {
		Token t = next();
		if (t.kind == NUMBER || t.kind == STRING || isPunct(t, "-") && peek().kind == NUMBER) {
			Expression e = new Expression(t.kind == STRING ? Expression.STRING : Expression.NUMBER, t.line, t.column);
			e.text = t.kind == PUNCT ? "-" + next().text : t.text;
			return e;
		}
		if (isPunct(t, "(")) {
			Expression e = parseExpression();
			expect(")");
			return e;
		}
		if (t.kind != IDENT)
			throw syntaxError(t, "an expression is expected");
		List names = new ArrayList();
		List subscripts = new ArrayList();
		names.add(t.text);
		subscripts.add(parseSubscript());
		while (accept(".")) {
			names.add(expectIdent("a name").text);
			subscripts.add(parseSubscript());
		}
		if (accept("(")) {
			Expression e = new Expression(Expression.CALL, t.line, t.column);
			e.name = (String) names.remove(names.size() - 1);
			if (!names.isEmpty())
				e.qualifier = String.join(".", names);
			parseArguments(e.arguments);
			return e;
		}
		Expression e = new Expression(Expression.NAME, t.line, t.column);
		e.names = (String[]) names.toArray(new String[names.size()]);
		e.subscripts = (Expression[]) subscripts.toArray(new Expression[subscripts.size()]);
		return e;
	}

	private Expression parseSubscript() {
		if (!accept("["))
			return null;
		Expression e = parseExpression();
		expect("]");
		return e;
	}

	// ---- validation

	private void resolve(LinkageManager linkageManager) {
		for (Iterator it = parts.iterator(); it.hasNext();) {
			Part part = (Part) it.next();
			if (part instanceof FunctionContainer) {
				FunctionContainer fc = (FunctionContainer) part;
				fc.fileParts = parts;
				fc.linkageManager = linkageManager;
				resolveTypes(fc.globalDeclarations);
				for (int i = -1; i < fc.functions.size(); i++) {
					Function f = i < 0 ? fc : (Function) fc.functions.get(i);
					resolveTypes(f.parameters);
					resolveTypes(f.declarations);
				}
				for (int i = -1; i < fc.functions.size(); i++) {
					Function f = i < 0 ? fc : (Function) fc.functions.get(i);
					for (Iterator s = f.statements.iterator(); s.hasNext();)
						checkStatement((Statement) s.next(), fc, f);
				}
			} else if (part instanceof DataTable) {
				DataTable table = (DataTable) part;
				for (int i = 0; i < table.contents.size(); i++) {
					int columns = ((String[]) table.contents.get(i)).length;
					if (columns != table.items.size())
						error(PART_ERROR, "Row " + (i + 1) + " of the contents of " + table.name + " has " + columns + " values; the table has "
							+ table.items.size() + " columns.", table.location.getLine() + 1, table.location.getColumn());
				}
			}
		}
	}

	/** Replaces each declaration of a record type by a record (or file record) of that definition. */
	private void resolveTypes(List declarations) {
		for (int i = 0; i < declarations.size(); i++) {
			Data d = (Data) declarations.get(i);
			Token t = (Token) typeTokens.get(d);
			if (t == null)
				continue;
			Data def = (Data) find(parts, d.typeDefName, Data.class);
			if (def == null || !def.isRecord()) {
				error(TYPE_ERROR, "The type " + d.typeDefName + " cannot be resolved.", t.line, t.column);
				continue;
			}
			Data r = def instanceof FileRecord ? new FileRecord() : new Data();
			r.name = d.name;
			r.resourceName = d.resourceName;
			r.location = d.location;
			r.occurs = d.occurs;
			r.dynamicArray = d.dynamicArray;
			r.typeDefName = def.name;
			r.items = def.items;
			r.record = true;
			declarations.set(i, r);
		}
	}

	private static Object find(List list, String name, Class type) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			Part p = (Part) it.next();
			if (type.isInstance(p) && p.name.equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	/** True when every used part is in this file, so that every name can be checked. */
	private static boolean knowsAllNames(FunctionContainer fc) {
		for (Iterator it = fc.usedParts.iterator(); it.hasNext();) {
			if (fc.getPart((String) it.next()) == null)
				return false;
		}
		return true;
	}

	private void checkStatement(Statement s, FunctionContainer fc, Function f) {
		if (s.target != null)
			checkExpression(s.target, fc, f);
		if (s.value != null)
			checkExpression(s.value, fc, f);
		for (Iterator it = s.arguments.iterator(); it.hasNext();)
			checkExpression((Expression) it.next(), fc, f);
	}

	private void checkExpression(Expression e, FunctionContainer fc, Function f) {
		if (e.left != null) {
			checkExpression(e.left, fc, f);
			checkExpression(e.right, fc, f);
		}
		for (Iterator it = e.arguments.iterator(); it.hasNext();)
			checkExpression((Expression) it.next(), fc, f);
		if (e.getKind() == Expression.CALL && e.qualifier == null && findFunction(fc, e.name) == null && knowsAllNames(fc))
			error(FUNCTION_ERROR, "The function " + e.name + " cannot be resolved.", e.getLine(), e.getColumn());
		if (e.getKind() != Expression.NAME)
			return;
		for (int i = 0; i < e.subscripts.length; i++) {
			if (e.subscripts[i] != null)
				checkExpression(e.subscripts[i], fc, f);
		}
		Object scope = findVariable(fc, f, e.names[0]);
		if (scope == null)
			scope = fc.getPart(e.names[0]);
		if (scope == null) {
			if (knowsAllNames(fc))
				error(NAME_ERROR, "The name " + e.names[0] + " cannot be resolved.", e.getLine(), e.getColumn());
			return;
		}
		for (int i = 1; i < e.names.length; i++) {
			List fields = scope instanceof Library ? ((Library) scope).globalDeclarations
				: scope instanceof Data ? ((Data) scope).items : null;
			if (fields == null)
				return;
			scope = find(fields, e.names[i], Data.class);
			if (scope == null) {
				error(NAME_ERROR, "The name " + e.names[i] + " is not a field of " + e.names[i - 1] + ".", e.getLine(), e.getColumn());
				return;
			}
		}
	}

	/** A parameter or local of f, a parameter or global of its container, or a field of a used part. */
	private static Data findVariable(FunctionContainer fc, Function f, String name) {
		List[] scopes = {f.parameters, f.declarations, fc.parameters, fc.globalDeclarations};
		for (int i = 0; i < scopes.length; i++) {
			Data d = (Data) find(scopes[i], name, Data.class);
			if (d != null)
				return d;
		}
		for (Iterator it = fc.usedParts.iterator(); it.hasNext();) {
			Part used = fc.getPart((String) it.next());
			List fields = used instanceof Library ? ((Library) used).globalDeclarations
				: used instanceof Data ? ((Data) used).items : null;
			Data d = fields == null ? null : (Data) find(fields, name, Data.class);
			if (d != null)
				return d;
		}
		return null;
	}

	private static Function findFunction(FunctionContainer fc, String name) {
		Function f = fc.getFunction(name);
		for (Iterator it = fc.usedParts.iterator(); f == null && it.hasNext();) {
			Part used = fc.getPart((String) it.next());
			if (used instanceof Library)
				f = ((Library) used).getFunction(name);
		}
		return f;
	}
}
