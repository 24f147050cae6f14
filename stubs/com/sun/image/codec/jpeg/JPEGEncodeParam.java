/*
 * Stand-in for the old JDK-internal JPEG codec (com.sun.image.codec.jpeg): the encoding
 * parameters, of which only the quality is kept.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
	float quality = 0.75f;

	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
