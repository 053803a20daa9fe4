/*
 * Declares a single clearAllDatas callback, which the fragment base's concrete subclasses
 * implement.
 */
package com.miteto.mba;

public interface ClearTool {
	/** 清除所有数据 **/
	public void clearAllDatas();
}
