/*
 * Stores favorite category list entries in their own SQLite database file, in one table keyed by
 * list id. Rows go in through insert, which maps each FavoriteNewsCat field to a column. They come
 * back out through queryByCatId, which rebuilds objects by column position. Both methods get the
 * database from the helper, so the table is created on first use.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.FavoriteNewsCat;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNewsCatDb extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "AddtoFavnewscatlist";

    private final static String KEY_TABLE = "Favoritenewscatlist";
    private final static String KEY_ID = "id";
    private final static String KEY_LIST_ID = "nlistid";
    private final static String KEY_LIST_NAME = "nlistname";
    private final static String KEY_LIST_IMAGE = "nlistimage";
    private final static String KEY_LIST_DESC = "nlistdesc";
    private final static String KEY_LIST_DATE = "nlistdate";
    private final static String KEY_CATID = "nlistcatid";


    public FavoriteNewsCatDb(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on nlistid allows at most one row per list id.
        // SQLiteDatabase.insert reports a second insert with the same id by returning -1 instead
        // of throwing, so the first row stays unchanged.
        String CREATE_FAV_TABLE = "CREATE TABLE " + KEY_TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LIST_ID + " TEXT,"
                + KEY_LIST_NAME + " TEXT," + KEY_LIST_IMAGE + " TEXT,"
                + KEY_LIST_DESC + " TEXT," + KEY_LIST_DATE + " TEXT,"
                + KEY_CATID + " TEXT,"
                + "UNIQUE(" + KEY_LIST_ID + "))";


        db.execSQL(CREATE_FAV_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table deletes every saved row. This runs only when the
        // version passed to the constructor rises above the one stored on the device.
        db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE);
        onCreate(db);
    }

    public List<FavoriteNewsCat> queryByCatId(String id) {
        List<FavoriteNewsCat> dataList = new ArrayList<>();
        // "=NULL" matches no row
        if (id == null) {
            return dataList;
        }
        String select = "SELECT  * FROM " + KEY_TABLE + " WHERE " + KEY_CATID + "=?";
        Cursor cursor = this.getWritableDatabase().rawQuery(select, new String[]{id});

        if (cursor.moveToFirst()) {
            do {

                FavoriteNewsCat data = new FavoriteNewsCat();
                // Column indices follow the CREATE TABLE order, skipping index 0, the auto id. So
                // 1 is nlistid and 6 is nlistcatid, and adding or reordering columns must shift
                // these numbers.
                data.setListId(cursor.getString(1));
                data.setListName(cursor.getString(2));
                data.setListImage(cursor.getString(3));
                data.setListDesc(cursor.getString(4));
                data.setListDate(cursor.getString(5));
                data.setCatId(cursor.getString(6));

                dataList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }



    public void insert(FavoriteNewsCat data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LIST_ID, data.getListId());
        values.put(KEY_LIST_NAME, data.getListName());
        values.put(KEY_LIST_IMAGE, data.getListImage());
        values.put(KEY_LIST_DESC, data.getListDesc());
        values.put(KEY_LIST_DATE, data.getListDate());
        values.put(KEY_CATID, data.getCatId());

        db.insert(KEY_TABLE, null, values);
        db.close();

    }

}
