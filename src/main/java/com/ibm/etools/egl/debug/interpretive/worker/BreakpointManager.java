package com.ibm.etools.egl.debug.interpretive.worker;

import com.ibm.etools.egl.interpreter.statements.InterpStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The class manages a list of breakpoints during the
 * life of the debugger.
 */
public class BreakpointManager
{
    /**
     * This maps a path to a map from Integer line to Breakpoint. A path's inner map is dropped
     * once it becomes empty.
     */
    private HashMap breakpoints = new HashMap();
    private Breakpoint ignore;
    private Breakpoint stopLocation;
    private boolean hitStopLocation;
    private HashSet stepIntos = new HashSet();
    
    // It answers whether the interpretive debugger should halt at
    // the given statement.  It will halt if the stopLocation exists and 
    // corresponds statement we're currently using.
    //
    // Otherwise, we check to see if the breakpoints contain this statement,
    // as well as making sure this breakpoint wasn't just used to stop the debugger
    // previously.
    public boolean shouldStop(InterpStatement s)
    {
        int line = s.getLineNumber();
        String path = s.getFile();

        // A stop location wins over breakpoints and stays set until a real breakpoint stops.
        // hitStopLocation records which of the two caused the stop.
        if (stopLocation != null && stopLocation.line == line && stopLocation.path.equals(path))
        {
            hitStopLocation = true;
            return true;
        }
        
        hitStopLocation = false;

        HashMap forFile = (HashMap)breakpoints.get(path);

        if (forFile != null)
        {
            Breakpoint bp = (Breakpoint)forFile.get(new Integer(line));
            
            if (bp != null)
            {
                // The ignore variable is used to allow you to never re-stop
                // on a line which you already stopped on.
                //
                // Breakpoints at locations being stepped into are skipped.
                if (!(ignore != null && ignore.line == line && ignore.path.equals(path))
                   && !stepIntos.contains(bp))
                {
                    ignore = bp;
                    stopLocation = null;
                    return true;
                }
            }
        }
        // Any statement that doesn't stop clears ignore, so a breakpoint fires again when its line
        // comes round later.
        ignore = null;
        return false;
    }
    
    public void addBreakpoint(Breakpoint bp)
    {
        HashMap forFile = (HashMap)breakpoints.get(bp.path);
        if (forFile == null)
        {
            forFile = new HashMap();
            breakpoints.put(bp.path, forFile);
        }
        forFile.put(new Integer(bp.line), bp);
    }
    
    public Breakpoint removeBreakpoint(Breakpoint bp)
    {
        Breakpoint result = null;
        HashMap forFile = (HashMap)breakpoints.get(bp.path);
        if (forFile != null)
        {
            Integer key = new Integer(bp.line);
            Breakpoint realBp = (Breakpoint)forFile.get(key);
            if (realBp != null)
            {
                forFile.remove(key);
                if (forFile.isEmpty())
                    breakpoints.remove(bp.path);
                // This returns the argument, not the stored instance. It returns null when nothing
                // was set at that location.
                result = bp;
            }
        }
        return result;
    }
    
    public void removeAllBreakpoints()
    {
        // Only breakpoints are cleared; ignore, stopLocation and stepIntos are kept.
        breakpoints.clear();
    }
    
    public Breakpoint[] getBreakpoints()
    {
        ArrayList result = new ArrayList();
        Iterator i = breakpoints.values().iterator();
        while(i.hasNext())
        {
            HashMap forFile = (HashMap)i.next();
            result.addAll(forFile.values());
        }
        return (Breakpoint[])result.toArray(new Breakpoint[result.size()]);
    }
    
    public Breakpoint getLastBreakpoint()
    {
        return this.ignore;
    }

    public void ignoreBreakpointsAt(String path, int lineNumber)
    {
        // This location is passed over once, even if no real breakpoint is there.
        this.ignore = new Breakpoint(path, lineNumber);
    }
    
    
    /**
     * Answer the breakpoint which I should stop at.  This 'breakpoint' isn't 
     * actually an element of the list of real breakpoints - it's the location
     * where we would stop next. 
     */
    public Breakpoint getStopLocation()
    {
        return stopLocation;
    }
    
    /**
     * Set the next stop location.
     */
    public void setStopLocation(Breakpoint newStop)
    {
        this.stopLocation = newStop;
    }
    
    public boolean atStopLocation()
    {
        return this.hitStopLocation;
    }
    
    /**
     * Record the location of the given statement as being stepped into, so
     * breakpoints there are skipped.
     */
    public void steppingInto(InterpStatement last)
    {
        // Removal relies on Breakpoint equality, so steppingOutOf must get a statement with the
        // same file and line.
        stepIntos.add(new Breakpoint(last.getFile(), last.getLineNumber()));
    }
    
    /**
     * Forget a location recorded by steppingInto.
     */
    public void steppingOutOf(InterpStatement last)
    {
        stepIntos.remove(new Breakpoint(last.getFile(), last.getLineNumber()));
    }
}
