/*
 * Shows a banner ad and a list whose adapter is built from the activity context alone, with no
 * data list passed in.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack.SajdahAdapter;

public class Sajdahs_Activity extends AppCompatActivity {
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sajdahs);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Load Banner Add here
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mListView = findViewById(R.id.bookMarkView);
        // The adapter gets only the context, so what the rows show is decided inside
        // SajdahAdapter.
        SajdahAdapter mSajdahAdapter = new SajdahAdapter(this);
        mListView.setAdapter(mSajdahAdapter);
        mSajdahAdapter.notifyDataSetChanged();
    }
}
