// Stand-in for the VGJ runtime's VGJApp: the system variables of one running EGL program.
package com.ibm.vgj.wgs;

import java.util.ArrayList;
import java.util.List;

public class VGJApp {
	private static final int[] NONE = new int[0];

	public VGJDataItem ezeSystemType = new VGJDataItem("systemType", "char", 8, NONE);
	public VGJDataItem EZESYS = new VGJDataItem("EZESYS", "char", 8, NONE);
	public VGJDataItem sqlcode = new VGJDataItem("sqlcode", "int", 9, NONE);
	public VGJDataItem sqlState = new VGJDataItem("sqlState", "char", 5, NONE);
	public VGJDataItem sqlwarn = new VGJDataItem("sqlwarn", "char", 1, new int[] {11});
	public VGJDataItem sqlerrd = new VGJDataItem("sqlerrd", "int", 9, new int[] {6});
	public VGJDataItem errorCode = new VGJDataItem("errorCode", "char", 8, NONE);
	/** The message of each error met (String). */
	public List exceptionMsg = new ArrayList();
}
