// Stand-in for the VGJ runtime's VGJServerApp: a program running in a server run unit, with the terminal,
// session and user ids and its called parameters.
package com.ibm.vgj.server;

import com.ibm.vgj.cso.CSOParameter;
import com.ibm.vgj.wgs.VGJApp;
import com.ibm.vgj.wgs.VGJDataItem;

public class VGJServerApp extends VGJApp {
	private static final int[] NONE = new int[0];

	public VGJDataItem EZELTERM = new VGJDataItem("terminalID", "char", 8, NONE);
	public VGJDataItem EZEUSR = new VGJDataItem("sessionID", "char", 8, NONE);
	public VGJDataItem EZEUSRID = new VGJDataItem("userID", "char", 8, NONE);
	private VGJServerRunUnit runUnit;
	private CSOParameter[] calledParameters;

	public VGJServerApp(VGJServerRunUnit runUnit, CSOParameter[] calledParameters) {
		this.runUnit = runUnit;
		this.calledParameters = calledParameters;
	}

	public VGJServerRunUnit getServerRunUnit() {
		return runUnit;
	}

	public CSOParameter[] getCalledParameters() {
		return calledParameters;
	}
}
