// Stand-in for Eclipse's org.eclipse.core.runtime.IPath: a path of segments separated by '/'.
package org.eclipse.core.runtime;

public interface IPath {
	public int segmentCount();

	public String segment(int index);

	public String lastSegment();

	public IPath removeFirstSegments(int count);

	public IPath removeLastSegments(int count);

	public IPath removeFileExtension();

	public String toOSString();
}
