// Stand-in for IBM's com.ibm.etools.egl.core.search.IPartSearch: the parts a part search found.
package com.ibm.etools.egl.core.search;

import com.ibm.etools.egl.internal.compiler.parts.Part;

public interface IPartSearch {
	public Part getPart(int index);
}
