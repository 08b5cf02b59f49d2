/*
 * Stores content records in the ar_content table, with one DatabaseHelper per instance and the
 * database opened and closed inside each call. insert, and save through it, delete the row with
 * the same id before inserting, so a record is replaced rather than duplicated. update rewrites
 * only the three counters. query maps the fifteen columns by position, so its indexes depend on
 * the column order in CREATE_ARCONTENT_TABLE.
 */
package com.calrenor.arshow.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.arshow.bean.ArContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装数据表操作
 */
public class ArContentDatabase {

	/** 数据库工具类的实例 */
	private final DatabaseHelper dbHelper;

	/**
	 * 管理ArContentDatabase实例 <br><br>
	 * 构造方法
	 *
	 * @param context
	 */
	public ArContentDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 插入数据
	 * @param data
	 *            封装的数据
	 */
	public void insert(ArContent data) {
		// delete first
		delete(String.valueOf(data.getId()));
		// insert
		String sql = "insert into " + DatabaseHelper.ARCONTENT_TABLE_NAME;
		// Fifteen column names, matched in order by fifteen placeholders and fifteen getter
		// values.
		sql += "(id,coverImg,title,source,scanNum,mark,brandsId,contentImgs," +
				"commentNum,likeNum," +
				"contentDes,proDes,resourceId,category,sceneName) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(sql, new Object[]{data.getId(), data.getCoverImg(),
				data.getTitle(), data.getSource(), data.getScanNum(),data.getMark(),
				data.getBrandsId(),data.getContentImgs(),data.getCommentNum(), data.getLikeNum(),
				data.getContentDes(), data.getProDes(), data.getResourceId(), data.getCategory(),
				data.getSceneName()});
		sqlite.close();
	}

	/**
	 * 删除封装的数据
	 * @param id
	 *            数据id
	 */
	public void delete(String id) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.ARCONTENT_TABLE_NAME
				+ " where id=?";
		sqlite.execSQL(sql, new String[] { id });
		sqlite.close();
	}


	/**
	 * Passing a single space makes the query carry no condition and return every row.
	 */
	public List<ArContent> query() {
		return query(" ");
	}

	/**
	 * 封装表的数据库查询操作
	 * @param where
	 *            查询条件
	 * @return 返回对应的list
	 */
	public List<ArContent> query(String where) {
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		List<ArContent> data = new ArrayList<ArContent>();
		// The where text follows the table name with nothing in between, so it must start with a
		// space, as in " where brandsId='5'".
		Cursor cursor = sqlite.rawQuery("select * from "
				+ DatabaseHelper.ARCONTENT_TABLE_NAME + where, null);
		// An empty table leaves the cursor after its last row at once, so the method returns an
		// empty list.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ArContent arContent = new ArContent();
			// Positions 0 to 14 follow the table definition, from id through sceneName.
			arContent.setId(cursor.getInt(0));
			arContent.setCoverImg(cursor.getString(1));
			arContent.setTitle(cursor.getString(2));
			arContent.setSource(cursor.getString(3));
			arContent.setScanNum(cursor.getInt(4));
			arContent.setMark(cursor.getString(5));
			arContent.setBrandsId(cursor.getString(6));
			arContent.setContentImgs(cursor.getString(7));
			arContent.setCommentNum(cursor.getInt(8));
			arContent.setLikeNum(cursor.getInt(9));
			arContent.setContentDes(cursor.getString(10));
			arContent.setProDes(cursor.getString(11));
			arContent.setResourceId(cursor.getString(12));
			arContent.setCategory(cursor.getString(13));
			arContent.setSceneName(cursor.getString(14));
			data.add(arContent);
			cursor.moveToNext();
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		sqlite.close();
		return data;
	}


	/**
	 * Writes scanNum, commentNum and likeNum for the row matching the id. All other columns stay
	 * as they were.
	 */
	public void update(ArContent data) {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "update " + DatabaseHelper.ARCONTENT_TABLE_NAME
				+ " set scanNum=?, commentNum=?, likeNum=?  where id=?";
		sqlite.execSQL(sql, new Object[] { data.getScanNum(), data.getCommentNum(),
			data.getLikeNum(),data.getId()});
		sqlite.close();
	}


	/**
	 * Same as insert, so saving an id that already exists replaces the stored row.
	 */
	public void save(ArContent data) {
			insert(data);

	}


	public void destroy() {
		dbHelper.close();
	}



}
