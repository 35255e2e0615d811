// Stand-in for Eclipse's org.eclipse.jface.preference.PreferenceStore: preferences in a properties file. Every
// read loads the file, so a value saved by another store object is seen; setValue saves at once.
package org.eclipse.jface.preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PreferenceStore implements IPreferenceStore {
	private static final Object LOCK = new Object();
	private final File file;

	public PreferenceStore(String fileName) {
		this.file = new File(fileName);
	}

	public String getString(String name) {
		String value = load().getProperty(name);
		return value == null ? "" : value;
	}

	public boolean getBoolean(String name) {
		return "true".equals(getString(name).trim());
	}

	/**
	 * Unlike JFace's PreferenceStore, which keeps values in memory, writes them only on save() and
	 * notifies property change listeners, this rewrites the file at once and sends no events.
	 */
	public void setValue(String name, String value) {
		synchronized (LOCK) {
			Properties properties = load();
			if (value == null) {
				properties.remove(name);
			} else {
				properties.setProperty(name, value);
			}
			file.getParentFile().mkdirs();
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					properties.store(out, null);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				System.err.println("Cannot save preferences to " + file + ": " + e);
			}
		}
	}

	private Properties load() {
		Properties properties = new Properties();
		synchronized (LOCK) {
			if (file.isFile()) {
				try {
					InputStream in = new FileInputStream(file);
					try {
						properties.load(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					System.err.println("Cannot read preferences from " + file + ": " + e);
				}
			}
		}
		return properties;
	}
}
