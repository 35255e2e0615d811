/*
 * Orders objects, which must be Strings, alphabetically without regard to case.
 */
package com.ibm.etools.egl.debug.interpretive;

import java.util.Comparator;

class IgnoreCaseComparator implements Comparator
{
    public int compare(Object obj1, Object obj2)
	{
		return ((String)obj1).compareToIgnoreCase((String)obj2);
	}
}
