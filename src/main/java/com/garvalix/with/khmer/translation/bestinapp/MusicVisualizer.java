package com.garvalix.with.khmer.translation.bestinapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The visualizer view that each surah row of single_item holds.
 */
public class MusicVisualizer extends View {

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
