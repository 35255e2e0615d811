// Stand-in for IBM's com.ibm.etools.egl.core.search.common.ISearch: a search that is run, then read.
package com.ibm.etools.egl.core.search.common;

public interface ISearch {
	public void run();

	public int getItemCount();
}
