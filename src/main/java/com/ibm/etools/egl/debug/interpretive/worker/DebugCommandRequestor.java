/*
 * Adapts CommandRequestorImpl to the debugger by hard-coding answers: the workbench is reported
 * available, gen projects are not validated, and no gen location is required. The same object also
 * acts as the BatchInterface.
 */
package com.ibm.etools.egl.debug.interpretive.worker;

import com.ibm.etools.egl.internal.compiler.api.CommandRequestor;
import com.ibm.etools.egl.internal.util.base.BatchInterface;
import com.ibm.etools.egl.internal.util.base.EGLCommands;
import com.ibm.etools.egl.internal.util.sdk.CommandRequestorImpl;

public class DebugCommandRequestor extends CommandRequestorImpl implements BatchInterface
{
    
    public DebugCommandRequestor(EGLCommands commands) throws Exception
    {
        super(commands);
    }

    public boolean isWorkbenchAvailable()
    {
        return true;
    }

    public boolean shouldValidateGenProject()
    {
       return false;
    }

    public boolean requiresGenLocation()
    {
        return false;
    }

    public CommandRequestor getCommandRequestor()
    {
        // Returning this makes the batch interface and the command requestor one object, so the
        // fixed answers above apply in either role.
        return this;
    }

}
