/*
 * Drives the photo-changing screen under Robolectric. Each test starts from a fresh launch through
 * the launcher intent, then checks what the two slots show, which files and preferences are left
 * behind, and what a later start restores. The photos are solid-colour bitmaps, so single pixels
 * prove what was drawn, and JPEG-saved results are compared with a tolerance. addPhoto runs the
 * whole pick, crop and result sequence, with a real crop screen whose result is handed back to the
 * screen under test.
 */
package com.km.lovecouplelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.km.lovecouplelwp.Utils.PreferenceUtil;
import com.km.lovecouplelwp.crop.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ChangePhotoActivityTest {

	/** Border colours of frame_1, frame_2 and frame_3. */
	private static final int[] FRAME_COLOURS = { 0xFFC62828, 0xFF2E7D32, 0xFF1565C0 };
	/**
	 * View ids of the two image slots, used as the keys for pixel() and bareFrame().
	 */
	private static final int MALE = R.id.imageViewFrameMale, FEMALE = R.id.imageViewFrameFemale;

	private Activity activity;
	private File appDir;

	@Before
	public void setUp() throws Exception {
		// Launching through the package's launch intent tests whichever activity the manifest
		// starts.
		activity = StartApp.launch();
		// The app's folder on external storage, named after app_name; the tests list it to see
		// which files were saved.
		appDir = new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.app_name));
	}

	@Test
	public void startShowsBareFrameZeroInBothSlots() {
		assertEquals(R.drawable.frame_1, bareFrame(MALE));
		assertEquals(R.drawable.frame_1, bareFrame(FEMALE));
		// Starting alone must already create the folder.
		assertTrue(appDir.isDirectory());
	}

	@Test
	public void changeFrameRedrawsBothSlotsAndBackKeepsIt() {
		Dialog dialog = openFrameChooser();
		pager(dialog).setCurrentItem(2);
		// Moving the pager and then pressing back must not apply the frame; only the done button
		// in chooseFrame applies it.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertEquals(R.drawable.frame_1, bareFrame(MALE));

		chooseFrame(2);
		// (2,2) falls in the border, which is a tenth of the frame width, 15 px for a 150 px
		// frame, so it shows the border colour.
		assertEquals(FRAME_COLOURS[2], pixel(MALE, 2, 2));
		assertEquals(FRAME_COLOURS[2], pixel(FEMALE, 2, 2));
		// Reopening the chooser starts on the stored index.
		assertEquals(2, pager(openFrameChooser()).getCurrentItem());
	}

	@Test
	public void addPhotoCropsAHeartIntoEachSlot() throws Exception {
		// The gallery answers with a MediaStore Uri whose row names the photo's file.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "male.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// A MediaStore row is inserted first and the bytes are then written through its Uri, so
		// the pick answers with a content Uri.
		Uri galleryUri = activity.getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = activity.getContentResolver().openOutputStream(galleryUri)) {
			solid(Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		addPhoto(R.id.buttonAddPhotoMale, galleryUri, false);
		// The 150x200 frame leaves a 120x170 window; the square heart fills its width, centred.
		assertClose(Color.MAGENTA, pixel(MALE, 75, 100));
		// The window starts at (15,15), and the 120x120 heart square sits at y 40 to 160. (18,43)
		// is 3 px into the square's corner, outside the heart, where it is white.
		assertClose(Color.WHITE, pixel(MALE, 18, 43));
		// y 20 is inside the window but above the square, where nothing is drawn.
		assertEquals(Color.TRANSPARENT, pixel(MALE, 75, 20));
		assertEquals(FRAME_COLOURS[0], pixel(MALE, 2, 2));
		// Filling the male slot leaves the female slot a bare frame.
		assertEquals(R.drawable.frame_1, bareFrame(FEMALE));

		// The system recreates the screen while the crop screen is open; the result still lands.
		addPhoto(R.id.buttonAddPhotoFemale, Uri.fromFile(photo("female.png", Color.CYAN)), true);
		assertClose(Color.CYAN, pixel(FEMALE, 75, 100));
		// The slot filled before the recreation keeps its photo.
		assertClose(Color.MAGENTA, pixel(MALE, 75, 100));

		String male = PreferenceUtil.getCroppedImagePathForMale(activity);
		String female = PreferenceUtil.getCroppedImagePathForFeMale(activity);
		// Cropped images are kept in the app folder.
		assertEquals(appDir, new File(male).getParentFile());
		assertClose(Color.MAGENTA, centre(male));
		assertClose(Color.CYAN, centre(female));
		// The crop screen's temporary file is gone once its image has been taken.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "temp_selected_pic.jpg")
				.exists());
	}

	@Test
	public void cancelledPickOrUriWithoutFileChangesNothing() {
		ShadowActivity screen = shadowOf(activity);
		activity.findViewById(R.id.buttonAddPhotoMale).performClick();
		screen.receiveResult(screen.getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// A cancelled pick starts no crop screen.
		assertNull(screen.getNextStartedActivityForResult());

		activity.findViewById(R.id.buttonAddPhotoMale).performClick();
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://nowhere/images/7")));
		assertEquals(activity.getString(R.string.msg_unable_to_load_image),
				ShadowToast.getTextOfLatestToast());
		assertNull(screen.getNextStartedActivityForResult());

		// Nothing was stored, so the getter answers "".
		assertEquals("", PreferenceUtil.getCroppedImagePathForMale(activity));
		assertEquals(R.drawable.frame_1, bareFrame(MALE));
	}

	@Test
	public void doneSavesBothSlotsAndTheNextStartShowsThem() throws Exception {
		addPhoto(R.id.buttonAddPhotoMale, Uri.fromFile(photo("male.png", Color.MAGENTA)), false);
		addPhoto(R.id.buttonAddPhotoFemale, Uri.fromFile(photo("female.png", Color.CYAN)), false);
		chooseFrame(1);
		activity.findViewById(R.id.buttonDone).performClick();
		assertTrue(activity.isFinishing());

		HashSet<String> stored = new HashSet<>(Arrays.asList(
				PreferenceUtil.getImagePathForPicWithFrameForMale(activity),
				PreferenceUtil.getImagePathForPicWithFrameForFemale(activity),
				PreferenceUtil.getCroppedImagePathForMale(activity),
				PreferenceUtil.getCroppedImagePathForFeMale(activity)));
		HashSet<String> files = new HashSet<>();
		for (File file : appDir.listFiles()) {
			files.add(file.getPath());
		}
		// A size of 4 means all four stored paths differ.
		assertEquals(4, stored.size());
		// The app folder holds exactly the four stored files and nothing else.
		assertEquals(stored, files);

		// A new launch must rebuild both slots and the frame from the stored settings.
		activity = StartApp.launch();
		assertClose(Color.MAGENTA, pixel(MALE, 75, 100));
		assertClose(Color.CYAN, pixel(FEMALE, 75, 100));
		assertEquals(FRAME_COLOURS[1], pixel(MALE, 2, 2));
		assertEquals(1, pager(openFrameChooser()).getCurrentItem());
	}

	@Test
	public void doneWithNothingAddedClosesAndKeepsTheFrame() {
		activity.findViewById(R.id.buttonDone).performClick();
		assertTrue(activity.isFinishing());
		// The folder exists from the start but stays empty when nothing was added.
		assertEquals(0, appDir.listFiles().length);
		assertEquals(0, PreferenceUtil.getFrameIndex(activity));
	}

	/** The gallery answers the slot's pick with the Uri; the crop screen runs and OK is pressed. */
	private void addPhoto(int buttonId, Uri picked, boolean recreate) {
		ShadowActivity screen = shadowOf(activity);
		activity.findViewById(buttonId).performClick();
		IntentForResult pick = screen.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick is answered through the shadow, as a gallery's reply would be.
		screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

		IntentForResult crop = screen.getNextStartedActivityForResult();
		// Building a real crop screen from the requested intent runs its crop and its file write.
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup()
				.get();
		cropScreen.findViewById(R.id.buttonCropOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
		if (recreate) {
			Bundle state = new Bundle();
			// Saving the state and building a new screen from it before the result arrives is the
			// same as the system recreating the screen.
			new Instrumentation().callActivityOnSaveInstanceState(activity, state);
			activity = Robolectric.buildActivity(ChangePhotoActivity.class).setup(state).get();
			screen = shadowOf(activity);
		}
		// The result is matched to the crop request's intent and carries the crop screen's own
		// result intent.
		screen.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
	}

	private Dialog openFrameChooser() {
		activity.findViewById(R.id.buttonChangeFrame).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static ViewPager pager(Dialog dialog) {
		return (ViewPager) dialog.findViewById(R.id.pager);
	}

	private void chooseFrame(int index) {
		Dialog dialog = openFrameChooser();
		pager(dialog).setCurrentItem(index);
		// Only this button applies the pager's current frame and closes the dialog.
		dialog.findViewById(R.id.buttonBackgroundDone).performClick();
		assertFalse(dialog.isShowing());
	}

	private static File photo(String name, int colour) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			solid(colour).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static Bitmap solid(int colour) {
		// The bitmap is portrait, 200x300, so its largest centred square is 200 px on a side.
		Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	/** The drawable resource a slot shows, where it shows a bare frame resource. */
	private int bareFrame(int slotId) {
		// The resource id is known only while the slot shows a drawable created from a resource.
		return shadowOf(((ImageView) activity.findViewById(slotId)).getDrawable())
				.getCreatedFromResId();
	}

	private int pixel(int slotId, int x, int y) {
		// Coordinates are in the shown bitmap's pixels, not view pixels.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(slotId)).getDrawable())
				.getBitmap().getPixel(x, y);
	}

	private static int centre(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// Reads the middle pixel of a saved file, where the heart is filled with the photo.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Colours that JPEG may have moved by a few steps a channel. */
	private static void assertClose(int expected, int actual) {
		// Alpha must be fully opaque and each channel within 11 steps, and the actual colour in
		// hex becomes the failure message.
		assertTrue(Integer.toHexString(actual), Color.alpha(actual) == 255
				&& Math.abs(Color.red(expected) - Color.red(actual)) < 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
	}
}
