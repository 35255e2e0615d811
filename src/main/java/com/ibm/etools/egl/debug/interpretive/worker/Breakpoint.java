/*
 * A value object for a source location, a file path plus a line. Equality and hashing both use
 * these two fields, so separate instances at the same place act as one key in hash maps and sets.
 */
package com.ibm.etools.egl.debug.interpretive.worker;

/**
 * The class holds information about a breakpoint
 */
class Breakpoint /* package */
{
    String path;
    int line;

    Breakpoint(String path, int line)
    {
        this.path = path;
        this.line = line;
    }

    public String toString()
    {
        return "Breakpoint at " + path + ":" + line;
    }
    public int hashCode()
    {
        // Equal breakpoints have the same path and line, so their summed hashes match; a null path
        // throws here.
        return path.hashCode() + line;
    }
    public boolean equals(Object obj)
    {
        return (obj instanceof Breakpoint)
            ? ((Breakpoint)obj).line == line && path.equals(((Breakpoint)obj).path)
            : false;
    }
    public String getPath()
    {
        return path;
    }
    public int getLine()
    {
        return line;
    }
}
