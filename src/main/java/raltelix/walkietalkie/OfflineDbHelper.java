/*
 * Stores records of media items in a local SQLite table, tbloffline, and reads them back as
 * MediaItem lists. insert writes one row per call, getAll returns every row and getByServerId
 * returns the rows whose serverid matches. Both readers map columns by position, so they depend on
 * the column order declared in onCreate.
 */
package raltelix.walkietalkie;

import raltelix.model.MediaItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class OfflineDbHelper extends SQLiteOpenHelper {

    public OfflineDbHelper(Context context) {
        super(context, "dbnotifications", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column positions used by the readers: id 0, serverid 1, filename 2, serverpath 3,
        // filepath 4, title 5.
        String sql = "CREATE TABLE tbloffline(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "serverid TEXT,filename TEXT,serverpath TEXT,filepath TEXT,title TEXT"
                + ")";
        sqLiteDatabase.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table with all stored rows and recreates it empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbloffline");
        onCreate(sqLiteDatabase);

    }

    public void insert(MediaItem item) {

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues val = new ContentValues();
        val.put("serverid", item.getId());
        val.put("filename", item.getFileName());
        val.put("serverpath", item.getServerpath());
        val.put("filepath", item.getFilepath());
        val.put("title", item.getTitle());
        database.insert("tbloffline", null, val);
        // The connection is closed after every insert, so each call opens it again through
        // getWritableDatabase.
        database.close();
    }

    public ArrayList<MediaItem> getAll() {
        ArrayList<MediaItem> items;
        try {
            items = new ArrayList<>();
            SQLiteDatabase database = this.getWritableDatabase();
            String query = "SELECT * " +
                    "  FROM tbloffline";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    MediaItem item = new MediaItem();
                    // SELECT * returns columns in table order, so index 1 is serverid and index 0,
                    // the row id, is never read.
                    item.setId(cursor.getString(1));// Server Id
                    item.setFilepath(cursor.getString(4));
                    item.setFileName(cursor.getString(2));
                    item.setServerpath(cursor.getString(3));
                    item.setTitle(cursor.getString(5));
                    items.add(item);
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception exp) {
            Log.e("Error", exp.toString());
            // Callers get null on any exception and an empty list when no rows are found.
            items = null;
        }
        return items;
    }

    public ArrayList<MediaItem> getByServerId(String serverid) {
        ArrayList<MediaItem> items;
        try {
            items = new ArrayList<>();
            SQLiteDatabase database = this.getWritableDatabase();
            String query = "SELECT * " +
                    "  FROM tbloffline where serverid=?";
            // The id is bound as a parameter rather than written into the SQL; a null argument
            // becomes the text "null" through String.valueOf and so matches only rows holding that
            // text.
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(serverid)});
            if (cursor.moveToFirst()) {
                do {
                    MediaItem item = new MediaItem();
                    item.setId(cursor.getString(1));// Server Id
                    item.setFilepath(cursor.getString(4));
                    item.setFileName(cursor.getString(2));
                    item.setServerpath(cursor.getString(3));
                    item.setTitle(cursor.getString(5));
                    items.add(item);
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception exp) {
            Log.e("Error", exp.toString());
            items = null;
        }
        return items;
    }

}
