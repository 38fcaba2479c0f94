/*
 * Opens and creates the app's SQLite file with one History table. It also publishes the table and
 * column names that FunctionHistory uses to build its queries.
 */
package com.ixvovo.scangenqrbarcode.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLitePrimary extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String SQLite_Name = "BookScanGenQRBarCode.db";
    public static final String TABLE_BOOKSHistory = "History";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CreateDate = "CreateDate";
    public static final String COLUMN_CreateBy = "CreateBy";
    public static final String COLUMN_format = "format";
    public static final String COLUMN_valueFormat = "valueFormat";
    public static final String COLUMN_displayValue = "displayValue";
    public static final String COLUMN_rawValue = "rawValue";
    public static final String COLUMN_Bookmark = "Bookmark";
    public static final String COLUMN_Description = "Description";
    public static final String COLUMN_DataJson = "DataJson";

    /**
     * Every column except id has TEXT affinity, including Bookmark and CreateDate. id is the
     * autoincrement primary key that FunctionHistory's update and delete calls match on.
     */
    private static final String DATABASE_CREATEHistory = "create table " + TABLE_BOOKSHistory
            + "( "
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_CreateDate + " text" + ","
            + COLUMN_CreateBy + " text" + ","
            + COLUMN_format + " text" + ","
            + COLUMN_valueFormat + " text" + ","
            + COLUMN_displayValue + " text" + ","
            + COLUMN_rawValue + " text" + ","
            + COLUMN_Bookmark + " text" + ","
            + COLUMN_Description + " text" + ","
            + COLUMN_DataJson + " text"
            +");";

    public SQLitePrimary(Context context) {
        super(context, SQLite_Name, null, DATABASE_VERSION);
    }


    /**
     * SQLiteOpenHelper calls this only when the database file has no schema yet. A change to the
     * create statement therefore reaches only new installs; existing files keep their table as it
     * is.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATEHistory);
    }

    /**
     * Runs when DATABASE_VERSION is raised above the stored version. Its body is empty, so raising
     * the version alone leaves the table as it was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int o) {

    }


}
