/*
 * Reads and writes the single History table set up by SQLitePrimary. open() puts a writable
 * connection in the shared database field, and insert, the queries, the updates and the deletes
 * all go through that field, so open() must come first. insert stores one record, the read methods
 * rebuild ModelHistory objects from whole rows, and the update and delete methods pick rows by id.
 * The reads select every column with no ORDER BY and turn a NULL Description into an empty string.
 * They also catch any exception and hand back whatever was built before it.
 */
package com.ixvovo.scangenqrbarcode.Database.FunctionPrimary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixvovo.scangenqrbarcode.Database.ModelPrimary.ModelHistory;
import com.ixvovo.scangenqrbarcode.Database.SQLitePrimary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Each instance owns one helper. The database field stays null until open() runs, so a read before
 * that fails inside its try and returns null or an empty list, while insert, the updates and the
 * deletes throw.
 */
public class FunctionHistory {
    private SQLitePrimary sqLitePrimary;
    private SQLiteDatabase database;

    /**
     * Only builds the helper; no database file is opened or created until open().
     */
    public FunctionHistory(Context context) {
        sqLitePrimary = new SQLitePrimary(context);
    }


    /**
     * getWritableDatabase creates the file and runs SQLitePrimary.onCreate on first use, and
     * throws SQLiteException if the database cannot be opened for writing.
     */
    public void open() throws SQLiteException {
        database = sqLitePrimary.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the connection returned by open(). The field still points at
     * that closed object, so call open() again before any further use.
     */
    public void close() {
        sqLitePrimary.close();
    }


    /**
     * The id column is left out, so SQLite assigns the next autoincrement value. The result is
     * that new row id, or -1 if SQLiteDatabase.insert fails. Every other column is copied from the
     * model as given, so a null field is stored as NULL.
     */
    public long insert(ModelHistory modelHistory) {
        ContentValues values = new ContentValues();
        values.put(SQLitePrimary.COLUMN_CreateDate, modelHistory.getCreateDate());
        values.put(SQLitePrimary.COLUMN_CreateBy, modelHistory.getCreateBy());

        values.put(SQLitePrimary.COLUMN_format, modelHistory.getFormat());
        values.put(SQLitePrimary.COLUMN_valueFormat, modelHistory.getValueFormat());
        values.put(SQLitePrimary.COLUMN_displayValue, modelHistory.getDisplayValue());
        values.put(SQLitePrimary.COLUMN_rawValue, modelHistory.getRawValue());
        values.put(SQLitePrimary.COLUMN_Bookmark, modelHistory.getBookmark());
        values.put(SQLitePrimary.COLUMN_Description, modelHistory.getDescription());
        values.put(SQLitePrimary.COLUMN_DataJson, modelHistory.getDataJson());


        return database.insert(SQLitePrimary.TABLE_BOOKSHistory, null,
                values);
    }

    /**
     * Returns the row the cursor reaches last. No ORDER BY is given, so "last" is whatever row
     * SQLite returns last. If an exception is thrown after the model is created, the partly filled
     * model is returned instead of null.
     */
    public ModelHistory getdataModel() {
        ModelHistory modelHistory = null;
        Cursor cursor = null;
        try {
            cursor = database.query(SQLitePrimary.TABLE_BOOKSHistory, null, null, null, null, null, null);
            modelHistory = new ModelHistory();

            // An empty table sets the result back to null, so callers must check for null before
            // using it.
            if (cursor.getCount() > 0) {
                cursor.moveToLast();
                modelHistory.setId(cursor.getLong(cursor.getColumnIndex(SQLitePrimary.COLUMN_ID)));
                modelHistory.setCreateDate(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateDate)));
                modelHistory.setCreateBy(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateBy)));
                modelHistory.setFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_format)));
                modelHistory.setValueFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_valueFormat)));
                modelHistory.setDisplayValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_displayValue)));
                modelHistory.setRawValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_rawValue)));
                modelHistory.setBookmark(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Bookmark)));

                // A NULL Description is returned as an empty string, so readers never get null for
                // this field. Insert or updateDescription store NULL when handed a null
                // description.
                if (cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)) == null) {
                    modelHistory.setDescription("");
                } else {
                    modelHistory.setDescription(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)));
                }


                modelHistory.setDataJson(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_DataJson)));

            } else {
                modelHistory = null;
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return modelHistory;
    }


    /**
     * Builds one model per row, in cursor order. Unlike getdataModel, it also parses CreateDate
     * into createDateFormat. A date that is NULL or does not match the pattern throws, and the
     * catch then ends the loop, so the list holds only the rows read before it.
     */
    public ArrayList<ModelHistory> getModelList() {
        ArrayList<ModelHistory> modelHistoryList = new ArrayList<ModelHistory>();
        Cursor cursor = null;
        try {
            cursor = database.query(SQLitePrimary.TABLE_BOOKSHistory,
                    null, null,
                    null, null, null, null);
            ModelHistory modelHistory;

            // The pattern expects a four-digit year, month and day separated by slashes, then
            // 24-hour time with seconds. parse accepts a leading match, uses the default locale
            // and time zone, and is lenient by default, so out-of-range fields roll over instead
            // of failing.
            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            while (cursor.moveToNext()) {
                modelHistory = new ModelHistory();
                modelHistory.setId(cursor.getLong(cursor.getColumnIndex(SQLitePrimary.COLUMN_ID)));
                modelHistory.setCreateDate(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateDate)));
                modelHistory.setCreateBy(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateBy)));
                modelHistory.setCreateDateFormat(formatter.parse(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateDate))));

                modelHistory.setFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_format)));
                modelHistory.setValueFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_valueFormat)));
                modelHistory.setDisplayValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_displayValue)));
                modelHistory.setRawValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_rawValue)));
                modelHistory.setBookmark(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Bookmark)));

                if (cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)) == null) {
                    modelHistory.setDescription("");
                } else {
                    modelHistory.setDescription(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)));
                }


                modelHistory.setDataJson(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_DataJson)));

                modelHistoryList.add(modelHistory);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return modelHistoryList;
    }


    /**
     * queryWhere is used as the raw SQL WHERE clause with no bound arguments, for example
     * "valueFormat = 7". An empty string reads every row, as getModelList does. A null argument
     * throws in isEmpty, is caught, and yields an empty list.
     */
    public ArrayList<ModelHistory> getModelListByValueFormat(String queryWhere) {
        ArrayList<ModelHistory> modelHistoryList = new ArrayList<ModelHistory>();
        Cursor cursor = null;
        try {
            if (queryWhere.isEmpty()) {
                cursor = database.query(SQLitePrimary.TABLE_BOOKSHistory,
                        null, null,
                        null, null, null, null);
            } else {
                cursor = database.query(SQLitePrimary.TABLE_BOOKSHistory,
                        null, queryWhere,
                        null, null, null, null);

            }

            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            while (cursor.moveToNext()) {
                ModelHistory modelHistory = new ModelHistory();
                modelHistory.setId(cursor.getLong(cursor.getColumnIndex(SQLitePrimary.COLUMN_ID)));
                modelHistory.setCreateDate(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateDate)));
                modelHistory.setCreateBy(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateBy)));
                modelHistory.setCreateDateFormat(formatter.parse(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateDate))));

                modelHistory.setFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_format)));
                modelHistory.setValueFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_valueFormat)));
                modelHistory.setDisplayValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_displayValue)));
                modelHistory.setRawValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_rawValue)));
                modelHistory.setBookmark(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Bookmark)));

                if (cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)) == null) {
                    modelHistory.setDescription("");
                } else {
                    modelHistory.setDescription(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)));
                }


                modelHistory.setDataJson(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_DataJson)));

                modelHistoryList.add(modelHistory);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelHistoryList;
    }

    /**
     * Works like getModelListByValueFormat but keeps only rows whose Bookmark equals 1. Bookmark
     * is a text column, so SQLite applies text affinity to the literal and a stored "1" matches.
     * An empty queryWhere applies the bookmark filter alone.
     */
    public ArrayList<ModelHistory> getModelListByValueFormatByBookmark(String queryWhere) {
        ArrayList<ModelHistory> modelHistoryList = new ArrayList<ModelHistory>();
        Cursor cursor = null;
        try {
            if (queryWhere.isEmpty()) {
                cursor = database.query(SQLitePrimary.TABLE_BOOKSHistory,
                        null, "(" + SQLitePrimary.COLUMN_Bookmark + "== 1)",
                        null, null, null, null);
            } else {
                // The caller's clause is wrapped in parentheses so an OR inside it cannot slip
                // past the bookmark filter. For example, "a = 1 OR b = 2" becomes "(a = 1 OR b =
                // 2) AND (Bookmark== 1)".
                cursor = database.query(SQLitePrimary.TABLE_BOOKSHistory,
                        null, "(" + queryWhere + ") AND (" + SQLitePrimary.COLUMN_Bookmark + "== 1)",
                        null, null, null, null);

            }

            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            while (cursor.moveToNext()) {
                ModelHistory modelHistory = new ModelHistory();
                modelHistory.setId(cursor.getLong(cursor.getColumnIndex(SQLitePrimary.COLUMN_ID)));
                modelHistory.setCreateDate(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateDate)));
                modelHistory.setCreateBy(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateBy)));
                modelHistory.setCreateDateFormat(formatter.parse(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_CreateDate))));

                modelHistory.setFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_format)));
                modelHistory.setValueFormat(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_valueFormat)));
                modelHistory.setDisplayValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_displayValue)));
                modelHistory.setRawValue(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_rawValue)));
                modelHistory.setBookmark(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Bookmark)));

                if (cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)) == null) {
                    modelHistory.setDescription("");
                } else {
                    modelHistory.setDescription(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_Description)));
                }


                modelHistory.setDataJson(cursor.getString(cursor.getColumnIndex(SQLitePrimary.COLUMN_DataJson)));

                modelHistoryList.add(modelHistory);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modelHistoryList;
    }

    /**
     * Sets Bookmark on the row with this id, passing the value through a throwaway model. The id
     * is concatenated into the WHERE clause, so an id with no row changes nothing. The updated-row
     * count returned by update is discarded.
     */
    public void updateBookMark(long id, String Bookmark) {
        ModelHistory modelHistory = new ModelHistory();
        modelHistory.setBookmark(Bookmark);
        ContentValues values = new ContentValues();
        values.put(SQLitePrimary.COLUMN_Bookmark, modelHistory.getBookmark());
        database.update(SQLitePrimary.TABLE_BOOKSHistory,
                values,
                SQLitePrimary.COLUMN_ID
                        + " = " + id, null);
    }

    /**
     * Same pattern as updateBookMark, but for Description. Passing null stores NULL, which the
     * read methods later turn into an empty string.
     */
    public void updateDescription(long id, String strDescription) {
        ModelHistory modelHistory = new ModelHistory();
        modelHistory.setDescription(strDescription);
        ContentValues values = new ContentValues();
        values.put(SQLitePrimary.COLUMN_Description, modelHistory.getDescription());
        database.update(SQLitePrimary.TABLE_BOOKSHistory,
                values,
                SQLitePrimary.COLUMN_ID
                        + " = " + id, null);
    }

    /**
     * Removes at most one row, since id is the primary key; an unknown id deletes nothing.
     */
    public void deleteById(long recordId) {
        database.delete(SQLitePrimary.TABLE_BOOKSHistory,
                SQLitePrimary.COLUMN_ID
                        + " = " + recordId, null);
    }


    /**
     * A null WHERE clause deletes every row. With AUTOINCREMENT, SQLite keeps its sequence
     * counter, so the ids of deleted rows are not handed out again.
     */
    public void clear() {
        database.delete(SQLitePrimary.TABLE_BOOKSHistory, null ,null);
    }



}
