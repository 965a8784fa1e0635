package com.km.lovecouplelwp.crop;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** A cropped photo with the shape it was cut to (1 is the heart). */
public class ImageObject {

	private Bitmap mBitmap;
	private Resources mResources;
	private int mShape;

	public ImageObject(Bitmap bitmap, Resources res) {
		mBitmap = bitmap;
		mResources = res;
	}

	public void setShape(int shape) {
		mShape = shape;
	}
}
