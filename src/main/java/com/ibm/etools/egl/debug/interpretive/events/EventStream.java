/*
 * Writes worker events to a binary stream and, for request events, blocks on the paired input
 * stream until the reply is read. Each message begins with an int event code from EventTypes. Its
 * fields follow as big-endian ints, raw bytes or modified-UTF-8 strings, and a flush comes last so
 * the other side sees the message at once. Both streams are shared by every method with no
 * locking, so calls must not overlap or one call could read another call's reply. A
 * COMMAND_TERMINATE reply, or a false flag, becomes a null return.
 */
package com.ibm.etools.egl.debug.interpretive.events;

import com.ibm.etools.egl.debug.interpretive.commands.CommandTypes;
import com.ibm.etools.egl.debug.interpretive.worker.DebugWorker;
import com.ibm.etools.egl.internal.compiler.parts.FunctionContainer;
import com.ibm.etools.egl.internal.util.EGLDietMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing both constant interfaces lets the methods use event codes and COMMAND_TERMINATE
 * without qualification.
 */
public class EventStream implements EventTypes, CommandTypes
{
    private DataOutputStream outStream;
    private DataInputStream inStream;

    /**
     * The raw streams are wrapped once here; every later write and read goes through these Data
     * wrappers.
     */
    public EventStream(OutputStream outStream, InputStream inStream)
    {
        this.outStream = new DataOutputStream(outStream);
        this.inStream = new DataInputStream(inStream);
    }

    /**
     * The message is 8 bytes: the event code, then the caller's detail int, passed through
     * unchanged.
     */
    public void sendSuspended(int detail) throws IOException
    {
        outStream.writeInt(WORKER_SUSPENDED);
        outStream.writeInt(detail);
        outStream.flush();
    }

    /**
     * Layout: code, entry count, then that many UTF strings in array order; an empty array sends
     * only code and a zero count.
     */
    public void sendInitialized(String[] entryPointInfo) throws IOException
    {
        outStream.writeInt(WORKER_INITIALIZED);
        int entryCount = entryPointInfo.length;
        outStream.writeInt(entryCount);
        for (int i = 0; i < entryCount; i++)
        {
            outStream.writeUTF(entryPointInfo[i]);
        }
        outStream.flush();
    }
    
    public void sendThreadInfo( String threadName, String threadGroupName ) throws IOException
    {
        outStream.writeInt(WORKER_THREAD_INFO);
        outStream.writeUTF( threadName );
        outStream.writeUTF( threadGroupName );
        outStream.flush();
    }
    

    // Sends the exit values, each one prefixed with its length
    public void sendTerminated(byte[][] exitValues) throws IOException
    {
    	outStream.writeInt(WORKER_TERMINATED);
    	// A null array is sent as count 0, exactly like an empty array. Example: {{7,8},{}} goes
    	// out as code, 2, 2, 7, 8, 0.
    	if (exitValues != null)
    	{
    		outStream.writeInt(exitValues.length);
    		for (int i = 0; i < exitValues.length; i++)
    		{
        		// The length prefix lets the reader split the concatenated byte payloads, since
        		// the values are raw bytes rather than strings.
        		outStream.writeInt(exitValues[i].length);
        		outStream.write(exitValues[i]);			
    		}
    	}
    	else
    		outStream.writeInt(0);
    	
        outStream.flush();
    }

    public void sendErrorOccurred(int severity, String message) throws IOException
    {
        outStream.writeInt(WORKER_ERROR_OCCURRED);
        outStream.writeInt(severity);
        // writeUTF throws UTFDataFormatException if a string encodes to more than 65535 bytes, and
        // the same limit applies to every string sent here.
        outStream.writeUTF(message);
        outStream.flush();
    }

    public void sendValidationErrorOccurred(String message, String[] errorMessages) throws IOException
    {
        outStream.writeInt(WORKER_VALIDATION_ERROR_OCCURRED);
        outStream.writeUTF(message);
        int errorCount = errorMessages.length;
        outStream.writeInt(errorCount);
        for (int i = 0; i < errorCount; i++)
        {
            outStream.writeUTF(errorMessages[i]);
        }
        outStream.flush();
    }

    /**
     * Fields are written in this fixed order (name, frame id, file, program, enclosing parts) and
     * must be read back in the same order.
     */
    public void sendScriptStart(String functionName, int frameId, String sourceFile, String programName, String enclosingParts) throws IOException
    {
        outStream.writeInt(WORKER_SCRIPT_START);
        outStream.writeUTF(functionName);
        outStream.writeInt(frameId);
        outStream.writeUTF(sourceFile);
        outStream.writeUTF(programName);
        outStream.writeUTF(enclosingParts);
        outStream.flush();
    }

    public void sendScriptEnd() throws IOException
    {
        outStream.writeInt(WORKER_SCRIPT_END);
        outStream.flush();
    }

    public String sendProgramEglPathRequest(String absoluteFileSystemPath) throws IOException
    {
        outStream.writeInt(WORKER_PROGRAM_EGL_PATH_REQUEST);
        outStream.writeUTF(absoluteFileSystemPath);
        outStream.flush();
        
        // Blocks until the UI writes a UTF string; readUTF throws EOFException if the stream ends
        // first.
        return inStream.readUTF();
    }

    // Sends the candidate Java exit points and waits for a one-byte acknowledgement
    public void sendSetJavaExitPoint(String[] exitpoints) throws IOException
    {
        outStream.writeInt(WORKER_SET_JAVA_EXIT_POINT);
        int elements = exitpoints.length;
        outStream.writeInt(elements);
        for (int i = 0; i < elements; i++)
            outStream.writeUTF(exitpoints[i]);
        outStream.flush();
        
        // The acknowledgement's value is discarded. The read only waits until the UI has answered,
        // so the request and reply stay paired.
        inStream.readByte();
    }
    
    public boolean sendJavaEntryPoint() throws IOException
    {
    	outStream.writeInt(WORKER_JAVA_ENTRY_POINT);
    	outStream.flush();
    	// Only a reply byte of exactly 1 gives true; any other value gives false.
    	byte response = inStream.readByte();
    	return (response == 1);
    }

    public String[] sendDatabaseLogonRequest(String connectionName) throws IOException
    {
        outStream.writeInt(WORKER_DATABASE_LOGON_REQUEST);
        outStream.writeUTF(connectionName);
        outStream.flush();
        
        // Index 0 is the user id and index 1 the password. Empty strings on the wire are left
        // null, so a reply of ("u", "") yields {"u", null}.
        String[] temp = new String[2];
        
        int code = inStream.readInt();
        // Any code other than COMMAND_TERMINATE counts as an answer, and the two strings are then
        // read.
        if (code == COMMAND_TERMINATE)
            return null;
        
        String userId = inStream.readUTF();
        String password = inStream.readUTF();

        if (userId.length() > 0)
            temp[0] = userId;
        if (password.length() > 0)
            temp[1] = password;
        
        return temp;
    }

    public String[] sendBuildDescriptorRequest(String absoluteFileSystemPath) throws IOException
    {
        outStream.writeInt(WORKER_BUILD_DESCRIPTOR_REQUEST);
        outStream.writeUTF(absoluteFileSystemPath);
        outStream.flush();

        String[] temp = new String[2];
        // A false flag means no answer and returns null; true is followed by exactly two strings,
        // stored at index 0 then index 1.
        if (inStream.readBoolean())
        {
            temp[0] = inStream.readUTF();
            temp[1] = inStream.readUTF();
        }
        else
        {
            temp = null;
        }
        return temp;
    }
    
    public DebugWorker.IRandMessages sendIRandMessageRequest(String buildFileName, String buildFilePath, String containerResource) throws IOException, ClassNotFoundException
    {
        outStream.writeInt(WORKER_IR_AND_MESSAGE_REQUEST);
        
        outStream.writeUTF(buildFileName);
        outStream.writeUTF(buildFilePath);        
        outStream.writeUTF(containerResource);
        
        outStream.flush();

        // Reply layout: a found flag, a message count, then an int id and a UTF parameter string
        // for each message, and finally one serialized object.
        if(!inStream.readBoolean())
        {
            return null;
        }
        
        int messagesSize = inStream.readInt();
        
        List messages = new ArrayList();
        
        for(int index = 0; index < messagesSize; index++)
        {
            int messageID = inStream.readInt();
            String messageParams = inStream.readUTF();
            
            messages.add(new EGLDietMessage(messageID,messageParams));
        }
        
        // The new ObjectInputStream reads a serialization header from inStream, so the sender must
        // start a fresh object stream after the messages. The cast throws ClassCastException if
        // another type arrives.
        ObjectInputStream ois = new ObjectInputStream(inStream);
        Object object = ois.readObject();
        FunctionContainer ir = (FunctionContainer)object;
        
        return new DebugWorker.IRandMessages(ir,messages);
    }

    public String sendProjectLocationRequest(String projectName) throws IOException
    {
        outStream.writeInt(WORKER_PROJECT_LOCATION_REQUEST);
        outStream.writeUTF(projectName);
        outStream.flush();
        return inStream.readUTF();
    }
    
    public String sendChooseProgramRequest(String filter) throws IOException
    {
        outStream.writeInt(WORKER_CHOOSE_PROGRAM);
        outStream.writeUTF(filter);
        outStream.flush();
        
        // Any result other than COMMAND_TERMINATE means a program name string follows.
        int result = inStream.readInt();
        if (result == COMMAND_TERMINATE)
            return null;
        else
            return inStream.readUTF();
    }

    public void close() throws IOException
    {
        // The output is closed first so buffered bytes are flushed. If this close throws, the
        // input close below is skipped.
        outStream.close();
        inStream.close();
    }

}
