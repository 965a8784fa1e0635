/*
 * Keeps the app's settings in one private SharedPreferences file: the chosen frame index, a shape
 * index, a service callback flag and six image paths, a male and a female one for each of the
 * framed picture, the cropped image and the original image. Every accessor opens that same file
 * through get(), and the path accessors share getPath and setPath, so they all read and write by
 * key in one place. Writes go through apply(), which updates the in-memory values at once and
 * saves to disk later.
 */
package com.km.lovecouplelwp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings. Each path getter answers "" when no path is stored. */
public class PreferenceUtil {

	/**
	 * Every key lives under this one file name; changing it would leave values stored before under
	 * the old name unread.
	 */
	private static final String PREFERENCES = "lovecouplelwp";
	private static final String FRAME_INDEX = "frame_index";
	private static final String INDEX_SHAPE = "index_shape";
	private static final String CALL_BACK_ON_SERVICE = "call_back_on_service";
	private static final String PIC_WITH_FRAME_MALE = "pic_with_frame_male";
	private static final String PIC_WITH_FRAME_FEMALE = "pic_with_frame_female";
	private static final String CROPPED_IMAGE_MALE = "cropped_image_male";
	private static final String CROPPED_IMAGE_FEMALE = "cropped_image_female";
	private static final String IMAGE_MALE = "image_male";
	private static final String IMAGE_FEMALE = "image_female";

	/**
	 * The framework hands back one instance per file name within the process, so a read right
	 * after an apply() already sees the new value.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key answers "" rather than null, so callers treat an empty string as "nothing
	 * stored".
	 */
	private static String getPath(Context context, String key) {
		return get(context).getString(key, "");
	}

	/**
	 * apply() returns nothing and reports no failure; the disk write happens after this returns.
	 */
	private static void setPath(Context context, String key, String path) {
		get(context).edit().putString(key, path).apply();
	}

	/**
	 * Answers 0 until a frame is chosen, which is the first entry of AppConstant.FRAME.
	 */
	public static int getFrameIndex(Context context) {
		return get(context).getInt(FRAME_INDEX, 0);
	}

	public static void setFrameIndex(Context context, int index) {
		get(context).edit().putInt(FRAME_INDEX, index).apply();
	}

	/**
	 * This class stores the shape index but has no getter for it.
	 */
	public static void setIndexShape(Context context, int index) {
		get(context).edit().putInt(INDEX_SHAPE, index).apply();
	}

	/**
	 * Answers false until setCallBackOnService(true) has been called.
	 */
	public static boolean getCallBackOnService(Context context) {
		return get(context).getBoolean(CALL_BACK_ON_SERVICE, false);
	}

	public static void setCallBackOnService(Context context, boolean callBack) {
		get(context).edit().putBoolean(CALL_BACK_ON_SERVICE, callBack).apply();
	}

	public static String getImagePathForPicWithFrameForMale(Context context) {
		return getPath(context, PIC_WITH_FRAME_MALE);
	}

	public static void setImagePathForPicWithFrameForMale(Context context, String path) {
		setPath(context, PIC_WITH_FRAME_MALE, path);
	}

	public static String getImagePathForPicWithFrameForFemale(Context context) {
		return getPath(context, PIC_WITH_FRAME_FEMALE);
	}

	public static void setImagePathForPicWithFrameForFemale(Context context, String path) {
		setPath(context, PIC_WITH_FRAME_FEMALE, path);
	}

	public static String getCroppedImagePathForMale(Context context) {
		return getPath(context, CROPPED_IMAGE_MALE);
	}

	public static void setCroppedImagePathForMale(Context context, String path) {
		setPath(context, CROPPED_IMAGE_MALE, path);
	}

	public static String getCroppedImagePathForFeMale(Context context) {
		return getPath(context, CROPPED_IMAGE_FEMALE);
	}

	public static void setCroppedImagePathForFeMale(Context context, String path) {
		setPath(context, CROPPED_IMAGE_FEMALE, path);
	}

	/**
	 * This class has no setter for IMAGE_MALE or IMAGE_FEMALE; the getters only read those keys.
	 */
	public static String getImagePathForMale(Context context) {
		return getPath(context, IMAGE_MALE);
	}

	public static String getImagePathForFeMale(Context context) {
		return getPath(context, IMAGE_FEMALE);
	}
}
