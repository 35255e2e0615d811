// Stand-in for the VGJ runtime's VGJMethodObserver: told before and after each Java call an EGL program makes.
package com.ibm.vgj.eji;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public interface VGJMethodObserver {
	void invokingMethod(Method method);

	void invokingConstructor(Constructor constructor);

	void returned();
}
