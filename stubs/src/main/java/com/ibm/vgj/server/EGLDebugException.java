// Stand-in for the EGL web runtime's EGLDebugException: a debug request of a page program that failed,
// with its message id and inserts.
package com.ibm.vgj.server;

public class EGLDebugException extends Exception {
	public EGLDebugException(EGLPageProgram program, String id, Object[] inserts) {
		super(text(program, id, inserts));
	}

	private static String text(EGLPageProgram program, String id, Object[] inserts) {
		StringBuffer b = new StringBuffer(id);
		if (program != null)
			b.append(' ').append(program.getName()).append(':');
		for (int i = 0; inserts != null && i < inserts.length; i++) {
			if (inserts[i] != null)
				b.append(' ').append(inserts[i]);
		}
		return b.toString();
	}
}
