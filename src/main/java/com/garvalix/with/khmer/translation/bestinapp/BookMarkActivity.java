/*
 * Shows the first saved bookmark and opens the surah reader at it. Each time the screen returns,
 * onResume reopens the database, reads all bookmarks, loads the surah record for the first
 * bookmark's surah and ayah numbers, and gives the adapter only that first record. A row tap sends
 * that record's surah id and name, plus the first bookmark's list position, to ReadSurah_Activity.
 * With no bookmarks the list is hidden and a short notice is shown.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack.BookMarkAdapter;
import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.BookmarksListModel;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;

import java.util.List;

public class BookMarkActivity extends AppCompatActivity {
    ListView bookMarkView;
    Db_ManagerEc mDbManager;
    List<BookmarksListModel> mBookmark_Datamodel_list;
    /**
     * Filled in onResume from the first bookmark; the click handler reads from it.
     */
    List<QurranDataModel> qurranDataModels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sajdahs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("BookMark");
        setSupportActionBar(toolbar);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        bookMarkView = findViewById(R.id.bookMarkView);
        mDbManager = new Db_ManagerEc(BookMarkActivity.this);
        // Set once here, but it reads the lists that onResume refreshes, so a tap uses the latest
        // bookmark data.
        bookMarkView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (qurranDataModels.size() > 0) {
                    Intent mIntent_url = new Intent(BookMarkActivity.this, ReadSurah_Activity.class);
                    mIntent_url.putExtra("surahid", qurranDataModels.get(position).getSurat_id());
                    mIntent_url.putExtra("Surahname", qurranDataModels.get(position).getSurah_Name());
                    // The position always comes from the first bookmark, whichever row was tapped,
                    // since the adapter is built on a single record.
                    mIntent_url.putExtra("ayat_no", mBookmark_Datamodel_list.get(0).getList_position());
                    startActivity(mIntent_url);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading on every resume keeps the list in step with bookmarks that changed while the
        // screen was away.
        mDbManager.open();
        mBookmark_Datamodel_list = mDbManager.getAllBookMarkData();
        if (mBookmark_Datamodel_list.size() > 0) {
            // getOneSurahData gets the first bookmark's surah and ayah numbers; only element 0 of
            // its result goes to the adapter.
            qurranDataModels = mDbManager.getOneSurahData(mBookmark_Datamodel_list.get(0).getSurahno(), mBookmark_Datamodel_list.get(0).getAyahNo());
            BookMarkAdapter mBookMarkAdapter = new BookMarkAdapter(BookMarkActivity.this, qurranDataModels.get(0));
            bookMarkView.setAdapter(mBookMarkAdapter);
        } else {
            bookMarkView.setVisibility(View.GONE);
            Toast.makeText(this, "No BookMark", Toast.LENGTH_SHORT).show();
        }
        mDbManager.close();
    }
}
