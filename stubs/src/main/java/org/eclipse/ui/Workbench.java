// Stand-in for Eclipse's workbench (org.eclipse.ui.internal.Workbench) with its one window and page. Views are
// created from the view registry below (what the plug-ins' view extensions declare) and kept open.
package org.eclipse.ui;

import java.util.HashMap;
import java.util.Map;

class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage {
	private static final Map VIEWS = new HashMap();
	static {
		VIEWS.put("com.ibm.etools.egl.view.EGLInterpretiveDebugValidationErrorsViewPart",
			"com.ibm.etools.egl.internal.results.views.EGLInterpretiveDebugValidationErrorsViewPart");
	}

	private final Map openViews = new HashMap();

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return this;
	}

	public IWorkbenchPage getActivePage() {
		return this;
	}

	public synchronized IViewPart showView(String viewId) throws PartInitException {
		IViewPart view = (IViewPart) openViews.get(viewId);
		if (view == null) {
			String className = (String) VIEWS.get(viewId);
			if (className == null) {
				throw new PartInitException("No view is registered for " + viewId, null);
			}
			try {
				view = (IViewPart) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new PartInitException("Cannot create the view " + viewId, e);
			}
			openViews.put(viewId, view);
		}
		return view;
	}

	public synchronized IViewPart findView(String viewId) {
		return (IViewPart) openViews.get(viewId);
	}
}
