// Stand-in for IBM's com.ibm.etools.logging.util.MsgLogger: the message logger, got from its factory.
package com.ibm.etools.logging.util;

public class MsgLogger extends AbstractMessageLogger {
	private static final MsgLoggerFactory factory = new MsgLoggerFactory();

	MsgLogger(String name) {
		super(name);
	}

	public static MsgLoggerFactory getFactory() {
		return factory;
	}
}
