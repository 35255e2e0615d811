// Stand-in for the EGL interpreter's ExecutionController: runs the parts of the EGL subset statement by
// statement (frames on each container's script stack, no Java recursion), with the events and stops that
// the debugger's listener asks for.
package com.ibm.etools.egl.interpreter;

import com.ibm.etools.egl.internal.compiler.CompilerOptions;
import com.ibm.etools.egl.internal.compiler.parts.Data;
import com.ibm.etools.egl.internal.compiler.parts.DataItem;
import com.ibm.etools.egl.internal.compiler.parts.Expression;
import com.ibm.etools.egl.internal.compiler.parts.Function;
import com.ibm.etools.egl.internal.compiler.parts.FunctionContainer;
import com.ibm.etools.egl.internal.compiler.parts.Library;
import com.ibm.etools.egl.internal.compiler.parts.LinkageManager;
import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.etools.egl.internal.compiler.parts.Program;
import com.ibm.etools.egl.internal.compiler.parts.Statement;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDataStructure;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicRecordArray;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpFunctionContainer;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.etools.egl.interpreter.parts.InterpProgram;
import com.ibm.etools.egl.interpreter.parts.runtime.RuntimePartFactory;
import com.ibm.etools.egl.interpreter.statements.InterpStatement;
import com.ibm.vgj.eji.VGJMethodObserver;
import com.ibm.vgj.server.VGJProgramTransfer;
import com.ibm.vgj.server.VGJServerApp;
import com.ibm.vgj.server.VGJServerRunUnit;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;
import com.ibm.vgj.wgs.VGJInvalidIndexException;
import com.ibm.vgj.wgs.VGJRecord;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ExecutionController {
	private static final int EXECUTE = 0, INTO = 1, OVER = 2, RETURN = 3;

	private CompilerOptions options;
	private InterpEventListener listener;
	private VGJMethodObserver observer;
	private LinkageManager linkageManager;
	/** The running containers: the current one last, the programs that called it before it. */
	private ArrayList containers = new ArrayList();
	private VGJServerRunUnit runUnit;
	private HashMap libraries = new HashMap();
	private VGJProgramTransfer forwardTransfer;
	private String message;
	private boolean fatal;
	private int mode;
	/** A step return stopped in the caller on the statement that made the call. */
	private boolean returned;
	/** The statement whose call enters the next frame. */
	private InterpStatement calling;

	public ExecutionController(CompilerOptions options) {
		this.options = options;
	}

	public void setEventListener(InterpEventListener listener) {
		this.listener = listener;
	}

	public void setObserver(VGJMethodObserver observer) {
		this.observer = observer;
	}

	/** Decides how called programs are linked; none: every call is local. */
	public void setLinkageManager(LinkageManager linkageManager) {
		this.linkageManager = linkageManager;
	}

	/** Makes the part current; its initialize() then pushes its first frame. */
	public void add(InterpFunctionContainer part) {
		containers.add(part);
	}

	public InterpFunctionContainer getCurrent() {
		return containers.isEmpty() ? null : (InterpFunctionContainer) containers.get(containers.size() - 1);
	}

	public CompilerOptions getOptions() {
		return options;
	}

	public String getMessage() {
		return message;
	}

	public boolean isErrorFatal() {
		return fatal;
	}

	public void clearError() {
		message = null;
		fatal = false;
	}

	public VGJProgramTransfer getForwardTransfer() {
		return forwardTransfer;
	}

	/** Ends the run unit at once, without events. */
	public void terminate() {
		containers.clear();
		if (runUnit != null)
			runUnit.end();
	}

	public int execute() {
		return run(EXECUTE);
	}

	public int stepInto() {
		return run(INTO);
	}

	public int stepOver() {
		return run(OVER);
	}

	public int stepReturn() {
		return run(RETURN);
	}

	/** The run unit of the controller's programs, made the first time from these properties. */
	public VGJServerRunUnit getRunUnit(InterpProperties properties) {
		if (runUnit == null) {
			InterpProperties p = properties != null ? properties : RuntimePartFactory.createOptionsProperties(options, null);
			runUnit = new VGJServerRunUnit(p.getProperty("databaseURL"), p.getProperty("databaseJNDIName"));
		}
		return runUnit;
	}

	/** The run unit's instance of a library, made and initialized the first time. */
	public InterpFunctionContainer getLibrary(Library library, InterpProgramFinder finder) throws VGJException {
		String key = library.getName().toUpperCase();
		InterpFunctionContainer l = (InterpFunctionContainer) libraries.get(key);
		if (l == null) {
			l = new InterpFunctionContainer(library, this, finder);
			libraries.put(key, l);
			l.initialize();
		}
		return l;
	}

	/** Pushes the first frame of a container being initialized. */
	public void enter(InterpFunctionContainer container) {
		push(container.getScriptStack(), container);
	}

	// ---- the loop

	private int run(int mode) {
		this.mode = mode;
		int start = depth();
		boolean first = !returned;
		if (returned && getCurrent() != null)
			topBlock().running = -1;
		returned = false;
		while (getCurrent() != null) {
			InterpFunctionContainer c = getCurrent();
			if (c.getScriptStack().isEmpty()) {
				containers.remove(containers.size() - 1);
				continue;
			}
			InterpFunction f = c.getScriptStack().top().getFunction();
			BlockStack.Block block = f.getBlockStack().top();
			InterpStatement s = block.get(block.index);
			if (s == null) {
				leave();
				first = false;
				if (mode == RETURN && depth() < start && getCurrent() != null) {
					// stop in the caller on the call; the next step goes on after it
					topBlock().running = topBlock().index - 1;
					returned = true;
					return 0;
				}
				continue;
			}
			if (!first && (mode == INTO || mode == OVER && depth() <= start || mode == RETURN && depth() < start))
				return 0;
			first = false;
			int answer = fire(5, s);
			if (answer != 0)
				return answer;
			if (getCurrent() == null)
				return 0;
			int depth = depth();
			block.running = block.index++;
			calling = s;
			try {
				exec(f, s);
			} catch (VGJException e) {
				fail(e.getMessage(), s, true);
			} catch (RuntimeException e) {
				fail(e.toString(), s, true);
			}
			calling = null;
			if (depth() <= depth)
				block.running = -1;
			if (message != null) {
				if (fatal) {
					while (getCurrent() != null)
						leave();
				}
				return 2;
			}
		}
		return 0;
	}

	private BlockStack.Block topBlock() {
		return getCurrent().getScriptStack().top().getFunction().getBlockStack().top();
	}

	private int depth() {
		int depth = 0;
		for (int i = 0; i < containers.size(); i++)
			depth += ((InterpFunctionContainer) containers.get(i)).getScriptStack().size();
		return depth;
	}

	private int fire(int kind, Object source) {
		return listener == null ? 0 : listener.handleInterpEvent(new InterpEvent(source, kind));
	}

	private void push(ScriptStack stack, InterpFunction function) {
		ScriptStackFrame frame = new ScriptStackFrame(function, calling);
		stack.push(frame);
		fire(1, function);
		if (mode == INTO && calling != null) {
			frame.steppedInto = true;
			fire(10, calling);
		}
	}

	/** Returns from the top frame; a container whose last frame returns ends. */
	private void leave() {
		InterpFunctionContainer c = getCurrent();
		if (!c.getScriptStack().isEmpty()) {
			ScriptStackFrame frame = c.getScriptStack().top();
			fire(2, frame.getFunction());
			if (getCurrent() != c)
				return;
			c.getScriptStack().pop();
			if (frame.steppedInto)
				fire(11, frame.caller);
		}
		if (c.getScriptStack().isEmpty() && getCurrent() == c) {
			containers.remove(containers.size() - 1);
			if (containers.isEmpty() && runUnit != null)
				runUnit.end();
		}
		c = getCurrent();
		if (c != null && !c.getScriptStack().isEmpty())
			c.getScriptStack().top().getFunction().getBlockStack().top().running = -1;
	}

	private void fail(String text, InterpStatement s, boolean fatal) {
		message = text + " (" + s.getFile() + ", line " + s.getLineNumber() + ")";
		this.fatal = fatal;
		if (getCurrent() != null)
			getCurrent().getApp().exceptionMsg.add(text);
	}

	// ---- statements

	private void exec(InterpFunction f, InterpStatement is) throws VGJException {
		Statement s = is.getStatement();
		switch (s.getKind()) {
			case Statement.ASSIGN:
				Object value = value(f, s.getValue());
				if (value == null)
					throw new VGJException("The call returns no value.");
				item(f, s.getTarget()).assign(value.toString());
				break;
			case Statement.CALL:
				call(f, s.getValue());
				break;
			case Statement.PROGRAM_CALL:
				callProgram(f, s);
				break;
			case Statement.SQL:
				sql(s.getText(), is);
				break;
			case Statement.FORWARD:
				forwardTransfer = new VGJProgramTransfer(s.getText());
				while (getCurrent() != null)
					leave();
				break;
		}
	}

	private void call(InterpFunction f, Expression e) throws VGJException {
		String q = e.getQualifier();
		String name = e.getName();
		if (q != null && q.equalsIgnoreCase("JavaLib")) {
			java(e, f);
			return;
		}
		InterpFunctionContainer target = f.getInterpContainer();
		Function function = null;
		if (q != null) {
			InterpPart p = f.lookup(q);
			if (name.equalsIgnoreCase("appendElement") && p instanceof InterpDynamicItemArray) {
				InterpDynamicItemArray a = (InterpDynamicItemArray) p;
				a.getArray().add(a.getArray().makeNewElement());
				return;
			}
			if (name.equalsIgnoreCase("appendElement") && p instanceof InterpDynamicRecordArray && p.isDynamicArray()) {
				InterpDynamicRecordArray a = (InterpDynamicRecordArray) p;
				a.getArray().add(RuntimePartFactory.createRecord(a.getRecord(), new int[0]));
				return;
			}
			if (p instanceof InterpFunctionContainer) {
				target = (InterpFunctionContainer) p;
				function = ((FunctionContainer) target.getBinding()).getFunction(name);
			}
		} else {
			function = ((FunctionContainer) target.getBinding()).getFunction(name);
			for (Iterator it = target.globalDeclarations.iterator(); function == null && it.hasNext();) {
				Object p = it.next();
				if (p instanceof InterpFunctionContainer) {
					target = (InterpFunctionContainer) p;
					function = ((FunctionContainer) target.getBinding()).getFunction(name);
				}
			}
		}
		if (function == null)
			throw new VGJException("The function " + (q == null ? "" : q + ".") + name + " cannot be found.");
		InterpFunction callee = new InterpFunction(function, target);
		bind(f, callee, function.getParameters(), e.getArguments(), function.getName());
		push(getCurrent().getScriptStack(), callee);
	}

	private void callProgram(InterpFunction f, Statement s) throws VGJException {
		String name = s.getText();
		if (linkageManager != null && linkageManager.isRemoteCall(name))
			throw new VGJException("The program " + name + " is called remotely, so it cannot be run in the interpreter.");
		InterpFunctionContainer c = f.getInterpContainer();
		InterpProgramFinder finder = c.getFinder();
		Part part = ((FunctionContainer) c.getBinding()).getPart(name);
		if ((part == null || !part.isProgram()) && finder != null) {
			part = finder.findPart(name);
			if (getCurrent() == null)
				return;
			if (part != null)
				finder = finder.getFinderFor(part);
		}
		if (part == null || !part.isProgram())
			throw new VGJException("The program " + name + " cannot be found.");
		Program program = (Program) part;
		InterpProgram called = new InterpProgram(program, RuntimePartFactory.createOptionsProperties(options, program), this, finder);
		bind(f, called, program.getParameters(), s.getArguments(), program.getName());
		containers.add(called);
		try {
			called.initialize();
		} catch (VGJException e) {
			if (getCurrent() == called)
				containers.remove(containers.size() - 1);
			throw e;
		}
	}

	/** Binds the parameters to the arguments: by reference for variables of the same type, else a copy. */
	private void bind(InterpFunction caller, InterpFunction callee, Data[] parameters, List arguments, String what) throws VGJException {
		if (parameters.length != arguments.size())
			throw new VGJException(what + " takes " + parameters.length + " arguments, not " + arguments.size() + ".");
		for (int i = 0; i < parameters.length; i++) {
			Data p = parameters[i];
			Expression a = (Expression) arguments.get(i);
			Object r = a.getKind() == Expression.NAME ? resolve(caller, a) : null;
			if (r instanceof Ref && p instanceof DataItem && ((Ref) r).item.getAttributes().equals(p.getTypeDefName())) {
				callee.bindParameter(new InterpDataItem((DataItem) p, null, ((Ref) r).item), ((Ref) r).index);
			} else if (r instanceof InterpDataStructure && !(p instanceof DataItem) && p.getOccurs() == 1
				&& ((Data) ((InterpPart) r).getBinding()).getTypeDefName().equalsIgnoreCase(p.getTypeDefName())) {
				callee.bindParameter(new InterpDataStructure(p, ((InterpDataStructure) r).getRecord()), 0);
			} else {
				InterpPart copy = RuntimePartFactory.createData(p);
				if (!(copy instanceof InterpDataItem) || p.getOccurs() > 1 || r != null && !(r instanceof Ref))
					throw new VGJException("Argument " + (i + 1) + " of " + what + " does not match the parameter " + p.getName() + ".");
				Object value = value(caller, a);
				if (value == null)
					throw new VGJException("The call returns no value.");
				((InterpDataItem) copy).getItem().assign(0, value.toString());
				callee.bindParameter(copy, 0);
			}
		}
	}

	private void sql(String text, InterpStatement is) throws VGJException {
		VGJServerApp app = getCurrent().getApp();
		try {
			Connection connection = app.getServerRunUnit().getConnection(app);
			if (connection == null) {
				if (getCurrent() != null)
					fail("No logon was given for the database.", is, false);
				return;
			}
			java.sql.Statement statement = connection.createStatement();
			try {
				int count = 0;
				if (statement.execute(text)) {
					for (ResultSet rows = statement.getResultSet(); rows.next();)
						count++;
				} else
					count = statement.getUpdateCount();
				app.sqlcode.assign(0, "0");
				app.sqlState.assign(0, "00000");
				app.sqlerrd.assign(2, String.valueOf(count));
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			app.sqlcode.assign(0, String.valueOf(e.getErrorCode()));
			app.sqlState.assign(0, e.getSQLState() == null ? "" : e.getSQLState());
			fail(e.getMessage(), is, false);
		} catch (VGJException e) {
			fail(e.getMessage(), is, false);
		}
	}

	// ---- JavaLib

	private Object java(Expression e, InterpFunction f) throws VGJException {
		String name = e.getName();
		boolean store = name.equalsIgnoreCase("storeNew");
		if (!store && !name.equalsIgnoreCase("invoke"))
			throw new VGJException("JavaLib." + name + " is not supported.");
		List arguments = e.getArguments();
		if (arguments.size() < 2)
			throw new VGJException("JavaLib." + name + " needs at least two arguments.");
		Object[] values = new Object[arguments.size() - 2];
		for (int i = 0; i < values.length; i++) {
			values[i] = value(f, (Expression) arguments.get(i + 2));
			if (values[i] == null)
				throw new VGJException("The call returns no value.");
		}
		String first = text(value(f, (Expression) arguments.get(0)));
		String second = text(value(f, (Expression) arguments.get(1)));
		HashMap objects = getCurrent().getApp().getServerRunUnit().getJavaObjects();
		Object[] args = new Object[values.length];
		try {
			if (store) {
				Constructor[] constructors = load(second).getConstructors();
				Constructor best = null;
				int bestCost = Integer.MAX_VALUE;
				for (int i = 0; i < constructors.length; i++) {
					Object[] converted = new Object[values.length];
					int cost = convert(values, constructors[i].getParameterTypes(), converted);
					if (cost < bestCost) {
						best = constructors[i];
						bestCost = cost;
						args = converted;
					}
				}
				if (best == null)
					throw new VGJException("No constructor of " + second + " takes these arguments.");
				if (observer != null)
					observer.invokingConstructor(best);
				try {
					objects.put(first, best.newInstance(args));
				} finally {
					if (observer != null)
						observer.returned();
				}
				return null;
			}
			Object target = objects.get(first);
			Method[] methods = (target != null ? target.getClass() : load(first)).getMethods();
			Method best = null;
			int bestCost = Integer.MAX_VALUE;
			for (int i = 0; i < methods.length; i++) {
				if (!methods[i].getName().equals(second) || target == null && !Modifier.isStatic(methods[i].getModifiers()))
					continue;
				Object[] converted = new Object[values.length];
				int cost = convert(values, methods[i].getParameterTypes(), converted);
				if (cost < bestCost) {
					best = methods[i];
					bestCost = cost;
					args = converted;
				}
			}
			if (best == null)
				throw new VGJException("No method " + second + " of " + first + " takes these arguments.");
			if (observer != null)
				observer.invokingMethod(best);
			Object result;
			try {
				result = best.invoke(target, args);
			} finally {
				if (observer != null)
					observer.returned();
			}
			if (result instanceof Long || result instanceof Integer || result instanceof Short || result instanceof Byte)
				return Long.valueOf(((Number) result).longValue());
			return result == null ? null : String.valueOf(result);
		} catch (InvocationTargetException x) {
			throw new VGJException("The Java call " + second + " failed: " + x.getCause());
		} catch (ReflectiveOperationException x) {
			throw new VGJException("The Java call " + second + " failed: " + x);
		}
	}

	private static Class load(String name) throws VGJException {
		try {
			return Class.forName(name, true, ExecutionController.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new VGJException("The Java class " + name + " cannot be found.");
		}
	}

	/** Converts EGL values (Long, String) to the parameter types; the cost of the fit, MAX_VALUE if none. */
	private static int convert(Object[] values, Class[] types, Object[] converted) {
		if (types.length != values.length)
			return Integer.MAX_VALUE;
		int cost = 0;
		for (int i = 0; i < values.length; i++) {
			Class t = types[i];
			int c = -1;
			if (values[i] instanceof Long) {
				long l = ((Long) values[i]).longValue();
				Object[][] fits = {{int.class, Integer.class, Integer.valueOf((int) l), Boolean.valueOf(l == (int) l)},
					{long.class, Long.class, values[i], Boolean.TRUE}, {short.class, Short.class, Short.valueOf((short) l), Boolean.valueOf(l == (short) l)},
					{byte.class, Byte.class, Byte.valueOf((byte) l), Boolean.valueOf(l == (byte) l)},
					{double.class, Double.class, Double.valueOf(l), Boolean.TRUE}, {float.class, Float.class, Float.valueOf(l), Boolean.TRUE}};
				for (int j = 0; c < 0 && j < fits.length; j++) {
					if ((t == fits[j][0] || t == fits[j][1]) && fits[j][3] == Boolean.TRUE) {
						converted[i] = fits[j][2];
						c = j;
					}
				}
				if (c < 0 && t.isAssignableFrom(Long.class)) {
					converted[i] = values[i];
					c = fits.length;
				}
			} else {
				String s = (String) values[i];
				if (t.isAssignableFrom(String.class)) {
					converted[i] = s;
					c = t == String.class ? 0 : 1;
				} else if ((t == char.class || t == Character.class) && s.length() == 1) {
					converted[i] = Character.valueOf(s.charAt(0));
					c = 2;
				}
			}
			if (c < 0)
				return Integer.MAX_VALUE;
			cost += c;
		}
		return cost;
	}

	private static String text(Object value) throws VGJException {
		if (value == null)
			throw new VGJException("The call returns no value.");
		return value.toString().trim();
	}

	// ---- expressions

	/** An element of an item's storage. */
	private static class Ref {
		VGJDataItem item;
		int index;

		Ref(VGJDataItem item, int index) {
			this.item = item;
			this.index = index;
		}

		void assign(String text) throws VGJException {
			item.assign(index, text);
		}
	}

	/** A value: a Long for numbers, a String for text; null for a call that answers nothing. */
	private Object value(InterpFunction f, Expression e) throws VGJException {
		switch (e.getKind()) {
			case Expression.NUMBER:
				try {
					return Long.valueOf(new BigDecimal(e.getText()).longValueExact());
				} catch (RuntimeException x) {
					throw new VGJException("The number " + e.getText() + " is not a whole number that fits.");
				}
			case Expression.STRING:
				return e.getText();
			case Expression.NAME:
				Ref r = item(f, e);
				return r.item.getValue(r.index);
			case Expression.ADD:
			case Expression.SUBTRACT:
				Object a = value(f, e.getLeft());
				Object b = value(f, e.getRight());
				if (a == null || b == null)
					throw new VGJException("The call returns no value.");
				if (a instanceof Long && b instanceof Long)
					return Long.valueOf(((Long) a).longValue() + (e.getKind() == Expression.ADD ? 1 : -1) * ((Long) b).longValue());
				if (e.getKind() == Expression.SUBTRACT)
					throw new VGJException("Text cannot be subtracted.");
				return a.toString() + b.toString();
			default:
				if (e.getQualifier() != null && e.getQualifier().equalsIgnoreCase("JavaLib"))
					return java(e, f);
				throw new VGJException("The function " + e.getName() + " returns no value.");
		}
	}

	private Ref item(InterpFunction f, Expression e) throws VGJException {
		Object r = resolve(f, e);
		if (!(r instanceof Ref))
			throw new VGJException(String.join(".", e.getNames()) + " is not an item.");
		return (Ref) r;
	}

	/** What a name expression means: a Ref for an item element, else the InterpPart (record, array). */
	private Object resolve(InterpFunction f, Expression e) throws VGJException {
		String[] names = e.getNames();
		Expression[] subscripts = e.getSubscripts();
		String text = String.join(".", names);
		int last = names.length - 1;
		int k = 0;
		ArrayList index = new ArrayList();
		InterpPart p = f.lookup(names[0]);
		if (p instanceof InterpFunctionContainer && last > 0) {
			p = ((InterpFunctionContainer) p).lookup(names[++k]);
		}
		if (p == null)
			throw new VGJException("The name " + text + " cannot be found.");
		subscript(f, subscripts[k], index);
		if (p instanceof InterpDynamicItemArray) {
			if (index.isEmpty() && k == last)
				return p;
			if (index.size() != 1 || k != last)
				throw new VGJException(text + " takes one subscript.");
			return new Ref((VGJDataItem) element(((InterpDynamicItemArray) p).getArray(), index, p.getName()), 0);
		}
		if (p instanceof InterpDynamicRecordArray) {
			if (index.isEmpty() && k == last)
				return p;
			InterpDynamicRecordArray a = (InterpDynamicRecordArray) p;
			p = new InterpDataStructure(a.getRecord(), (VGJRecord) element(a.getArray(), index, p.getName()));
		}
		if (p instanceof InterpDataStructure) {
			if (k == last && index.isEmpty())
				return p;
			InterpDataStructure structure = (InterpDataStructure) p;
			List fields = ((Data) structure.getBinding()).getTopLevelItemsList();
			DataItem field = null;
			while (k < last) {
				field = null;
				k++;
				for (Iterator it = fields.iterator(); field == null && it.hasNext();) {
					DataItem d = (DataItem) it.next();
					if (d.getName().equalsIgnoreCase(names[k]))
						field = d;
				}
				if (field == null)
					throw new VGJException(names[k] + " is not a field of " + names[k - 1] + ".");
				subscript(f, subscripts[k], index);
				fields = field.getTopLevelItemsList();
			}
			p = field == null ? null : structure.findItem(field);
		}
		if (!(p instanceof InterpDataItem) || k != last)
			throw new VGJException(text + " is not an item.");
		InterpDataItem item = (InterpDataItem) p;
		if (index.isEmpty()) {
			InterpFunctionContainer c = f.getInterpContainer();
			return new Ref(item.getItem(), f.getOffsetFor(item) + (c != f ? c.getOffsetFor(item) : 0));
		}
		int[] zeroBased = new int[index.size()];
		for (int i = 0; i < zeroBased.length; i++)
			zeroBased[i] = ((Integer) index.get(i)).intValue() - 1;
		return new Ref(item.getItem(), item.getItem().computeSubscript(zeroBased));
	}

	private void subscript(InterpFunction f, Expression e, List index) throws VGJException {
		if (e == null)
			return;
		Object v = value(f, e);
		try {
			index.add(Integer.valueOf(new BigDecimal(v.toString().trim()).intValueExact()));
		} catch (RuntimeException x) {
			throw new VGJException("The subscript " + v + " is not a whole number.");
		}
	}

	/** The element of a dynamic array that the first (1-based) subscript names; the subscript is used up. */
	private static Object element(List array, List index, String name) throws VGJException {
		if (index.isEmpty())
			throw new VGJException(name + " takes a subscript.");
		int i = ((Integer) index.remove(0)).intValue();
		if (i < 1 || i > array.size())
			throw new VGJInvalidIndexException("The subscript " + i + " of " + name + " is out of range (1 to " + array.size() + ").");
		return array.get(i - 1);
	}
}
