/*
 * Opens or creates the arshow SQLite database at version 1 and defines the names and DDL for five
 * tables. The per-table classes each build their own instance and refer to the table names defined
 * here. onCreate runs only when the database file does not exist yet, and creates all five tables
 * in one pass. onUpgrade is empty, so a higher version number would leave existing tables
 * unchanged.
 */
package com.calrenor.arshow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称、表名定义
     */
    public static final String AR_DATABASE_NAME = "arshow";
    /**
     * Referenced by ArContentDatabase for every statement it builds.
     */
    public static final String ARCONTENT_TABLE_NAME = "ar_content";
    public static final String ARBRANDS_TABLE_NAME = "ar_brands";
    public static final String LIKE_TABLE_NAME = "ar_like";
    public static final String NOTICE_TABLE_NAME = "notice_list";
    /**
     * Table used by BannerDatabase.
     */
    public static final String LOOP_TABLE_NAME = "loopic_list";

    /**
     * The key is assigned by SQLite, so LikeDatabase supplies only contentId and may store the
     * same contentId more than once.
     */
    public static final String CREATE_LIKE_TABLE =
            "create table " + LIKE_TABLE_NAME
                    + " (id integer primary key autoincrement,"
                    + "contentId varchar(40))";

    /**
     * ArContentDatabase reads columns by index, so adding or reordering columns here shifts every
     * index from 0 to 14 in its query.
     */
    public static final String CREATE_ARCONTENT_TABLE =
            "create table " + ARCONTENT_TABLE_NAME
                    + " (id integer primary key,"
                    + "coverImg varchar(100),"
                    + "title varchar(50),"
                    + "source varchar(50),"
                    + "scanNum integer,"
                    + "mark varchar(10),"
                    + "brandsId varchar(20),"
                    + "contentImgs varchar(200),"
                    + "commentNum integer,"
                    + "likeNum integer,"
                    + "contentDes varchar(200),"
                    + "proDes varchar(200),"
                    + "resourceId varchar(20),"
                    + "category varchar(20),"
                    + "sceneName varchar(20))";


    /**
     * ArBrandsDatabase reads these eleven columns by position, so their order here must match its
     * indexes 0 to 10.
     */
    public static final String CREATE_ARBRANDS_TABLE =
            "create table " + ARBRANDS_TABLE_NAME
                    + " (id integer primary key,"
                    + "coverImg varchar(100),"
                    + "title varchar(50),"
                    + "source varchar(50),"
                    + "scanNum integer,"
                    + "contentDes varchar(200),"
                    + "contentImgs varchar(200),"
                    + "isred varchar(20),"
                    + "redBegin varchar(20),"
                    + "redEnd varchar(20),"
                    + "mark varchar(20))";

    /**
     * Rows get an autoincrement id, and NoticeListDatabase inserts only nickName and redgoods.
     */
    public static final String CREATE_NOTICE_TABLE =
            "create table " + NOTICE_TABLE_NAME
                    + " (id integer primary key autoincrement,"
                    + "nickName varchar(100),"
                    + "redgoods varchar(50))";

    /**
     * Not autoincrement: BannerDatabase inserts explicit ids, and a repeated id conflicts.
     */
    public static final String CREATE_LOOP_TABLE =
            "create table " + LOOP_TABLE_NAME
                    + " (id integer primary key ,"
                    + "bId varchar(20),"
                    + "banner varchar(100),"
                    + "link varchar(100))";
    /**
     * 数据库构造方法
     *
     * @param context 应用程序上下文Context
     */
    public DatabaseHelper(Context context) {
        // 调用父类SQLiteOpenHelper的构造函数
        super(context, AR_DATABASE_NAME, null, 1);
    }

    /**
     * 创建数据库，执行DDL创建数据库和表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All five tables are created on first open.
        db.execSQL(CREATE_LIKE_TABLE);
        db.execSQL(CREATE_ARCONTENT_TABLE);
        db.execSQL(CREATE_ARBRANDS_TABLE);
        db.execSQL(CREATE_NOTICE_TABLE);
        db.execSQL(CREATE_LOOP_TABLE);
    }



    /**
     * * 数据库版本升级时调用，目前不做处理
     *
     * @param db 数据库实例
     * @param oldVersion 当前的数据库版本
     * @param newVersion 即将升级到的数据库版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
