/*
 * Callbacks that report loading an image into an ImageView: its start, a failure with its
 * FailReason, the loaded bitmap, or cancellation.
 */
package com.miteto.mba.imageloader.core.assist;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadingListener {
	void onLoadingStarted(ImageView imageView);

	void onLoadingFailed(FailReason failReason, ImageView imageView);

	void onLoadingComplete(Bitmap loadedImage, ImageView imageView);

	void onLoadingCancelled(ImageView imageView);
}
