// Stand-in for IBM's EGL interpretive debug validation errors view
// (com.ibm.etools.egl.internal.results.views): shows each message as a line on standard output.
package com.ibm.etools.egl.internal.results.views;

import org.eclipse.ui.IViewPart;

public class EGLInterpretiveDebugValidationErrorsViewPart implements IViewPart {
	public synchronized void showMessages(String[] messages) {
		for (int i = 0; i < messages.length; i++) {
			System.out.println(messages[i]);
		}
	}

	/** Lines already printed stay on standard output, so there is nothing to clear. */
	public void hideMessages() {
	}
}
