package com.ibm.etools.egl.debug.interpretive.worker;

import com.ibm.etools.egl.debug.interpretive.EGLDebugNlsStrings;
import com.ibm.etools.egl.debug.interpretive.EGLDebugPlugin;
import com.ibm.etools.egl.internal.util.EGLMessage;

/**
 * This is main class to start listening for commands.
 */
public class Main implements EGLDebugNlsStrings
{
    /** 
     * We start by constructing a DebugWorker and running a message loop.
     */
    public static void main(String[] args) 
    {
        try
        {
            // The worker's entry is this class's own main(String[]), given as class, method,
            // return type and parameter type.
            DebugWorker worker = new DebugWorker(new String[]{"com.ibm.etools.egl.debug.interpretive.worker.Main", "main", "void", "[Ljava.lang.String;"}, null, null);
                    worker.listenForCommands();
        }
        catch(Throwable t)
        {
            // Any Throwable, including errors, is reported as one message on standard error
            // without a stack trace, and main then returns normally.
            EGLMessage m = EGLMessage.createEGLDebuggerErrorMessage(EGLDebugPlugin.getResourceBundle(), CAUGHT_EXCEPTION_ERROR, t.toString());
            String qualifiedMsg = m.getBuiltMessageWithoutLineAndColumn();
            System.err.println(qualifiedMsg);
        }
    }
}
