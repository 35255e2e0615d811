// Stand-in for IBM's com.ibm.etools.egl.core.search.common.PartTypeFilterFactory.
package com.ibm.etools.egl.core.search.common;

public class PartTypeFilterFactory {
	/** A filter that selects no kind of part yet. */
	public IPartTypeFilter noPartTypeFilter() {
		return new IPartTypeFilter() {
			private boolean buildDescriptors;

			public void setBuildDescriptorFilter(boolean on) {
				buildDescriptors = on;
			}

			public boolean isBuildDescriptorFilter() {
				return buildDescriptors;
			}
		};
	}
}
