// Stand-in for IBM's com.ibm.etools.egl.internal.util.generation.EGLPartWrapper: a part's name and path.
package com.ibm.etools.egl.internal.util.generation;

public class EGLPartWrapper {
	private String partName;
	private String partPath;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getPartPath() {
		return partPath;
	}

	public void setPartPath(String partPath) {
		this.partPath = partPath;
	}
}
