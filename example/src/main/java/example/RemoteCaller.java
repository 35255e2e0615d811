package example;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Does the part of a remote caller of an EGL program debugged in the IDE: sends the project, the program
 * file and the parameters (UTF-16BE) to the debug console's remote debug port, then prints the parameters
 * that come back when the program has ended.
 * Usage: RemoteCaller PORT PROJECT PATH [PARM...] (PATH is the file's path in the project)
 */
public class RemoteCaller {
	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: RemoteCaller PORT PROJECT PATH [PARM...]");
			System.exit(2);
		}
		Socket socket = new Socket(InetAddress.getLocalHost(), Integer.parseInt(args[0]));
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeUTF(args[1]);
		out.writeUTF(args[2]);
		out.writeInt(args.length - 3);
		for (int i = 3; i < args.length; i++) {
			byte[] bytes = args[i].getBytes(StandardCharsets.UTF_16BE);
			out.writeInt(bytes.length);
			out.write(bytes);
		}
		// the acknowledgement the debugger reads after it has sent the parameters back
		out.writeInt(0);
		out.flush();

		DataInputStream in = new DataInputStream(socket.getInputStream());
		for (int i = 1;; i++) {
			int length;
			try {
				length = in.readInt();
			} catch (EOFException e) {
				break;
			}
			byte[] bytes = new byte[length];
			in.readFully(bytes);
			System.out.println("parameter " + i + ": \"" + new String(bytes, StandardCharsets.UTF_16BE) + "\"");
		}
		socket.close();
	}
}
