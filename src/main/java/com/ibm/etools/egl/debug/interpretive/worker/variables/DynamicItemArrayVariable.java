/*
 * Represents a resizable item array. Its children mirror the runtime array's current element list
 * and are rebuilt whenever the element count differs from the cached child array.
 */
package com.ibm.etools.egl.debug.interpretive.worker.variables;

import com.ibm.etools.egl.debug.interpretive.worker.WorkerStackFrame;
import com.ibm.etools.egl.debug.interpretive.worker.WorkerVariable;
import com.ibm.etools.egl.interpreter.parts.InterpDataItem;
import com.ibm.etools.egl.interpreter.parts.InterpDynamicItemArray;
import com.ibm.etools.egl.interpreter.parts.InterpFunction;
import com.ibm.etools.egl.interpreter.parts.InterpPart;
import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.util.ArrayList;

public class DynamicItemArrayVariable extends AbstractVariable {
	private InterpDynamicItemArray ida;
	
	public DynamicItemArrayVariable(InterpDynamicItemArray ida, InterpFunction func, WorkerStackFrame frame) {
		super(((InterpPart)ida).getName(), attributeString(ida), func, frame);
		this.ida = ida;
	}
	
	/**
	 * The type string comes from a freshly made sample element; if makeNewElement throws
	 * VGJException, the type is the empty string.
	 */
	private static String attributeString(InterpDynamicItemArray ida) {
		try {
			VGJDataItem item = (VGJDataItem)ida.getArray().makeNewElement();
			return item.getAttributes();
		} catch (VGJException e) {}
		return "";
	}
	
	public String getValue() {
		return null;
	}

	
	public void setValue(String value) {}

	
	public boolean supportsModification() {
		return false;
	}

	
	public boolean hasChildren() {
		// Reads the live size on every call and drops the cached children once the array becomes
		// empty.
		boolean hasKids = ((ArrayList)ida.getArray()).size() > 0;
		if(!hasKids && children != null) children = null;
		return hasKids;
	}

	
	public WorkerVariable[] getChildren() {
		// Rebuilding is triggered only by a size change; if elements are replaced but the count
		// stays the same, the earlier child nodes are kept.
		if(hasChildren() && (children == null || children.length != ((ArrayList)ida.getArray()).size())) {
			children = new WorkerVariable[((ArrayList)ida.getArray()).size()];
			for(int i=0; i < children.length; i++) {
				int[] suLocal = new int[1];
				suLocal[0] = 0;
				// Each element is wrapped in its own InterpDataItem and read at subscript path
				// {0}, so a child addresses the first slot of that element's data item and is
				// labelled i + 1.
				InterpDataItem idi = new InterpDataItem(ida.getDataItem(), null, (VGJDataItem)((ArrayList)ida.getArray()).get(i));
				children[i] = new ItemVariable(idi, suLocal, i + 1, getFunction(), getFrame());
			}
		}
		else if(!hasChildren() && children != null) children = null;
		return children;
	}
}
