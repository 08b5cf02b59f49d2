/*
 * Stores brand records in the ar_brands table through its own DatabaseHelper, opening the database
 * for each call and closing it before returning. insert and save first delete any row with the
 * same id, so writing a brand replaces it. update touches only scanNum. query rebuilds beans by
 * column position, so its indexes must keep the order of CREATE_ARBRANDS_TABLE. destroy closes the
 * helper when the owner is done.
 */
package com.calrenor.arshow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.arshow.bean.ArBrands;

import java.util.ArrayList;
import java.util.List;

public class ArBrandsDatabase {

	/** 数据库工具类的实例 */
	private final DatabaseHelper dbHelper;

	/**
	 * 管理ArBrandsDatabase实例 <br><br>
	 * 构造方法
	 *
	 * @param context
	 */
	public ArBrandsDatabase(Context context) {
		// Each instance owns a separate helper on the same arshow database file.
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 插入数据
	 * @param data
	 *            封装的数据
	 */
	public void insert(ArBrands data) {
		// delete first
		delete(String.valueOf(data.getId()));
		// insert
		String sql = "insert into " + DatabaseHelper.ARBRANDS_TABLE_NAME;
		// The eleven names must line up one-to-one with the eleven placeholders and the getter
		// order in the argument array below.
		sql += "(id,coverImg,title,source,scanNum,contentDes,contentImgs,isred," +
				"redBegin,redEnd," +
				"mark) values(?,?,?,?,?,?,?,?,?,?,?)";
		// The writable handle is opened per call and closed right after, so no connection stays
		// open between calls.
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new Object[]{data.getId(), data.getCoverImg(),
				data.getTitle(), data.getSource(), data.getScanNum(),data.getContentDes(),
				data.getContentImgs(),data.getIsred(),data.getRedBegin(), data.getRedEnd(),data.getMark()});

		sqlite.close();
	}

	/**
	 * 删除封装的数据
	 * @param id
	 *            数据id
	 */
	public void delete(String id) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.ARBRANDS_TABLE_NAME
				+ " where id=?";
		sqlite.execSQL(sql, new String[] { id });
		sqlite.close();
	}

	/**
	 * 提供直接查询的方法
	 * @return
	 */
	public List<ArBrands> query() {
		// A single space yields "select * from ar_brands " with no condition, so every row is
		// returned.
		return query(" ");
	}

	/**
	 * 封装表的数据库查询操作
	 * @param where
	 *            查询条件
	 * @return 返回对应的list
	 */
	public List<ArBrands> query(String where) {
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		List<ArBrands> data = new ArrayList<ArBrands>();
		// The where text is appended directly after the table name, so it must begin with a space,
		// for example " where id=3".
		Cursor cursor = sqlite.rawQuery("select * from "
				+ DatabaseHelper.ARBRANDS_TABLE_NAME + where, null);
		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ArBrands arBrands = new ArBrands();
			// Indexes 0 to 10 follow the table's column order from id through mark.
			arBrands.setId(cursor.getInt(0));
			arBrands.setCoverImg(cursor.getString(1));
			arBrands.setTitle(cursor.getString(2));
			arBrands.setSource(cursor.getString(3));
			arBrands.setScanNum(cursor.getInt(4));
			arBrands.setContentDes(cursor.getString(5));
			arBrands.setContentImgs(cursor.getString(6));
			arBrands.setIsred(cursor.getString(7));
			arBrands.setRedBegin(cursor.getString(8));
			arBrands.setRedEnd(cursor.getString(9));
			arBrands.setMark(cursor.getString(10));
			data.add(arBrands);
			cursor.moveToNext();
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		sqlite.close();
		return data;
	}

	/**
	 * 更新表项
	 * @param data
	 */
	public void update(ArBrands data) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "update " + DatabaseHelper.ARBRANDS_TABLE_NAME
				+ " set scanNum=?  where id=?";
		sqlite.execSQL(sql, new Object[] { data.getScanNum(), data.getId()});
		sqlite.close();
	}


	/**
	 * 插入表项
	 * @param data
	 */
	public void save(ArBrands data) {
			insert(data);
	}

	/**
	 * 销毁数据库的管理实例
	 */
	public void destroy() {
		// Closes any database the helper still holds open.
		dbHelper.close();
	}



}
