// Stand-in for Eclipse's org.eclipse.ui.IWorkbenchPage: opens and finds the views registered by id.
package org.eclipse.ui;

public interface IWorkbenchPage {
	/** Opens the view of that id (creating it the first time) and answers it. */
	public IViewPart showView(String viewId) throws PartInitException;

	/** The open view of that id, or null. */
	public IViewPart findView(String viewId);
}
