// Stand-in for IBM's EGL SQL plug-in (com.ibm.etools.egl.internal.sql.EGLSQLPlugin, id com.ibm.etools.egl.sql),
// created on first use: the database preferences of its store.
package com.ibm.etools.egl.internal.sql;

import org.eclipse.core.internal.plugins.PluginDescriptor;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.etools.sqlmodel.util.Encoder;

public class EGLSQLPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.etools.egl.sql";
	public static final String USER_ID = "com.ibm.etools.egl.internal.sql.userID";
	/** Saved with Encoder.encode. */
	public static final String PASSWORD = "com.ibm.etools.egl.internal.sql.password";
	public static final String JDBC_DRIVER_LOCATION = "com.ibm.etools.egl.internal.sql.jdbcDriverLocation";

	private static EGLSQLPlugin plugin;

	private EGLSQLPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static synchronized EGLSQLPlugin getPlugin() {
		if (plugin == null) {
			plugin = new EGLSQLPlugin(new PluginDescriptor(PLUGIN_ID, EGLSQLPlugin.class));
		}
		return plugin;
	}

	public String getSQLUserIdPreference() {
		return getPreferenceStore().getString(USER_ID);
	}

	/** The decoded password, "" when none is saved. */
	public String getSQLPasswordPreference() {
		return Encoder.decode(getPreferenceStore().getString(PASSWORD));
	}

	/** The JDBC driver's class folder or jar. */
	public String getSQLJDBCDriverClassLocationPreference() {
		return getPreferenceStore().getString(JDBC_DRIVER_LOCATION);
	}
}
