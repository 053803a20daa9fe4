/*
 * Order in which queued image tasks are taken; the configuration defaults to FIFO.
 */
package com.miteto.mba.imageloader.core.assist;

public enum QueueProcessingType {
	FIFO, LIFO
}
