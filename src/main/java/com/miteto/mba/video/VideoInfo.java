/*
 * One video segment: its play URL and its length in seconds, which the player adds up to build a
 * single timeline.
 */
package com.miteto.mba.video;

import java.io.Serializable;

public class VideoInfo implements Serializable{
	private static final long serialVersionUID = -9146423210113068537L;
	public String playUrl;
	public int seconds;
	
	public VideoInfo(){
		playUrl="";
		seconds = 0;
	}

	public static void copyVideoInfo(VideoInfo orignal, VideoInfo copyTo){
		copyTo.playUrl = orignal.playUrl;
		copyTo.seconds = orignal.seconds;
	}
}
