/*
 * Stores and reads scanned documents as rows of the doc table, mapping each ScanItem field to one
 * column. insert, queryBySort, deleteByIds and update share the db field. Each reopens it through
 * dbHelper when an earlier call closed it, so callers need no open or close order. queryBySort
 * reads columns by position, so it depends on the column order fixed in DocDbHelper's create
 * statement.
 */
package app.doc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common.utils.ScanItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the doc table through one shared SQLiteDatabase. insert and deleteByIds close
 * it after use, so every method reopens it through dbHelper when it is closed.
 */
public class DocDao {

    public SQLiteDatabase db;

    public DocDbHelper dbHelper;

    public DocDao(Context context) {
        int VERSION = 1;
        // The table name is also passed as the database name, and with version 1 the helper's
        // onCreate runs only when that database does not yet exist.
        dbHelper = new DocDbHelper(context, DocDbHelper.TABLE_NAME, null, VERSION);
        db = dbHelper.getWritableDatabase();
    }


    /**
     * 插入文档
     *
     * @return - 返回的是添加的文档的id
     */
    public int insert(ScanItem scanItem) {
        ContentValues values = new ContentValues();

        values.put(DocDbHelper.COL_TITLE, scanItem.getTitle());
        values.put(DocDbHelper.COL_IMAGE_PATH, scanItem.getImagePath());
        values.put(DocDbHelper.COL_CONTENT, scanItem.getContent());
        values.put(DocDbHelper.COL_SORT, scanItem.getSort());
        values.put(DocDbHelper.COL_FILTER_ID, scanItem.getFilterId());
        values.put(DocDbHelper.COL_FILTER_PATH, scanItem.getFilterPath());
        values.put(DocDbHelper.COL_PAF_PATH, scanItem.getPafPath());


        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // sql 添加
        long id = db.insert(DocDbHelper.TABLE_NAME, null, values);
        db.close();
        // SQLiteDatabase.insert returns -1 when the row could not be added, so -1 reaches callers
        // as the failure value; the cast keeps the row id as an int.
        return (int) id;
    }

    public List<ScanItem> queryBySort(int sort) {
        String sql = "SELECT * FROM " + DocDbHelper.TABLE_NAME + " where " + DocDbHelper.COL_SORT + "=" + sort;
        // A sort of -1 drops the WHERE clause, so every row is returned instead of one category.
        if (sort == -1) {
            sql = "SELECT * FROM " + DocDbHelper.TABLE_NAME;
        }

        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }

        Cursor cursor = db.rawQuery(sql, null);
        List<ScanItem> scanItemList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ScanItem scanItem = new ScanItem();
            // Columns are read by index in create-statement order: 0 id, 1 imagePath, 2 title, 3
            // content, 4 Sort, 5 filterId, 6 filterPath, 7 pafPath. A NULL in an integer column
            // reaches parseInt as null and throws.
            scanItem.setId(Integer.parseInt(cursor.getString(0)));
            scanItem.setImagePath(cursor.getString(1));
            scanItem.setTitle(cursor.getString(2));
            scanItem.setContent(cursor.getString(3));
            scanItem.setSort(Integer.parseInt(cursor.getString(4)));
            scanItem.setFilterId(Integer.parseInt(cursor.getString(5)));
            scanItem.setFilterPath(cursor.getString(6));
            scanItem.setPafPath(cursor.getString(7));
            scanItemList.add(scanItem);
        }
        cursor.close();
        // The query has no ORDER BY, so the list is the reverse of whatever order SQLite returned
        // the rows in.
        Collections.reverse(scanItemList);
        return scanItemList;
    }

    public void deleteByIds(String[] ids) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // Builds one placeholder per id: ids.length - 1 NUL chars each become "?," and a final "?"
        // closes the list, so three ids give "?,?,?". An empty array makes new char[-1] throw, so
        // at least one id is required.
        db.delete(DocDbHelper.TABLE_NAME, DocDbHelper.COL_ID + " IN (" + new String(new char[ids.length - 1]).replace("\0", "?,") + "?)", ids);

        db.close();
    }

    public int update(ScanItem scanItem) {

        // Every column except id is written, and id only selects the row, so null string fields in
        // scanItem overwrite stored values with NULL; unlike insert, the connection stays open
        // afterwards.
        ContentValues values = new ContentValues();
        values.put(DocDbHelper.COL_TITLE, scanItem.getTitle());
        values.put(DocDbHelper.COL_IMAGE_PATH, scanItem.getImagePath());
        values.put(DocDbHelper.COL_CONTENT, scanItem.getContent());
        values.put(DocDbHelper.COL_SORT, scanItem.getSort());
        values.put(DocDbHelper.COL_FILTER_ID, scanItem.getFilterId());
        values.put(DocDbHelper.COL_FILTER_PATH, scanItem.getFilterPath());
        values.put(DocDbHelper.COL_PAF_PATH, scanItem.getPafPath());

        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // sql 更新
        // The number of rows updated, 0 when no row has this id.
        return db.update(DocDbHelper.TABLE_NAME, values, DocDbHelper.COL_ID + "=?", new String[]{ String.valueOf(scanItem.getId())});

    }
}
