/*
 * Keeps banner rows in the loopic_list table, and each call opens and then closes the database.
 * insert does not clear an existing row first, so storing an id that is already present conflicts
 * with the primary key. delete by id or deleteAll must run before rows are written again. query
 * reads columns by name, so the order of columns in the table does not matter here.
 */
package com.calrenor.arshow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.arshow.bean.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装数据表操作
 */
public class BannerDatabase {
	/**
	 * 数据库工具类的实例
	 */
	private final DatabaseHelper dbHelper;

	/**
	 * 管理BannerDatabase实例 <br><br>
	 * 构造方法
	 *
	 * @param context
	 */
	public BannerDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 插入数据
	 *
	 * @param data 封装的数据
	 */
	public void insert(BannerModel data) {
		// insert
		String sql = "insert into " + DatabaseHelper.LOOP_TABLE_NAME;
		// The banner's own id is written into the primary key column, so ids come from the data
		// rather than from SQLite.
		sql += " (id,bId,link,banner) values(?,?,?,?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new Object[]{data.getId(), data.getBId(),
				data.getLink(), data.getBanner()});
		sqlite.close();
	}

	/**
	 * 删除封装的数据
	 *
	 * @param model 要删除的数据
	 */
	public void delete(BannerModel model) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.LOOP_TABLE_NAME
				+ " where id=?";
		// The id is bound as a string; SQLite compares it against the integer key column by type
		// affinity.
		sqlite.execSQL(sql, new String[]{model.getId()});
		sqlite.close();
	}

	/**
	 * 删除全部数据
	 *
	 */
	public void deleteAll() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.LOOP_TABLE_NAME;
		// Clears the table before a new set of banners is stored.
		sqlite.execSQL(sql);
		sqlite.close();
	}


	public List<BannerModel> query() {
		// A single space leaves the query without a condition.
		return query(" ");
	}

	/**
	 * 封装表的数据库查询操作
	 *
	 * @param where 查询条件
	 * @return 返回对应的list
	 */
	public List<BannerModel> query(String where) {
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		List<BannerModel> data = new ArrayList<BannerModel>();
		// Two spaces separate the table name from the where text, so a condition such as "where
		// bId='2'" works without a leading space.
		Cursor cursor = sqlite.rawQuery("select * from "
				+ DatabaseHelper.LOOP_TABLE_NAME + "  " + where, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BannerModel bannerModel = new BannerModel();
			// Columns are found by name through getColumnIndex, so the integer id is read back as
			// text.
			bannerModel.setId(cursor.getString(cursor.getColumnIndex("id")));
			bannerModel.setBId(cursor.getString(cursor.getColumnIndex("bId")));
			bannerModel.setBanner(cursor.getString(cursor.getColumnIndex("banner")));
			bannerModel.setLink(cursor.getString(cursor.getColumnIndex("link")));
			data.add(bannerModel);
			cursor.moveToNext();
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		sqlite.close();
		return data;
	}


	public void save(BannerModel data) {
		// Delegates to insert, so a duplicate id fails in the same way.
		insert(data);

	}


	public void destroy() {
		dbHelper.close();
	}



}
