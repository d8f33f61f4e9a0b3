/*
 * Shows a fixed table of fourteen entries as list rows, taking all text from three parallel arrays
 * held in the class rather than from outside data. Row i combines surahNamesinarabic[i],
 * ParahNamesinarabic[i] and ayahNo[i] in the book_mark_item layout, the same layout
 * BookMarkAdapter inflates. Both text lines use a font loaded once from font1.ttf. The item
 * returned for a position is just its surah name string.
 */
package com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalix.with.khmer.translation.bestinapp.R;

public class SajdahAdapter extends BaseAdapter {
    Context context;
    /**
     * The three arrays are parallel and indexed by row position; getCount uses this array's
     * length, so the other two must be at least as long or getView throws for the last rows.
     */
    String surahNamesinarabic[] = {"\u0633\u0648\u0631\u0629 \u0627\u0644\u0623\u0639\u0631\u0627\u0641", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0631\u0639\u062f", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0646\u062d\u0644", "\u0633\u0648\u0631\u0629 \u0628\u0646\u06cc \u0627\u0633\u0631\u0627\u0621\u06cc\u0644", "\u0633\u0648\u0631\u0629 \u0645\u0631\u064a\u0645"
            , "\u0633\u0648\u0631\u0629 \u0627\u0644\u062d\u062c", "\u0633\u0648\u0631\u0629 \u0627\u0644\u062d\u062c", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0641\u0631\u0642\u0627\u0646", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0646\u0645\u0644", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0633\u062c\u062f\u0629", "\u0633\u0648\u0631\u0629 \u062d\u0645", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0646\u062c\u0645", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0627\u0646\u0634\u0642\u0627\u0642", "\u0633\u0648\u0631\u0629 \u0627\u0644\u0639\u0644\u0642"};
    /**
     * Some neighbouring entries repeat the same string (positions 5 and 6, 7 and 8, 12 and 13), so
     * those rows share a parah line.
     */
    String ParahNamesinarabic[] = {"\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u0652\u0645\u064e\u0644\u064e\u0623\u064f", "\u0648\u064e\u0645\u064e\u0627 \u0623\u064f\u0628\u064e\u0631\u0650\u0651\u0626\u064f", "\u0631\u064f\u0628\u064e\u0645\u064e\u0627", "\u0633\u064f\u0628\u0652\u062d\u064e\u0627\u0646\u064e \u0627\u0644\u064e\u0651\u0630\u0650\u064a", "\u0642\u064e\u0627\u0644\u064e \u0623\u064e\u0644\u064e\u0645\u0652",
            "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "\u0627\u0642\u0652\u062a\u064e\u0631\u064e\u0628\u064e", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u064e\u0651\u0630\u0650\u064a\u0646\u064e", "\u0648\u064e\u0642\u064e\u0627\u0644\u064e \u0627\u0644\u064e\u0651\u0630\u0650\u064a\u0646\u064e", "\u0627\u062a\u0652\u0644\u064f \u0645\u064e\u0627 \u0623\u064f\u0648\u062d\u0650\u064a\u064e", "\u0641\u064e\u0645\u064e\u0646\u0652 \u0623\u064e\u0638\u0652\u0644\u064e\u0645\u064f", "\u0642\u064e\u0627\u0644\u064e \u0641\u064e\u0645\u064e\u0627 \u062e\u064e\u0637\u0652\u0628\u064f\u0643\u064f\u0645\u0652", "\u0639\u064e\u0645\u064e\u0651 \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e", "\u0639\u064e\u0645\u064e\u0651 \u064a\u064e\u062a\u064e\u0633\u064e\u0627\u0621\u064e\u0644\u064f\u0648\u0646\u064e"};

    /**
     * Each number is printed in row i's surah line; positions 5 and 6 carry the same surah and
     * parah strings, so only their numbers, 18 and 77, tell those two rows apart.
     */
    int[] ayahNo = {206, 15, 50, 109, 58, 18, 77, 60, 26, 15, 38, 62, 21, 19};
    private final Typeface myTypeface;

    public SajdahAdapter(Context context) {
        this.context = context;
        myTypeface = Typeface.createFromAsset(context.getAssets(), "font1.ttf");

    }

    @Override
    public int getCount() {
        // Fourteen, taken from the surah array's length.
        return surahNamesinarabic.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the surah name String, not a model object, so callers of getItem get text only.
        return surahNamesinarabic[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every call inflates a new row.
        View view = layoutInflater.inflate(R.layout.book_mark_item, parent, false);
        TextView tv_parah_name = view.findViewById(R.id.tv_parah_name);
        TextView tv_surah_name = view.findViewById(R.id.tv_surah_name);

        // Unlike BookMarkAdapter, the parah line stays visible here.
        tv_parah_name.setText(ParahNamesinarabic[position]);
        // The surah line is a leading escaped mark and a space, the name, then the number set
        // between two escaped characters with two-space padding; for position 0 the number written
        // is 206.
        tv_surah_name.setText("\u06e9 " + surahNamesinarabic[position] + "  \ufd3f  " + ayahNo[position] + "  \ufd3e  ");
        tv_surah_name.setTypeface(myTypeface);
        tv_parah_name.setTypeface(myTypeface);
        return view;
    }
}
