package com.garvalix.with.khmer.translation.bestinapp;

import android.app.Application;

/**
 * The application. ayahPos is the reader's highlighted row (-1 for none), and fontSize_A_small
 * holds the Arabic text sizes that the stored font size setting indexes.
 */
public class GlobalContrast extends Application {
    public static int[] fontSize_A_small = {18, 22, 26, 30, 34};
    public int ayahPos = -1;
}
