// Stand-in for the VGJ runtime's VGJRecord: the storage of one record, its items (VGJDataItem) in
// declaration order, substructure included.
package com.ibm.vgj.wgs;

import java.util.List;

public class VGJRecord {
	private List items;

	public VGJRecord(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}
}
