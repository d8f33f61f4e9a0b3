/*
 * Gives the app SQLite access to a prebuilt database shipped in the assets, which holds the Quran
 * text table and a bookmarks table. A caller first runs createDataBase, which copies the asset
 * file into the app's database path only when no openable database is found there. It then calls
 * open to get a writable handle in db before any query method, and close releases that handle
 * through the helper. The query methods turn cursor rows into QurranDataModel or
 * BookmarksListModel lists by column position, and the bookmark methods insert, test for and
 * delete rows keyed by surah and ayah number.
 */
package com.garvalix.with.khmer.translation.bestinapp.DataBaseManager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvalix.with.khmer.translation.bestinapp.DataModels.BookmarksListModel;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Db_ManagerEc {
    public static final String DATABASE_NAME = "Khmer_Quran.db";
    static final int DATABASE_VERSION = 2;
    DatabaseHelper DBHelper;
    final Context context;
    /**
     * Null until open is called, and every query and bookmark method uses it directly.
     */
    SQLiteDatabase db;
    /**
     * Helper whose onCreate and onUpgrade do nothing, so the schema comes only from the copied
     * asset file; it just opens and closes that file by name and version.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, Db_ManagerEc.DATABASE_NAME, null, Db_ManagerEc.DATABASE_VERSION);

        }
        public void onCreate(SQLiteDatabase db) {
        }
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    public Db_ManagerEc(Context context) {
        this.context = context;
        this.DBHelper = new DatabaseHelper(this.context);
    }
    /**
     * Must run before any query method; it returns this so construction and opening can be
     * chained.
     */
    public Db_ManagerEc open() throws SQLException {
        this.db = this.DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.DBHelper.close();
    }

    public void createDataBase() throws IOException {
        // The copy runs only when checkDataBase finds no openable file, so on later starts the
        // existing database, with its bookmarks, is kept rather than replaced.
        if (!checkDataBase()) {
            // Opening the helper first creates the databases directory and file, so the
            // FileOutputStream below has a path to write to. It is closed again so that no
            // connection to the empty file outlives the copy that overwrites it.
            this.DBHelper.getReadableDatabase();
            this.DBHelper.close();
            try {
                copyDataBase();
            } catch (IOException unused) {
                // An IOException from the copy is rethrown as an Error, so callers that catch only
                // IOException will not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Any failure to open the file read-only counts as "not there yet". A database that
     * opens is closed again straight away.
     */
    private boolean checkDataBase() {
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(this.context.getDatabasePath(DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException unused) {
        }
        if (database != null) {
            database.close();
        }
        return database != null;
    }

    // Copies the bundled database from assets; returns the final read result.
    public long copyDataBase() throws IOException {
        String path = this.context.getDatabasePath(DATABASE_NAME).getPath();
        InputStream input = this.context.getAssets().open(DATABASE_NAME);
        FileOutputStream output = new FileOutputStream(path);
        // Streams the asset in 1024-byte chunks; a read of 0 or less ends the loop, and at the
        // normal end of the stream InputStream.read gives -1, which is the value returned.
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = input.read(buffer);
                if (read <= 0) {
                    output.flush();
                    return read;
                }
                output.write(buffer, 0, read);
            }
        } finally {
            // Closes both streams at the end of the copy, and also after a failed read or write.
            output.close();
            input.close();
        }
    }
    public List<QurranDataModel> getSurahname() {
        List<QurranDataModel> arrayList = new ArrayList<>();
        // Returns one model per Sura_ID with its name and the count of ayah rows in that group as
        // totalaya; for example, a surah stored as 7 rows gives totalaya 7. Surah_Name is a bare
        // column beside GROUP BY, so SQLite takes it from one row of the group.
        Cursor cursor = db.rawQuery("SELECT Sura_ID,Surah_Name,Count(Ayah_ID) AS totalayat FROM tbl_KhmerQuran  GROUP BY Sura_ID", null);
        if (cursor.moveToFirst()) {
            do {
                QurranDataModel qurranDataModel = new QurranDataModel();
                qurranDataModel.setSurat_id(cursor.getInt(0));
                qurranDataModel.setSurah_Name(cursor.getString(1));
                qurranDataModel.setTotalaya(cursor.getInt(2));
                arrayList.add(qurranDataModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public List<QurranDataModel> getSurahData(int surahId) {
        List<QurranDataModel> arrayList = new ArrayList<>();
        // Columns are read by index from SELECT *, so the asset table's column order must stay as
        // is: 1 sura, 2 ayah, 4 Arabic, 5 Khmer. Column 3 is not read here.
        Cursor cursor = db.rawQuery("SELECT *  FROM tbl_KhmerQuran  where Sura_ID ='" + surahId + "'", null);
        if (cursor.moveToFirst()) {
            do {
                QurranDataModel qurranDataModel = new QurranDataModel();
                qurranDataModel.setSurat_id(cursor.getInt(1));
                qurranDataModel.setAyat_id(cursor.getInt(2));
                qurranDataModel.setArabic(cursor.getString(4));
                qurranDataModel.setTranslation_khmer(cursor.getString(5));
                arrayList.add(qurranDataModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public List<BookmarksListModel> getbookmarkdata(int surahId, int ayahId) {
        List<BookmarksListModel> arrayList = new ArrayList<>();
        // Only the first three columns are read, so list_position stays at its default of -1 in
        // these models, unlike in getAllBookMarkData.
        Cursor cursor = db.rawQuery("SELECT  * FROM tbl_bookmarks WHERE   surah_no = '" + surahId + "' and ayah_no = '" + ayahId + "'", null);
        if (cursor.moveToFirst()) {
            do {
                BookmarksListModel bookmarksListModel = new BookmarksListModel();
                bookmarksListModel.setBookMarkId(cursor.getInt(0));
                bookmarksListModel.setSurahno(cursor.getInt(1));
                bookmarksListModel.setAyahNo(cursor.getInt(2));
                arrayList.add(bookmarksListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }


    public List<BookmarksListModel> getAllBookMarkData() {
        List<BookmarksListModel> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT  * FROM tbl_bookmarks", null);
        if (cursor.moveToFirst()) {
            do {
                BookmarksListModel bookmarksListModel = new BookmarksListModel();
                bookmarksListModel.setBookMarkId(cursor.getInt(0));
                bookmarksListModel.setSurahno(cursor.getInt(1));
                bookmarksListModel.setAyahNo(cursor.getInt(2));
                bookmarksListModel.setList_position(cursor.getInt(3));
                arrayList.add(bookmarksListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public boolean check_exist_book(int surahId, int ayahId) {
        boolean b = false;
        // True when at least one bookmark row matches both numbers; only the move to the first row
        // is checked.
        Cursor cursor = db.rawQuery("SELECT * FROM  tbl_bookmarks  WHERE   surah_no = '" + surahId + "' and ayah_no = '" + ayahId + "'",null);
        if (cursor.moveToFirst())
            b = true;
        cursor.close();
            return b;
    }

    public void  deleteOneBookmark(int surahId, int ayahId) {
        // Removes every row for that surah and ayah pair, so duplicate bookmarks of the same ayah
        // go together.
        String deleteQuery = "delete from tbl_bookmarks where  surah_no='" + surahId + "' and ayah_no ='" + ayahId + "'";
        db.execSQL(deleteQuery);
    }

    public void  deleteAllBookmark() {
        String deleteQuery = "delete from tbl_bookmarks";
        db.execSQL(deleteQuery);
    }


    public boolean addBookmark(int surahId, int ayahId, int position) {
        try {
            // No existence check is made here, so adding the same pair twice stores two rows
            // unless the table itself refuses; a refused insert surfaces as SQLException and is
            // reported as false.
            String query = "INSERT INTO tbl_bookmarks(surah_no,ayah_no,list_pos) VALUES('"
                    + surahId + "','" + ayahId + "','" + position + "')";
            db.execSQL(query);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public List<QurranDataModel> getOneSurahData(int surahId, int ayahId) {
        List<QurranDataModel> arrayList = new ArrayList<>();
        // Uses the same column mapping as getSurahData but also reads column 3 as the surah name;
        // a list is returned, so every matching row is kept even though one is usual.
        Cursor cursor = db.rawQuery("SELECT *  FROM tbl_KhmerQuran  where  Sura_ID = '"+ surahId + "' and Ayah_ID='" + ayahId + "' ", null);
        if (cursor.moveToFirst()) {
            do {
                QurranDataModel qurranDataModel = new QurranDataModel();
                qurranDataModel.setSurat_id(cursor.getInt(1));
                qurranDataModel.setAyat_id(cursor.getInt(2));
                qurranDataModel.setSurah_Name(cursor.getString(3));
                qurranDataModel.setArabic(cursor.getString(4));
                qurranDataModel.setTranslation_khmer(cursor.getString(5));
                arrayList.add(qurranDataModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }
}
