/*
 * Reasons handed to ImageLoadingListener.onLoadingFailed when an image load fails.
 */
package com.miteto.mba.imageloader.core.assist;

public enum FailReason {
	IO_ERROR, DECODING_ERROR, OUT_OF_MEMORY, UNKNOWN
}
