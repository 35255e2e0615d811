// Stand-in for IBM's com.ibm.etools.logging.util.PluginHelperImpl: a plug-in's logger name (its id) and
// configuration: the level is the system property com.ibm.etools.logging.level (default 1: errors only).
package com.ibm.etools.logging.util;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

public class PluginHelperImpl {
	/** The configuration key of the level. */
	public static final String LEVEL = "level";
	static final int DEFAULT_LEVEL = 1;

	public Hashtable getMsgLoggerConfig(Plugin plugin) {
		Hashtable config = new Hashtable();
		config.put(LEVEL, System.getProperty("com.ibm.etools.logging.level", String.valueOf(DEFAULT_LEVEL)));
		return config;
	}

	public static String getMsgLoggerName(Plugin plugin) {
		return plugin.getDescriptor().getUniqueIdentifier();
	}
}
