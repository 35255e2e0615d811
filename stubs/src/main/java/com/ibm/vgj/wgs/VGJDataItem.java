// Stand-in for the VGJ runtime's VGJDataItem: the values of one EGL item of type char(n), int or num(n),
// one value per element of its occurs (nested occurs flattened, first subscript slowest).
package com.ibm.vgj.wgs;

import java.math.BigDecimal;

public class VGJDataItem {
	protected String name;
	private String type;
	private int length;
	private int[] dims;
	private Object[] values;

	/** type: char, int or num; dims: the occurs (greater than 1) from the outermost level down. */
	public VGJDataItem(String name, String type, int length, int[] dims) {
		this.name = name;
		this.type = type;
		this.length = length;
		this.dims = dims;
		int n = 1;
		for (int i = 0; i < dims.length; i++)
			n *= dims[i];
		values = new Object[n];
		Object initial = type.equals("char") ? convert("", false) : Long.valueOf(0);
		for (int i = 0; i < n; i++)
			values[i] = initial;
	}

	public String getAttributes() {
		return type.equals("int") ? "int" : type + "(" + length + ")";
	}

	/** The number of elements; for a table column, its rows. */
	public int getOccurs() throws VGJResourceAccessException {
		return values.length;
	}

	public int computeSubscript(int i1, int i2) throws VGJInvalidIndexException {
		return computeSubscript(new int[] {i1, i2});
	}

	public int computeSubscript(int i1, int i2, int i3) throws VGJInvalidIndexException {
		return computeSubscript(new int[] {i1, i2, i3});
	}

	public int computeSubscript(int i1, int i2, int i3, int i4) throws VGJInvalidIndexException {
		return computeSubscript(new int[] {i1, i2, i3, i4});
	}

	public int computeSubscript(int i1, int i2, int i3, int i4, int i5) throws VGJInvalidIndexException {
		return computeSubscript(new int[] {i1, i2, i3, i4, i5});
	}

	public int computeSubscript(int i1, int i2, int i3, int i4, int i5, int i6) throws VGJInvalidIndexException {
		return computeSubscript(new int[] {i1, i2, i3, i4, i5, i6});
	}

	public int computeSubscript(int i1, int i2, int i3, int i4, int i5, int i6, int i7) throws VGJInvalidIndexException {
		return computeSubscript(new int[] {i1, i2, i3, i4, i5, i6, i7});
	}

	/** The flat index of the element with these 0-based subscripts, one per occurs level. */
	public int computeSubscript(int[] subscripts) throws VGJInvalidIndexException {
		if (subscripts.length != dims.length)
			throw new VGJInvalidIndexException(name + " takes " + dims.length + " subscripts, not " + subscripts.length + ".");
		int index = 0;
		for (int i = 0; i < dims.length; i++) {
			if (subscripts[i] < 0 || subscripts[i] >= dims[i])
				throw new VGJInvalidIndexException("The subscript " + (subscripts[i] + 1) + " of " + name + " is out of range (1 to " + dims[i] + ").");
			index = index * dims[i] + subscripts[i];
		}
		return index;
	}

	/** The value of an element: a String for char, a Long for int and num. */
	public Object getValue(int index) throws VGJInvalidIndexException {
		check(index);
		return values[index];
	}

	public String toDebugString(int index) {
		if (index < 0 || index >= values.length)
			return "";
		return values[index].toString();
	}

	/** Sets an element from text; text that does not fit the type leaves the value as it is. */
	public void assignDebugValue(int index, String text) {
		Object value = text == null || index < 0 || index >= values.length ? null : convert(text, true);
		if (value != null)
			store(index, value);
	}

	/** Sets an element from text: char values are padded or truncated, numbers must be whole and fit. */
	public void assign(int index, String text) throws VGJException {
		check(index);
		Object value = convert(text == null ? "" : text, false);
		if (value == null)
			throw new VGJException("The value \"" + text + "\" does not fit " + name + " (" + getAttributes() + ").");
		store(index, value);
	}

	protected void store(int index, Object value) {
		values[index] = value;
	}

	private void check(int index) throws VGJInvalidIndexException {
		if (index < 0 || index >= values.length)
			throw new VGJInvalidIndexException("The index " + (index + 1) + " of " + name + " is out of range (1 to " + values.length + ").");
	}

	/** The value for text, or null when it does not fit (strict: char text longer than the item). */
	private Object convert(String text, boolean strict) {
		if (type.equals("char")) {
			if (text.length() > length)
				return strict ? null : text.substring(0, length);
			StringBuffer b = new StringBuffer(text);
			while (b.length() < length)
				b.append(' ');
			return b.toString();
		}
		long v;
		try {
			v = new BigDecimal(text.trim()).stripTrailingZeros().longValueExact();
		} catch (RuntimeException e) {
			return null;
		}
		if (type.equals("int") ? v < Integer.MIN_VALUE || v > Integer.MAX_VALUE : Long.toString(Math.abs(v)).length() > length)
			return null;
		return Long.valueOf(v);
	}
}
