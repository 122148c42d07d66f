/*
 * Stores favorite videos in a SQLite table and converts between its rows and FavoriteVideo
 * objects, including link, play id and type beyond the common fields. insert writes every field,
 * getAll and queryByVid rebuild objects by column position, and delete removes rows by video id.
 * The nested enum keeps one process-wide handle and open/closed flag shared by all its callers.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.FavoriteVideo;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoDb extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "AddtoFavvidoe";

    private final static String KEY_TABLE = "Favoritevideo";
    private final static String KEY_ID = "id";
    private final static String KEY_VIDEO_ID = "vid";
    private final static String KEY_VIDEO_NAME = "vname";
    private final static String KEY_VIDEO_IMAGE = "vimage";
    private final static String KEY_VIDEO_DESC = "vdesc";
    private final static String KEY_VIDEO_DATE = "vdate";
    private final static String KEY_LINK = "vlink";
    private final static String KEY_PLAY_ID = "vplayid";
    private final static String KEY_TYPE = "vtype";

    public FavoriteVideoDb(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // vid has no UNIQUE constraint, so saving one video twice leaves two rows. Both are
        // returned by queryByVid, and both are removed by delete.
        String CREATE_FAV_TABLE = "CREATE TABLE " + KEY_TABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VIDEO_ID + " TEXT,"
                + KEY_VIDEO_NAME + " TEXT," + KEY_VIDEO_IMAGE + " TEXT,"
                + KEY_VIDEO_DESC + " TEXT," + KEY_VIDEO_DATE + " TEXT,"
                + KEY_LINK + " TEXT," + KEY_PLAY_ID + " TEXT,"
                + KEY_TYPE + " TEXT)";

        db.execSQL(CREATE_FAV_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all saved videos. It runs only when the version given to the
        // constructor rises above the stored one.
        db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE);
        onCreate(db);

    }

    public List<FavoriteVideo> getAll() {
        List<FavoriteVideo> dataList = new ArrayList<>();
        String select = "SELECT  * FROM " + KEY_TABLE;
        // Opening the database here also creates the table on first use through onCreate, even
        // though this method only reads.
        Cursor cursor = this.getWritableDatabase().rawQuery(select, null);

        if (cursor.moveToFirst()) {
            do {

                FavoriteVideo data = new FavoriteVideo();
                // Positions 1 to 8 follow onCreate's column order after the skipped id at 0. For
                // example, 6 is vlink and 8 is vtype.
                data.setVideoId(cursor.getString(1));
                data.setVideoName(cursor.getString(2));
                data.setVideoImage(cursor.getString(3));
                data.setVideoDesc(cursor.getString(4));
                data.setVideoDate(cursor.getString(5));
                data.setVideoLink(cursor.getString(6));
                data.setVideoPlayId(cursor.getString(7));
                data.setVideoType(cursor.getString(8));

                dataList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    /**
     * Returns all rows whose vid equals id. An empty list means the video has no saved row.
     */
    public List<FavoriteVideo> queryByVid(String id) {
        List<FavoriteVideo> dataList = new ArrayList<>();
        // "=NULL" matches no row
        if (id == null) {
            return dataList;
        }
        String select = "SELECT  * FROM " + KEY_TABLE + " WHERE " + KEY_VIDEO_ID + "=?";
        Cursor cursor = this.getWritableDatabase().rawQuery(select, new String[]{id});

        if (cursor.moveToFirst()) {
            do {

                FavoriteVideo data = new FavoriteVideo();
                data.setVideoId(cursor.getString(1));
                data.setVideoName(cursor.getString(2));
                data.setVideoImage(cursor.getString(3));
                data.setVideoDesc(cursor.getString(4));
                data.setVideoDate(cursor.getString(5));
                data.setVideoLink(cursor.getString(6));
                data.setVideoPlayId(cursor.getString(7));
                data.setVideoType(cursor.getString(8));

                dataList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    public void insert(FavoriteVideo data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, data.getVideoId());
        values.put(KEY_VIDEO_NAME, data.getVideoName());
        values.put(KEY_VIDEO_IMAGE, data.getVideoImage());
        values.put(KEY_VIDEO_DESC, data.getVideoDesc());
        values.put(KEY_VIDEO_DATE, data.getVideoDate());
        values.put(KEY_LINK, data.getVideoLink());
        values.put(KEY_PLAY_ID, data.getVideoPlayId());
        values.put(KEY_TYPE, data.getVideoType());

        db.insert(KEY_TABLE, null, values);
        // Closes the helper's cached handle; later calls on this helper reopen it through
        // getWritableDatabase.
        db.close();
    }

    public void delete(FavoriteVideo data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null video id into the text "null", so it matches only rows
        // holding that text.
        db.delete(KEY_TABLE, KEY_VIDEO_ID + " = ?", new String[]{String.valueOf(data.getVideoId())});
        db.close();

    }

    public enum FavoriteVideoDbManager {
        INSTANCE;

        private SQLiteDatabase db;
        private boolean closed = true;
        FavoriteVideoDb videoDb;

        /**
         * A new helper is built on every call, yet the database is opened only when closed is
         * true. A repeated open keeps the earlier handle and swaps only videoDb.
         */
        public void open(Context context) {
            videoDb = new FavoriteVideoDb(context);
            if (closed) {
                closed = false;
                db = videoDb.getWritableDatabase();
            }
        }

        public boolean isClosed() {
            return closed;
        }

        /**
         * Skips when no handle was opened. Otherwise it closes the handle and the latest helper
         * and resets closed, so open can reopen.
         */
        public void close() {
            if (!closed && (db != null)) {
                closed = true;
                db.close();
                videoDb.close();
            }
        }
    }
}
