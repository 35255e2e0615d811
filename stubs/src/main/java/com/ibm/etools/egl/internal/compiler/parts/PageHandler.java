// Stand-in for the EGL compiler's PageHandler part.
package com.ibm.etools.egl.internal.compiler.parts;

public class PageHandler extends FunctionContainer {
}
