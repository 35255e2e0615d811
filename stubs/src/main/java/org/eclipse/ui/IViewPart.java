// Stand-in for Eclipse's org.eclipse.ui.IViewPart: a view of the workbench page.
package org.eclipse.ui;

public interface IViewPart {
}
