/*
 * Lets the user put a cropped photo into each of two slots, male and female, and choose a shared
 * frame that is drawn over both. A tap on an add button records the slot and opens the gallery.
 * The picked image goes through CustomPicker, which calls back into onImageSelected, and that
 * launches CropImage. The crop result is read from a fixed temporary file, saved as a PNG in the
 * app folder, and composited with the frame for that slot. Done writes both composites and the
 * frame index to preferences and deletes other files in the app folder.
 */
package com.km.lovecouplelwp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.lovecouplelwp.Utils.AppConstant;
import com.km.lovecouplelwp.Utils.BitmapUtil;
import com.km.lovecouplelwp.Utils.FrameSpace;
import com.km.lovecouplelwp.Utils.IOUtilities;
import com.km.lovecouplelwp.Utils.PreferenceUtil;
import com.km.lovecouplelwp.Utils.ScalingUtilities;
import com.km.lovecouplelwp.crop.CropImage;
import com.km.lovecouplelwp.crop.ImageObject;
import com.km.lovecouplelwp.listener.OnFrameAddedListener;
import com.km.lovecouplelwp.listener.OnImageSelectedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ChangePhotoActivity extends Activity implements OnImageSelectedListener,
		OnFrameAddedListener {

	/**
	 * Index into AppConstant.FRAME. It is shared by both slots and is written to preferences only
	 * by onDoneClick.
	 */
	private int frameIndex;

	private ImageView mImageViewPhotoMale, mImageViewPhotoFemale;

	/**
	 * The current framed composites shown in the two image views. onDoneClick saves these, so a
	 * slot left null is not saved.
	 */
	private Bitmap bmpPicWithFrameMale = null, bmpPicWithFrameFemale;
	private final int REQUEST_CODE_ADD_IMAGE = 1000;
	private final int CROP_REQUEST_GALLERY_IMG = 102;
	private final String CODE_SELECTED_PIC = "selected_pic";
	/**
	 * Set to CODE_SELECTED_PIC when a gallery pick succeeds, then compared when the crop result
	 * comes back.
	 */
	private String code = null;


	private int shape;
	protected String mStringImagePath;

	private File myDir;

	private Uri mFileUri;
	/**
	 * View id of the add button last tapped. It decides which slot a crop result fills, and it
	 * defaults to the male slot.
	 */
	private int currentButtonSelection = R.id.buttonAddPhotoMale;
	/**
	 * Path of the temporary crop output. It is set when a crop result arrives and read again by
	 * setImage.
	 */
	private String croppedImagePath;

	 AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_photo);

		adView = findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);

		//To get reference of view
		mImageViewPhotoMale = findViewById(R.id.imageViewFrameMale);
		mImageViewPhotoFemale = findViewById(R.id.imageViewFrameFemale);

		final String root = Environment.getExternalStorageDirectory().toString();
		myDir = new File(root + "/" + getString(R.string.app_name));

		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		// Runs before the saved state is restored, so a frame chosen before recreation replaces
		// the frame index loaded from preferences.
		populateView();
		// When the system recreates this screen, e.g. while the crop screen is open, the pending
		// pick's code and slot and the chosen frame come back from the saved state.
		if (savedInstanceState != null) {
			code = savedInstanceState.getString("code");
			currentButtonSelection = savedInstanceState.getInt("currentButtonSelection");
			// Rebuilds both slots from the stored cropped images with the restored frame, not from
			// the saved composites.
			onFrameAdded(savedInstanceState.getInt("frameIndex"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("code", code);
		outState.putInt("currentButtonSelection", currentButtonSelection);
		outState.putInt("frameIndex", frameIndex);
	}

	/**
	 * <b>public void populateView()</b> This function initialized values
	 * during activity initialization time.
	 */
	private void populateView() {
		// get current index of selected frame
		frameIndex = PreferenceUtil.getFrameIndex(this);
		// get path of image for current selected image from shared preference
		bmpPicWithFrameMale = getBitmapFromPath(PreferenceUtil
				.getImagePathForPicWithFrameForMale(getApplicationContext()));
		if (bmpPicWithFrameMale != null) {
			mImageViewPhotoMale.setImageBitmap(bmpPicWithFrameMale);
		} else {
			mImageViewPhotoMale.setImageResource(AppConstant.FRAME[frameIndex]);
		}

		bmpPicWithFrameFemale = getBitmapFromPath(PreferenceUtil
				.getImagePathForPicWithFrameForFemale(getApplicationContext()));
		if (bmpPicWithFrameFemale != null) {
			mImageViewPhotoFemale.setImageBitmap(bmpPicWithFrameFemale);
		} else {
			mImageViewPhotoFemale.setImageResource(AppConstant.FRAME[frameIndex]);
		}

	}

	public void onClickChnageFrame(View v) {
		// Creating the dialog also shows it. The dialog calls onFrameAdded only when its Done
		// button is pressed.
		new ChooseFrameDialog(this, this, frameIndex);
	}

	@Override
	public void onFrameAdded(int position) {
		// Both slots are redrawn from their cropped photos, not from the existing composites, so
		// changing the frame never draws a second frame over the first.
		frameIndex = position;
		bmpPicWithFrameMale = setSelectedImageOnFrame(frameIndex, PreferenceUtil
				.getCroppedImagePathForMale(getApplicationContext()));

		if (bmpPicWithFrameMale != null) {
			mImageViewPhotoMale.setImageBitmap(bmpPicWithFrameMale);
		} else {
			mImageViewPhotoMale.setImageResource(AppConstant.FRAME[frameIndex]);
		}

		bmpPicWithFrameFemale = setSelectedImageOnFrame(frameIndex, PreferenceUtil
				.getCroppedImagePathForFeMale(getApplicationContext()));
		if (bmpPicWithFrameFemale != null) {
			mImageViewPhotoFemale.setImageBitmap(bmpPicWithFrameFemale);
		} else {
			mImageViewPhotoFemale.setImageResource(AppConstant.FRAME[frameIndex]);
		}

	}

	public void addPhoto(View v) {
		// The tapped button's id is kept so the later crop result goes to the right slot.
		currentButtonSelection = v.getId();
		Intent intentgallery = new Intent(Intent.ACTION_PICK);
		intentgallery.setType("image/*");
		intentgallery.setAction(Intent.ACTION_PICK);
		startActivityForResult(intentgallery, REQUEST_CODE_ADD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

			// Crop image gallery
			case CROP_REQUEST_GALLERY_IMG: {
				if (resultCode == RESULT_OK) {
					String filePath = "" + Environment.getExternalStorageDirectory();
					// The crop screen's output is read from a fixed file in the external storage
					// root, not from the returned intent.
					if (this.code.equals(this.CODE_SELECTED_PIC)) {
						filePath += File.separator + "temp_selected_pic.jpg";
						this.croppedImagePath = filePath;
					}

					if (filePath != null) {
						Bitmap bitmap = getBitmapFromPath(filePath);
						if (bitmap != null) {
							ImageObject img = new ImageObject(bitmap, getResources());
							img.setShape(this.shape);
							setImage(bitmap, code);
						}
					}
				}

				break;
			}
			case REQUEST_CODE_ADD_IMAGE: {
				if (resultCode == RESULT_OK) {
					// The gallery Uri is turned into a file path, because the crop screen receives
					// a path extra rather than the Uri.
					this.mFileUri = data.getData();
					this.mStringImagePath = BitmapUtil
							.getPath(this, this.mFileUri);
					this.code = this.CODE_SELECTED_PIC;
					this.startCropImageActivity(this.mStringImagePath,
							CROP_REQUEST_GALLERY_IMG, 0, data, this.code);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The bitmap argument only gates the work. The cropped image is read again from
	 * croppedImagePath, and that copy is what gets saved and framed.
	 */
	public void setImage(Bitmap bitmap, String code) {
		// In saveCroppedBitmapPathInPreferences, any id other than the male button counts as
		// female, but only the female button id refreshes the female view here.
		if (bitmap != null) {
			Bitmap croppedBitmap = null;
			if (this.croppedImagePath != null) {
				croppedBitmap = getBitmapFromPath(this.croppedImagePath);
			}

			if (croppedBitmap != null) {
				if (currentButtonSelection == R.id.buttonAddPhotoMale) {
					this.saveCroppedBitmapPathInPreferences(croppedBitmap,
							this.CODE_SELECTED_PIC, true);
				} else {
					this.saveCroppedBitmapPathInPreferences(croppedBitmap,
							this.CODE_SELECTED_PIC, false);
				}

				if (currentButtonSelection == R.id.buttonAddPhotoMale) {
					bmpPicWithFrameMale = setSelectedImageOnFrame(frameIndex,
							PreferenceUtil
									.getCroppedImagePathForMale(getApplicationContext()));
					if (bmpPicWithFrameMale != null) {
						mImageViewPhotoMale.setImageBitmap(bmpPicWithFrameMale);
					}

				} else if (currentButtonSelection == R.id.buttonAddPhotoFemale) {
					bmpPicWithFrameFemale = setSelectedImageOnFrame(frameIndex,
							PreferenceUtil
									.getCroppedImagePathForFeMale(getApplicationContext()));

					if (bmpPicWithFrameFemale != null) {
						mImageViewPhotoFemale.setImageBitmap(bmpPicWithFrameFemale);
					}
				}
				String filePath = "" + Environment.getExternalStorageDirectory();
				filePath += File.separator + "temp_selected_pic.jpg";
				// The temporary crop file is deleted once its copy has been saved in the app
				// folder.
				removeCroppedImageFromSDCard(filePath);
			}
		}
	}

	private void saveCroppedBitmapPathInPreferences(Bitmap bitmap, String code,
	                                                boolean ismale) {

		// Create a media file name
		String fname = "CroppedImage-" + System.currentTimeMillis() + ".png";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			// Get image path depending upon the original selected image
			if (code.equals(this.CODE_SELECTED_PIC)) {

				// The file at the stored male image path is deleted whichever slot is being
				// filled. Only the cropped-path preference depends on ismale.
				removeCroppedImageFromSDCard(PreferenceUtil
						.getImagePathForMale(this));
				if (ismale) {
					PreferenceUtil.setCroppedImagePathForMale(this,
							file.getPath());
				} else {
					PreferenceUtil.setCroppedImagePathForFeMale(this,
							file.getPath());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_unable_to_load_image),
					Toast.LENGTH_SHORT).show();
		}

	}

	public void startCropImageActivity(String path, int reqCode, int res,
	                                   Intent intent, String imageCode) {

		// All arguments are ignored. CustomPicker calls onImageSelected straight away, so the crop
		// screen opens during this call.
		new CustomPicker(ChangePhotoActivity.this, this);

	}

	@Override
	public void onImageSelected(int position) {
		// Shape 1 also passes the current frame index and a heartCrop marker to CropImage. Any
		// other value passes only the shape.
		shape = position;
		Intent myintent = new Intent();
		myintent.putExtra("shape", position);
		switch (position) {
			case 1:
				myintent.putExtra("selectedFrame", frameIndex);

				myintent.putExtra("heartCrop", "heartCrop");

				break;

		}

		myintent.setClass(ChangePhotoActivity.this, CropImage.class);
		// Without an image path, a toast is shown and the crop screen is not launched.
		if (mStringImagePath != null) {
			myintent.putExtra("image-path", mStringImagePath);
			myintent.putExtra("imagecode", this.code);
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_unable_to_load_image),
					Toast.LENGTH_SHORT).show();
			return;
		}

		startActivityForResult(myintent, CROP_REQUEST_GALLERY_IMG);
	}

	/**
	 * Returns the frame with the photo placed under it, or just the decoded frame when filePath
	 * does not decode. The canvas is exactly the frame's size, so the outer centering offsets are
	 * always 0.
	 */
	private Bitmap setSelectedImageOnFrame(int position, String filePath) {
		Bitmap bitmapPic = null, frameBitmap = null;
		bitmapPic = getBitmapFromPath(filePath);
		if (bitmapPic != null) {

			bitmapPic = BitmapUtil.convertToMutable(bitmapPic);
			Bitmap frameResource = BitmapFactory.decodeResource(getResources(),
					AppConstant.FRAME[position]);

			frameBitmap = Bitmap.createBitmap(frameResource.getWidth(),
					frameResource.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(frameBitmap);

			// To get the specific area of frame where we need to place selected
			// image
			int arr[] = FrameSpace.getFrameSpaceSize(frameResource.getWidth(),
					frameResource.getHeight(), AppConstant.FRAME[position]);

			// Scale bitmap to fit frame
			bitmapPic = ScalingUtilities.createScaledBitmap(bitmapPic, arr[0],
					(int) (arr[1] * 1.5f), ScalingUtilities.ScalingLogic.FIT);

			// Centers the photo inside the frame. For example, a 600 by 800 frame and a 400 by 500
			// photo give offsets of 100 and 150.
			int dWidth = ((frameResource.getWidth() - bitmapPic.getWidth()) / 2);
			int dHeight = ((frameResource.getHeight() - bitmapPic.getHeight()) / 2);

			canvas.drawBitmap(bitmapPic,
					((canvas.getWidth() - frameResource.getWidth()) / 2) + dWidth,
					((canvas.getHeight() - frameResource.getHeight()) / 2) + dHeight,
					null);
			// The frame is drawn after the photo so that its opaque parts cover the photo's edges.
			canvas.drawBitmap(frameResource,
					(canvas.getWidth() - frameResource.getWidth()) / 2,
					(canvas.getHeight() - frameResource.getHeight()) / 2, null);

			if (frameResource != null) {
				frameResource.recycle();
				frameResource = null;
				System.gc();

			}
			if (bitmapPic != null) {
				bitmapPic.recycle();
				bitmapPic = null;
				System.gc();
			}
		} else {
			frameBitmap = BitmapFactory.decodeResource(getResources(),
					AppConstant.FRAME[position]);
		}

		return frameBitmap;
	}

	/**
	 * <b>Public void onDoneClick(View v)</b> This is the callback for clicking
	 * on done button. From here we are saving the edited frame, resetting the
	 * service callback flag and finishing current Activity.
	 */
	public void onDoneClick(View v) {
		// Both composites are written before the unused-file cleanup, so their new paths are
		// already in preferences and the cleanup keeps them.
		saveBitmapPathInPreferences(bmpPicWithFrameMale, true);
		saveBitmapPathInPreferences(bmpPicWithFrameFemale, false);
		PreferenceUtil.setFrameIndex(this, frameIndex);
		// The service callback flag ends up false in either branch.
		if (PreferenceUtil.getCallBackOnService(this))
			PreferenceUtil.setCallBackOnService(this, false);

		else
			PreferenceUtil.setCallBackOnService(this, false);
		removeUnUsedImageFromSDCard();
		finish();
	}

	/**
	 * <b>private void removeUnUsedImageFromSDCard()</b> This function removed
	 * all un-used images from SDCARD during exit.
	 */
	private void removeUnUsedImageFromSDCard() {
		final String root = Environment.getExternalStorageDirectory().toString();
		myDir = new File(root + "/" + getString(R.string.app_name));
		if (myDir.exists() && myDir.length() > 0) {
			// Deletes each file in the app folder whose path matches none of the six stored
			// preference paths. This includes older composites and crops.
			for (File file : myDir.listFiles()) {
				String path = file.getPath();
				if (!path.equals(PreferenceUtil
						.getImagePathForPicWithFrameForMale(getApplicationContext()))
						&& !path.equals(PreferenceUtil
						.getImagePathForPicWithFrameForFemale(getApplicationContext()))
						&& !path
						.equals(PreferenceUtil
								.getCroppedImagePathForMale(getApplicationContext()))
						&& !path
						.equals(PreferenceUtil
								.getCroppedImagePathForFeMale(getApplicationContext()))
						&& !path.equals(PreferenceUtil
								.getImagePathForMale(getApplicationContext()))
						&& !path.equals(PreferenceUtil
								.getImagePathForFeMale(getApplicationContext()))) {
					file.delete();
				}
			}

		}
	}

	/**
	 * <b>private void saveBitmapPathInPreferences(Bitmap bitmap)</b> This
	 * function saves the bitmap in the app-named folder in SDCARD and stores
	 * the path of the saved bitmap in shared preference.
	 *
	 * @param bitmap - which needs to be saved.
	 */
	private void saveBitmapPathInPreferences(Bitmap bitmap, boolean ismale) {
		// A slot that has no composite yet (nothing added, no frame chosen) has nothing to save.
		if (bitmap == null)
			return;

		final String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/" + getString(R.string.app_name));

		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		// Create a media file name. Done saves both slots one after the other, often within one
		// millisecond, so the slot is part of the name.
		String fname = "PicWithFrame-" + (ismale ? "Male-" : "Female-")
				+ System.currentTimeMillis() + ".png";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();

			// The files at both stored plain image paths are deleted on every save, before the
			// slot's composite path is recorded.
			removeCroppedImageFromSDCard(PreferenceUtil
					.getImagePathForFeMale(getApplicationContext()));
			removeCroppedImageFromSDCard(PreferenceUtil
					.getImagePathForMale(getApplicationContext()));
			if (ismale) {
				PreferenceUtil.setImagePathForPicWithFrameForMale(this,
						file.getPath());

			} else {
				PreferenceUtil.setImagePathForPicWithFrameForFemale(this,
						file.getPath());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeCroppedImageFromSDCard(String path) {
		File file = new File(path);
		if (file.exists())
			file.delete();
	}

	/**
	 * <b>private Bitmap getBitmapFromPath(String path)</b> This method
	 * gives bitmap representation to the file path.
	 */
	private Bitmap getBitmapFromPath(String path) {
		// Returns null when the file cannot be opened. The bounds read in the first pass are not
		// passed to the second decode, so the image is decoded at full size.
		InputStream is = null;

		try {
			is = new FileInputStream(path);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			BitmapFactory.Options newImageOptions = new BitmapFactory.Options();

			IOUtilities.closeStream(is);
			is = new FileInputStream(path);

			return BitmapFactory.decodeStream(is, null, newImageOptions);
		} catch (FileNotFoundException e) {
		} finally {
			IOUtilities.closeStream(is);
		}
		return null;
	}


	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}
}
