/*
 * Wraps one SQLite database file and one SharedPreferences file behind a process-wide singleton,
 * which init must build before getInstance returns anything but null. Callers pass table names
 * from the constants here, plus ContentValues or where clauses. Write methods serialize on one
 * lock and read methods on another, so a read and a write can overlap but two reads or two writes
 * cannot. Every data method tries its statement once; on an exception it reopens the matching
 * connection through the helper and tries once more, returning a default value or null if that
 * also fails. The nested helper creates all tables itself in its constructor on the first run,
 * tracked by a flag in a separate preferences file.
 */
package com.miteto.mba.io;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager {
	public static final String INDEX_MARKUP_TABLE = "index_markup_dt_table";
	public static final String USERINFO_TABLE = "userinfo_table";
	public static final String AD_TABLE = "adtable";
	public static final String NEWS_TABLE = "news_table";
	public static final String NEWS_DT_TABLE = "news_dt_table";
	public static final String TEA_DT_TABLE = "tea_dt_table";
	public static final String CASE_DT_TABLE = "case_dt_table";
	public static final String CASE_LS_TABLE = "case_ls_table";
	public static final String TEA_LS_TABLE = "tea_ls_table";
	public static final String VIDEO_COLL_TABLE = "video_coll_table";
	public static final String VIDEO_HISTORY_TABLE = "video_history_table";
	public static final String VIDEO_SEL_MENU_TABLE = "video_smn_table";
	public static final String VIDEO_DT_TABLE = "video_dt_table";
	public static final String VIDEO_TABLE = "video_table";
	public static final String DP_DT_TABLE = "dp_dt_table";
	public static final String BBS_TABLE = "bbs_table";
	public static final String SCHOOL_TABLE = "school_table";
	public static final String SCATT_TABLE = "sc_att_table";
	public static final String DP_LIST_TABLE = "dp_list_table";
	public static final String SCHOOL_DT_TABLE = "school_dt_table";
	public static final String WRTI_LIST_TABLE = "write_list_table";
	public static final String SYSINFO_TABLE = "sys_info_table";
	/**
	 * Holds 17 of the 22 table names; userinfo, video collection, video history, sc_att and
	 * sys_info are left out. Each entry must match a name created in DBOpenHelper.
	 */
	public static final String[] CACHE_TABLES = { AD_TABLE,
			CASE_DT_TABLE,
			CASE_LS_TABLE,
			DP_DT_TABLE,
			NEWS_DT_TABLE,
			NEWS_TABLE,
			INDEX_MARKUP_TABLE,
			TEA_DT_TABLE,
			TEA_LS_TABLE,
			VIDEO_DT_TABLE,
			VIDEO_TABLE,
			VIDEO_SEL_MENU_TABLE,
			BBS_TABLE,
			SCHOOL_TABLE,
			SCHOOL_DT_TABLE,
			DP_LIST_TABLE,
			WRTI_LIST_TABLE};
	
	/**
	 * Set once by init and never reset, so release leaves it in place and a later init builds
	 * nothing new.
	 */
	private static DBManager instance = null;
	/**
	 * Writers lock WRITE_LOCK and readers lock READ_LOCK; the two are independent, so a reader
	 * never blocks insert, update or delete.
	 */
	private static final Object WRITE_LOCK = new Object();
	private static final Object READ_LOCK = new Object();
	/**
	 * Opened in the constructor and handed out by getSp; it is a different file from the
	 * KEY_DB_INFO preferences the helper uses.
	 */
	private SharedPreferences sp = null;
	/**
	 * Reassigned by initReadDb, which is only called inside READ_LOCK blocks; writeDb is likewise
	 * reassigned only inside WRITE_LOCK blocks.
	 */
	private SQLiteDatabase readDb = null;
	private SQLiteDatabase writeDb = null;
	private DBOpenHelper helper = null;
	
	/**
	 * The helper is built first because its constructor creates the tables on a first run; only
	 * then are the two connections opened.
	 */
	private DBManager(Context context){
		helper = new DBOpenHelper(context);
		readDb = helper.getReadableDatabase();
		writeDb = helper.getWritableDatabase();
		sp = context.getSharedPreferences("com.miteto.mba.sp",
				context.MODE_PRIVATE);
	}
	
	/**
	 * Not synchronized. Only the call that finds instance still null builds the manager, and later
	 * calls ignore their context.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new DBManager(context);
		}
	}

	public static DBManager getInstance() {
		return instance;
	}

	/**
	 * Closes both connections and ignores errors, but instance stays set. A later data call fails
	 * on the closed connection, reopens it in its recovery path and retries, so release does not
	 * stop further use.
	 */
	public void release() {
		try {
			if (readDb != null) {
				readDb.close();
			}
		} catch (Exception e) {
		}
		try {
			if (writeDb != null) {
				writeDb.close();
			}
		} catch (Exception e) {
		}
	}
	
	public void beginTrans(){
	}
	
	public void rollBack(){
	}
	
	public void endTrans(){
	}

	/**
	 * 执行persistent的insert操作
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		synchronized (WRITE_LOCK) {
			// Stays -1 when both attempts throw; SQLiteDatabase.insert also returns -1 for a row
			// it could not insert, so callers cannot tell the two cases apart.
			long ret = -1;
			try {
				ret = writeDb.insert(table, nullColumnHack, values);
			} catch (Exception e) {
				e.printStackTrace();
				// Reopen the write connection before the single retry; an exception in the retry
				// is swallowed and ret keeps -1.
				initWriteDb();
				try {
					ret = writeDb.insert(table, nullColumnHack, values);
				} catch (Exception e1) {
				}
			}
			return ret;
		}
	}

	/**
	 * Returns the number of rows removed, or 0 if both attempts throw; whereArgs bind in order to
	 * the ? placeholders in whereClause.
	 */
	public int delete(String table, String whereClause, String[] whereArgs){
		synchronized (WRITE_LOCK) {
			int ret = 0;
			try{
				ret = writeDb.delete(table, whereClause, whereArgs);
			}catch(Exception e){
				e.printStackTrace();
				initWriteDb();
				try{
					ret = writeDb.delete(table, whereClause, whereArgs);
				}catch(Exception e2){}
			}
			return ret;
		}
	}
	
	/**
	 * Same try, reopen and retry pattern as delete; 0 means either that no row matched or that
	 * both attempts failed.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
		synchronized (WRITE_LOCK) {
			int ret = 0;
			try{
				ret = writeDb.update(table, values, whereClause, whereArgs);
			}catch(Exception e){
				e.printStackTrace();
				initWriteDb();
				try{
					ret = writeDb.update(table, values, whereClause, whereArgs);
				}catch(Exception e2){}
			}
			
			return ret;
		}
	}
	
	/**
	 * The parameter named sql is passed to SQLiteDatabase.query as the table name. Returns an open
	 * Cursor the caller must close, or null when both attempts throw.
	 */
	public Cursor query(String sql, String[] cols, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		// The lock covers only building the cursor; the caller reads rows after it is released.
		synchronized (READ_LOCK) {
			Cursor cur = null;
			try {
				cur = readDb.query(sql, 
						cols, 
						selection, 
						selectionArgs, 
						groupBy, 
						having, 
						orderBy);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.query(sql, 
							cols, 
							selection, 
							selectionArgs, 
							groupBy, 
							having, 
							orderBy);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}
	
	/**
	 * Shorthand for query with every column and no grouping, having or ordering; same
	 * null-on-failure result and caller-owned Cursor.
	 */
	public Cursor queryBySeletion(String sql, String selection, String[] selectionArgs){
		synchronized (READ_LOCK) {
			Cursor cur = null;
			try {
				cur = readDb.query(sql, 
						null, 
						selection, 
						selectionArgs, 
						null, 
						null, 
						null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.query(sql, 
							null, 
							selection, 
							selectionArgs, 
							null, 
							null, 
							null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}
	
	/**
	 * Returns up to num rows with the largest colName values, largest first.
	 */
	public Cursor queryTopX(String tableName, int num, String colName){
		synchronized (READ_LOCK) {
			Cursor cur = null;
			try {
				// The table name, column name and num are pasted into the SQL text rather than
				// bound, so both names must be valid identifiers; news_table, 10 and local_id give
				// select * from news_table order by local_id desc limit 10;.
				cur = readDb.rawQuery("select * from "+ tableName +" order by " + colName + " desc limit " + num + ";", null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.rawQuery("select * from "+ tableName +" order by " + colName + " desc limit " + num + ";", null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}
	
	/**
	 * Returns the row count, 0 for an empty table, or -1 when the query could not run at all.
	 */
	public int selectCount(String tableName){
		int count = -1;
		synchronized (READ_LOCK) {
			Cursor c = null;
			try{
				c = readDb.rawQuery("select count(*) from "+tableName, null);
			}catch(Exception e){
				initReadDb();
				try {
					c = readDb.rawQuery("select count(*) from "+tableName, null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			if(c != null && c.moveToNext()){
				// The result column is literally named count(*) because the query gives it no
				// alias.
				count = c.getInt(c.getColumnIndex("count(*)"));
			}
			// Unlike the query methods, this cursor belongs to the method, so it is closed here.
			if(c != null){
				c.close();
			}
		}
		return count;
	}
	
	/**
	 * Removes at most num rows whose idName value is at least idValue, and returns how many went,
	 * or 0 if both attempts fail.
	 */
	public int deleteOldIdLimit(String tableName, String idName, int idValue, int num){
		int ret = 0;
		synchronized (WRITE_LOCK) {
			try{
				// The limit is applied inside the subquery that picks the ids. With no ORDER BY,
				// the subquery takes whichever num matching rows SQLite scans first; for idValue
				// 100 and num 20, up to 20 rows with ids of 100 or more are deleted. idValue is
				// bound as the string form of the int.
				ret = writeDb.delete(tableName,
								idName+" in (select " + idName + " from " + tableName +" where "+idName+" >= ? limit " +num + ")",
								new String[]{idValue+""});
			}catch(Exception e){
				e.printStackTrace();
				initWriteDb();
				try{
					ret = writeDb.delete(tableName, idName+"<? limit "+num, new String[]{idValue+""});
				}catch(Exception e2){
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns the smallest value of the named column, read as an int under the alias mc, or -1
	 * when the query could not run.
	 */
	public int findOldestId(String tableName, String cumlunname){
		Cursor c = null;
		int oldestId = -1;
		synchronized (READ_LOCK) {
			try {
				c = readDb.rawQuery("select min("+cumlunname+") as mc from "+tableName, null);
			} catch (Exception e) {
				initReadDb();
				try {
					c = readDb.rawQuery("select min("+cumlunname+") as mc from "+tableName, null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
		}
		// The cursor is read and closed after READ_LOCK is released; no other method sees it.
		if(c != null && c.moveToNext()){
			oldestId = c.getInt(c.getColumnIndex("mc"));
		}
		if(c != null){
			c.close();
		}
		return oldestId;
	}
	
	/**
	 * Pages backwards: returns up to numLimit rows whose conditionColumn is below numValue, sorted
	 * descending by orderBy. With local_id for both columns, numValue 50 and numLimit 10 on
	 * gapless ids, rows 49 down to 40 come back; passing 40 next gives 39 to 30.
	 */
	public Cursor queryXFromNum(String tableName, int numLimit, int numValue, String conditionColumn, String orderBy){
		synchronized (READ_LOCK) {
			Cursor cur = null;
			try {
				// Every argument is concatenated into the SQL text; numValue and numLimit are
				// ints, so they print as plain numbers.
				cur = readDb.rawQuery("select * from "+ tableName +
							" where " + conditionColumn + "<" + numValue + 
							" order by " + orderBy + 
							" desc limit " + numLimit + ";", null);
			} catch (Exception e) {
				initReadDb();
				try {
					cur = readDb.rawQuery("select * from "+ tableName +
							" where " + conditionColumn + "<" + numValue + 
							" order by " + orderBy + 
							" desc limit " + numLimit + ";", null);
				} catch (Exception e1) {
				}
				e.printStackTrace();
			}
			return cur;
		}
	}
	
	/**
	 * Returns every row and column of the table, or null if both attempts throw; otherwise the
	 * caller closes the Cursor.
	 */
	public Cursor queryAll(String tableName){
		synchronized (READ_LOCK) {
			Cursor cursor = null;
			try{
				cursor = readDb.query(tableName, null, null, null, null, null, null);
			}catch(Exception e){
				initReadDb();
				e.printStackTrace();
				try{
					cursor = readDb.query(tableName, null, null, null, null, null, null);
				}catch(Exception e2){
				}
			}
			return cursor;
		}
	}
	
	/**
	 * Passes no where clause and returns whatever count SQLiteDatabase.delete reports, or 0 if
	 * both attempts throw.
	 */
	public int deleteAll(String tableName){
		synchronized (WRITE_LOCK) {
			int ret = 0;
			try{
				ret = writeDb.delete(tableName, null, null);
			}catch(Exception e){
				e.printStackTrace();
				initWriteDb();
				try{
					ret = writeDb.delete(tableName, null, null);
				}catch(Exception e2){}
			}
			return ret;
		}
	}
	
	public SharedPreferences getSp(){
		return sp;
	}
	
	/**
	 * Closes the current read connection and asks the helper for a new one, ignoring errors in
	 * both steps. If reopening throws, readDb keeps the closed object and the caller's retry
	 * throws as well.
	 */
	private void initReadDb(){
		try{
			if(readDb!=null)
				readDb.close();
		}catch(Exception e){}
		try{
			readDb = helper.getReadableDatabase();
		}catch(Exception e){}
	}
	
	/**
	 * Write-side twin of initReadDb, with the same error handling, called only inside WRITE_LOCK
	 * blocks.
	 */
	private void initWriteDb() {
		try{
			if(writeDb!=null)
				writeDb.close();
		}catch(Exception e){}
		try{
			writeDb = helper.getWritableDatabase();
		}catch(Exception e){}
	}

	/**
	 * Opens the database file and, on the first run recorded in preferences, creates every table
	 * from the statements below; onCreate and onUpgrade do nothing.
	 */
	class DBOpenHelper extends SQLiteOpenHelper {
		private static final String DB_FILENAME = "kmmbaxszj.db";
		private static final int DB_VERSION = 1;
		/**
		 * Name of the preferences file that, under KEY_IS_CREATE and KEY_DB_VERSION, records
		 * whether the tables were created and at which DB_VERSION.
		 */
		private static final String KEY_DB_INFO = "KEY_DB_INFO";
		private static final String KEY_DB_VERSION = "KEY_DB_VERSION";
		private static final String KEY_IS_CREATE = "KEY_IS_CREATE";
		/**
		 * Every table has an autoincrement local_id primary key; the id column is a separate text
		 * field.
		 */
		private static final String CREATE_AD_TABLE = "CREATE TABLE IF NOT EXISTS adtable(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "descrption text,"
		+ "clickUrl text,"
		+ "title text,"
		+ "otherId text default '0', action integer, type integer default 0"
		+ ");";
		private static final String CREATE_DPLIST_TABLE = "CREATE TABLE IF NOT EXISTS dp_list_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "dplName text,"
		+ "address text,"
		+ "content text,"
		+ "teacherList text, videoList text, ctime text, teaCount integer, dYear integer, classCount integer default 0"
		+ ");";
		private static final String CREATE_SCHOOL_TABLE = "CREATE TABLE IF NOT EXISTS school_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "schoolName text,"
		+ "extime text,"
		+ "content text,"
		+ "applyTime text,"
		+ "videoList text,"
		+ "needCount integer default 0,"
		+ "cost text,"
		+ "type integer default 0"
		+ ");";
		private static final String CREATE_BBS_TABLE = "CREATE TABLE IF NOT EXISTS bbs_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " title text,"
		+ "content text,"
		+ "createTime text,"
		+ "comments integer default 0,"
		+ "likes integer default 0,"
		+ "imgUrls text, "
		+ "headIcon text, "
		+ "userName text, "
		+ "isLike integer default 0"
		+ ");";
		private static final String CREATE_CASE_DT_TABLE = "CREATE TABLE IF NOT EXISTS case_dt_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "tname text,"
		+ "schoolName text,"
		+ "relativedVideoList text,"
		+ "signName text,"
		+ "content text "
		+ ");";
		private static final String CREATE_CASE_LS_TABLE = "CREATE TABLE IF NOT EXISTS case_ls_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "tname text,"
		+ "relativedVideoList text,"
		+ "schoolName text,"
		+ "signName text,"
		+ "content text "
		+ ");";
		private static final String CREATE_INMARUP_TABLE = "CREATE TABLE IF NOT EXISTS index_markup_dt_table(local_id integer primary key autoincrement,"
		+ " recommendVideoList text,"
		+ " recommendNewsList text"
		+ ");";
		private static final String CREATE_USERINFO_TABLE = "CREATE TABLE IF NOT EXISTS userinfo_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " rname text,"
		+ "email text,"
		+ "birthday text,"
		+ "loginplatform text,"
		+ "_3rdId text,"
		+ "sign text, avatarUrl text, cellphone text, nname text, gender text"
		+ ");";
		private static final String CREATE_VIDEO_SEL_MENU_TABLE = "CREATE TABLE IF NOT EXISTS video_smn_table(local_id integer primary key autoincrement,"
		+ " menuName text,"
		+ " type integer,"
		+ "id text"
		+ ");";
		private static final String CREATE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS news_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " title text,"
		+ "dtcontent text,"
		+ "descrip text,"
		+ "createTime text,"
		+ "type integer default 1, imgUrl text, "
		+ "author text, groupId integer default -1, readCount integer default 0"
		+ ");";
		/**
		 * Same columns as news_table; the three video tables below likewise share one column set,
		 * and the school tables share another.
		 */
		private static final String CREATE_NEWSDT_TABLE = "CREATE TABLE IF NOT EXISTS news_dt_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " title text,"
		+ "dtcontent text,"
		+ "descrip text,"
		+ "createTime text,"
		+ "type integer default 1, imgUrl text, "
		+ "author text, groupId integer default -1, readCount integer default 0"
		+ ");";
		private static final String CREATE_TEADT_TABLE = "CREATE TABLE IF NOT EXISTS tea_dt_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " name text,"
		+ "imgUrl text,"
		+ "teachWhat text,"
		+ "teachWhere text,"
		+ "content text, "
		+ "videoList text, classCount integer default 0"
		+ ");";
		private static final String CREATE_TEALS_TABLE = "CREATE TABLE IF NOT EXISTS tea_ls_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " name text,"
		+ "imgUrl text,"
		+ "teachWhat text,"
		+ "teachWhere text,"
		+ "content text, "
		+ "videoList text, classCount integer default 0"
		+ ");";
		private static final String CREATE_VIDEO_TABLE = "CREATE TABLE IF NOT EXISTS video_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " descript text,"
		+ "name text,"
		+ "teacher text,"
		+ "createTime text,"
		+ "type text, imgUrl text, videoUrl text, orgName text, "
		+ "tearcherId text, key text,"
		+ "orgId text, relativedVideoList text, videoTime integer default 0"
		+ ");";
		private static final String CREATE_VIDEO_COLL_TABLE = "CREATE TABLE IF NOT EXISTS video_coll_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " descript text,"
		+ "name text,"
		+ "teacher text,"
		+ "createTime text,"
		+ "type text, imgUrl text, videoUrl text, orgName text, "
		+ "tearcherId text, key text,"
		+ "orgId text, relativedVideoList text, videoTime integer default 0"
		+ ");";
		private static final String CREATE_VIDEO_HIS_TABLE = "CREATE TABLE IF NOT EXISTS video_history_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " descript text,"
		+ "name text,"
		+ "teacher text,"
		+ "createTime text,"
		+ "type text, imgUrl text, videoUrl text, orgName text, "
		+ "tearcherId text, key text,"
		+ "orgId text, relativedVideoList text, videoTime integer default 0"
		+ ");";
		private static final String CREATE_DPDT_TABLE = "CREATE TABLE IF NOT EXISTS dp_dt_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "dplName text,"
		+ "address text,"
		+ "content text,"
		+ "teacherList text, videoList text, teaCount integer, ctime text, dYear integer, classCount integer default 0"
		+ ");";
		private static final String CREATE_SCHOOL_DT_TABLE = "CREATE TABLE IF NOT EXISTS school_dt_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "schoolName text,"
		+ "extime text,"
		+ "content text,"
		+ "applyTime text,"
		+ "videoList text,"
		+ "needCount integer default 0,"
		+ "cost text,"
		+ "type integer default 0"
		+ ");";
		private static final String CREATE_VIDEO_DT_TABLE = "CREATE TABLE IF NOT EXISTS video_dt_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " descript text,"
		+ "name text,"
		+ "teacher text,"
		+ "createTime text,"
		+ "tearcherId text, type text, imgUrl text, videoUrl text, orgId text, orgName text, key text,"
		+ "relativedVideoList text, videoTime integer default 0"
		+ ");";
		private static final String CREATE_SCATT_TABLE = "CREATE TABLE IF NOT EXISTS sc_att_table(local_id integer primary key autoincrement,"
		+ " id text"
		+ ");";
		private static final String CREATE_WRI_TABLE = "CREATE TABLE IF NOT EXISTS write_list_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " title text,"
		+ "contentDes text,"
		+ "createTime text,"
		+ "imgUrl text,"
		+ "fileUrl text,"
		+ "fileLocalPath text,"
		+ "downloadStatus integer default 0,"
		+ "type integer default 1"
		+ ");";
		private static final String CREATE_SYSINFO_TABLE = "CREATE TABLE IF NOT EXISTS sys_info_table(local_id integer primary key autoincrement,"
		+ " id text,"
		+ " imgUrl text,"
		+ "descrption text,"
		+ "clickUrl text,"
		+ "time text,"
		+ "title text,"
		+ "otherId text default '0', action integer, type integer default 0"
		+ ");";

		private DBOpenHelper(Context context) {
			// The SQLite version passed here is the literal 1, not DB_VERSION, so raising
			// DB_VERSION alone changes only the preference record and never triggers onUpgrade.
			super(context, DB_FILENAME, null, 1);
			boolean isCreate = context.getSharedPreferences(
					KEY_DB_INFO, Context.MODE_PRIVATE).getBoolean(KEY_IS_CREATE, false);
			// True once an earlier run has reached the table-creation branch below.
			if (isCreate) {
				int oldVersion = context.getSharedPreferences(
						KEY_DB_INFO, Context.MODE_PRIVATE).getInt(KEY_DB_VERSION,
						DB_VERSION);
				// Only stores the newer DB_VERSION; no schema change runs. With DB_VERSION 1 and a
				// default of 1, this fires only if a stored value below 1 exists.
				if (oldVersion < DB_VERSION) {
					context.getSharedPreferences(KEY_DB_INFO,
							Context.MODE_PRIVATE).edit()
							.putInt(KEY_DB_VERSION, DB_VERSION).commit();
				}
			} else {
				// Create
				context.getSharedPreferences(KEY_DB_INFO, Context.MODE_PRIVATE)
						.edit().putInt(KEY_DB_VERSION, DB_VERSION).commit();
				// The created flag is committed before any CREATE statement runs.
				context.getSharedPreferences(KEY_DB_INFO, Context.MODE_PRIVATE)
						.edit().putBoolean(KEY_IS_CREATE, true).commit();
				// Each getWritableDatabase call returns the helper's cached open database, opened
				// here for the first time. The 22 statements use IF NOT EXISTS. A table added
				// later must also be created outside this branch, because existing installs never
				// reach it again.
				getWritableDatabase().execSQL(CREATE_AD_TABLE);
				getWritableDatabase().execSQL(CREATE_CASE_DT_TABLE);
				getWritableDatabase().execSQL(CREATE_DPDT_TABLE);
				getWritableDatabase().execSQL(CREATE_NEWSDT_TABLE);
				getWritableDatabase().execSQL(CREATE_INMARUP_TABLE);
				getWritableDatabase().execSQL(CREATE_TEADT_TABLE);
				getWritableDatabase().execSQL(CREATE_VIDEO_DT_TABLE);
				getWritableDatabase().execSQL(CREATE_NEWS_TABLE);
				getWritableDatabase().execSQL(CREATE_VIDEO_TABLE);
				getWritableDatabase().execSQL(CREATE_VIDEO_SEL_MENU_TABLE);
				getWritableDatabase().execSQL(CREATE_USERINFO_TABLE);
				getWritableDatabase().execSQL(CREATE_BBS_TABLE);
				getWritableDatabase().execSQL(CREATE_DPLIST_TABLE);
				getWritableDatabase().execSQL(CREATE_SCHOOL_TABLE);
				getWritableDatabase().execSQL(CREATE_SCHOOL_DT_TABLE);
				getWritableDatabase().execSQL(CREATE_WRI_TABLE);
				getWritableDatabase().execSQL(CREATE_CASE_LS_TABLE);
				getWritableDatabase().execSQL(CREATE_TEALS_TABLE);
				getWritableDatabase().execSQL(CREATE_VIDEO_COLL_TABLE);
				getWritableDatabase().execSQL(CREATE_VIDEO_HIS_TABLE);
				getWritableDatabase().execSQL(CREATE_SYSINFO_TABLE);
				getWritableDatabase().execSQL(CREATE_SCATT_TABLE);
			}
		}

		// Tables are created in the constructor on first run.
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Not called while the version given to super stays 1.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}
}
