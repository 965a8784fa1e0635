/*
 * Scales a bitmap so that it fits inside a given box with its proportions kept.
 */
package com.km.lovecouplelwp.Utils;

import android.graphics.Bitmap;

public class ScalingUtilities {

	public enum ScalingLogic {
		/** The whole bitmap fits inside the given size, its proportions kept. */
		FIT
	}

	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
	                                        ScalingLogic scalingLogic) {
		// The smaller ratio wins. For a 200x300 bitmap into 120x170 the ratios are 0.6 and 0.567,
		// so the result is 113x170. A ratio above 1 enlarges the bitmap.
		float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(),
				(float) dstHeight / unscaledBitmap.getHeight());
		return Bitmap.createScaledBitmap(unscaledBitmap,
				Math.round(unscaledBitmap.getWidth() * scale),
				Math.round(unscaledBitmap.getHeight() * scale), true);
	}
}
