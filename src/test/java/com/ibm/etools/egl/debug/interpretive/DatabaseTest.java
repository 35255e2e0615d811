/*
 * Runs a program whose one SQL statement inserts a row, twice, against an in-memory database the
 * test creates. The first run logs on with the user and encoded password stored in the SQL
 * preferences. The second clears them and turns on the prompt, so the engine asks for the logon,
 * and the answer given with saving turned on must end up in the preferences. Each run's effect is
 * counted in table T8, and the preferences are restored at the end.
 */
package com.ibm.etools.egl.debug.interpretive;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.etools.egl.internal.sql.EGLSQLPlugin;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import com.ibm.etools.sqlmodel.util.Encoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;

/** Job 8: database logon from the SQL preferences or asked of the user, and the SQL statement's effect. */
public class DatabaseTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database and table T8 alive between connections, so
	 * the rows of both runs are counted.
	 */
	static final String URL = "jdbc:h2:mem:db8;DB_CLOSE_DELAY=-1";
	static final String URL_KEY = "com.ibm.etools.egl.internal.sql.connectionURL", USER = EGLSQLPlugin.USER_ID,
		PASSWORD = EGLSQLPlugin.PASSWORD, PROMPT = "com.ibm.etools.egl.parteditor.prompt";

	@Test
	public void databaseLogon() throws Exception {
		DebugSession.write("Demo/EGLSource/demo/Sql8.egl", // first: the stores are in DebugSession's workspace
			"Program Sql8\n  function main()\n    execute #sql{ insert into T8 values (1) };\n  end\nend\n");
		IPreferenceStore sql = EGLSQLPlugin.getPlugin().getPreferenceStore();
		IPreferenceStore ui = EGLUIPlugin.getDefault().getPreferenceStore();
		String[] saved = {sql.getString(URL_KEY), sql.getString(USER), sql.getString(PASSWORD), ui.getString(PROMPT)};
		Connection db = DriverManager.getConnection(URL, "sa8", "pw8"); // made with this user: others are refused
		try {
			db.createStatement().execute("create table T8 (C int)");
			sql.setValue(URL_KEY, URL);
			sql.setValue(USER, "sa8");
			// The preference holds the password encoded, as the check of the saved value after the
			// second run also shows.
			sql.setValue(PASSWORD, Encoder.encode("pw8"));
			runToEnd(null);
			assertEquals(1, rows(db));

			sql.setValue(USER, "");
			sql.setValue(PASSWORD, "");
			ui.setValue(PROMPT, "true");
			runToEnd("sa8");
			assertEquals(2, rows(db));
			// The third argument true passed to setSqlUserInfo asked the engine to save the
			// answer, so the stores now hold it.
			assertEquals("sa8", sql.getString(USER));
			assertEquals(Encoder.encode("pw8"), sql.getString(PASSWORD));
		} finally {
			db.createStatement().execute("drop table T8");
			db.close();
			sql.setValue(URL_KEY, saved[0]);
			sql.setValue(USER, saved[1]);
			sql.setValue(PASSWORD, saved[2]);
			ui.setValue(PROMPT, saved[3]);
		}
	}

	/** Runs Sql8; a user given answers the logon prompt and saves it. */
	private static void runToEnd(String user) throws Exception {
		DebugSession s = DebugSession.start("EGLSource/demo/Sql8.egl", null, null);
		try {
			s.initialized();
			s.engine.run();
			if (user != null) {
				s.next(EGLEngineEvent.NEED_SQL_USER_INFO);
				s.engine.setSqlUserInfo(user, "pw8", true);
			}
			s.next(EGLEngineEvent.PROGRAM_IS_EXITING);
			assertFalse(s.kinds.contains(EGLEngineEvent.ERROR_OCCURRED), "errors: " + s.kinds);
		} finally {
			s.close();
		}
	}

	private static int rows(Connection db) throws Exception {
		ResultSet r = db.createStatement().executeQuery("select count(*) from T8");
		r.next();
		return r.getInt(1);
	}
}
