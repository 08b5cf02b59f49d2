/*
 * Records likes as rows in the ar_like table, one contentId per row. SQLite assigns each row an
 * autoincrement id. Nothing prevents duplicates, so inserting the same contentId twice makes two
 * rows. delete removes every row for that contentId. query logs its SQL through TLog before
 * running it, then maps the id and contentId columns by position.
 */
package com.calrenor.arshow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.arshow.bean.ArLike;
import com.calrenor.arshow.util.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装数据表操作
 */
public class LikeDatabase {

	/**
	 * 数据库工具类的实例
	 */
	private final DatabaseHelper dbHelper;

	/**
	 * 管理LikeDatabase实例 <br><br>
	 * 构造方法
	 *
	 * @param context
	 */
	public LikeDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 插入点赞记录
	 *
	 * @param data
	 */
	public void insert(ArLike data) {
		// insert
		String sql = "insert into " + DatabaseHelper.LIKE_TABLE_NAME;
		// Only contentId is bound; the id column is left for SQLite to fill.
		sql += "(contentId) values(?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new String[]{data.getContentId()});

		sqlite.close();
	}

	/**
	 * 按contentId删除点赞记录
	 *
	 * @param contentId
	 */
	public void delete(String contentId) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.LIKE_TABLE_NAME
				+ " where contentId=?";
		// Every row with this contentId is removed, including duplicates.
		sqlite.execSQL(sql, new String[]{contentId});
		sqlite.close();
	}


	public List<ArLike> query() {
		// A single space gives a query with no condition over all likes.
		return query(" ");
	}

	/**
	 * 封装表的数据库查询操作
	 *
	 * @param where 查询条件
	 * @return 返回对应的list
	 */
	public List<ArLike> query(String where) {
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		List<ArLike> data = new ArrayList<ArLike>();
		String sql = "select * from "
				+ DatabaseHelper.LIKE_TABLE_NAME + where;
		// Logs the same text that rawQuery receives on the next line.
		TLog.log("sql=" + sql);
		Cursor cursor = sqlite.rawQuery("select * from "
				+ DatabaseHelper.LIKE_TABLE_NAME + where, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ArLike arLike = new ArLike();
			// Index 0 is the integer key, read as a string. Index 1 is contentId.
			arLike.setId(cursor.getString(0));
			arLike.setContentId(cursor.getString(1));
			data.add(arLike);
			cursor.moveToNext();
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		sqlite.close();
		return data;
	}


	public void destroy() {
		dbHelper.close();
	}



}
