// Stand-in for the VGJ runtime's CSOParameter: one parameter of a called program, converted to and from
// bytes (conversion 3 with table "CSO BIG UNICODE ": UTF-16BE text).
package com.ibm.vgj.cso;

import com.ibm.vgj.wgs.VGJDataItem;
import com.ibm.vgj.wgs.VGJException;

import java.nio.charset.StandardCharsets;

public class CSOParameter {
	private VGJDataItem item;
	private int index;

	/** item: the parameter's item and the element it names; null for a record parameter. */
	public CSOParameter(VGJDataItem item, int index) {
		this.item = item;
		this.index = index;
	}

	public void setFromBytes(byte[] bytes, int conversion, String table) throws VGJException {
		check(conversion, table);
		item.assign(index, new String(bytes, StandardCharsets.UTF_16BE));
	}

	public byte[] getBytes(int conversion, String table) throws VGJException {
		check(conversion, table);
		return item.toDebugString(index).getBytes(StandardCharsets.UTF_16BE);
	}

	private void check(int conversion, String table) throws VGJException {
		if (conversion != 3 || table == null || !table.trim().equals("CSO BIG UNICODE"))
			throw new VGJException("The conversion " + conversion + " with table " + table + " is not supported.");
		if (item == null)
			throw new VGJException("Record parameters cannot be converted.");
	}
}
