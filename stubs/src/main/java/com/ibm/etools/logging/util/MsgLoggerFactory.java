// Stand-in for IBM's message logger factory (com.ibm.etools.logging.util): one logger per name, configured from
// the plug-in helper that asks for it first.
package com.ibm.etools.logging.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Plugin;

public class MsgLoggerFactory {
	private final Map loggers = new HashMap();

	MsgLoggerFactory() {
	}

	public synchronized AbstractMessageLogger getLogger(String name, Object helper) {
		MsgLogger logger = (MsgLogger) loggers.get(name);
		if (logger == null) {
			logger = new MsgLogger(name);
			if (helper instanceof IPluginHelper && helper instanceof Plugin) {
				logger.setMsgLoggerConfig(((IPluginHelper) helper).getMsgLoggerConfig((Plugin) helper));
			}
			loggers.put(name, logger);
		}
		return logger;
	}
}
