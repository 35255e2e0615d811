// Stand-in for Eclipse's org.eclipse.core.runtime.Path: segments of a workspace or file system path, '/' as
// separator (also '\' on Windows); "." and ".." are folded away; a leading '/' makes the path absolute.
package org.eclipse.core.runtime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Path implements IPath {
	private final String[] segments;
	private final boolean absolute;

	/**
	 * Unlike Eclipse's Path, which keeps a device such as C: and a trailing separator apart from
	 * the segments, this stub drops a trailing '/' and keeps a leading C: as an ordinary first
	 * segment of a relative path.
	 */
	public Path(String path) {
		if (File.separatorChar == '\\') {
			path = path.replace('\\', '/');
		}
		absolute = path.startsWith("/");
		List list = new ArrayList();
		String[] parts = path.split("/");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() == 0 || parts[i].equals(".")) {
				continue;
			}
			if (parts[i].equals("..") && list.size() > 0 && !"..".equals(list.get(list.size() - 1))) {
				list.remove(list.size() - 1);
			} else {
				list.add(parts[i]);
			}
		}
		segments = (String[]) list.toArray(new String[list.size()]);
	}

	private Path(String[] segments, boolean absolute) {
		this.segments = segments;
		this.absolute = absolute;
	}

	public int segmentCount() {
		return segments.length;
	}

	public String segment(int index) {
		return index >= 0 && index < segments.length ? segments[index] : null;
	}

	public String lastSegment() {
		return segments.length == 0 ? null : segments[segments.length - 1];
	}

	/** Answers the relative path that is left after the first count segments. */
	public IPath removeFirstSegments(int count) {
		if (count <= 0) {
			return this;
		}
		int n = Math.max(0, segments.length - count);
		String[] rest = new String[n];
		System.arraycopy(segments, segments.length - n, rest, 0, n);
		return new Path(rest, false);
	}

	public IPath removeLastSegments(int count) {
		int n = Math.max(0, segments.length - Math.max(0, count));
		String[] rest = new String[n];
		System.arraycopy(segments, 0, rest, 0, n);
		return new Path(rest, absolute);
	}

	public IPath removeFileExtension() {
		String last = lastSegment();
		int dot = last == null ? -1 : last.lastIndexOf('.');
		if (dot <= 0) {
			return this;
		}
		String[] copy = segments.clone();
		copy[copy.length - 1] = last.substring(0, dot);
		return new Path(copy, absolute);
	}

	public String toOSString() {
		return toString(File.separatorChar);
	}

	public String toString() {
		return toString('/');
	}

	private String toString(char separator) {
		StringBuffer buffer = new StringBuffer();
		if (absolute) {
			buffer.append(separator);
		}
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				buffer.append(separator);
			}
			buffer.append(segments[i]);
		}
		return buffer.toString();
	}

	public boolean equals(Object other) {
		return other instanceof Path && ((Path) other).absolute == absolute
			&& java.util.Arrays.equals(((Path) other).segments, segments);
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
