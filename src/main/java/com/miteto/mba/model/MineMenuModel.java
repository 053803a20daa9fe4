/*
 * Describes one entry in the personal menu: string and image resource ids, an action code from the
 * constants below, and a hasNews flag.
 */
package com.miteto.mba.model;

public class MineMenuModel extends SuperModel{
	private static final long serialVersionUID = 6796814302040376668L;
	public int menuStrRid = 0;
	public int menuImgRid = 0;
	
	public int action = 0;
	
	/**
	 * Defaults to false; nothing in this class sets it.
	 */
	public boolean hasNews = false;

	public final static int learnRecord = 0;//学习记录
	public final static int myColl = 1;//我的收藏
	public final static int myTest = 2;//我的模考
	public final static int myNews = 3;//个人消息
	public final static int setting = 4;//设置
	
}
