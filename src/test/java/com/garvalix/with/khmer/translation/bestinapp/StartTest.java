/*
 * Resolves the app's launcher activity through the package manager and creates it, then checks
 * three things: the database file exists right after creation, a back press does not finish it,
 * and its own thread finishes it no sooner than two seconds after launch. The started time is
 * taken before creation, so the two-second bound counts from launch. The intent the splash started
 * must point to DashBoardActivity; the test then builds that activity with the intent and prints
 * its view tree through the recursive print helper.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from the manifest's launcher and follows it to the dashboard, printing what it holds. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCopiesDatabaseSwallowsBackAndOpensDashboardAfterTwoSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching activity; the call throws if the manifest declares no launcher.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        long started = System.currentTimeMillis();
        // Loading the class by its resolved name makes the test follow whatever activity the
        // manifest names. Only onCreate runs here.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).create().get();
        // The file must exist as soon as create returns, so the copy finishes inside onCreate.
        assertTrue(app.getDatabasePath("Khmer_Quran.db").exists());

        // Back pressed as the window hands it on; it must not finish the splash.
        KeyEvent.DispatcherState keys = new KeyEvent.DispatcherState();
        // The shared DispatcherState lets Activity's onKeyDown start tracking the press, so the
        // matching key-up is handled as a full back press.
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(splash, keys, splash);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(splash, keys, splash);
        assertFalse(splash.isFinishing());

        // The splash's thread opens the dashboard, then finishes the splash.
        for (long deadline = System.currentTimeMillis() + 10000; !splash.isFinishing() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        // A splash that finishes at 2,100 ms passes; one that finishes at 1,900 ms fails.
        assertTrue(System.currentTimeMillis() - started >= 2000);
        // This removes and returns the intent the splash passed to startActivity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());

        Activity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        System.out.println("Started " + launcher.activityInfo.name + ", then " + dashboard.getClass().getName() + ", which holds:");
        // android.R.id.content is the frame that holds the activity's inflated layout.
        print(dashboard.findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints depth first, two spaces deeper per level, so a root called with two spaces has its
     * children at four. A CompoundButton is also a TextView, so it shows both its text and checked
     * or unchecked. A SeekBar adds its progress as "40 of 100".
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof CompoundButton) {
            line += ((CompoundButton) view).isChecked() ? " checked" : " unchecked";
        }
        if (view instanceof SeekBar) {
            line += " " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
