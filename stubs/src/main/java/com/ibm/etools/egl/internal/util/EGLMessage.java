// Stand-in for IBM's com.ibm.etools.egl.internal.util.EGLMessage: a message of the EGL tools. Its text is a
// key's text from a resource bundle with MessageFormat inserts, or a text given as it is (compiler validation
// errors, messages received as text). Severity 1 error, 2 warning, 3 information. The built forms put the key
// first; the line-and-column form adds the file, line and column when the message has a line.
package com.ibm.etools.egl.internal.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EGLMessage {
	private final int severity;
	private final String key;
	private final String text;
	private final String file;
	private final int line;
	private final int column;

	/**
	 * A message from a bundle. Without the bundle or the key's text, the text is the inserts that are given.
	 * contributor names what issues the message; it is not part of the text.
	 */
	public EGLMessage(ResourceBundle bundle, int severity, String key, String contributor, String[] inserts) {
		this(severity, key, format(bundle, key, inserts), null, 0, 0);
	}

	public EGLMessage(int severity, String key, String text, String file, int line, int column) {
		this.severity = severity;
		this.key = key;
		this.text = text == null ? "" : text;
		this.file = file;
		this.line = line;
		this.column = column;
	}

	public static EGLMessage createEGLDebuggerErrorMessage(ResourceBundle bundle, String key) {
		return new EGLMessage(bundle, 1, key, "Debugger", new String[0]);
	}

	public static EGLMessage createEGLDebuggerErrorMessage(ResourceBundle bundle, String key, String insert) {
		return new EGLMessage(bundle, 1, key, "Debugger", new String[] { insert });
	}

	public static EGLMessage createEGLDebuggerWarningMessage(ResourceBundle bundle, String key, String[] inserts) {
		return new EGLMessage(bundle, 2, key, "Debugger", inserts);
	}

	private static String format(ResourceBundle bundle, String key, String[] inserts) {
		String pattern = null;
		if (bundle != null && key != null) {
			try {
				pattern = bundle.getString(key);
			} catch (MissingResourceException e) {
			}
		}
		if (pattern != null) {
			return MessageFormat.format(pattern, (Object[]) (inserts == null ? new String[0] : inserts));
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; inserts != null && i < inserts.length; i++) {
			if (inserts[i] != null) {
				buffer.append(buffer.length() > 0 ? " " : "").append(inserts[i]);
			}
		}
		return buffer.toString();
	}

	public int getSeverity() {
		return severity;
	}

	public String getBuiltMessage() {
		return getBuiltMessageWithLineAndColumn();
	}

	/** key + " " + text (the text alone without a key). */
	public String getBuiltMessageWithoutLineAndColumn() {
		return join(key, text);
	}

	/** key, then file and line:column when the message has a line, then the text. */
	public String getBuiltMessageWithLineAndColumn() {
		if (line <= 0) {
			return getBuiltMessageWithoutLineAndColumn();
		}
		String place = (file == null ? "" : file + " ") + line + ":" + column;
		return join(join(key, place), text);
	}

	private static String join(String first, String second) {
		if (first == null || first.length() == 0) {
			return second;
		}
		return second.length() == 0 ? first : first + " " + second;
	}
}
