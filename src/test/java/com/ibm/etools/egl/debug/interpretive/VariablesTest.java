/*
 * Writes a program with a data table, a record holding a nested array, a fixed and a growing
 * array, and a called function. It steps into that function and checks the variable tree of the
 * top frame: the program node comes first, with sysVar and the globals under it, and the locals
 * follow. It also sets values through variables and reads them back.
 */
package com.ibm.etools.egl.debug.interpretive;

import static com.ibm.etools.egl.debug.interpretive.DebugSession.find;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** A worker that stops answering fails the test instead of hanging it. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class VariablesTest {
	@Test
	public void variablesAndValues() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Var1.egl", "Program Var1\n"
			+ "  use Codes;\n"
			+ "  total int = 5;\n"
			+ "  names char(8)[3];\n"
			+ "  list int[];\n"
			+ "  cust Customer;\n"
			+ "  function main()\n"
			+ "    names[2] = \"bob\";\n"
			+ "    cust.phones.area[2] = \"919\";\n"
			+ "    list.appendElement();\n"
			+ "    add(total);\n"
			+ "  end\n"
			+ "  function add(a int)\n"
			+ "    a = a + 1;\n"
			+ "  end\n"
			+ "end\n"
			+ "Record Customer type basicRecord\n"
			+ "  10 id int;\n"
			+ "  10 phones char(12)[2];\n"
			+ "    20 area char(3);\n"
			+ "end\n"
			+ "DataTable Codes\n"
			+ "  10 code char(3);\n"
			+ "  {contents = [[\"A01\"], [\"B02\"]]}\n"
			+ "end\n");
		DebugSession s = DebugSession.start("EGLSource/demo/Var1.egl", null, null);
		try {
			s.initialized();
			// Before main runs, the empty growing array list has no children.
			assertFalse(find(s.top().getVariables()[0].getChildren(), "list").hasChildren());
			for (int i = 0; i < 4; i++) {
				s.engine.stepInto();
				s.next(EGLEngineEvent.SUSPENDED);
			}
			assertEquals(14, s.top().getLineNumber());
			EGLEngineVariable[] vars = s.top().getVariables();
			assertEquals("Var1", vars[0].getName());
			EGLEngineVariable a = find(vars, "a");
			// a holds the value passed from total, 5.
			assertEquals("5", a.getValue());
			EGLEngineVariable[] globals = vars[0].getChildren();
			assertEquals("sysVar", globals[0].getName());
			List names = new ArrayList();
			EGLEngineVariable[] sys = globals[0].getChildren();
			for (int i = 0; i < sys.length; i++)
				names.add(sys[i].getName());
			assertEquals("[terminalID, sessionID, userID, systemType, EZESYS, sqlcode, sqlState, sqlwarn, sqlerrd, "
				+ "errorCode, exceptionMsg]", names.toString());
			assertEquals("WIN", find(sys, "systemType").getValue().trim());
			assertEquals("0", find(sys, "sqlcode").getValue());
			assertEquals(6, find(sys, "sqlerrd").getChildren().length);
			assertEquals("5", find(globals, "total").getValue());
			EGLEngineVariable[] n = find(globals, "names").getChildren();
			assertEquals(3, n.length);
			// EGL indexes from 1, so names[2] is n[1], and char(8) values are padded with blanks
			// to eight characters.
			assertEquals("bob     ", n[1].getValue());
			EGLEngineVariable[] cust = find(globals, "cust").getChildren();
			assertEquals("0", find(cust, "id").getValue());
			EGLEngineVariable[] phones = find(cust, "phones").getChildren();
			assertEquals(2, phones.length);
			assertEquals("919", find(phones[1].getChildren(), "area").getValue());
			EGLEngineVariable[] list = find(globals, "list").getChildren();
			assertEquals(1, list.length);
			assertEquals("0", list[0].getValue());
			// The data table's column code has one child per row of contents, in order.
			EGLEngineVariable[] code = find(find(globals, "Codes").getChildren(), "code").getChildren();
			assertEquals("A01", code[0].getValue());
			assertEquals("B02", code[1].getValue());
			a.setValue("41");
			assertEquals("41", a.getValue());
			// A value set into a char(8) element reads back padded to eight characters.
			n[0].setValue("ann");
			assertEquals("ann     ", n[0].getValue());
		} finally {
			s.close();
		}
	}
}
