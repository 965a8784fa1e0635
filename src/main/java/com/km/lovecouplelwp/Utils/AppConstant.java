package com.km.lovecouplelwp.Utils;

import com.km.lovecouplelwp.R;

public class AppConstant {

	/** The frames, in the order the chooser pages through them; a frame index points into it. */
	public static final int[] FRAME = { R.drawable.frame_1, R.drawable.frame_2,
			R.drawable.frame_3 };
}
