// Stand-in for Eclipse JDT's org.eclipse.jdt.core.JavaCore: the Java nature's id.
package org.eclipse.jdt.core;

public final class JavaCore {
	public static final String NATURE_ID = "org.eclipse.jdt.core.javanature";

	private JavaCore() {
	}
}
