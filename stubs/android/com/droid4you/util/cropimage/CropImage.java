/*
 * Replacement for the crop screen library (droid4you CropImage), which can't be had here. It
 * crops the image at the given path to a centred square, scales it to outX x outY, writes it
 * beside the source and returns its path in the result extra "data".
 */
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

public class CropImage extends Activity {
	private static final String EXTRA_PATH = "image-path";
	private static final String EXTRA_OUT_X = "outputX";
	private static final String EXTRA_OUT_Y = "outputY";

	public static void lauchForResult(Activity activity, int outX, int outY, String imagePath,
			boolean scale, int requestCode) {
		Intent intent = new Intent(activity, CropImage.class);
		intent.putExtra(EXTRA_PATH, imagePath);
		intent.putExtra(EXTRA_OUT_X, outX);
		intent.putExtra(EXTRA_OUT_Y, outY);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String path = in.getStringExtra(EXTRA_PATH);
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
				(src.getHeight() - side) / 2, side, side);
		Bitmap out = Bitmap.createScaledBitmap(square, in.getIntExtra(EXTRA_OUT_X, side),
				in.getIntExtra(EXTRA_OUT_Y, side), true);
		File dst = new File(new File(path).getParentFile(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(dst);
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			setResult(RESULT_OK, new Intent().putExtra("data", dst.getAbsolutePath()));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
