// Stand-in for the EGL interpreter's InterpProperties: the run-time properties of a program (database URL and
// JNDI name), made by RuntimePartFactory.createOptionsProperties.
package com.ibm.etools.egl.interpreter;

import java.util.Properties;

public class InterpProperties extends Properties {
}
