/*
 * Keeps notice rows of nickName and redgoods in the notice_list table. Each call opens and closes
 * the database, and SQLite assigns the autoincrement id. Rows are identified by their two values
 * rather than by id, so delete removes every row with that pair. deleteAll clears the table, and
 * query rebuilds beans by column name without reading the id.
 */
package com.calrenor.arshow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.arshow.bean.NoticeHongbModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装数据表操作
 */
public class NoticeListDatabase {
	/**
	 * 数据库工具类的实例
	 */
	private final DatabaseHelper dbHelper;

	/**
	 * 管理NoticeListDatabase实例 <br><br>
	 * 构造方法
	 *
	 * @param context
	 */
	public NoticeListDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 插入数据
	 *
	 * @param data 封装的数据
	 */
	public void insert(NoticeHongbModel data) {
		// insert
		String sql = "insert into " + DatabaseHelper.NOTICE_TABLE_NAME;
		// Only the two text columns are written, so identical notices become separate rows.
		sql += " (nickName,redgoods) values(?,?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new Object[]{data.getNickName(),
				data.getRedgoods()});
		sqlite.close();
	}

	/**
	 * 删除封装的数据
	 *
	 * @param model 要删除的数据
	 */
	public void delete(NoticeHongbModel model) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.NOTICE_TABLE_NAME
				+ " where nickName=? and redgoods=?";
		// Both values must match, so a notice with the same nickName but other redgoods is kept.
		sqlite.execSQL(sql, new String[]{model.getNickName(), model.getRedgoods()});
		sqlite.close();
	}

	/**
	 * 删除全部数据
	 *
	 */
	public void deleteAll() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.NOTICE_TABLE_NAME;
		// Removes every notice in one statement.
		sqlite.execSQL(sql);
		sqlite.close();
	}


	public List<NoticeHongbModel> query() {
		return query(" ");
	}

	/**
	 * 封装表的数据库查询操作
	 *
	 * @param where 查询条件
	 * @return 返回对应的list
	 */
	public List<NoticeHongbModel> query(String where) {
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		List<NoticeHongbModel> data = new ArrayList<NoticeHongbModel>();
		// Two spaces follow the table name, so a condition such as "where nickName='x'" needs no
		// leading space.
		Cursor cursor = sqlite.rawQuery("select * from "
				+ DatabaseHelper.NOTICE_TABLE_NAME + "  " + where, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NoticeHongbModel noticeHongbModel = new NoticeHongbModel();
			// Looked up by name, so the column order in CREATE_NOTICE_TABLE does not matter here.
			noticeHongbModel.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			noticeHongbModel.setRedgoods(cursor.getString(cursor.getColumnIndex("redgoods")));
			data.add(noticeHongbModel);
			cursor.moveToNext();
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		sqlite.close();
		return data;
	}


	public void save(NoticeHongbModel data) {
		// Same as insert; repeated saves add repeated rows.
		insert(data);

	}


	public void destroy() {
		dbHelper.close();
	}



}
