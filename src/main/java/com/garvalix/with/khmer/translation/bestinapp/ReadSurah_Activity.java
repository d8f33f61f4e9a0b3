/*
 * Shows one surah's ayat in a list and plays its recitation, highlighting each ayah as playback
 * reaches it. onCreate loads the rows from the database and the ayah start times from the
 * audio_timings XML. The play button goes through initializeAudios, which on first use downloads
 * the surah's mp3 to external storage through DownloadFile and then creates the MediaPlayer. While
 * audio plays, a Handler runnable polls the player position and moves the highlight, which is kept
 * both in the application's ayahPos and in delayIndex. The play and rowClick fields carry the
 * play/pause state and a pending seek from one call to the next.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack.MySurahReadingAdapter;
import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;
import com.garvalix.with.khmer.translation.bestinapp.HelperPak.XMLParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ReadSurah_Activity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    Db_ManagerEc mDbManager;
    int surahid;
    MySurahReadingAdapter mySurahReadingAdapter;
    ListView myParahListView;
    /**
     * Replaced in onCreate by the rows read for surahid, one row per ayah.
     */
    private List<QurranDataModel> mDataModel_list = new ArrayList<>();
    private Typeface myTypeface;
    MediaPlayer mMediaplayer;
    private ProgressBar progressbar;
    /**
     * ayat_no is the row scrolled into view when the screen opens.
     */
    private int ayat_no, totalaya;
    ImageView btnAudio, btnStop;
    File filepath;
    ImageView btnTransprnt;
    XmlPullParser xpp;
    String Surahname;
    TextView titleText;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int READ_WRITE_STORAGE = 52;
    private String urlDownloadLink = "", downloadAudioPath;
    /**
     * rowClick marks a row tapped while paused, so the next playaudio seeks to that ayah before
     * starting.
     */
    boolean callCheck = false,rowClick = false;
    TelephonyManager telephonyManeger;
    /**
     * play is 1 while playback runs and 0 when paused or stopped; delayIndex is the index of the
     * next ayah whose start time focusOnView waits for.
     */
    int play = 0,delayIndex = 0,topPadding = 15;
    private final Handler handler = new Handler();
    /**
     * Start time of each ayah, indexed like the list rows and compared against the player's
     * millisecond positions.
     */
    ArrayList<Integer> timeAyahSurah = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_surah);
        myTypeface = Typeface.createFromAsset(getAssets(), "quranic_Font.ttf");
        //Load Banner Add here
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        btnAudio = findViewById(R.id.btn_play);
        btnStop = findViewById(R.id.btn_stop);
        ((GlobalContrast)getApplication()).ayahPos = -1;
        mDbManager = new Db_ManagerEc(this);

        // Extras are read only when surahid is present; otherwise surahid and ayat_no stay 0 and
        // Surahname stays null.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("surahid")) {
                surahid = getIntent().getIntExtra("surahid", 1);
                Surahname = getIntent().getStringExtra("Surahname");
                ayat_no = getIntent().getIntExtra("ayat_no", 1);
                totalaya = getIntent().getIntExtra("totalaya", 1);
            }
            }
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.titleText);
        titleText.setText(Surahname);
        titleText.setTypeface(myTypeface);
        setSupportActionBar(toolbar);
        xpp = getResources().getXml(R.xml.audio_timings);
        timeAyahSurah.clear();
        //Getting ayat floating numbers from xml
        timeAyahSurah =  XMLParser.getTranslatedAyaList(this,xpp,surahid);
        // The database is opened only for this one query and closed right after it.
        mDbManager.open();
        mDataModel_list = mDbManager.getSurahData(surahid);
        mDbManager.close();

        myParahListView = findViewById(R.id.myListView);


         mySurahReadingAdapter = new MySurahReadingAdapter(this, mDataModel_list);
        myParahListView.setAdapter(mySurahReadingAdapter);
        mySurahReadingAdapter.notifyDataSetChanged();
        myParahListView.setSelection(0);

        // The surah list always passes 0, so the list stays at the first row; any other value
        // scrolls that row into view.
        if (ayat_no != 0) {
            myParahListView.setSelection(ayat_no);
        }


        // Row taps go to chkSelection, which either seeks at once or stores the seek for the next
        // play.
        myParahListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                chkSelection(position);
            }
        });


    }

    /**
     * Works only with a network and storage permission: it makes the quranaudio folder and starts
     * DownloadFile for this surah. When permission is missing, the request is made, and a grant
     * brings the call back here through isPermissionGranted.
     */
    public void downloadAudio() {
        if (isNetworkConnected()) {
            if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downloadAudioPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File fileDirectory = new File(downloadAudioPath + File.separator + "quranaudio");
                if (!fileDirectory.exists())
                    fileDirectory.mkdir();


                // The host comes from the quran.server system property, with a fixed default; the
                // file is named by surahid, so surah 2 gives /Quran_Reciters/audios/2.mp3.
                urlDownloadLink = System.getProperty("quran.server", "https://quran-audio.example") + "/Quran_Reciters/audios/" + surahid + ".mp3";
                downloadAudioPath = downloadAudioPath + File.separator + "quranaudio" + File.separator + surahid + ".mp3";
                // Runs on a background thread; onPostExecute starts playback only if the whole
                // file arrived.
                new DownloadFile().execute(urlDownloadLink, downloadAudioPath);
            }
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads the surah mp3 on a background thread while a horizontal progress dialog shows
     * percent done. isDownloaded is set only after the whole stream has been written and closed,
     * and onPostExecute uses it to choose between playing and showing the message.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String folder;
        private boolean isDownloaded;
        private String fileName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ReadSurah_Activity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the dialog stays up until the transfer ends.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // The target is quranaudio/<surahid>.mp3, the same path initializeAudios checks
                // before playing.
                fileName = surahid + ".mp3";

                //External directory path to save file
                folder = Environment.getExternalStorageDirectory() + File.separator + "quranaudio/";

                //Create the audio folder if it does not exist
                File directory = new File(folder);

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // Output stream to write file
                output = new FileOutputStream(folder + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is total bytes times 100 over the reported length; for example,
                    // 512000 of 1024000 bytes gives 50.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                isDownloaded = true;
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                // A failed transfer leaves no partial file behind for initializeAudios to play.
                try {
                    if (input != null)
                        input.close();
                    if (output != null) {
                        output.close();
                        new File(folder + fileName).delete();
                    }
                } catch (Exception ignored) {
                }
            }

            // Returned after any exception. onPostExecute shows it instead of trying again.
            return "Something went wrong";
        }


        /**
         * Each published value is a whole-percent string, which is parsed back to an int for the
         * dialog.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

            // Set progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String message) {
            // dismiss the progress dialog after completion
            progressDialog.dismiss();
            // Only a finished download plays; after a failure, initializeAudios would only start
            // the download again, without end.
            if (isDownloaded)
                initializeAudios();
            else
                Toast.makeText(ReadSurah_Activity.this, message, Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Returns the current grant state at once. When permission is not granted, it also asks the
     * user, and the answer arrives later in onRequestPermissionsResult, so callers just stop on
     * false.
     */
    public boolean requestPermission(String strPermission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, strPermission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{strPermission}, READ_WRITE_STORAGE);
        }
        return isGranted;
    }

    /**
     * Only a grant goes on, and it always goes on with downloadAudio, which plays the file once it
     * is done; the permission name is not used.
     */
    public void isPermissionGranted(boolean isGranted, String strPermission) {
        if (isGranted) {
            downloadAudio();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_WRITE_STORAGE:
                // the arrays are empty when the request was interrupted
                if (grantResults.length > 0 && permissions.length > 0)
                    isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reaching the end rewinds and clears the highlight through reset, the same as the stop
        // button.
        reset();
    }





    public void chkSelection(int selection) {
        // Before any player exists, row taps do nothing.
        if (mMediaplayer != null) {
            if (mMediaplayer.isPlaying()) {
                mMediaplayer.pause();
            delayIndex = selection;
                play = 1;
                ((GlobalContrast) getApplication()).ayahPos = delayIndex;
                mySurahReadingAdapter.notifyDataSetChanged();
                myParahListView.setSelection(((GlobalContrast) getApplication()).ayahPos);
                delayIndex = delayIndex + 1;
                // Example: with times [0, 5200, 9800], tapping row 2 seeks to 9800 and highlights
                // row 2. delayIndex 3 is then past the list, so the highlight stays there.
                mMediaplayer.seekTo(timeAyahSurah.get(selection));
                mMediaplayer.start();
                // The poll is removed before it is posted again, so only one copy runs.
                handler.removeCallbacks(sendUpdatesToUI);
                handler.postDelayed(sendUpdatesToUI, 0);
            }else {
                // While paused, the tap only moves the highlight and delayIndex; playaudio does
                // the seek when play is pressed.
                rowClick = true;
                delayIndex = selection;
                ((GlobalContrast) getApplication()).ayahPos = delayIndex;
                mySurahReadingAdapter.notifyDataSetChanged();
            }
            }
    }

    public void initializeAudios() {
        // Without storage permission nothing happens here; the grant path goes on to
        // downloadAudio.
        if(requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
        filepath = new File(Environment.getExternalStorageDirectory() + File.separator + "quranaudio", surahid + ".mp3");
        // With no file on disk, the download starts and DownloadFile calls back here when it
        // finishes.
        if (filepath.exists()) {
            if (mMediaplayer == null) {
                if (mMediaplayer != null) {
                    mMediaplayer.stop();
                    mMediaplayer.release();
                }

                // A new player starts from the first ayah.
                delayIndex = 0;
                mMediaplayer = MediaPlayer.create(this,Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/"+"quranaudio"+"/" + surahid + ".mp3"));
                // create returns null for a file it can't play. Dropping it lets the next tap
                // download it again.
                if (mMediaplayer == null) {
                    // The file is deleted so that the next play press downloads it again instead
                    // of failing on it once more.
                    filepath.delete();
                    return;
                }
                // Completion resets the UI through onCompletion.
                mMediaplayer.setOnCompletionListener(this);
                playaudio();
            }
            else {
                // An existing player is only toggled between play and pause.
                playaudio();
            }
        } else {
            downloadAudio();
            Toast.makeText(this, "ឯកសារអូឌីយ៉ូមិនចេញសូមរង់ចាំសម្រាប់ការទាញយក", Toast.LENGTH_LONG).show();
        }
    }
    }

    /**
     * Toggles on play: 0 starts playback and the highlight poll, and any other state pauses both.
     */
    public void playaudio() {
        if (play == 0 && mMediaplayer != null) {
            play = 1;
            if(rowClick){
                rowClick = false;
                // A row tapped while paused starts playback at that ayah's time, and the poll then
                // waits for the ayah after it.
                mMediaplayer.seekTo(timeAyahSurah.get(delayIndex));
                mMediaplayer.start();
                myParahListView.setSelection(delayIndex);
                delayIndex = delayIndex + 1;
            }else
                mMediaplayer.start();
            handler.removeCallbacks(sendUpdatesToUI);
            handler.postDelayed(sendUpdatesToUI, 0);
            btnAudio.setImageResource(R.drawable.ic_pause_black_24dp);
        } else {
            // The poll is stopped first so that focusOnView doesn't move the highlight while
            // paused.
            handler.removeCallbacks(sendUpdatesToUI);
            if(mMediaplayer.isPlaying())
                mMediaplayer.pause();
            play = 0;
            btnAudio.setImageResource(R.drawable.ic_play_arrow);
        }
        // Stop is enabled after any play or pause; reset disables it again.
        btnStop.setEnabled(true);
    }

    public void onPlayClick(View view) {
        initializeAudios();
    }


    public void onStopClick(View view) {
        reset();
    }

    /**
     * Rewinds to 0 and clears the highlight, delayIndex and play, so the next play starts from the
     * first ayah. When no player exists yet, the first call throws and the catch leaves every
     * field as it was.
     */
    public void reset() {
        try {
            handler.removeCallbacks(sendUpdatesToUI);
            if (mMediaplayer.isPlaying())
                mMediaplayer.pause();
            mMediaplayer.seekTo(0);
            ((GlobalContrast) getApplication()).ayahPos = -1;
            mySurahReadingAdapter.notifyDataSetChanged();
            btnAudio.setImageResource(R.drawable.ic_play_arrow);
            btnStop.setEnabled(false);
            delayIndex = 0;
            play = 0;
        } catch (Exception e) {
        }
    }

    /**
     * Posts itself again with no delay, so focusOnView runs on every pass of the main thread's
     * message queue until its callbacks are removed by a pause, by reset or in onPause.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            focusOnView();
            handler.postDelayed(this, 0);
        }
    };

    /**
     * Moves the highlight forward at most one ayah per call, once playback reaches the start of
     * ayah delayIndex, and stays on the last ayah once it is reached. Example: times [0, 5200,
     * 9800], position 6000, delayIndex 1 highlights row 1, and delayIndex becomes 2.
     */
    private void focusOnView() {
        if (delayIndex < timeAyahSurah.size() && mMediaplayer.getCurrentPosition() >= timeAyahSurah.get(delayIndex)) {
            ((GlobalContrast)getApplication()).ayahPos = delayIndex;
            mySurahReadingAdapter.notifyDataSetChanged();
            myParahListView.setSelection(((GlobalContrast)getApplication()).ayahPos);
            delayIndex = delayIndex + 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts only if audio kept playing while the activity was hidden.
        if (mMediaplayer != null && mMediaplayer.isPlaying()) {
            handler.removeCallbacks(sendUpdatesToUI);
            handler.postDelayed(sendUpdatesToUI, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No highlight updates run while the activity isn't in the foreground.
        handler.removeCallbacks(sendUpdatesToUI);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player when the screen is destroyed.
        if (mMediaplayer != null) {
            mMediaplayer.stop();
            mMediaplayer.release();
        }
    }
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and is both connected and available.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }
}
