// Stand-in for the EGL compiler's api.Result: the messages (EGLMessage) of a compile or a command.
package com.ibm.etools.egl.internal.compiler.api;

import com.ibm.etools.egl.internal.util.EGLMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Result {
	private List messages = new ArrayList();

	/** True when an error message (severity 1) is there. */
	public boolean foundError() {
		for (Iterator it = messages.iterator(); it.hasNext();) {
			if (((EGLMessage) it.next()).getSeverity() == 1)
				return true;
		}
		return false;
	}

	public List getMessageList() {
		return messages;
	}

	public void addMessage(EGLMessage message) {
		messages.add(message);
	}
}
