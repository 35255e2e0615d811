// Stand-in for the VGJ runtime's VGJServerSystemVariables: the debugger's view of a program's system variables.
package com.ibm.vgj.server;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJResourceAccessException;

public class VGJServerSystemVariables {
	private static final String NAMES = "terminalID,sessionID,userID,systemType,EZESYS,sqlcode,sqlState,sqlwarn,sqlerrd,errorCode,exceptionMsg";

	private VGJServerApp app;

	public VGJServerSystemVariables(VGJServerApp app) {
		this.app = app;
	}

	public String getVariables() {
		return NAMES;
	}

	private VGJDataItem item(String name) {
		VGJDataItem[] items = {app.EZELTERM, app.EZEUSR, app.EZEUSRID, app.ezeSystemType, app.EZESYS, app.sqlcode, app.sqlState,
			app.sqlwarn, app.sqlerrd, app.errorCode};
		String[] names = NAMES.split(",");
		for (int i = 0; i < items.length; i++) {
			if (names[i].equals(name))
				return items[i];
		}
		return null;
	}

	public String getAttributes(String name) {
		VGJDataItem item = item(name);
		return item != null ? item.getAttributes() : "string";
	}

	public String toDebugString(String name, int index) {
		VGJDataItem item = item(name);
		if (item != null)
			return item.toDebugString(index);
		return index < app.exceptionMsg.size() ? (String) app.exceptionMsg.get(index) : "";
	}

	public int getOccurs(String name) {
		VGJDataItem item = item(name);
		try {
			return item != null ? item.getOccurs() : app.exceptionMsg.size();
		} catch (VGJResourceAccessException e) {
			return 0;
		}
	}

	public void assignDebugValue(String name, String value, int index) {
		if (isModifiable(name).equals("true"))
			item(name).assignDebugValue(index, value);
	}

	public String isModifiable(String name) {
		return String.valueOf(name.equals("terminalID") || name.equals("sessionID") || name.equals("userID") || name.equals("errorCode"));
	}
}
