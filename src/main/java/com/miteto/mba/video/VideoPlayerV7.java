/*
 * Plays a list of video segments back to back on a SurfaceView with one MediaPlayer and reports
 * them to a listener as one timeline. Surface callbacks own the player: surfaceCreated builds it,
 * and surfaceDestroyed saves the position and resets it. playUrl stores the segments and sends
 * message 1, which loads currentIndex on a background thread. onPrepared starts playback and
 * schedules message 0, which reports the overall position every 500 ms while playing. onCompletion
 * moves to the next segment, and seekTo turns a global position into a segment and an offset that
 * is held in seek until that segment is prepared.
 */
package com.miteto.mba.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class VideoPlayerV7 implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnErrorListener,MediaPlayer.OnSeekCompleteListener {
	public static final String TAG = "VideoPlayer";

	private MediaPlayer mediaPlayer;
	private Handler mHandler;
	private OnPlayListner listner;
	private ArrayList<VideoInfo> videoInfos;
	private int currentIndex = 0;
	private int maxTime;
	/**
	 * Offset in milliseconds within the current segment, applied in onPrepared; -1 means none.
	 */
	private int seek = -1;
	private boolean isPause = false;
	private boolean isSurfaceDestroyed =false;

	/** 实例化 */
	private VideoPlayerV7(SurfaceView surfaceView) {
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mHandler = new Handler() {
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				try {
					switch (msg.what) {
					// Position is milliseconds in this segment plus earlier segments' seconds
					// times 1000; for segments of 60 s and 90 s, 10,000 ms into the second gives
					// 70,000. The report repeats only while the player is playing.
					case 0:
						// 播放进度回调线程
						if(!isSurfaceDestroyed){
							if (mediaPlayer != null && mediaPlayer.isPlaying()) {
								try {
									if(maxTime==0){
										maxTime = getVideoLength();
									}
									listner.onProgress(mediaPlayer.getCurrentPosition()+getPlayedTime(currentIndex)*1000,maxTime);
									mHandler.sendEmptyMessageDelayed(0, 500);
								} catch (Exception e) {
									mHandler.removeMessages(0);
									if(listner!=null){
										listner.onError();
									}
								}
							}
						}
						break;
					case 1:
						// Retries every 100 ms until surfaceCreated has made a player.
						if(mediaPlayer!=null){
							play(currentIndex);
						}else{
							mHandler.sendEmptyMessageDelayed(1, 100);
						}
						break;
					case 3:
						// Sent after a seek within the same segment; it notifies the listener and
						// restarts the progress loop.
						if(!isSurfaceDestroyed){
							if (mediaPlayer != null && mediaPlayer.isPlaying()) {
								try {
									if(maxTime==0){
										maxTime = getVideoLength();
									}
									listner.onSeekComplete();
									listner.onProgress(mediaPlayer.getCurrentPosition()+getPlayedTime(currentIndex)*1000,maxTime);
									mHandler.sendEmptyMessageDelayed(0, 500);
								} catch (Exception e) {
									mHandler.removeMessages(3);
									if(listner!=null){
										listner.onError();
									}
								}
							}
						}
						break;
					}
				} catch (Exception e) {
					if(listner!=null){
						listner.onError();
					}
				}
			}
		};

	}

	private int getPlayedTime(int index) {
		// Seconds of all segments before index; for segments of 60, 90 and 30 s, index 2 gives
		// 150.
		int time = 0;
		for (int i = 0; i < videoInfos.size(); i++) {
			if (i < index) {
				time += videoInfos.get(i).seconds;
			}
		}
		return time;
	}

	/** 实例化获取@link VideoPlayerV7 */
	public static VideoPlayerV7 newInstance(SurfaceView surfaceView) {
		return new VideoPlayerV7(surfaceView);
	}

	public void playUrl(String videoUrl, OnPlayListner listner) {

	}

	public void playUrl(ArrayList<VideoInfo> infos, OnPlayListner listner) {
		this.listner = listner;
		this.videoInfos = infos;
		// maxTime is the total of segment seconds, for example 60 + 90 = 150.
		maxTime = 0;
		for (VideoInfo info: videoInfos){
			maxTime+=info.seconds;
		}
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 在后台线程中加载并准备指定分段
	 */
	private void play(final int index) {
		new Thread(){
			public void run() {
				try {
					// reset is needed before setDataSource can be called on a player that was used
					// before. Preparing is asynchronous, and onPrepared starts playback.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(videoInfos.get(index).playUrl);
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
					if(listner!=null){
						listner.onError();
					}
				}
			};
		}.start();
	}

	public boolean setOnScreen(boolean isOnScreen) {
		if(isOnScreen){
			// Becoming visible resumes a paused player but does not reload the segment.
			return reStart(false);
		}else{
			return pause();
		}
	}
	
	public boolean reStart(boolean isPlayAuto) {
		boolean isStart = false;
		// Resumes only a paused, existing player, and only that case returns true. Otherwise
		// isPlayAuto reloads the current segment through message 1.
		if(mediaPlayer!=null&&isPause){
			mediaPlayer.start();
			mHandler.sendEmptyMessage(0);
			isPause= false;
			isStart = true;
		}else{
			if(isPlayAuto){
				mHandler.sendEmptyMessage(1);
			}
			isPause=false;
		}
		return isStart;
	}
	
	public boolean isPause() {
		return isPause;
	}

	public boolean pause() {
		// This local shadows the field; it is true only when a playing player was actually paused.
		boolean isPause = false;
		if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			mHandler.removeMessages(0);
			this.isPause = true;
			isPause = true;
		}
		return isPause;
	}

	public void stop() {
		mHandler.removeMessages(0);
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			// With the player null, a later message 1 keeps retrying until a new surface creates
			// one.
			mediaPlayer = null;
		}
		
		isPause = false;
	}
	
	public void onSeekStart(){
		if(mHandler!=null){
			// Stops the progress loop so its reports do not fight the user's drag.
			mHandler.removeMessages(0);
		}
	}
	public void onSeekComplete(MediaPlayer mp) {
		
	}
	public void seekTo(int progress) {
		long time = 0;
		int index= 0;
		if(mediaPlayer!=null){
			// progress is in milliseconds over all segments; seek is within the segment.
			for (int i = 0; i < videoInfos.size(); i++) {
				time += videoInfos.get(i).seconds * 1000L;
				// For segments of 60 s and 90 s and progress 75,000, the first total over 75,000
				// is 150,000, so index is 1 and seek is 15,000. If progress is at or past the
				// total, index stays 0.
				if (time > progress) {
					index = i;
					break;
				}
			}
			seek = progress - getPlayedTime(index) * 1000;
			if (index != currentIndex) {
				currentIndex = index;
				// Another segment must be loaded, and onPrepared applies the seek.
				mHandler.sendEmptyMessage(1);
			}else{
				if(mediaPlayer!=null){
					mediaPlayer.seekTo(seek);
					mHandler.sendEmptyMessage(3);
					seek = -1;
				}
			}
		}
		
	}

	/**
	 * 通过onPrepared播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		isPause = false;
		mp.start();
		// The seek is applied after start and then cleared, so later prepares start at 0.
		if (seek != -1) {
			mp.seekTo(seek);
			seek = -1;
		}
		if(listner!=null){
			listner.onPlay();
		}
		
		mHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, final int bufferingProgress) {
		if (listner != null && currentIndex<videoInfos.size()) {
			// In seconds: earlier segments plus the buffered share of this one; with 60 s before
			// and a 90 s segment at 50%, the result is 105.
			int time = getPlayedTime(currentIndex)+(int)(videoInfos.get(currentIndex).seconds*(bufferingProgress/100.0f));
			listner.onBufferingUpdate(time);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mHandler.removeMessages(0);
		isPause = false;
		currentIndex++;
		// After the last segment the listener is told and the index goes back to 0, so the next
		// play starts from the first segment.
		if (currentIndex<videoInfos.size()) {
			mHandler.sendEmptyMessage(1);
		} else {
			if (listner != null) {
				listner.onCompletion();
			}
			currentIndex =0;
			seek =-1;
		}
	}

	/**
	 * 事件捕捉
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mHandler.removeMessages(0);
		mediaPlayer.stop();
		mediaPlayer.reset();
		isPause = false;
		if (listner != null) {
			listner.onError();
		}
		// Returning false makes MediaPlayer also call onCompletion, which moves on to the next
		// segment.
		return false;
	}

	/** 获得播放长度 */
	public int getVideoLength() {
		return mediaPlayer!=null?(mediaPlayer.getDuration() / 1000):0;
	}


	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	/** SurfaceHolder被销毁 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// The flag stops progress and seek reports; saving the position in seek lets the reload
		// resume where it stopped.
		isSurfaceDestroyed = true;
		if(mediaPlayer!=null){
			seek = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
			mediaPlayer.reset();
			isPause =false;
		}
	}

	/** SurfaceHolder被创建 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		mediaPlayer = new MediaPlayer();
		isPause = false;
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setDisplay(surfaceholder);
		// When the surface is rebuilt after being destroyed, the current segment reloads and
		// resumes from the saved seek.
		if(isSurfaceDestroyed){
			mHandler.sendEmptyMessage(1);
			if(listner!=null){
				listner.onRepaly();
			}
		}
		isSurfaceDestroyed = false;
	}

	/** 播放的回调接口 */
	public interface OnPlayListner {
		/** 播放错误回调 */
		public void onError();
		/**
		 * Called when a rebuilt surface reloads the current segment.
		 */
		public void onRepaly();
		/** 开始播放回调 */
		public void onPlay();
		/** 播放完毕回调 */
		public void onCompletion();

		/**
		 * Called after a seek within the current segment.
		 */
		public void onSeekComplete();
		
		/** 播放回调绑定 */
		public void onProgress(int currentTime,int max);
		
		/**
		 * 缓冲更新事件
		 * 
		 */
		public void onBufferingUpdate(int buBufferTime);

	}

}
