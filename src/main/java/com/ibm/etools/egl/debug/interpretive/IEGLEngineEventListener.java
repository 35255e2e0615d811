/*
 * Callback interface through which listeners receive EGLEngineEvent notifications.
 */
package com.ibm.etools.egl.debug.interpretive;

import java.util.EventListener;

public interface IEGLEngineEventListener extends EventListener {

	public void handleEngineEvent(EGLEngineEvent event);
	
}
