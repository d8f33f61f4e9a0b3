/*
 * Builds the sajdah list activity through create, start and resume and checks that its list holds
 * fourteen rows, in order, each naming its expected ayah number.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Sajdahs_ActivityTest {

    @Test
    public void listsTheFourteenSajdahs() {
        // The activity shows the sajdahs in the list whose id is bookMarkView.
        ListView list = Robolectric.buildActivity(Sajdahs_Activity.class).setup().get().findViewById(R.id.bookMarkView);
        assertEquals(14, list.getAdapter().getCount());
        int[] ayahNo = {206, 15, 50, 109, 58, 18, 77, 60, 26, 15, 38, 62, 21, 19};
        for (int i = 0; i < ayahNo.length; i++) {
            TextView line = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_surah_name);
            // The spaces around the number keep a short number from matching inside a longer one,
            // so 15 will not pass on a row that reads 115 or 150.
            assertTrue(line.getText().toString().contains(" " + ayahNo[i] + " "));
        }
    }
}
