package com.km.lovecouplelwp.Utils;

public class FrameSpace {

	/**
	 * Returns {width, height} of the window that a frame leaves open for the photo. Every frame in
	 * AppConstant.FRAME has a border of one tenth of its width on each side.
	 */
	public static int[] getFrameSpaceSize(int frameWidth, int frameHeight, int frameResId) {
		int border = frameWidth / 10;
		return new int[] { frameWidth - 2 * border, frameHeight - 2 * border };
	}
}
