/*
 * Copies the app database before each test, then builds the surah list and checks four rows:
 * number, name, and an ayah count at the end of the count text. It then taps rows and reads the
 * intent the activity started toward ReadSurah_Activity. The first tap follows setup, when the
 * InterstitialAd has loaded, and here show calls onAdClosed at once. The second tap follows create
 * only, before any ad has loaded.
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

@RunWith(RobolectricTestRunner.class)
public class SurahName_AcitivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void copyDatabase() throws Exception {
        // Runs before each test, so the database is in place before any activity queries it.
        new Db_ManagerEc(app).createDataBase();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The default of -1 makes a missing extra fail the check instead of reading as zero. An
     * ayat_no of 0 means the reader opens at the top. The surah number arrives as the row's text
     * and is parsed to compare with the int extra.
     */
    private static void assertOpensReaderAtTop(Activity list, String surahid, String name, int totalaya) {
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(ReadSurah_Activity.class.getName(), reader.getComponent().getClassName());
        assertEquals(Integer.parseInt(surahid), reader.getIntExtra("surahid", -1));
        assertEquals(name, reader.getStringExtra("Surahname"));
        assertEquals(0, reader.getIntExtra("ayat_no", -1));
        assertEquals(totalaya, reader.getIntExtra("totalaya", -1));
    }

    @Test
    public void listsEverySurahAndATapOpensItWithOrWithoutTheAd() {
        Activity activity = Robolectric.buildActivity(SurahName_Acitivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_surahname);
        assertEquals(4, list.getAdapter().getCount());
        String[][] rows = {{"1", "الفاتحة", "(7)"}, {"112", "الإخلاص", "(4)"}, {"113", "الفلق", "(5)"}, {"114", "الناس", "(6)"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], text(row, R.id.name_surahno));
            assertEquals(rows[i][1], text(row, R.id.name_surhanname));
            // Checking only the ending allows any label in front of the count.
            assertTrue(text(row, R.id.tv_totalaya).endsWith(rows[i][2]));
        }

        // Resumed, the interstitial is loaded: the reader opens once the ad closes.
        list.performItemClick(null, 2, 2);
        assertOpensReaderAtTop(activity, "113", "الفلق", 5);

        // Tapped before the first ad has loaded: the reader opens at once.
        activity = Robolectric.buildActivity(SurahName_Acitivity.class).create().get();
        list = activity.findViewById(R.id.lv_surahname);
        // Position 3 is surah 114 with 6 ayahs.
        list.performItemClick(null, 3, 3);
        assertOpensReaderAtTop(activity, "114", "الناس", 6);
    }
}
