// Stand-in for IBM's com.ibm.etools.logging.util.AbstractMessageLogger: writes each message whose level is at
// or below the configured level as a line on standard error.
package com.ibm.etools.logging.util;

import java.util.Hashtable;

public abstract class AbstractMessageLogger {
	private final String name;
	private int level = PluginHelperImpl.DEFAULT_LEVEL;

	protected AbstractMessageLogger(String name) {
		this.name = name;
	}

	/** Takes the level (an Integer or a number's text) under PluginHelperImpl.LEVEL. */
	public void setMsgLoggerConfig(Hashtable config) {
		Object value = config == null ? null : config.get(PluginHelperImpl.LEVEL);
		if (value != null) {
			try {
				level = Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
			}
		}
	}

	public void write(int level, String text) {
		if (level <= this.level) {
			System.err.println("[" + name + "] " + text);
		}
	}
}
