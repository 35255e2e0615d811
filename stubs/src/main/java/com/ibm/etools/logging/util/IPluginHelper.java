// Stand-in for IBM's com.ibm.etools.logging.util.IPluginHelper: what a plug-in tells the message logger.
package com.ibm.etools.logging.util;

import java.util.Hashtable;

import org.eclipse.core.runtime.Plugin;

public interface IPluginHelper {
	/** The logger configuration of the plug-in (see PluginHelperImpl). */
	public Hashtable getMsgLoggerConfig(Plugin plugin);
}
