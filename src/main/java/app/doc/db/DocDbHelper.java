/*
 * Defines the doc table's name, its column names and its create statement, and creates the table
 * when SQLiteOpenHelper first opens a new database.
 */
package app.doc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DocDbHelper extends SQLiteOpenHelper {
    /**
     * The leading space is what separates "CREATE TABLE" from the name in createTableSql; the
     * other statements built from it accept the extra space.
     */
    public static String TABLE_NAME = " doc";
    // 主键ID
    public static String COL_ID = "id";

    public static String COL_IMAGE_PATH = "imagePath";
    public static String COL_TITLE = "title";

    public static String COL_CONTENT = "content";
    public static String COL_SORT = "Sort";
    public static String COL_FILTER_ID = "filterId";

    public static String COL_FILTER_PATH = "filterPath";

    public static String COL_PAF_PATH = "pafPath";


    // 创建表的语句
    public String createTableSql = "CREATE TABLE" + TABLE_NAME + "(" +
            COL_ID + " INTEGER PRIMARY KEY," +
            COL_IMAGE_PATH + " TEXT," +
            COL_TITLE + " TEXT," +
            COL_CONTENT + " TEXT," +
            COL_SORT + " INTEGER," +
            COL_FILTER_ID + " INTEGER," +
            COL_FILTER_PATH + " TEXT," +
            COL_PAF_PATH + " TEXT)";

    /**
     * 构造一个数据库管理类
     *
     * @param context 上下文
     * @param name 数据库名称
     * @param factory 游标工厂
     * @param version 版本
     */
    public DocDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order in this statement sets the indexes that queryBySort reads by.
        db.execSQL(createTableSql);
    }

    /**
     * onUpgrade does nothing, so raising the version number leaves an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
