// Stand-in for IBM's com.ibm.etools.egl.core.search.common.IWorkingSet: a set of resources to search (null: the
// whole workspace, the only scope the debugger uses).
package com.ibm.etools.egl.core.search.common;

public interface IWorkingSet {
}
