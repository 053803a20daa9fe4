/*
 * Clears cached data on a background thread and reports progress to a ClearCacheListner. It
 * empties each table in DBManager.CACHE_TABLES, trims the video history, and then deletes the
 * files listed directly inside the download and cache directories. After each table or file it
 * sends a percentage string. onFinish is called at the end, or when an exception reaches the outer
 * catch. Both callbacks run on the worker thread, not on the caller's thread.
 */
package com.miteto.mba.io;

import com.miteto.mba.common.GlabolConst;

import java.io.File;
import java.text.DecimalFormat;

public class CacheManager{
	private static CacheManager instance = null;
	private DBManager manager = null;

	private CacheManager() {
		manager = DBManager.getInstance();
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	
	public void clearAllCache(final ClearCacheListner listenr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The step total starts with one step per cache table, and each listed file
					// adds another.
					int size= DBManager.CACHE_TABLES.length;
					File f1=new File(GlabolConst.DOWNLOAD_PATH);
					File f2=new File(GlabolConst.CACHE_PATH);
					File f3=new File(GlabolConst.CACHE_PATH_IMAGE);
					File f4=new File(GlabolConst.DOWNLOAD_PATH);
					File[] file1 =f1.listFiles();
					File[] file2 =f2.listFiles();
					File[] file3 =f3.listFiles();
					File[] file4 =f4.listFiles();
					if(file1!=null){
						size+=file1.length;
					}
					if(file2!=null){
						size+=file2.length;
					}
					if(file3!=null){
						size+=file3.length;
					}
					if(file4!=null){
						size+=file4.length;
					}
					// The +1 covers the history step counted at 216. With 3 tables and 5 files,
					// dSize is 9: the tables report "33.33%", and the last file reports 9/9,
					// "100.00%".
					double dSize =1.0*(size+1);
					DecimalFormat df1 = new DecimalFormat("##.00%");
					double delCount=0.0;
					// Each phase has its own try block. A failure skips the rest of that phase but
					// does not stop the later ones.
					try {
						for (int i = 0; i < DBManager.CACHE_TABLES.length; i++) {
							manager.deleteAll(DBManager.CACHE_TABLES[i]);
							delCount+=1;
							double fen=delCount/dSize;
							if(listenr!=null){listenr.onProgress(df1.format(fen));}
						}
					} catch (Exception e) { }
					try {
						VideosHistoryDbManager.getInstance().clearOldMoreCache();
					} catch (Exception e) {}
					// The history step is counted but sends no progress update of its own.
					delCount+=1;
					if(file1!=null){
						 try {
							for (int i = 0; i < file1.length; i++) {
							  file1[i].delete();
							  delCount+=1;
							  double fen=delCount/dSize;
							  if(listenr!=null){listenr.onProgress(df1.format(fen));}
						  }
						} catch (Exception e) { }
					}
					if(file2!=null){
						 try {
							 for (int i = 0; i < file2.length; i++) {
								 file2[i].delete();
								 delCount+=1;
								 double fen=delCount/dSize;
								 if(listenr!=null){listenr.onProgress(df1.format(fen));}
							 }
						 } catch (Exception e) { }
					}
					if(file3!=null){
						 try {
							 for (int i = 0; i < file3.length; i++) {
								 file3[i].delete();
								 delCount+=1;
								 double fen=delCount/dSize;
								 if(listenr!=null){listenr.onProgress(df1.format(fen));}
							 }
						 } catch (Exception e) { }
					}
					if(file4!=null){
						 try {
							 for (int i = 0; i < file4.length; i++) {
								 file4[i].delete();
								 delCount+=1;
								 double fen=delCount/dSize;
								 if(listenr!=null){listenr.onProgress(df1.format(fen));}
							 }
						 } catch (Exception e) { }
					}
					if(listenr!=null){listenr.onFinish();}
				} catch (Exception e) {
					if(listenr!=null){listenr.onFinish();}
				}
			}

		} ) .start();

	}
	/**
	 * onProgress receives an already formatted percentage such as "33.33%".
	 */
	public interface ClearCacheListner
	{
		public void onProgress(String progress);
		public void onFinish();
	}
}
