/*
 * Supplies list rows for a bookmark view from a list of QurranDataModel entries that the
 * constructor seeds with a single model. Each getView call inflates book_mark_item, hides the
 * parah line and writes the surah name and ayat id into the surah line. Both lines use a font
 * loaded once from the font1.ttf asset. A separate method reads a stored user id from default
 * shared preferences into a field.
 */
package com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;
import com.garvalix.with.khmer.translation.bestinapp.R;

import java.util.ArrayList;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter {
    int userId;
    private final Typeface myTypeface;
    Context context;
    List<QurranDataModel> qurranDataModels;
    int pos = 0;

    SharedPreferences preferences;

    /**
     * The list is created here with exactly one element, so a freshly built adapter reports a
     * count of 1 and position 0 is its only valid index.
     */
    public BookMarkAdapter(Context context, QurranDataModel qurranDataModel) {
        this.context = context;
        qurranDataModels = new ArrayList<>();
        qurranDataModels.add(qurranDataModel);
        // Loading the font once here lets every row reuse one Typeface object instead of reading
        // the asset per row.
        myTypeface = Typeface.createFromAsset(context.getAssets(), "font1.ttf");
    }

    @Override
    public int getCount() {
        return qurranDataModels.size();
    }

    @Override
    public Object getItem(int position) {
        return qurranDataModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so each call inflates a new row; false leaves attaching the
        // row to the ListView.
        View view = layoutInflater.inflate(R.layout.book_mark_item, parent, false);
        TextView tv_parah_name = view.findViewById(R.id.tv_parah_name);
        TextView tv_surah_name = view.findViewById(R.id.tv_surah_name);

        tv_parah_name.setText(qurranDataModels.get(position).getSurah_Name());
        // The parah text is filled in but the view is set to GONE, so only the surah line takes
        // space in the row.
        tv_parah_name.setVisibility(View.GONE);
        // Built by concatenation: surah name, then the ayat id set between two escaped characters,
        // each padded by two spaces; an ayat id of 7 appears as 7 with two spaces on either side.
        tv_surah_name.setText(qurranDataModels.get(position).getSurah_Name() + "  \ufd3f  " + qurranDataModels.get(position).getAyat_id() + "  \ufd3e  ");

        tv_surah_name.setTypeface(myTypeface);
        tv_parah_name.setTypeface(myTypeface);
        return view;
    }

    /**
     * Reads the int stored under "userId" in the default shared preferences, falling back to 0
     * when the key is absent, and keeps both the preferences object and the value in fields.
     */
    public void getSharePref() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        userId = preferences.getInt("userId", 0);

    }
}
