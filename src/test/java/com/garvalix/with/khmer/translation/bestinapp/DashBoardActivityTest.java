/*
 * Robolectric tests of the home screen. Every button starts its screen, and the three settings are
 * written to SharedPreferencesClass and shown again by a new instance of the activity.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        Activity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        int[] buttons = {R.id.btn_surah, R.id.btn_audio, R.id.btn_sajdah, R.id.btn_bookmark};
        Class<?>[] screens = {SurahName_Acitivity.class, AudioSurahName_Acitivity.class, Sajdahs_Activity.class, BookMarkActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dashboard.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // started by its own click.
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsAreStoredAndShownAgain() {
        Activity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        ((CheckBox) dashboard.findViewById(R.id.cb_khmer)).performClick();
        ((SeekBar) dashboard.findViewById(R.id.sb_fontsize)).setProgress(3);
        ((RadioGroup) dashboard.findViewById(R.id.rg_fontstyle)).getChildAt(2).performClick();

        // A separate instance reads the stored values, so they are checked in storage rather than
        // in the activity.
        SharedPreferencesClass stored = new SharedPreferencesClass(RuntimeEnvironment.getApplication());
        // One click on the box turns it off, so the stored value ends false when the box starts
        // checked.
        assertFalse(stored.getkhmer());
        assertEquals(3, stored.getfontsize());
        assertEquals(2, stored.getfontstyle());

        // A second activity must show the same three values as soon as it is set up.
        Activity again = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_khmer)).isChecked());
        assertEquals(3, ((SeekBar) again.findViewById(R.id.sb_fontsize)).getProgress());
        assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.rg_fontstyle)).getChildAt(2)).isChecked());
    }
}
