package com.km.lovecouplelwp.listener;

public interface OnFrameAddedListener {

	/** The user chose the frame at this index of AppConstant.FRAME. */
	void onFrameAdded(int position);
}
