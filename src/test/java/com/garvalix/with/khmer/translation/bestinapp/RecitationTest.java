/*
 * Robolectric tests of recitation in the reader and of the timing table it uses. A
 * RecitationServer serves 1.mp3 from a temporary folder, and a faked decoder makes every
 * recitation 35 s long. Play asks for storage permission and downloads the file to external
 * storage behind a progress dialog. It then plays the file while GlobalContrast.ayahPos follows
 * the ayah whose start time was last passed. The other tests cover refusal, no network, a failed
 * download, an unplayable file, and reading the timings per surah.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;
import com.garvalix.with.khmer.translation.bestinapp.HelperPak.XMLParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.RecitationServer;

@RunWith(RobolectricTestRunner.class)
public class RecitationTest {
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The served file's bytes, compared with the saved copy to show the download matches byte for
     * byte.
     */
    private final byte[] fatiha = "recitation of surah 1".getBytes();
    private RecitationServer server;

    @Before
    public void serveAndCopyDatabase() throws Exception {
        // Only surah 1 is served, so a request for 112 fails.
        Files.write(new File(served.getRoot(), "1.mp3").toPath(), fatiha);
        server = new RecitationServer(served.getRoot(), 0);
        System.setProperty("quran.server", server.baseUrl());
        new Db_ManagerEc(app).createDataBase();
        // The device's decoder: every recitation lasts 35 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(35000, 0));
    }

    @After
    public void stopServer() {
        System.clearProperty("quran.server");
        server.stop();
    }

    private ReadSurah_Activity open(int surahid) {
        Intent intent = new Intent(app, ReadSurah_Activity.class).putExtra("surahid", surahid).putExtra("ayat_no", 0);
        return Robolectric.buildActivity(ReadSurah_Activity.class, intent).setup().get();
    }

    private void answerPermission(ReadSurah_Activity reader, int result) {
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(reader).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the pending request directly with the activity's request code, after checking
        // that storage was what it asked for.
        reader.onRequestPermissionsResult(ReadSurah_Activity.READ_WRITE_STORAGE, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{result});
    }

    private int highlightAfter(long ms) {
        // The faked player's position follows the system clock, so advancing the clock plays that
        // many ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // The highlight runnable re-posts itself at once, so the looper is stepped, never idled.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The highlighted row is read from the shared Application field.
        return ((GlobalContrast) app).ayahPos;
    }

    /** Steps the looper while the download runs on its own thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs one task when the looper has work and sleeps 10 ms when it hasn't, so posts from
        // the download thread are handled as they arrive. It gives up after 10 s and leaves the
        // caller's assertions to fail.
        for (long deadline = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < deadline; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private static int image(ReadSurah_Activity reader, int id) {
        return shadowOf(((ImageView) reader.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playDownloadsOnceGrantedThenHighlightsSeeksPausesAndRewinds() throws Exception {
        ReadSurah_Activity reader = open(1);
        // The first tap only asks for permission; nothing downloads until the answer below.
        reader.findViewById(R.id.btn_play).performClick();
        // Granted in the app too, so checks made after the answer agree with it.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answerPermission(reader, PackageManager.PERMISSION_GRANTED);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits until the download ends and a player is made.
        waitFor(() -> reader.mMediaplayer != null);
        assertArrayEquals(fatiha, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "quranaudio/1.mp3").toPath()));
        assertFalse(progress.isShowing());
        // A finished download leaves the dialog at 100 before it is dismissed.
        assertEquals(100, progress.getProgress());
        assertTrue(reader.mMediaplayer.isPlaying());
        assertEquals(R.drawable.ic_pause_black_24dp, image(reader, R.id.btn_play));

        // Ayahs of surah 1 start at 0, 6000, 11000, 15000, 19000, 24000 and 29000 ms.
        assertEquals(0, highlightAfter(0));
        // 12000 ms is past 11000 but not 15000, so row 2.
        assertEquals(2, highlightAfter(12000));
        ListView list = reader.findViewById(R.id.myListView);
        // Tapping row 4 is expected to set the highlight at once and seek to its start, 19000 ms.
        list.performItemClick(null, 4, 4);
        assertEquals(4, ((GlobalContrast) app).ayahPos);
        assertEquals(4, highlightAfter(0));
        assertEquals(19000, reader.mMediaplayer.getCurrentPosition(), 500);
        assertEquals(4, highlightAfter(4000));
        // 19000 + 4000 = 23000 stays on row 4; 1500 more gives 24500, past 24000, so row 5.
        assertEquals(5, highlightAfter(1500));

        reader.findViewById(R.id.btn_play).performClick();
        assertFalse(reader.mMediaplayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow, image(reader, R.id.btn_play));
        // A tap while paused moves the highlight to row 2, and the next play starts from 11000 ms.
        list.performItemClick(null, 2, 2);
        assertEquals(2, ((GlobalContrast) app).ayahPos);
        reader.findViewById(R.id.btn_play).performClick();
        assertEquals(2, highlightAfter(0));
        assertEquals(11000, reader.mMediaplayer.getCurrentPosition(), 500);
        // 11000 + 4000 = 15000 reaches the start of row 3.
        assertEquals(3, highlightAfter(4000));

        reader.findViewById(R.id.btn_stop).performClick();
        assertFalse(reader.mMediaplayer.isPlaying());
        // Stop clears the highlight to -1, rewinds to 0 and disables stop.
        assertEquals(-1, highlightAfter(0));
        assertEquals(0, reader.mMediaplayer.getCurrentPosition());
        assertFalse(reader.findViewById(R.id.btn_stop).isEnabled());

        // Past the last ayah the highlight stays on it, and the end of the audio rewinds.
        reader.findViewById(R.id.btn_play).performClick();
        // 30000 is past 29000, the last start, so row 6.
        assertEquals(6, highlightAfter(30000));
        // 6000 more reaches 36000, past the 35 s end, so completion clears the highlight and
        // rewinds.
        assertEquals(-1, highlightAfter(6000));
        assertFalse(reader.mMediaplayer.isPlaying());
        assertEquals(0, reader.mMediaplayer.getCurrentPosition());
    }

    @Test
    public void deniedStorageOrNoNetworkDownloadsNothing() {
        ReadSurah_Activity reader = open(1);
        reader.findViewById(R.id.btn_play).performClick();
        answerPermission(reader, PackageManager.PERMISSION_DENIED);
        // A refusal shows no dialog and makes no player.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(reader.mMediaplayer);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With no active network, even with permission the tap must only toast, with no dialog and
        // no file.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        reader.findViewById(R.id.btn_play).performClick();
        assertTrue(ShadowToast.showedToast("Please check your internet connection"));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "quranaudio/1.mp3").exists());
    }

    @Test
    public void aFailedDownloadIsToldOnceAndLeavesNoFile() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ReadSurah_Activity reader = open(112);
        reader.findViewById(R.id.btn_play).performClick();
        waitFor(() -> ShadowToast.showedToast("Something went wrong"));
        // Exactly one dialog is shown for the failed attempt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // No file is left for surah 112.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "quranaudio/112.mp3").exists());
        assertNull(reader.mMediaplayer);
    }

    @Test
    public void anUnplayableFileIsDroppedForTheNextTapToDownload() throws Exception {
        File audio = new File(Environment.getExternalStorageDirectory(), "quranaudio/1.mp3");
        audio.getParentFile().mkdirs();
        audio.createNewFile();
        // An empty file already sits where the download would go, and setting it as a data source
        // throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(audio.getPath())), new IOException());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ReadSurah_Activity reader = open(1);
        reader.findViewById(R.id.btn_play).performClick();
        // The tap deletes the file it can't play, so a later tap downloads it again.
        assertFalse(audio.exists());
    }

    @Test
    public void timingsAreReadForTheAskedSurahOnly() {
        // Each row holds a surah, its number of ayahs, and the start of its last ayah in ms.
        int[][] starts = {{1, 7, 29000}, {113, 5, 15000}, {114, 6, 18000}};
        for (int[] surah : starts) {
            // Each call must return only the asked surah's starts from the timing XML, the first
            // at 0.
            java.util.List<Integer> times = XMLParser.getTranslatedAyaList(app, app.getResources().getXml(R.xml.audio_timings), surah[0]);
            assertEquals(surah[1], times.size());
            assertEquals(0, (int) times.get(0));
            assertEquals(surah[2], (int) times.get(surah[1] - 1));
        }
    }
}
