// Stand-in for Eclipse's org.eclipse.core.runtime.IStatus: the outcome of an operation.
package org.eclipse.core.runtime;

public interface IStatus {
	public static final int ERROR = 0x04;

	public String getMessage();
}
