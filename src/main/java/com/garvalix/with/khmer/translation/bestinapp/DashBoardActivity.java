/*
 * Builds the home screen. Four buttons all route through onClick, which starts the matching screen
 * by view id. Three controls are each filled from SharedPreferencesClass and then given a listener
 * that writes every change straight back. A later opening of this screen, or the reader, therefore
 * sees the stored values.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

/**
 * Opens each screen, and holds the reading settings that SharedPreferencesClass stores for the
 * reader: the Khmer line, the Arabic font size (an index into GlobalContrast.fontSize_A_small) and
 * the Arabic font style (0 to 2, the position of the checked radio button).
 */
public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate before any control is filled, and shared by the three listeners that
     * write the settings.
     */
    SharedPreferencesClass mSharedPreferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mSharedPreferencesClass = new SharedPreferencesClass(this);
        findViewById(R.id.btn_surah).setOnClickListener(this);
        findViewById(R.id.btn_audio).setOnClickListener(this);
        findViewById(R.id.btn_sajdah).setOnClickListener(this);
        findViewById(R.id.btn_bookmark).setOnClickListener(this);

        // Each control shows the stored value before its listener is set, so showing stores nothing.
        CheckBox cb_khmer = findViewById(R.id.cb_khmer);
        cb_khmer.setChecked(mSharedPreferencesClass.getkhmer());
        cb_khmer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mSharedPreferencesClass.setkhmer(isChecked);
            }
        });

        SeekBar sb_fontsize = findViewById(R.id.sb_fontsize);
        // Max is the last index of the size table, so progress always indexes it. With five sizes
        // the bar runs 0 to 4, and progress 3 selects 30.
        sb_fontsize.setMax(GlobalContrast.fontSize_A_small.length - 1);
        // A stored value above max is clamped to max by the SeekBar itself.
        sb_fontsize.setProgress(mSharedPreferencesClass.getfontsize());
        sb_fontsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a change made in code is stored just like a drag.
                mSharedPreferencesClass.setfontsize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        RadioGroup rg_fontstyle = findViewById(R.id.rg_fontstyle);
        // RadioGroup.check takes a view id, so the stored position is turned into the id of the
        // child at that position. The stored value must therefore be a valid child index.
        rg_fontstyle.check(rg_fontstyle.getChildAt(mSharedPreferencesClass.getfontstyle()).getId());
        rg_fontstyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The reverse mapping turns the checked id back into the button's position, so
                // checking the third button stores 2.
                mSharedPreferencesClass.setfontstle(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the four ids registered in onCreate reach here; any other id falls through and
        // starts nothing.
        switch (view.getId()) {
            case R.id.btn_surah:
                startActivity(new Intent(this, SurahName_Acitivity.class));
                break;
            case R.id.btn_audio:
                startActivity(new Intent(this, AudioSurahName_Acitivity.class));
                break;
            case R.id.btn_sajdah:
                startActivity(new Intent(this, Sajdahs_Activity.class));
                break;
            case R.id.btn_bookmark:
                startActivity(new Intent(this, BookMarkActivity.class));
                break;
        }
    }
}
