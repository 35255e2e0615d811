// Stand-in for the EGL interpreter's InterpProgramFinder: finds the parts that a running part calls or uses.
package com.ibm.etools.egl.interpreter;

import com.ibm.etools.egl.internal.compiler.parts.Part;
import com.ibm.vgj.wgs.VGJException;

public interface InterpProgramFinder {
	/**
	 * The program (for call) or library, record or table (for use) of that name, or null when there is none
	 * or the user cancelled the choice; a VGJException carries the validation errors' text.
	 */
	Part findPart(String name) throws VGJException;

	/** The finder that a part answered by findPart uses for its own calls and uses. */
	InterpProgramFinder getFinderFor(Part part);
}
