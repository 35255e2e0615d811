// Stand-in for the VGJ runtime's VGJDatabaseLogonProvider: answers the user id and password for a database.
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJApp;

public interface VGJDatabaseLogonProvider {
	/** {user id, password} for the database of that name (URL or JNDI name), or null when none is given. */
	String[] getLogon(VGJApp app, String name);
}
