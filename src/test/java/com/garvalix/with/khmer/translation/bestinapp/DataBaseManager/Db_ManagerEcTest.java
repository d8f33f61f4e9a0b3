/*
 * Robolectric tests of Db_ManagerEc on a database copied before each test. Ayah rows come back in
 * order, and a single-ayah query returns one row or none. Deleting a bookmark removes all its
 * duplicates, and a second copy leaves existing data alone.
 */
package com.garvalix.with.khmer.translation.bestinapp.DataBaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Db_ManagerEcTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Db_ManagerEc db;

    @Before
    public void copyAndOpen() throws Exception {
        // Robolectric gives each test a fresh data folder, so no database exists before the copy.
        assertFalse(app.getDatabasePath(Db_ManagerEc.DATABASE_NAME).exists());
        new Db_ManagerEc(app).createDataBase();
        db = new Db_ManagerEc(app).open();
    }

    @Test
    public void surahDataComesInAyahOrderAndOneAyahCarriesTheName() {
        List<QurranDataModel> nas = db.getSurahData(114);
        assertEquals(6, nas.size());
        for (int i = 0; i < nas.size(); i++) {
            assertEquals(114, nas.get(i).getSurat_id());
            assertEquals(i + 1, nas.get(i).getAyat_id());
            assertEquals("ការបកប្រែជាភាសាខ្មែរ 114:" + (i + 1), nas.get(i).getTranslation_khmer());
        }
        assertEquals("ملك الناس", nas.get(1).getArabic());
        // Row 1 of surah 114 carries no surah name, while the single-ayah query below does.
        assertNull(nas.get(1).getSurah_Name());

        List<QurranDataModel> one = db.getOneSurahData(112, 2);
        assertEquals(1, one.size());
        assertEquals("الإخلاص", one.get(0).getSurah_Name());
        assertEquals("الله الصمد", one.get(0).getArabic());
        // An ayah past the end of the surah gives an empty list.
        assertTrue(db.getOneSurahData(112, 5).isEmpty());
    }

    @Test
    public void deletingABookmarkRemovesEveryDuplicateOfThatAyahOnly() {
        db.addBookmark(1, 2, 1);
        // Adding the same ayah twice is allowed, and the delete below must remove both copies,
        // leaving only ayah 3.
        db.addBookmark(1, 2, 1);
        db.addBookmark(1, 3, 2);
        assertTrue(db.check_exist_book(1, 2));
        assertFalse(db.check_exist_book(2, 1));
        db.deleteOneBookmark(1, 2);
        assertFalse(db.check_exist_book(1, 2));
        assertTrue(db.check_exist_book(1, 3));
        assertEquals(1, db.getAllBookMarkData().size());
    }

    @Test
    public void createDataBaseCopiesOnlyWhenNoDatabaseIsThere() throws Exception {
        db.addBookmark(113, 1, 0);
        db.close();
        // The database file already exists, so this copy must leave it, and the bookmark, in
        // place.
        new Db_ManagerEc(app).createDataBase();
        db.open();
        assertTrue(db.check_exist_book(113, 1));
    }
}
