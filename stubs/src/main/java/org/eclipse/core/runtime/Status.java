// Stand-in for Eclipse's org.eclipse.core.runtime.Status: the outcome of an operation; only its message is read
// (by CoreException), so only the message is kept.
package org.eclipse.core.runtime;

public class Status implements IStatus {
	private final String message;

	public Status(int severity, String pluginId, int code, String message, Throwable exception) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
