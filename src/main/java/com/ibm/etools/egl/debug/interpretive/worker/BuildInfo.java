/*
 * Keeps a constant licence notice and build-level string for the worker package; both accessors
 * return the identical constant, so callers get the same text whichever one they use.
 */
package com.ibm.etools.egl.debug.interpretive.worker;

public class BuildInfo
{
    public static final String copyright="Licensed Materials -- Property of Example Vendor\n"+
                                         "(c) Copyright Example Vendor Ltd., 2001,2005\n"+
                                         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    public static final String fgBuildLevel = "20051222_1001-WB213-AD-V512D-ifix009";

    /**
     * Answer the EGL build level.
     */
    public static String level()
    {
        return fgBuildLevel;
    }
    
    /**
     * Answer the EGL build level.
     */
    public static String getWSABuildLevel()
    {
        // Same result as level(), because both return the single fgBuildLevel field.
        return fgBuildLevel;
    }
}
