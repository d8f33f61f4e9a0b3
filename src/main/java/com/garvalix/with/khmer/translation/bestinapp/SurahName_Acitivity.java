/*
 * Lists the surah names from the database and opens ReadSurah_Activity for the tapped surah,
 * showing an interstitial ad first when one is loaded. The tapped position is kept in pos because
 * the launch happens either at once or later from onAdClosed, and beginSecondActivity reads pos at
 * that time. A new interstitial is requested after each close and on resume when none is loaded.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack.Surah_NameAdapter;
import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;

import java.util.ArrayList;
import java.util.List;

public class SurahName_Acitivity extends AppCompatActivity {
    ListView mListView;
    private Db_ManagerEc dbManager;
    Surah_NameAdapter mSurah_nameAdapter;
    /**
     * Index of the last tapped row, read later by beginSecondActivity.
     */
    int pos;
    List<QurranDataModel> mQurranDataModelList = new ArrayList<>();
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah_name);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dbManager = new Db_ManagerEc(this);
        mListView = findViewById(R.id.lv_surahname);

        dbManager.open();
        mQurranDataModelList = dbManager.getSurahname();
        dbManager.close();

        ini_intersitialad();
        //Load Banner Add here
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mSurah_nameAdapter = new Surah_NameAdapter(this, mQurranDataModelList);
        mListView.setAdapter(mSurah_nameAdapter);
        mSurah_nameAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the ad branch, because a shown ad delays the launch until
                // onAdClosed.
                pos = position;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    beginSecondActivity();
                }
            }
        });
    }


    //interestitial ad mob
    public void ini_intersitialad() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialad_key));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                // The next ad is requested before the launch, so a later tap may find one loaded.
                requestNewInterstitial();
                beginSecondActivity();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs after onCreate, so the first ad request is made here.
        if (!mInterstitialAd.isLoaded()) {
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void beginSecondActivity() {
        Intent intent = new Intent(this, ReadSurah_Activity.class);
        // These extra keys must match the ones ReadSurah_Activity reads, or it falls back to its
        // defaults.
        intent.putExtra("surahid", mQurranDataModelList.get(pos).getSurat_id());
        intent.putExtra("Surahname", mQurranDataModelList.get(pos).getSurah_Name());
        // 0 opens the reader at the first row without extra scrolling.
        intent.putExtra("ayat_no", 0);
        intent.putExtra("totalaya", mQurranDataModelList.get(pos).getTotalaya());
        startActivity(intent);
    }

}
