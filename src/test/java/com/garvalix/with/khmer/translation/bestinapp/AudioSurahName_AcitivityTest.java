/*
 * Robolectric tests of the audio surah list, run against a local RecitationServer. Each test
 * serves files from a temporary folder and publishes the server's base URL through the
 * quran.server system property. It also copies the database and fakes the media decoder, then
 * opens the activity and steps the main looper until the list appears. The tests cover play,
 * pause, stop and seeking, phone-call interruptions, handing downloads to DownloadManager, and
 * rows that stay inert when the audio list can't be loaded or parsed. stopServer clears the
 * property and stops the server so the next test starts fresh.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import server.RecitationServer;

@RunWith(RobolectricTestRunner.class)
public class AudioSurahName_AcitivityTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private RecitationServer server;
    private ActivityController<AudioSurahName_Acitivity> controller;
    private AudioSurahName_Acitivity activity;
    private ListView list;

    @Before
    public void serveAndCopyDatabase() throws Exception {
        // Four empty files, whose content never matters because the decoder is faked below. Rows 0
        // and 1 are expected to use 1.mp3 and 112.mp3.
        for (String name : new String[]{"114.mp3", "1.mp3", "113.mp3", "112.mp3"}) {
            served.newFile(name);
        }
        server = new RecitationServer(served.getRoot(), 0);
        // The expected stream and download URLs are built from this same base URL.
        System.setProperty("quran.server", server.baseUrl());
        new Db_ManagerEc(app).createDataBase();
        // The device's decoder: every recitation lasts 100 s, and a call in a wrong state fails.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void stopServer() {
        // System properties outlive the test, so clearing this one keeps later tests from reaching
        // a stopped server.
        System.clearProperty("quran.server");
        server.stop();
    }

    private void openAndWaitForTheList() throws Exception {
        controller = Robolectric.buildActivity(AudioSurahName_Acitivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.lv_surahname);
        // The list fills off the main thread, so the looper is idled and the thread sleeps 20 ms
        // until the list shows or 10 s pass. After that the assertions below report a timeout as a
        // failure instead of hanging.
        for (long deadline = System.currentTimeMillis() + 10000; list.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(4, list.getAdapter().getCount());
    }

    private MediaPlayer player() {
        // Reads the activity's mediaPlayer field by reflection each time it is called.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    /** The images of play, pause and stop, then which of them are enabled. */
    private void assertButtons(int play, int pause, int stop, boolean... enabled) {
        // The three arrays share one order (play, pause, stop), and enabled must supply a value
        // for each of them.
        int[] ids = {R.id.btn_play, R.id.btn_pause, R.id.btn_stop};
        int[] images = {play, pause, stop};
        for (int i = 0; i < ids.length; i++) {
            ImageView button = activity.findViewById(ids[i]);
            assertEquals(enabled[i], button.isEnabled());
            // Compares the drawable resource each button was last given, which tells the active
            // and inactive images apart.
            assertEquals(images[i], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aTappedSurahStreamsWithPauseStopSeekAndBack() throws Exception {
        openAndWaitForTheList();
        // Tapping position 1 is expected to show its surah name, reveal the player bar, and set
        // 112.mp3 from the server as the data source.
        list.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_media).getVisibility());
        assertEquals("الإخلاص", ((TextView) activity.findViewById(R.id.tv_playingsraha)).getText().toString());
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/Quran_Reciters/audios/112.mp3"), shadowOf(player()).getDataSource());
        // The tap returns before the stream is ready, and it plays once it is.
        assertFalse(player().isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());
        // While playing, play is disabled and pause and stop are enabled; pause shows its 24dp
        // image.
        assertButtons(R.drawable.ic_play_arrowr, R.drawable.ic_pause_black_24dp, R.drawable.ic_stop_black, false, true, true);

        activity.findViewById(R.id.btn_pause).performClick();
        assertFalse(player().isPlaying());
        // Pausing swaps the roles: play is enabled, pause disabled, and stop still enabled.
        assertButtons(R.drawable.ic_play_arrow, R.drawable.ic_pause_black, R.drawable.ic_stop_black, true, false, true);
        activity.findViewById(R.id.btn_play).performClick();
        assertTrue(player().isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The buffering callback is called directly, and 40 percent is expected as a secondary
        // progress of 40.
        activity.onBufferingUpdate(player(), 40);
        assertEquals(40, seekBar.getSecondaryProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // With the 100 s recitation, 10 s of playback reads as progress 10, so progress 50 below
        // means 50000 ms.
        assertEquals(10, seekBar.getProgress());
        seekBar.setProgress(50);
        // setProgress alone only moves the bar; the seek is expected once a touch reaches the bar,
        // here an ACTION_DOWN at (1, 1).
        seekBar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Allows 100 ms of drift between the seek and the read.
        assertEquals(50000, player().getCurrentPosition(), 100);

        // 50 s plus 60 s passes the 100 s end, so completion is expected to leave only play
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(player().isPlaying());
        assertTrue(activity.findViewById(R.id.btn_play).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_pause).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_stop).isEnabled());

        // A new row plays first, so stop acts on a player that is running.
        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_stop).performClick();
        assertButtons(R.drawable.ic_play_arrow, R.drawable.ic_pause_black, R.drawable.ic_stop, true, false, false);
        // Stop also hides the player bar.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_media).getVisibility());

        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The instance is kept because Back is expected to release it, and its state must read END
        // afterwards.
        MediaPlayer streaming = player();
        activity.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(streaming).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCallPausesPlaybackItsEndResumesItAndLeavingReleasesIt() throws Exception {
        openAndWaitForTheList();
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        int[] calls = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK};
        for (int call : calls) {
            // Ringing and off-hook must each pause playback, and returning to idle must resume it,
            // so the loop runs the pause and resume cycle once per state.
            shadowOf(telephony).setCallState(call, "012345678");
            assertFalse(player().isPlaying());
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "012345678");
            assertTrue(player().isPlaying());
        }
        // Going other than by Back, as a rotation does, releases the player too.
        MediaPlayer playing = player();
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    /** A device with legacy storage (target 28) takes a download into any public folder. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real request behind this shadow, returned so that chained calls keep working.
         */
        @RealObject
        DownloadManager.Request request;

        @Override
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Returns the request unchanged and sets no destination, so the test needs no writable
            // public folder.
            return request;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void downloadGoesToTheDownloadManagerOnlyWhenItsUiIsThereAndOnline() throws Exception {
        openAndWaitForTheList();
        list.performItemClick(null, 0, 0);
        // The download button is found by position, as the fourth child of the row that holds
        // stop.
        View download = ((ViewGroup) activity.findViewById(R.id.btn_stop).getParent()).getChildAt(3);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

        download.performClick();
        // No launcher activity of the downloads UI is known yet, so the tap is expected to toast
        // and queue nothing.
        assertEquals("devicenotsport", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());

        ResolveInfo downloadsUi = new ResolveInfo();
        downloadsUi.activityInfo = new ActivityInfo();
        // Registering the downloads UI's launcher activity in the package manager makes it
        // resolvable, so the next tap queues a request.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList"), downloadsUi);
        download.performClick();
        assertEquals(1, downloads.getRequestCount());
        // Row 0 maps to 1.mp3 under the server's audios path.
        assertEquals(server.baseUrl() + "/Quran_Reciters/audios/1.mp3", shadowOf(downloads.getRequest(0)).getUri().toString());

        // A null active network counts as offline, so the tap toasts and the request count stays
        // at 1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download.performClick();
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void withNoServerOrAnUnusableListTheRowsStayInert() throws Exception {
        // With the server stopped, openAndWaitForTheList still expects four rows, plus exactly one
        // toast for the failed request.
        server.stop();
        openAndWaitForTheList();
        assertEquals(1, ShadowToast.shownToastCount());
        // A reply with success 0, a reply without url, and null for no reply at all must each
        // leave the audio data empty.
        String[] replies = {"{\"success\":0,\"url\":\"http://x/\",\"AudioData\":[{\"audio_0\":\"1.mp3\"}]}", "{\"success\":1,\"AudioData\":[{\"audio_0\":\"1.mp3\"}]}", null};
        for (String reply : replies) {
            if (reply != null) {
                activity.DataParse(reply);
            }
            assertTrue(activity.mAudiosDatamodel.isEmpty());
            // performItemClick returns false when no item click listener is set, so the rows have
            // none while there is no audio data.
            assertFalse(list.performItemClick(null, 0, 0));
            assertEquals(View.GONE, activity.findViewById(R.id.ll_media).getVisibility());
        }
    }
}
