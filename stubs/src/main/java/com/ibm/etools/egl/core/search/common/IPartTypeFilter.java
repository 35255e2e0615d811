// Stand-in for IBM's com.ibm.etools.egl.core.search.common.IPartTypeFilter: which kinds of part a search finds.
package com.ibm.etools.egl.core.search.common;

public interface IPartTypeFilter {
	public void setBuildDescriptorFilter(boolean on);

	public boolean isBuildDescriptorFilter();
}
