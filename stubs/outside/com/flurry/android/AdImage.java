/* Stand-in for the Flurry SDK's offer image type (outside code that no registry serves):
 * a plain value holding the encoded image bytes and their size, as a run or test gives them. */
package com.flurry.android;

public class AdImage {
	private final int width;
	private final int height;
	private final byte[] imageData;

	public AdImage(int width, int height, byte[] imageData) {
		this.width = width;
		this.height = height;
		this.imageData = imageData;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte[] getImageData() {
		return imageData;
	}
}
