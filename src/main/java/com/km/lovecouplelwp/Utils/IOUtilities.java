package com.km.lovecouplelwp.Utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtilities {

	/** Closes the stream, if there is one, and ignores a failure to close. */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
