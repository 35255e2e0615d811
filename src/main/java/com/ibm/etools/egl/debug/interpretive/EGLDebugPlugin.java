/*
 * Serves as the debugger's plugin object. It keeps the first instance created as a static
 * singleton and lazily builds a message logger and a resource bundle that all callers share. The
 * constructor writes through the logger as soon as the instance exists, so getMsgLogger has to
 * work before any other setup. Logger configuration goes through the logging library's helper and
 * logger types.
 */
package com.ibm.etools.egl.debug.interpretive;

import com.ibm.etools.logging.util.AbstractMessageLogger;
import com.ibm.etools.logging.util.IPluginHelper;
import com.ibm.etools.logging.util.MsgLogger;
import com.ibm.etools.logging.util.PluginHelperImpl;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Plugin;

/**
 * Plugin object for the debugger
 */
public class EGLDebugPlugin extends Plugin implements IPluginHelper {
	private static EGLDebugPlugin plugin;
	private static MsgLogger msgLogger;
	private static ResourceBundle debugResourceBundle;

	private static final String EGL_DEBUG_RESOURCE_BUNDLE =
		"com.ibm.etools.egl.debug.interpretive.EGLDebugResources";

	/**
	 * Constructs an newly allocated instance.
	 * The plugin descriptor is specified by the plugin registry.
	 *
	 * @param descriptor The descriptor which the workbench plugin registry
	 * can use to identify this instance.
	 */
	public EGLDebugPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
		// Only the first instance is recorded. A later construction leaves getPlugin returning the
		// earlier one.
		if (plugin == null) {
			plugin = this;
		}
		((AbstractMessageLogger)getMsgLogger()).write(3, "new EGLDebugPlugin");
	}

	public static EGLDebugPlugin getPlugin() {
		return plugin;
	}

	/**
	 * @see IPluginHelper#getMsgLoggerConfig(Plugin)
	 */
	public Hashtable getMsgLoggerConfig(Plugin plugin) {
		// Builds a fresh helper on each call and delegates to it.
		return new PluginHelperImpl().getMsgLoggerConfig(plugin);
	}
	
	public void setMsgLoggerConfig(Hashtable config) {
		((AbstractMessageLogger)getMsgLogger()).setMsgLoggerConfig(config);
	}


	/**
	 * @see IPluginHelper#getMsgLogger()
	 */
	public MsgLogger getMsgLogger() {
		// Created on first use and cached in a static field, so every instance shares one logger.
		if (msgLogger == null) {
			msgLogger = (MsgLogger)MsgLogger.getFactory().getLogger(PluginHelperImpl.getMsgLoggerName(this), this);
		}
		return msgLogger;
	}
	
	public static ResourceBundle getResourceBundle() {
		// If the bundle is missing, the field stays null, so the lookup is retried on every call
		// and callers receive null.
		if (debugResourceBundle == null) {
			try {
				debugResourceBundle = ResourceBundle.getBundle(EGL_DEBUG_RESOURCE_BUNDLE);
			} catch (MissingResourceException mre) {
				debugResourceBundle = null;
			}
		}
		return debugResourceBundle;
	}
}
