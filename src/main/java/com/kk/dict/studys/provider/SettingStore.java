/*
 * Keeps the app's user settings in a single row with _id 1 of the "setting" table, read and
 * written through the content provider at DictProvider.SETTING_URI. The SQL strings create the
 * table, seed that row with defaults, and add the press-option column to a table created before
 * the column existed. The values in insertDefaultSql are matched to columns by position, so their
 * order must follow the column order in createTableSql. Each getter queries one column of row 1
 * and falls back to a fixed default when no row comes back or the read throws. Each setter updates
 * one column of row 1 and reports whether a row changed, so the default row must exist before any
 * setter can succeed.
 */
package com.kk.dict.studys.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import com.kk.dict.diagnostics.Analytics;

/**
 * 配置
 */
public class SettingStore {
	
	//表名
	public final static String tableName = "setting";
	
	/**
	 * These names serve as the column names in createTableSql, as projection entries in the
	 * getters and as ContentValues keys in the setters. Renaming one changes all three uses, but
	 * CREATE TABLE IF NOT EXISTS leaves an already created table with the old name.
	 */
	private final static String idColumn = "_id";
	public final static String textSize = "text_size";
	public final static String displayMode = "display_mode";
	public final static String commonWord = "common_word";
	public final static String autoDownload = "auto_download";
	public final static String recordHistory = "record_history";
	public final static String sdcardPath = "sdcard_path";
	public final static String openNotificationBar = "open_notification_bar";
	public final static String lastTimeIndex = "last_time_index";
	public final static String lastTimeLessonName = "last_time_lesson_name";
	//课本列表中的“更多...”的开合状态
	public final static String bookListMore = "Book_list_more";
	//课本详情界面的上拉下拉和双指的开合状态
	public final static String detailSliding = "detail_sliding";
	//课本详情界面大按钮操作的按下选择选项，双击和alt
	public final static String choosePressOption = "choose_press_option";
	
	/**
	 * setTextSize accepts only these three codes and rejects any other value before touching the
	 * database.
	 */
	public static final int textSizeSmall = 1;//字体小
	public static final int textSizeMedium = 2;//字体中
	public static final int textSizeLarge = 3;//字体大
	
	/**
	 * setDisplayMode accepts only these two codes.
	 */
	public static final int displayModeFirst = 1;//解释top1
	public static final int displayModeSecond = 2;//解释top2
	
	/**
	 * Both insertDefaultSql and the ALTER default store pressOptionOn. setChoosePressOption writes
	 * optionOn or optionOff instead, which are 1 and 0.
	 */
	public static final int pressOptionOn = 1;//大按钮 按下选择双击
	public static final int pressOptionAlt = 2;//大按钮 按下选择alt
	
	/**
	 * Integer encoding for the on/off columns. The boolean getters treat any stored value above 0
	 * as on, so 0 or a negative number reads as off.
	 */
	public static final int optionOff = 0;//关闭功能
	public static final int optionOn = 1;//开启功能
	
	//创建表
	public final static String createTableSql = "CREATE TABLE IF NOT EXISTS \"" + tableName + "\"( " + 
		idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
		textSize + " INTEGER, " +
		displayMode + " INTEGER, " +
		commonWord + " INTEGER, " +
		autoDownload + " INTEGER, " +
		recordHistory + " INTEGER, " +
		sdcardPath + " TEXT, " + 
		openNotificationBar + " INTEGER, " + 
		lastTimeIndex + " INTEGER, " + 
		lastTimeLessonName + " TEXT" + ", " +
		bookListMore + " INTEGER" + ", " +
		detailSliding + " INTEGER, " +
		choosePressOption + " INTEGER" +
		")";

	//插入默认数据
	public static final String insertDefaultSql = "INSERT INTO \"" + tableName + "\" VALUES (" + 
			1 + ", " + textSizeSmall + ", " + displayModeFirst + ", " + optionOn + ", " + optionOn + ", " + optionOn + ", " + "\"" + getDefaultSdcardPath() + "\", " + optionOn + ", " + optionOff + ", \"" + "@" + "\"" + ", " + optionOn + ", " + optionOn + ", " + pressOptionOn + ")";
	
	/**
	 * DEFAULT pressOptionOn fills the new column of an existing row with 1, the same value
	 * insertDefaultSql seeds. createTableSql already declares this column, so running this on a
	 * freshly created table would make SQLite report a duplicate column.
	 */
	public static final String addChoosePressOptionSql = "ALTER TABLE " + tableName + " ADD COLUMN " + choosePressOption + " INTEGER DEFAULT " + pressOptionOn;

    /**
     * 获取字体大小
     * @param context
     * @return
     */
	public static int getTextSize(Context context) {
		// Only the text size column is requested, and row 1 is the only row ever queried.
		String[] PROJECTION = new String[] {
				textSize
		};
		// This is returned when the cursor is null or empty, or when reading it throws.
		int size = textSizeSmall;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// If the column were missing, getColumnIndex would give -1 and getInt would throw.
				// The catch below then keeps the default.
				int index = cursor.getColumnIndex(textSize);
				size = cursor.getInt(index);
			}
		}catch(Exception e){
	    	// Frame 0 of a new Throwable is this method at this line. The report therefore names
	    	// this catch site, not the place the exception came from, and e.toString() carries the
	    	// exception type and message.
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			// Closing in finally releases the cursor on both the normal path and the exception
			// path.
			if (cursor != null)
				cursor.close();
		}
		
		// The stored value is returned without a range check, so a value outside 1 to 3 in the
		// table reaches the caller unchanged.
		return size;
	}

    /**
     * 获取用户最后学习的时间节点
     * @param context
     * @return
     */
	public static int getLastTimeIndex(Context context) {
		String[] PROJECTION = new String[] {
				lastTimeIndex
		};
		// A missing row or failed read yields 0, which is also the value insertDefaultSql seeds
		// for this column.
		int index = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// columnIndex is the cursor column position, kept separate from index, which is
				// the value returned.
				int columnIndex = cursor.getColumnIndex(lastTimeIndex);
				index = cursor.getInt(columnIndex);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		return index;
	}

    /**
     * 获取用户最后学习的课程
     * @param context
     * @return
     */
	public static String getLastTimeLessonName(Context context) {
		// idColumn is projected but never read; only the lesson name is taken from the cursor.
		String[] PROJECTION = new String[] {
				idColumn, lastTimeLessonName
		};
		// An empty string comes back when the row is missing or the read fails.
		String lastTimeName = "";
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int nameIndex = cursor.getColumnIndex(lastTimeLessonName);
				lastTimeName = cursor.getString(nameIndex);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		return lastTimeName;
	}
	
    /**
     * 获取查词显示模式
     * @param context
     * @return
     */
	public static int getDisplayMode(Context context) {
		String[] PROJECTION = new String[] {
				displayMode
		};
		
		// The default matches the seeded display mode, so a missing row and a fresh row read the
		// same.
		int mode = displayModeFirst;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(displayMode);
				mode = cursor.getInt(index);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		return mode;
	}
	
    /**
     * 是否支持自动下载
     * @param context
     * @return
     */
	public static boolean getAutoDownload(Context context) {
		String[] PROJECTION = new String[] {
				autoDownload
		};
		
		// The default is on, matching the seeded value, so auto download reads as enabled if the
		// row cannot be read.
		int isAuto = optionOn;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(autoDownload);
				isAuto = cursor.getInt(index);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		// Any positive stored value counts as enabled. For example, 1 gives true, and 0 gives
		// false.
		return (isAuto > 0)?true:false;
	}
	
	
    /**
     * 通知栏图标是否打开
     * @param context
     * @return
     */
	public static boolean getOpenNotificationBar(Context context) {
		String[] PROJECTION = new String[] {
				openNotificationBar
		};
		
		// The default is on, like the seeded value for this column.
		int isAuto = optionOn;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(openNotificationBar);
				isAuto = cursor.getInt(index);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		return (isAuto > 0)?true:false;
	}
	
    /**
     * 课文文件存入sdcard的路径
     * @param context
     * @return
     */
	public static String getSdcardPath(Context context) {
		String[] PROJECTION = new String[] {
				sdcardPath
		};
		
		// An empty start value sends a missing row or a failed read into the fallback below.
		String path = "";
		Cursor cursor = null;
		try{
    		cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
    		if (cursor != null && cursor.getCount() > 0) {
    			cursor.moveToFirst();
    			int index = cursor.getColumnIndex(sdcardPath);
    			path = cursor.getString(index);
    		}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		// An empty or null stored path is replaced by the current external storage directory. This
		// is computed now, not taken from the path embedded in insertDefaultSql when the class was
		// loaded.
		if (TextUtils.isEmpty(path)) {
			path = getDefaultSdcardPath();
		}
		
		return path;
	}
	
    /**
     * 更新字体大小
     * @param context
     * @return
     */
	public static boolean setTextSize(Context context, int size) {
		// The value is checked against the three size codes first. For example, 4 returns false
		// and no update is issued.
		if (size != textSizeSmall && size != textSizeMedium && size != textSizeLarge) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(textSize, size);
		int i = 0;
		try{
			// update returns the number of rows changed. If row 1 does not exist, or the call
			// throws, i stays 0 and the method returns false.
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;
	}
	
    /**
     * 更新用户上次学到的课文时间和题目
     * @param context
     * @return
     */
	public static boolean setLastTime(Context context, int index, String name) {
		// A negative index is rejected. The name is not checked, so whatever string is passed,
		// including null, is stored.
		if (index < 0) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(lastTimeIndex, index);
		// Both columns go into one update, so the index and the lesson name change together or not
		// at all.
		values.put(lastTimeLessonName, name);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;
	}
	
    /**
     * 更新查词显示模式
     * @param context
     * @return
     */
	public static boolean setDisplayMode(Context context, int mode) {
		// Only the two display mode codes are accepted; any other int returns false without an
		// update.
		if (mode != displayModeFirst && mode != displayModeSecond) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(displayMode, mode);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;
	}

    /**
     * 更新是否支持自动下载
     * @param context
     * @return
     */
	public static boolean setAutoDownload(Context context, boolean isAutoDownload) {
		// The boolean is stored as optionOn or optionOff, so getAutoDownload reads back exactly
		// what was written.
		int intOption = (isAutoDownload)?optionOn:optionOff;
		ContentValues values = new ContentValues();
		values.put(autoDownload, intOption);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if (i > 0) {
			return true;
		}
		return false;
	}
	
    /**
     * 更新通知栏图标是否打开
     * @param context
     * @return
     */
	public static boolean setOpenNotificationBar(Context context, boolean isOpenNotificationBar) {
		// true becomes 1 and false becomes 0, matching the encoding getOpenNotificationBar tests
		// with > 0.
		int intOption = (isOpenNotificationBar)?optionOn:optionOff;
		ContentValues values = new ContentValues();
		values.put(openNotificationBar, intOption);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;
	}
	
    /**
     * 更新课文文件存入sdcard的路径
     * @param context
     * @return
     */
	public static boolean setSdcardPath(Context context, String path) {
		// An empty or null path is refused. getSdcardPath would replace such a value with the
		// default anyway, so storing it would gain nothing.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(sdcardPath, path);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;		
	}
	
    /**
     * 默认的sdcard路径就是手机sdcard路径
     * @return
     */
	private static String getDefaultSdcardPath() {
		// Called twice in different ways: once while the class initializes, to build
		// insertDefaultSql, and again on each getSdcardPath fallback.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * @param context
	 * @return false收起更多false为关闭；true展开更多true为开启
	 */
	public static boolean getBookListMore(Context context) {
		String[] PROJECTION = new String[] {
				bookListMore
		};
		// This default is 0, unlike the seeded optionOn. A fresh default row reads as expanded,
		// while a missing row or failed read reads as collapsed.
		int flag = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(bookListMore);
				flag = cursor.getInt(idx);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		// Any positive stored value counts as expanded.
		return flag > 0;
	}
	
	/**
	 * 课本列表中的“更多...”的开合状态
	 * @param context
	 * @param isOpen
	 * @return
	 */
	public static boolean setBookListMore(Context context, boolean isOpen) {
		// Stored as 1 or 0 through the same encoding used by the other boolean setters.
		int flag = (isOpen)?optionOn:optionOff;
		ContentValues values = new ContentValues();
		values.put(bookListMore, flag);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 课本详情界面上拉下拉和双指开合状态
	 * @param context
	 * @return false 关闭；true 开启；
	 */
	public static boolean getDetailSliding(Context context) {
		String[] PROJECTION = new String[] {
				detailSliding
		};
		// A missing row reads as off, while the seeded default row stores optionOn and reads as
		// on.
		int flag = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(detailSliding);
				flag = cursor.getInt(idx);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		return flag > 0;
	}
	
	/**
	 * 课本详情界面上拉下拉和双指开合状态
	 * @param context
	 * @param isOpen
	 * @return
	 */
	public static boolean setDetailSliding(Context context, boolean isOpen) {
		// true writes optionOn and false writes optionOff; success still needs row 1 to exist.
		int flag = (isOpen)?optionOn:optionOff;
		ContentValues values = new ContentValues();
		values.put(detailSliding, flag);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 课本详情界面大按钮操作的按下选择选项，双击和alt
	 * @param context
	 * @return false 关闭；true  开启；
	 */
	public static boolean getChoosePressOption(Context context) {
		String[] PROJECTION = new String[] {
				choosePressOption
		};
		// This default is 0, so an unreadable row reads as false even though the seeded and ALTER
		// default value is pressOptionOn.
		int flag = 0;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(choosePressOption);
				flag = cursor.getInt(idx);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		// Any positive value maps to true, so pressOptionOn and pressOptionAlt both come back as
		// true.
		return flag > 0;
	}
	
	/**
	 * 课本详情界面大按钮操作的按下选择选项，双击和alt
	 * @param context
	 * @param isOpen
	 * @return
	 */
	public static boolean setChoosePressOption(Context context, boolean isOpen) {
		// Only optionOn or optionOff is written here; pressOptionAlt is never produced by this
		// setter.
		int flag = (isOpen)?optionOn:optionOff;
		ContentValues values = new ContentValues();
		values.put(choosePressOption, flag);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		if(i > 0) {
			return true;
		}
		return false;
	}
	
    /**
     * 是否记录历史记录选项
     * @param context
     * @return
     */
	public static boolean getRecordHistory(Context context) {
		String[] PROJECTION = new String[] {
				recordHistory
		};
		
		// The default is on, matching the seeded value, so history recording reads as enabled when
		// the row cannot be read.
		int isAuto = optionOn;
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(DictProvider.SETTING_URI, PROJECTION, "_id=1", null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int index = cursor.getColumnIndex(recordHistory);
				isAuto = cursor.getInt(index);
			}
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}finally{
			if (cursor != null)
				cursor.close();
		}
		
		// Positive means recording is on; 0 or any negative value means off.
		return (isAuto > 0)?true:false;
	}
	
    /**
     * 更新是否记录历史记录选项
     * @param context
     * @return
     */
	public static boolean setRecordHistory(Context context, boolean isRecordHistory) {
		// The boolean is converted to 1 or 0 before the update.
		int intOption = (isRecordHistory)?optionOn:optionOff;
		ContentValues values = new ContentValues();
		values.put(recordHistory, intOption);
		int i = 0;
		try{
			i = context.getContentResolver().update(DictProvider.SETTING_URI, values, "_id=1", null);
		}catch(Exception e){
	    	StackTraceElement[] stes = new Throwable().getStackTrace();
	    	Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.toString());
		}
		// true is returned only when the provider reports at least one changed row.
		if(i > 0) {
			return true;
		}
		return false;
	}
}
