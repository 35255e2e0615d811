/*
 * Shows a static record array by reusing the dynamic record array variable unchanged. The array
 * passed in must also be an InterpDynamicRecordArray, or the constructor's cast throws
 * ClassCastException.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicRecordArray;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpStaticRecordArray;

public class StaticRecordArrayVariable extends DynamicRecordArrayVariable {
	public StaticRecordArrayVariable(InterpStaticRecordArray array, InterpFunction function, WorkerStackFrame frame) {
		super((InterpDynamicRecordArray)array, function, frame);
	}
}
