/*
 * Robolectric tests of the bookmark screen on a freshly copied database. With nothing stored, the
 * list is hidden and a toast says so. With one bookmark, the row shows the surah name and ayah,
 * and a tap opens the reader at the stored row.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void copyDatabase() throws Exception {
        new Db_ManagerEc(app).createDataBase();
    }

    @Test
    public void withNoBookmarkTheListIsHidden() {
        Activity activity = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.bookMarkView).getVisibility());
        assertEquals("No BookMark", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheStoredBookmarkAndOpensTheReaderAtItsRow() {
        Db_ManagerEc db = new Db_ManagerEc(app).open();
        // The arguments are surah 113, ayah 4 and list row 3, so the row shows ayah 4 while the
        // reader is asked for row 3.
        db.addBookmark(113, 4, 3);
        db.close();
        Activity activity = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.bookMarkView);
        assertEquals(1, list.getAdapter().getCount());
        String line = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_surah_name)).getText().toString();
        // The line starts with the name taken from the database and carries the ayah number
        // between spaces.
        assertTrue(line.startsWith("الفلق") && line.contains(" 4 "));

        list.performItemClick(null, 0, 0);
        // Robolectric records the started intent instead of launching it, so its extras can be
        // read back.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadSurah_Activity.class.getName(), reader.getComponent().getClassName());
        assertEquals(113, reader.getIntExtra("surahid", -1));
        assertEquals("الفلق", reader.getStringExtra("Surahname"));
        assertEquals(3, reader.getIntExtra("ayat_no", -1));
    }
}
