/*
 * Describes one cell of the home grid menu: string and drawable resource ids plus an action code
 * taken from the constants below.
 */
package com.miteto.mba.model;

public class IndexGridMenuModel extends SuperModel{
	private static final long serialVersionUID = -5810377273249306443L;
	public int menuStrRid = 0;
	public int menuImgRid = 0;
	
	/**
	 * Takes one of the constants below; the codes skip 2, so 0, 1 and 3 through 8 are in use.
	 */
	public int action = 0;
	
	public final static int school = 0;
	public final static int stuff = 1;
	public final static int interview = 3;
	public final static int writenexam = 4 ;
	public final static int video = 5 ;
	public final static int classcase = 6 ;//成功案例
	public final static int department = 7 ;//院系
	public final static int teacher = 8 ;//名师名课
	
}
