// Stand-in for IBM's EGL interpretive debug validation errors view
// (com.ibm.etools.egl.internal.results.views): shows each message as a line on standard output.
package com.ibm.etools.egl.internal.results.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.IViewPart;

public class EGLInterpretiveDebugValidationErrorsViewPart implements IViewPart {
	private final List messages = new ArrayList();

	public synchronized void showMessages(String[] newMessages) {
		messages.clear();
		messages.addAll(Arrays.asList(newMessages));
		for (int i = 0; i < newMessages.length; i++) {
			System.out.println(newMessages[i]);
		}
	}

	public synchronized void hideMessages() {
		messages.clear();
	}
}
