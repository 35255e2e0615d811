/*
 * Exposes one fixed build-level string through two static accessors, alongside a fixed
 * legal-notice string.
 */
package com.ibm.etools.egl.debug.interpretive;

public class BuildInfo {
	public static String level()
	{
		return BuildInfo.fgBuildLevel;
	}
	/**
	 * Returns the same constant as level(), so the two accessors always agree.
	 */
	public static String getWSABuildLevel()
	{
		return BuildInfo.fgBuildLevel;
	}
	public static final String fgBuildLevel= "20051222_1001-WB213-AD-V512D-ifix009"; 
	public static final String copyright= "Licensed Materials -- Property of Example Vendor\n(c) Copyright Example Vendor Inc., 2001,2005\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

}
