// Stand-in for Eclipse's org.eclipse.debug.core.model.IBreakpoint: a breakpoint of the debug UI, whose marker
// holds its resource and line number. The debug UI (the example) implements it.
package org.eclipse.debug.core.model;

import org.eclipse.core.resources.IMarker;

public interface IBreakpoint {
	public IMarker getMarker();
}
