// Stand-in for the VGJ runtime's server run unit: what the programs of one run unit share, i.e. the
// database connection (with the logon asked once) and the Java objects stored by id.
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

public class VGJServerRunUnit {
	private String url;
	private String jndiName;
	private VGJDatabaseLogonProvider logonProvider;
	private String[] logon;
	private Connection connection;
	private HashMap javaObjects = new HashMap();

	public VGJServerRunUnit(String url, String jndiName) {
		this.url = url;
		this.jndiName = jndiName;
	}

	public void setLogonProvider(VGJDatabaseLogonProvider logonProvider) {
		this.logonProvider = logonProvider;
	}

	/**
	 * The run unit's connection; the first time, the logon provider is asked (with the app of the program
	 * running the SQL statement). Null when the provider gave no logon.
	 */
	public Connection getConnection(VGJApp app) throws SQLException, VGJException {
		if (connection != null)
			return connection;
		if (url == null)
			throw new VGJException("No database URL is set" + (jndiName == null ? "." : " (JNDI name " + jndiName + " cannot be used here)."));
		if (logon == null && logonProvider != null) {
			logon = logonProvider.getLogon(app, url);
			if (logon == null)
				return null;
		}
		Properties p = new Properties();
		if (logon != null && logon.length > 1 && logon[0] != null) {
			p.setProperty("user", logon[0]);
			p.setProperty("password", logon[1] == null ? "" : logon[1]);
		}
		connection = DriverManager.getConnection(url, p);
		return connection;
	}

	/** The Java objects that JavaLib.storeNew stored, by id. */
	public HashMap getJavaObjects() {
		return javaObjects;
	}

	/** Ends the run unit: closes its connection. */
	public void end() {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
		}
		connection = null;
	}
}
