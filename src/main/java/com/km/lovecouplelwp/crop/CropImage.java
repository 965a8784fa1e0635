package com.km.lovecouplelwp.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.km.lovecouplelwp.R;
import com.km.lovecouplelwp.Utils.IOUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen: shows the photo at the "image-path" extra cut to a heart (shape 1, the only shape
 * the app asks for) and, on OK, writes it to temp_selected_pic.jpg at the external storage root,
 * where ChangePhotoActivity reads it, and returns RESULT_OK. Back, a missing "image-path" or an
 * unreadable image return RESULT_CANCELED.
 */
public class CropImage extends Activity {

	private Bitmap mCroppedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String path = getIntent().getStringExtra("image-path");
		Bitmap photo = path == null ? null : BitmapFactory.decodeFile(path);
		if (photo == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCroppedBitmap = cutToHeart(photo);
		setContentView(R.layout.activity_crop_image);
		((ImageView) findViewById(R.id.imageViewCrop)).setImageBitmap(mCroppedBitmap);
	}

	public void onOkClick(View v) {
		File file = new File(Environment.getExternalStorageDirectory(), "temp_selected_pic.jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			mCroppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			setResult(RESULT_OK);
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		} finally {
			IOUtilities.closeStream(out);
		}
		finish();
	}

	/** The largest centred square of the photo, cut to a heart on white. */
	private static Bitmap cutToHeart(Bitmap photo) {
		int size = Math.min(photo.getWidth(), photo.getHeight());
		Bitmap heart = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(heart);
		canvas.drawColor(Color.WHITE);

		float s = size;
		Path path = new Path();
		path.moveTo(0.5f * s, 0.3f * s);
		path.cubicTo(0.5f * s, 0.05f * s, 0.05f * s, 0.05f * s, 0.05f * s, 0.35f * s);
		path.cubicTo(0.05f * s, 0.6f * s, 0.35f * s, 0.75f * s, 0.5f * s, 0.95f * s);
		path.cubicTo(0.65f * s, 0.75f * s, 0.95f * s, 0.6f * s, 0.95f * s, 0.35f * s);
		path.cubicTo(0.95f * s, 0.05f * s, 0.5f * s, 0.05f * s, 0.5f * s, 0.3f * s);
		path.close();

		BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setTranslate((size - photo.getWidth()) / 2f, (size - photo.getHeight()) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawPath(path, paint);
		return heart;
	}
}
