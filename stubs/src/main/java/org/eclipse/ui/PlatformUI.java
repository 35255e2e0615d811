// Stand-in for Eclipse's org.eclipse.ui.PlatformUI: the one workbench, with one window and one page.
package org.eclipse.ui;

public final class PlatformUI {
	private static IWorkbench workbench;

	private PlatformUI() {
	}

	public static synchronized IWorkbench getWorkbench() {
		if (workbench == null) {
			// This stub creates the workbench on first use; Eclipse throws IllegalStateException
			// when none is running.
			workbench = new Workbench();
		}
		return workbench;
	}
}
