// Stand-in for the EGL interpreter's script stack: the frames (ScriptStackFrame) of one function container.
package com.ibm.etools.egl.interpreter;

import java.util.ArrayList;

public class ScriptStack {
	private ArrayList frames = new ArrayList();

	public boolean isEmpty() {
		return frames.isEmpty();
	}

	public ScriptStackFrame top() {
		return (ScriptStackFrame) frames.get(frames.size() - 1);
	}

	int size() {
		return frames.size();
	}

	void push(ScriptStackFrame frame) {
		frames.add(frame);
	}

	void pop() {
		frames.remove(frames.size() - 1);
	}
}
