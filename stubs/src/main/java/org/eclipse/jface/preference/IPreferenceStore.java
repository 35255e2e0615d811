// Stand-in for Eclipse's org.eclipse.jface.preference.IPreferenceStore: named preference values.
package org.eclipse.jface.preference;

public interface IPreferenceStore {
	/** The value, or "" when there is none. */
	public String getString(String name);

	/** True when the value is "true". */
	public boolean getBoolean(String name);

	public void setValue(String name, String value);
}
