// Stand-in for IBM's com.ibm.etools.sqlmodel.util.Encoder: a reversible encoding of saved passwords (Base64 of
// the UTF-8 bytes); decode is for the stand-ins' own reading.
package com.ibm.etools.sqlmodel.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Encoder {
	private Encoder() {
	}

	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The text that encode gave encoded; a text that is not Base64 is answered as it is. */
	public static String decode(String encoded) {
		try {
			return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return encoded;
		}
	}
}
