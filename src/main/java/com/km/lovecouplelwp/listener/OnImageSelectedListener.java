package com.km.lovecouplelwp.listener;

public interface OnImageSelectedListener {

	/** The user chose the crop shape at this index (1 is the heart). */
	void onImageSelected(int position);
}
