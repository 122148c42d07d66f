/*
 * Keeps favorite news entries in a SQLite table and converts between its rows and FavoriteNews
 * objects. insert writes every field, getAll and queryByNewsId read rows back by column position,
 * and delete removes rows by news id. The nested enum holds one process-wide open/closed flag and
 * database handle, so callers that use it must pair open with close.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNewsDb extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "AddtoFav";

    private final static String KEY_TABLE = "Favorite";
    private final static String KEY_ID = "id";
    private final static String KEY_NEWS_ID = "newsid";
    private final static String KEY_NEWS_HEADING = "newsheading";
    private final static String KEY_NEWS_IMAGE = "newsimage";
    private final static String KEY_NEWS_DESC = "newsdesc";
    private final static String KEY_NEWS_DATE = "newsdate";

    public FavoriteNewsDb(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The newsid column has no UNIQUE constraint, so inserting the same news twice stores two
        // rows. queryByNewsId then returns both, and delete removes both.
        String CREATE_FAV_TABLE = "CREATE TABLE " + KEY_TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NEWS_ID + " TEXT,"
                + KEY_NEWS_HEADING + " TEXT," + KEY_NEWS_IMAGE + " TEXT,"
                + KEY_NEWS_DESC + " TEXT," + KEY_NEWS_DATE + " TEXT)";

        db.execSQL(CREATE_FAV_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE);
        onCreate(db);

    }

    public List<FavoriteNews> getAll() {
        List<FavoriteNews> dataList = new ArrayList<>();
        String select = "SELECT  * FROM " + KEY_TABLE;
        Cursor cursor = this.getWritableDatabase().rawQuery(select, null);

        if (cursor.moveToFirst()) {
            do {

                FavoriteNews data = new FavoriteNews();
                data.setNewsId(cursor.getString(1));
                data.setNewsHeading(cursor.getString(2));
                data.setNewsImage(cursor.getString(3));
                data.setNewsDesc(cursor.getString(4));
                data.setNewsDate(cursor.getString(5));

                dataList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    /**
     * Returns every row whose newsid equals id. An empty list means the id has no saved row.
     */
    public List<FavoriteNews> queryByNewsId(String id) {
        List<FavoriteNews> dataList = new ArrayList<>();
        // "=NULL" matches no row
        if (id == null) {
            return dataList;
        }
        String select = "SELECT  * FROM " + KEY_TABLE + " WHERE " + KEY_NEWS_ID + "=?";
        Cursor cursor = this.getWritableDatabase().rawQuery(select, new String[]{id});

        if (cursor.moveToFirst()) {
            do {

                FavoriteNews data = new FavoriteNews();
                data.setNewsId(cursor.getString(1));
                data.setNewsHeading(cursor.getString(2));
                data.setNewsImage(cursor.getString(3));
                data.setNewsDesc(cursor.getString(4));
                data.setNewsDate(cursor.getString(5));

                dataList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }


    public void insert(FavoriteNews data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NEWS_ID, data.getNewsId());
        values.put(KEY_NEWS_HEADING, data.getNewsHeading());
        values.put(KEY_NEWS_IMAGE, data.getNewsImage());
        values.put(KEY_NEWS_DESC, data.getNewsDesc());
        values.put(KEY_NEWS_DATE, data.getNewsDate());

        db.insert(KEY_TABLE, null, values);
        // Closing here closes the helper's cached database, so the next getWritableDatabase call
        // on this helper reopens it.
        db.close();

    }

    public void delete(FavoriteNews data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null id into the text "null", so only rows storing that exact
        // text would match.
        db.delete(KEY_TABLE, KEY_NEWS_ID + " = ?", new String[]{String.valueOf(data.getNewsId())});
        db.close();

    }

    public enum FavoriteNewsDbManager {
        INSTANCE;

        private SQLiteDatabase db;
        private boolean closed = true;
        FavoriteNewsDb newsDb;

        /**
         * Each call builds a new helper, but a database is opened only while closed is true. A
         * second open without close therefore keeps the first handle and replaces only newsDb.
         */
        public void open(Context context) {
            newsDb = new FavoriteNewsDb(context);
            if (closed) {
                closed = false;
                db = newsDb.getWritableDatabase();
            }
        }

        public boolean isClosed() {
            return closed;
        }

        /**
         * Does nothing unless open obtained a database. Otherwise it closes that handle and the
         * most recent helper, then sets closed so the next open reopens.
         */
        public void close() {
            if (!closed && (db != null)) {
                closed = true;
                db.close();
                newsDb.close();
            }
        }
    }
}
