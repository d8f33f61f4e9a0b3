/*
 * Lists surah names from the local database, fetches the matching stream addresses from a server,
 * and plays or downloads the chosen recitation. The names come from Db_ManagerEc in onCreate while
 * a Volley POST runs. DataParse turns the reply into a URL list in the same row order, and only
 * then installs the list's click handler. A row click rebuilds the MediaPlayer, prepares it
 * asynchronously and starts it; after that, the play, pause and stop buttons, the seek bar and a
 * once-a-second progress tick all act on that one player and on the URL field that the download
 * path also reads. A phone-state listener pauses and resumes playback around calls, and onDestroy
 * releases the player and unregisters that listener.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack.AudiosDatamodel;
import com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack.Surah_NameAdapter;
import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioSurahName_Acitivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    private MediaPlayer mediaPlayer;
    /**
     * Track length in milliseconds, read from getDuration() once a stream is prepared; the seek
     * bar's 0 to 100 progress is scaled against it in both directions.
     */
    private int lengthOfAudio;
    private SeekBar seekBar;
    private ImageView btn_play, btn_stop, btn_pause;
    ProgressBar pb_loading;
    ListView mListView;
    List<QurranDataModel> mQurranDataModelList = new ArrayList<>();
    List<AudiosDatamodel> mAudiosDatamodel = new ArrayList<>();
    private Db_ManagerEc dbManager;
    boolean callCheck = false;
    boolean isplay = false;
    LinearLayout mll_media;
    TextView tv_playingsraha;
    TelephonyManager telephonyManeger;
    /**
     * Address of the surah last chosen in the list; the buttons' onClick and file_download both
     * read it, and it stays empty until a row is tapped.
     */
    private String URL = "";
    private String str_url;
    /**
     * Created while the activity is built, so it uses the main thread's looper and seekRunnable
     * runs where the views may be touched.
     */
    private final Handler handler = new Handler();

    /**
     * One tick of the progress loop; updateSeekProgress posts it again only while playing, so the
     * loop ends by itself after pause, stop or completion.
     */
    private final Runnable seekRunnable = new Runnable() {

        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    // Pauses playback while a call rings or is active and resumes it once the call ends
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (mediaPlayer.isPlaying()) {
                    // Records that the call, not the user, paused playback, so the IDLE branch
                    // resumes only what a call interrupted and leaves a user's own pause alone.
                    callCheck = true;
                    mediaPlayer.pause();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // After ringing has paused the player, a later OFFHOOK finds it not playing and
                // does nothing, so the single IDLE at hang-up clears the flag and restarts.
                if (callCheck && mediaPlayer != null) {
                    callCheck = false;
                    mediaPlayer.start();
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && mediaPlayer.isPlaying()) {
                callCheck = true;
                mediaPlayer.pause();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_surah_name);
        Toolbar toolbar = findViewById(R.id.toolbar);
        pb_loading = findViewById(R.id.pb_loading);
        mListView = findViewById(R.id.lv_surahname);
        // The list stays hidden behind pb_loading until the server answers, whether the request
        // succeeds or fails.
        mListView.setVisibility(View.GONE);
        mll_media = findViewById(R.id.ll_media);
        mll_media.setVisibility(View.GONE);
        dbManager = new Db_ManagerEc(AudioSurahName_Acitivity.this);
        tv_playingsraha = findViewById(R.id.tv_playingsraha);
        // Names are read synchronously between open() and close(); their order fixes the row
        // positions that DataParse's URL list has to match.
        dbManager.open();
        mQurranDataModelList = dbManager.getSurahname();
        dbManager.close();
        setSupportActionBar(toolbar);
        requestAUdioView();
        btn_play = findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        btn_pause = findViewById(R.id.btn_pause);
        btn_pause.setOnClickListener(this);
        // Pause and stop start disabled; playAudio enables them and the other handlers turn them
        // off again.
        btn_pause.setEnabled(false);
        btn_stop = findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(this);
        btn_stop.setEnabled(false);
        // Placeholder player, so the listeners and onClick have an instance before any row is
        // tapped; a row click releases and replaces it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnTouchListener(this);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Surah_NameAdapter surah_nameAdapter = new Surah_NameAdapter(AudioSurahName_Acitivity.this, mQurranDataModelList);
        mListView.setAdapter(surah_nameAdapter);
        surah_nameAdapter.notifyDataSetChanged();

        // Call-state callbacks go to phoneStateListener from here until onDestroy passes
        // LISTEN_NONE.
        telephonyManeger = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManeger.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    private void requestAUdioView() {
        // Form POST to the reciters script; the host comes from the quran.server system property
        // when it is set, otherwise from the default given here.
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, System.getProperty("quran.server", "https://reciters.example") + "/Quran_Reciters/quranaudiourdu.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both callbacks swap the spinner for the list, so a failed request still shows
                // the names from the database, but the rows do nothing because no click handler
                // gets set.
                mListView.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                DataParse(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListView.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                Toast.makeText(AudioSurahName_Acitivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> mParam = new HashMap<String, String>();
                // Volley sends these as form fields in the POST body.
                mParam.put("conditiontype", "gvd0x0001");
                mParam.put("tokenKey", "YOUR_TOKEN_KEY");
                return mParam;
            }
        };
        // A new queue is built for this one request.
        RequestQueue queue = Volley.newRequestQueue(AudioSurahName_Acitivity.this);
        queue.add(request);
    }

    public void DataParse(String response) {
        // Cleared first so a second reply replaces the URL list instead of appending to it.
        mAudiosDatamodel.clear();
        try {
            JSONObject mobject = new JSONObject(response);
            // A missing success or url key throws JSONException, which the catch below only
            // prints; the list then holds no URLs and has no click handler.
            int mObject_response = mobject.getInt("success");
            final String url = mobject.getString("url");
            if (mObject_response == 1) {
                JSONArray mArray = mobject.getJSONArray("AudioData");
                int length = mArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject mAudioEntry = mArray.getJSONObject(i);
                    AudiosDatamodel mAudioModel = new AudiosDatamodel();
                    // Entry i holds its file name under the key audio_i, so the first entry must
                    // use audio_0 and the second audio_1; the full address is the shared url
                    // prefix plus that name, e.g. prefix "base/" and name "1.mp3" give
                    // "base/1.mp3".
                    String audioName = mAudioEntry.getString("audio_" + i);
                    mAudioModel.setStr_sudiourl(url + audioName);
                    mAudiosDatamodel.add(mAudioModel);
                }
                // Installed only after a reply with success 1 is parsed, so taps made before that
                // have no effect.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mll_media.setVisibility(View.VISIBLE);
                        // The row position indexes both the server list and the database list, so
                        // row 3 plays the fourth URL and shows the fourth name.
                        URL = mAudiosDatamodel.get(position).getStr_sudiourl();
                        tv_playingsraha.setText(mQurranDataModelList.get(position).getSurah_Name());
                        try {
                            // A prepared MediaPlayer takes no new data source, so the old one is
                            // released and a fresh one built, and the buffering and completion
                            // listeners must be attached again to the new instance.
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setOnBufferingUpdateListener(AudioSurahName_Acitivity.this);
                            mediaPlayer.setOnCompletionListener(AudioSurahName_Acitivity.this);
                            mediaPlayer.setDataSource(mAudiosDatamodel.get(position).getStr_sudiourl());
                            // prepareAsync() returns at once, so a slow stream does not freeze the
                            // screen. Once it is ready, getDuration() gives milliseconds for the
                            // seek math.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Runs on the main thread once enough has buffered to play;
                                    // playAudio sets the button states and updateSeekProgress
                                    // starts the one-second loop.
                                    lengthOfAudio = mediaPlayer.getDuration();
                                    seekBar.setProgress(0);
                                    playAudio();
                                    updateSeekProgress();
                                }
                            });
                            // A stream that fails, while it prepares or plays, closes the panel and
                            // says so.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    mll_media.setVisibility(View.GONE);
                                    Toast.makeText(AudioSurahName_Acitivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                    // Returning false makes MediaPlayer call the completion
                                    // listener next, which re-enables play and disables pause and
                                    // stop.
                                    return false;
                                }
                            });
                            // A player that is still preparing can't start, pause or stop.
                            btn_play.setEnabled(false);
                            btn_pause.setEnabled(false);
                            btn_stop.setEnabled(false);
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            String mError = e.toString();
                            Log.e("Error", mError);
                            mll_media.setVisibility(View.GONE);
                            Toast.makeText(AudioSurahName_Acitivity.this, mError, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // percent is a buffering percentage from 0 to 100, the same scale the seek progress uses.
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Playback has reached its end, so only play stays usable; the progress loop stops because
        // isPlaying() is now false.
        btn_play.setEnabled(true);
        btn_pause.setEnabled(false);
        btn_stop.setEnabled(false);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mediaPlayer.isPlaying()) {
            SeekBar seekBar = (SeekBar) view;
            // Maps the 0 to 100 position to milliseconds: for a 250,000 ms track, 250,000 / 100 =
            // 2,500, and progress 40 gives 100,000 ms. Touches while paused or stopped do not
            // seek.
            int playPosition = (lengthOfAudio / 100) * seekBar.getProgress();
            mediaPlayer.seekTo(playPosition);
        }
        // Returning false lets the SeekBar still handle the touch itself, so its thumb moves as
        // usual.
        return false;
    }

    @Override
    public void onClick(View view) {
        try {
            // Runs before every button action; on a player that already has a source,
            // setDataSource throws IllegalStateException, which the empty catch absorbs, so the
            // button then acts on the current stream.
            mediaPlayer.setDataSource(URL);
            mediaPlayer.prepare();
            lengthOfAudio = mediaPlayer.getDuration();
        } catch (Exception e) {
        }

        switch (view.getId()) {
            case R.id.btn_play:
                playAudio();
                break;
            case R.id.btn_pause:
                pauseAudio();
                break;
            case R.id.btn_stop:
                stopAudio();
                break;
        }
        // Restarts the progress loop after play; after pause or stop it finds nothing playing and
        // posts nothing.
        updateSeekProgress();
    }

    private void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division keeps the fraction: 30,000 ms into a 120,000 ms track gives 0.25 ×
            // 100 = 25.
            seekBar.setProgress((int) ((float) mediaPlayer.getCurrentPosition() / lengthOfAudio * 100));
            handler.postDelayed(seekRunnable, 1000);
        }
    }

    private void stopAudio() {
        // After stop() the player needs a fresh prepare before start(); hiding mll_media removes
        // the buttons until a row is tapped again.
        mediaPlayer.stop();
        isplay = false;
        btn_play.setEnabled(true);
        btn_play.setImageResource(R.drawable.ic_play_arrow);
        btn_pause.setImageResource(R.drawable.ic_pause_black);
        btn_stop.setImageResource(R.drawable.ic_stop);
        btn_pause.setEnabled(false);
        btn_stop.setEnabled(false);
        seekBar.setProgress(0);
        mll_media.setVisibility(View.GONE);
    }

    private void pauseAudio() {
        mediaPlayer.pause();
        isplay = false;
        btn_play.setImageResource(R.drawable.ic_play_arrow);
        btn_pause.setImageResource(R.drawable.ic_pause_black);
        // Stop keeps its enabled state, so a paused track can still be stopped.
        btn_stop.setImageResource(R.drawable.ic_stop_black);
        btn_play.setEnabled(true);
        btn_pause.setEnabled(false);
    }

    private void playAudio() {

        if (mediaPlayer.isPlaying()) {
            stopAudio();
        }
        mediaPlayer.start();
        isplay = true;
        // Play is disabled while sound runs so it cannot be pressed twice, and pause and stop
        // become usable.
        btn_play.setEnabled(false);
        btn_play.setImageResource(R.drawable.ic_play_arrowr);
        btn_pause.setImageResource(R.drawable.ic_pause_black_24dp);
        btn_stop.setImageResource(R.drawable.ic_stop_black);
        btn_pause.setEnabled(true);
        btn_stop.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        stopAudio();
        // The pending tick is removed before release, since otherwise it would call isPlaying() on
        // the freed player.
        handler.removeCallbacks(seekRunnable);
        mediaPlayer.release();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Also when the screen goes other than by Back, for example when it is rotated.
        handler.removeCallbacks(seekRunnable);
        mediaPlayer.release();
        // Ends the call-state subscription from onCreate so that no callback reaches the released
        // player.
        telephonyManeger.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    public void onAudioDownloadClick(View view) {
        // Only the network and the system download screen are checked; the file fetched is
        // whatever stream URL was last chosen.
        if (isNetworkConnected()) {
            if (isDownloadManagerAvailable(getApplicationContext())) {
                file_download();
            } else {
                Toast.makeText(AudioSurahName_Acitivity.this, "devicenotsport", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(AudioSurahName_Acitivity.this,
                    "No Internet", Toast.LENGTH_SHORT).show();
    }

    public void file_download() {
        // Makes the Quranmp3 folder at the external storage root if it is missing; mkdirs also
        // creates any missing parent folders.
        File direct = new File(Environment.getExternalStorageDirectory() + "/Quranmp3");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Spaces become %20 so the address parses as one URL, e.g. "Surah 1.mp3" becomes
        // "Surah%201.mp3".
        Uri downloadUri = Uri.parse(URL.replaceAll(" ", "%20"));
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Wi-Fi or mobile data is allowed, but not roaming. Each download is saved in the folder
        // made above, under the server's file name.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("Downloading")
                .setDescription("Please Wait.")
                .setDestinationInExternalPublicDir("/Quranmp3",
                        downloadUri.getLastPathSegment());

        // enqueue hands the request to the system service, which downloads in the background and
        // shows the completion notice set above.
        mgr.enqueue(request);
    }

    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            // DownloadManager first shipped in API level 9, so earlier versions report false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The system downloads list screen is taken as the sign that the download service is
            // present; it must resolve as a launcher activity.
            intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // Any matching activity counts; an empty result, or any exception while querying,
            // gives false.
            return list.size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requires an active network that is both connected and available.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected() && ni.isAvailable();
    }

}
