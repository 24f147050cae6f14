/*
 * Stand-in for the old JDK-internal JPEG codec (com.sun.image.codec.jpeg), which JDK 17 lacks:
 * hands out encoders that write through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
		return new JPEGImageEncoder(dest);
	}
}
