/*
 * Fills single_item rows from a list of QurranDataModel entries, one row per position, showing
 * each entry's surah name, surat id and total ayat count. All three text views share one typeface
 * loaded from the font1.ttf asset when the adapter is built. The constructor keeps the caller's
 * list by reference, so rows built later reflect that list's contents at that time.
 */
package com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;
import com.garvalix.with.khmer.translation.bestinapp.MusicVisualizer;
import com.garvalix.with.khmer.translation.bestinapp.R;

import java.util.ArrayList;
import java.util.List;

public class Surah_NameAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The empty list assigned here is replaced by the constructor's argument; a null argument
     * would make getCount throw.
     */
    List<QurranDataModel> mQurranDataModelList = new ArrayList<>();
    private final Typeface myTypeface;


    public Surah_NameAdapter(Context mContext, List<QurranDataModel> mQurranDataModelList) {
        this.mContext = mContext;
        this.mQurranDataModelList = mQurranDataModelList;
        myTypeface = Typeface.createFromAsset(mContext.getAssets(), "font1.ttf");

    }

    @Override
    public int getCount() {
        return mQurranDataModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mQurranDataModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Each call inflates a fresh row and ignores convertView.
        view = layoutInflater.inflate(R.layout.single_item, parent, false);
        TextView tv_surhanname = view.findViewById(R.id.name_surhanname);
        final TextView tv_surahno = view.findViewById(R.id.name_surahno);
        TextView tv_totalaya = view.findViewById(R.id.tv_totalaya);
        CardView mCardView = view.findViewById(R.id.card_view);
        MusicVisualizer audioVisualizer = view.findViewById(R.id.visualizer);

        tv_surhanname.setText((mQurranDataModelList.get(position).getSurah_Name()));
        // String concatenation turns the id into text, so setText displays it as characters; if
        // the id is an int, passing it alone would select the resource-id overload of setText.
        tv_surahno.setText("" + mQurranDataModelList.get(position).getSurat_id());

        // The count is wrapped in parentheses after a fixed escaped Arabic prefix; a total of 7
        // ends the text with "(7)".
        tv_totalaya.setText(" \u0622\u064a\u0627\u062a (" + mQurranDataModelList.get(position).getTotalaya() + ")");


        tv_surhanname.setTypeface(myTypeface);
        tv_surahno.setTypeface(myTypeface);
        tv_totalaya.setTypeface(myTypeface);


        return view;
    }

}
