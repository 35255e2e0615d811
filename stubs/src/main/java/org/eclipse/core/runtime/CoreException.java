// Stand-in for Eclipse's org.eclipse.core.runtime.CoreException: a checked exception made from an IStatus
// (its message).
package org.eclipse.core.runtime;

public class CoreException extends Exception {
	public CoreException(IStatus status) {
		super(status == null ? null : status.getMessage());
	}
}
