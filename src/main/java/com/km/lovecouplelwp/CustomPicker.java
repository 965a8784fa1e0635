/*
 * Stands in for a shape chooser without showing any UI. Creating it stores shape index 1 in
 * preferences and calls the listener with 1 before the constructor returns.
 */
package com.km.lovecouplelwp;

import android.app.Dialog;
import android.content.Context;

import com.km.lovecouplelwp.Utils.PreferenceUtil;
import com.km.lovecouplelwp.listener.OnImageSelectedListener;

public class CustomPicker {

	public Dialog mDialog;
	private Context mContext;
	private OnImageSelectedListener mImageSelectedListener;

	public CustomPicker(Context context, OnImageSelectedListener imageSelectedListener) {
		mContext = context;
		mImageSelectedListener = imageSelectedListener;
		init();
	}

	private void init() {
		// Always picks the heart shape (index 1)
		PreferenceUtil.setIndexShape(mContext, 1);
		mImageSelectedListener.onImageSelected(1);

	}
}
