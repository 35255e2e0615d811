/*
 * Holds a fixed license notice and a build-level string; level and getWSABuildLevel both return
 * that same constant, so callers get an identical value from either.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

public class BuildInfo {
	public static final String copyright= "Licensed Materials -- Property of Example Vendor\n" +//$NON-NLS-1$
		"(c) Copyright Example Vendor, 2001,2005\n" +//$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure " +//$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public static final String fgBuildLevel = "20051222_1001-WB213-AD-V512D-ifix009"; //$NON-NLS-1$
	public static String level() { 
		return fgBuildLevel;
	}
	
	public static String getWSABuildLevel(){
		return fgBuildLevel;
	}

}
