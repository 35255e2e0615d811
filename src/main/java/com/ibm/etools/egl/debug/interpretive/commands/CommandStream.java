/*
 * Client side of the debugger wire protocol: each send method writes a CommandTypes code and its
 * arguments with DataOutputStream encoding and flushes, and the query methods then read the reply
 * from the input stream before returning. Replies carry no tag, so calls must be made one at a
 * time, and each reply must be read in full before the next command; an extra or missing read
 * would leave the stream out of step. The breakpoint calls store the returned id in breakpointId,
 * which getBreakpointId reads afterwards.
 */
package com.ibm.etools.egl.debug.interpretive.commands;

import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;
import com.ibm.etools.egl.debug.interpretive.EGLEngineVariable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CommandStream implements CommandTypes {
	
	private DataOutputStream outStream;
	private DataInputStream inStream;

	/**
	 * Overwritten by every breakpoint reply, so getBreakpointId reflects only the most recent
	 * breakpoint call.
	 */
	private int breakpointId;
	
	public CommandStream(OutputStream out, InputStream in) {
		outStream = new DataOutputStream(out);
		inStream = new DataInputStream(in);
	}
	
	public void sendInitialize(String pathToFile, String eglPath, String[] calledProgramPath, String bdescName,
		String bdescPath, String terminalId, String sessionId, String userId, boolean useDebugSystem, String url, String jndiName, boolean vagCompat, byte[][] parms)
		throws IOException {
		
		// Every string argument and calledProgramPath must be non-null, because writeUTF and the
		// length access need a value; each string is also limited to 65535 encoded bytes.
		outStream.writeInt(COMMAND_INITIALIZE);
		outStream.writeUTF(pathToFile);
		outStream.writeUTF(eglPath);
		// Count-prefixed so the reader knows how many path strings follow.
		outStream.writeInt(calledProgramPath.length);
		for (int i = 0; i < calledProgramPath.length; i++) {
			outStream.writeUTF(calledProgramPath[i]);
		}
		outStream.writeUTF(bdescName);
		outStream.writeUTF(bdescPath);
		outStream.writeUTF(terminalId);
		outStream.writeUTF(sessionId);
		outStream.writeUTF(userId);
		
		outStream.writeBoolean(useDebugSystem);
		outStream.writeUTF(url);
		outStream.writeUTF(jndiName);
		outStream.writeBoolean(vagCompat);
		// Parameters use a count followed by length-plus-bytes blocks; null is sent as a zero
		// count, which the reader cannot tell apart from an empty array.
		if (parms != null) {
			outStream.writeInt(parms.length);
			for (int i=0; i < parms.length; i++) {
				outStream.writeInt(parms[i].length);
				outStream.write(parms[i]);
			}
		}
		else {
			outStream.writeInt(0);
		}
		
		// Initialize gets no reply, so nothing is read back.
		outStream.flush();
	}

	public void sendRun()
	throws IOException {
		outStream.writeInt(COMMAND_RUN);
		outStream.flush();
	}

	public void sendSuspend()
	throws IOException {
		outStream.writeInt(COMMAND_SUSPEND);
		outStream.flush();
	}
	
	public void sendStepInto() 
	throws IOException {
		outStream.writeInt(COMMAND_STEP_INTO);
		outStream.flush();
	}
	
	public void sendStepOver(int frameId)
	throws IOException {
		outStream.writeInt(COMMAND_STEP_OVER);
		outStream.writeInt(frameId);
		outStream.flush();
	}

	public void sendStepReturn(int frameId)
	throws IOException {
		outStream.writeInt(COMMAND_STEP_RETURN);
		outStream.writeInt(frameId);
		outStream.flush();
	}

	public void sendRunToLocation(String file, int lineNumber) 
		throws IOException {
		outStream.writeInt(COMMAND_RUN_TO_LOCATION);
		outStream.writeUTF(file);
		outStream.writeInt(lineNumber);
		outStream.flush();
	}
	
	public void sendTerminate()
	throws IOException {
		outStream.writeInt(COMMAND_TERMINATE);
		outStream.flush();
	}
	
	/*
	 * The following "send" methods return 
	 * result values from the interpreter to the caller
	 */
	
	public boolean sendAddBreakpoint(String file, int lineNumber)
		throws IOException
	{
		// The reply is a success flag followed by a breakpoint id; both are read even on failure
		// so the stream stays aligned.
		outStream.writeInt(COMMAND_ADD_BREAKPOINT);
		outStream.writeUTF(file);
		outStream.writeInt(lineNumber);
		outStream.flush();
		boolean success = inStream.readBoolean();
		breakpointId = inStream.readInt();
		return success;
	}

	public boolean sendRemoveBreakpoint(String file, int lineNumber)
	throws IOException {
		outStream.writeInt(COMMAND_REMOVE_BREAKPOINT);
		outStream.writeUTF(file);
		outStream.writeInt(lineNumber);
		outStream.flush();
		boolean success = inStream.readBoolean();
		breakpointId = inStream.readInt();
		return success;
	}

	// gets id of current breakpoint
	public boolean sendCurrentBreakpoint()
	throws IOException {
		// Same reply shape as adding or removing a breakpoint; the id lands in breakpointId.
		outStream.writeInt(COMMAND_CURRENT_BREAKPOINT);
		outStream.flush();
		boolean success = inStream.readBoolean();
		breakpointId = inStream.readInt();
		return success;
	}
	
	public int getBreakpointId() {
		return breakpointId;
	}
	
	public int sendLineNumber(int frameId) 
	throws IOException {
		outStream.writeInt(COMMAND_LINE_NUMBER);
		outStream.writeInt(frameId);
		outStream.flush();
		// The reply is a single integer.
		return inStream.readInt();
	}
	
	public EGLEngineVariable[] sendGetVariables(EGLEngineStackFrame frame) 
	throws IOException {
		outStream.writeInt(COMMAND_GET_VARIABLES);
		outStream.writeInt(frame.getId());
		outStream.flush();
		
		// The reply is a count, then for each variable an id, name, type and three flags, read in
		// exactly this order.
		int varNumber = inStream.readInt();
		// A negative count is rejected as corrupt instead of producing an empty array.
		if (varNumber < 0) {
			throw new IOException();
		}
		List variableList = new ArrayList();
		
		for (int i = 0; i < varNumber; i++) {
			int varId = inStream.readInt();
			String name = inStream.readUTF();
			String type = inStream.readUTF();
			boolean isStatic = inStream.readBoolean();
			boolean isArray = inStream.readBoolean();
			boolean isVariableAccessible = inStream.readBoolean();
			// Each variable is bound to the requesting frame so later value queries can send that
			// frame's id.
			variableList.add(new EGLEngineVariable(
				frame, varId, name, type, isStatic, isArray, isVariableAccessible
			));
		}
		EGLEngineVariable[] variables = (EGLEngineVariable[]) variableList.toArray(
			new EGLEngineVariable[variableList.size()]);
		
		return variables;
	}

	public EGLEngineVariable[] sendGetChildren(EGLEngineVariable parent) 
	throws IOException {
		
		outStream.writeInt(COMMAND_GET_CHILDREN);
		outStream.writeInt(parent.getFrame().getId());
		outStream.writeInt(parent.getId());
		outStream.flush();

		// Unlike sendGetVariables, a count of zero or below returns null rather than an empty
		// array, so callers must check for null.
		EGLEngineVariable[] variables = null;
		int varNumber = inStream.readInt();
		if (varNumber > 0) {
			List variableList = new ArrayList();
			
			for (int i = 0; i < varNumber; i++) {
				int varId = inStream.readInt();
				String name = inStream.readUTF();
				String type = inStream.readUTF();
				boolean isStatic = inStream.readBoolean();
				boolean isArray = inStream.readBoolean();
				boolean isVariableAccessible = inStream.readBoolean();
				// Children take the parent's frame; the reply carries no frame of its own.
				variableList.add(new EGLEngineVariable(
					parent.getFrame(), varId, name, type, isStatic, isArray, isVariableAccessible
				));
			}
			variables = (EGLEngineVariable[]) variableList.toArray(
				new EGLEngineVariable[variableList.size()]);
		}
		
		return variables;
	}

	public String sendGetValue(EGLEngineVariable var) 
	throws IOException {
		outStream.writeInt(COMMAND_GET_VALUE);
		outStream.writeInt(var.getFrame().getId());
		outStream.writeInt(var.getId());
		outStream.flush();
		
		return inStream.readUTF();
	}

	public void sendSetValue(EGLEngineVariable var, String newValue) 
	throws IOException {
		outStream.writeInt(COMMAND_SET_VALUE);
		outStream.writeInt(var.getFrame().getId());
		outStream.writeInt(var.getId());
		outStream.writeUTF(newValue);
		// Setting a value expects no reply, so nothing is read.
		outStream.flush();
	}
	
	public void sendAddWatchpoint(EGLEngineVariable var) 
	throws IOException {
		outStream.writeInt(COMMAND_ADD_WATCHPOINT);
		outStream.writeInt(var.getFrame().getId());
		outStream.writeInt(var.getId());
		// No reply is read for a watchpoint either.
		outStream.flush();
	}

	public String[] sendNeedDebugFile() 
	throws IOException {
		outStream.writeInt(COMMAND_NEED_DEBUG_FILE);
		outStream.flush();

		// The reply is two UTF strings, returned as a two-element array with the path first.
		String path = inStream.readUTF();
		String vagCompatString = inStream.readUTF();
				
		return new String[] { path, vagCompatString };
	}

	public void close() throws IOException {
		// Only the output side is closed here.
		outStream.close();
	}
}
