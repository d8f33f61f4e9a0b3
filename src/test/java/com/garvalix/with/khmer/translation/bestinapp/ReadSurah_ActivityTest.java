/*
 * Robolectric tests of the reader screen. Each test copies the database and sets touch mode, then
 * opens the reader with the surahid, Surahname and ayat_no extras and builds rows from its
 * adapter. The first test checks ayah text, Khmer visibility, Arabic size and font against the
 * stored settings, and that the list starts at the asked row. The second checks the star, which
 * keeps at most one bookmark and toggles it off.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.BookmarksListModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadSurah_ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startAsTheSplashDoes() throws Exception {
        new Db_ManagerEc(app).createDataBase();
        // A device's window is in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private ListView open(int surahid, String name, int ayat_no) {
        // surahid picks the ayahs, Surahname the title, and ayat_no the row to scroll to.
        Intent intent = new Intent(app, ReadSurah_Activity.class).putExtra("surahid", surahid)
                .putExtra("Surahname", name).putExtra("ayat_no", ayat_no);
        ReadSurah_Activity reader = Robolectric.buildActivity(ReadSurah_Activity.class, intent).setup().get();
        assertEquals(name, ((TextView) reader.findViewById(R.id.titleText)).getText().toString());
        return reader.findViewById(R.id.myListView);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so each call shows the current
        // data rather than a reused view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String font(TextView view) {
        // The family name is compared below against asset font file names.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void showsEachAyahWithTheStoredSettingsFromTheAskedRow() {
        ListView list = open(1, "الفاتحة", 0);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(0, list.getFirstVisiblePosition());
        TextView arabic = row(list, 0).findViewById(R.id.tv_arabic);
        TextView khmer = row(list, 0).findViewById(R.id.tv_khmer);
        assertEquals("بسم الله الرحمن الرحيم", arabic.getText().toString());
        assertEquals("ការបកប្រែជាភាសាខ្មែរ 1:1", khmer.getText().toString());
        assertEquals(View.VISIBLE, khmer.getVisibility());
        // With default settings, Khmer is shown and Arabic uses size index 0 (18) and style 0.
        assertEquals(GlobalContrast.fontSize_A_small[0], arabic.getTextSize(), 0.01);
        assertEquals("quranic_Font.ttf", font(arabic));

        // Changed before the next opening, since the reader is expected to read the settings when
        // it is created.
        SharedPreferencesClass settings = new SharedPreferencesClass(app);
        settings.setkhmer(false);
        settings.setfontsize(4);
        settings.setfontstle(1);
        // Asking for row 5 must scroll, so the list no longer starts at 0 and row 5 is on screen.
        list = open(1, "الفاتحة", 5);
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(list.getFirstVisiblePosition() <= 5 && 5 <= list.getLastVisiblePosition());
        arabic = row(list, 6).findViewById(R.id.tv_arabic);
        assertEquals("صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين", arabic.getText().toString());
        assertEquals(View.GONE, row(list, 6).findViewById(R.id.tv_khmer).getVisibility());
        // Size index 4 selects 34, and style 1 selects noorehira.ttf.
        assertEquals(GlobalContrast.fontSize_A_small[4], arabic.getTextSize(), 0.01);
        assertEquals("noorehira.ttf", font(arabic));
        // Style 2 must take effect in a reader opened afterwards, here for surah 112.
        settings.setfontstle(2);
        assertEquals("font3.ttf", font((TextView) row(open(112, "الإخلاص", 0), 0).findViewById(R.id.tv_arabic)));
    }

    private static int star(View row) {
        // The drawable resource shows whether the row's ayah is bookmarked.
        return shadowOf(((ImageView) row.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
    }

    private List<BookmarksListModel> bookmarks() {
        Db_ManagerEc db = new Db_ManagerEc(app).open();
        List<BookmarksListModel> all = db.getAllBookMarkData();
        db.close();
        return all;
    }

    @Test
    public void starMarksOneAyahAtATimeAndUnmarks() {
        ListView list = open(113, "الفلق", 0);
        View third = row(list, 2);
        assertEquals(R.drawable.fav_normal, star(third));
        third.findViewById(R.id.img_fav).performClick();
        assertEquals(R.drawable.fave_add, star(third));
        // A newly built row shows the star too, so the mark comes from stored data, not from the
        // clicked view.
        assertEquals(R.drawable.fave_add, star(row(list, 2)));
        assertEquals(1, bookmarks().size());
        assertEquals(113, bookmarks().get(0).getSurahno());
        // Row 2 holds ayah 3, and the row position is stored alongside it.
        assertEquals(3, bookmarks().get(0).getAyahNo());
        assertEquals(2, bookmarks().get(0).getList_position());

        View first = row(list, 0);
        first.findViewById(R.id.img_fav).performClick();
        // Starring another ayah replaces the bookmark rather than adding one, and row 2 loses its
        // star.
        assertEquals(1, bookmarks().size());
        assertEquals(1, bookmarks().get(0).getAyahNo());
        assertEquals(R.drawable.fav_normal, star(row(list, 2)));

        first.findViewById(R.id.img_fav).performClick();
        // A second tap on the same star deletes the bookmark.
        assertTrue(bookmarks().isEmpty());
        assertEquals(R.drawable.fav_normal, star(first));
    }
}
