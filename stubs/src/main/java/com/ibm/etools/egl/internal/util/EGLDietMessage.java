// Stand-in for IBM's com.ibm.etools.egl.internal.util.EGLDietMessage: a message reduced to its severity (the
// id) and its built text (the params), as it travels from the IDE side to the worker.
package com.ibm.etools.egl.internal.util;

public class EGLDietMessage {
	private final int id;
	private final String params;

	public EGLDietMessage(int id, String params) {
		this.id = id;
		this.params = params;
	}

	/** The severity: 1 error, 2 warning, 3 information. */
	public int getId() {
		return id;
	}

	/** The message's text. */
	public String getParams() {
		return params;
	}
}
