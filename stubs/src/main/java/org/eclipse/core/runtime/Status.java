// Stand-in for Eclipse's org.eclipse.core.runtime.Status: severity, plug-in id, code, message, exception.
package org.eclipse.core.runtime;

public class Status implements IStatus {
	private final int severity;
	private final String pluginId;
	private final int code;
	private final String message;
	private final Throwable exception;

	public Status(int severity, String pluginId, int code, String message, Throwable exception) {
		this.severity = severity;
		this.pluginId = pluginId;
		this.code = code;
		this.message = message;
		this.exception = exception;
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "Status " + severity + " " + pluginId + " code=" + code + " " + message
			+ (exception == null ? "" : " " + exception);
	}
}
