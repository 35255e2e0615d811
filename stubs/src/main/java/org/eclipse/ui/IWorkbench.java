// Stand-in for Eclipse's org.eclipse.ui.IWorkbench.
package org.eclipse.ui;

public interface IWorkbench {
	public IWorkbenchWindow getActiveWorkbenchWindow();
}
