/*
 * Turns a list of QurranDataModel ayat into reading rows, each showing the Arabic text in a
 * user-chosen font and size, an optional Khmer translation, and a star icon for bookmarking.
 * Display choices come from SharedPreferencesClass, while bookmark state is read and changed
 * through one Db_ManagerEc that is opened before and closed after each use. The row whose position
 * equals the application-wide ayahPos on GlobalContrast gets a highlight background, following
 * whatever value that field holds when the row is built.
 */
package com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalix.with.khmer.translation.bestinapp.DataBaseManager.Db_ManagerEc;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.BookmarksListModel;
import com.garvalix.with.khmer.translation.bestinapp.DataModels.QurranDataModel;
import com.garvalix.with.khmer.translation.bestinapp.GlobalContrast;
import com.garvalix.with.khmer.translation.bestinapp.R;
import com.garvalix.with.khmer.translation.bestinapp.SharedPreferencesClass;

import java.util.ArrayList;
import java.util.List;

public class MySurahReadingAdapter extends BaseAdapter {
    private List<QurranDataModel> msurahlist;
    List<BookmarksListModel> mBookmark_Datamodel_list=new ArrayList<>();

    Context mContext;
    Typeface myTypeface;
    /**
     * isBook is shared by getView and every click listener and holds whichever bookmark check ran
     * last; each use re-reads it right before acting on it.
     */
    boolean isBook;
    SharedPreferencesClass mSharedPreferencesClass;
    Db_ManagerEc mDbManager;
    SharedPreferences preferences;

    public MySurahReadingAdapter(Context mContext, List<QurranDataModel> surahlist) {
        this.msurahlist = surahlist;
        this.mContext = mContext;
        mSharedPreferencesClass = new SharedPreferencesClass(mContext);
        // Font style 0, 1 or 2 picks one of three asset fonts; any other value leaves myTypeface
        // null, which setTypeface accepts as the default face.
        switch (mSharedPreferencesClass.getfontstyle()) {
            case 0:
                myTypeface = Typeface.createFromAsset(mContext.getAssets(), "quranic_Font.ttf");
                break;
            case 1:
                myTypeface = Typeface.createFromAsset(mContext.getAssets(), "noorehira.ttf");
                break;
            case 2:
                myTypeface = Typeface.createFromAsset(mContext.getAssets(), "font3.ttf");
        }
        // One Db_ManagerEc is created per adapter and shared by all rows and listeners; it is
        // opened and closed around each query rather than kept open.
        mDbManager = new Db_ManagerEc(mContext);

    }


    @Override
    public int getCount() {

        return msurahlist.size();
    }

    @Override
    public Object getItem(int position) {
        return msurahlist.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so views never carry state from an earlier
        // position.
        view = layoutInflater.inflate(R.layout.surahcard_view_row, parent, false);

        TextView tv_arabic = view.findViewById(R.id.tv_arabic);
        LinearLayout ll_aya = view.findViewById(R.id.ll_aya);


        TextView tv_khmer = view.findViewById(R.id.tv_khmer);

        final ImageView img_fav = view.findViewById(R.id.img_fav);
        tv_arabic.setTypeface(myTypeface);
        // Only visibility depends on the stored Khmer setting; the translation text is set either
        // way.
        if (mSharedPreferencesClass.getkhmer()) {
            tv_khmer.setVisibility(View.VISIBLE);

        } else {
            tv_khmer.setVisibility(View.GONE);
        }
        tv_khmer.setText(msurahlist.get(pos).getTranslation_khmer());
        img_fav.setVisibility(View.VISIBLE);
        // The star's first image comes from a database lookup keyed by surat id and ayat id:
        // fave_add for an existing bookmark, fav_normal otherwise.
        mDbManager.open();
        isBook=mDbManager.check_exist_book(msurahlist.get(pos).getSurat_id(),msurahlist.get(pos).getAyat_id());
        if (isBook)
            img_fav.setImageResource(R.drawable.fave_add);
        else img_fav.setImageResource(R.drawable.fav_normal);
        mDbManager.close();
        tv_arabic.setTextColor(mContext.getResources().getColor(R.color.black));
        tv_arabic.setText(msurahlist.get(pos).getArabic());

        // getfontsize() is used as an index into fontSize_A_small, so the stored value must lie
        // within that array's bounds or this line throws ArrayIndexOutOfBoundsException.
        tv_arabic.setTextSize(GlobalContrast.fontSize_A_small[mSharedPreferencesClass.getfontsize()]);
        // The listener captures pos and img_fav, so a tap acts on this row's ayah and changes only
        // this row's icon.
        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDbManager.open();            // this opens the database
                // State is checked again at tap time instead of relying on the value from when the
                // row was drawn, since the database may have changed in between.
                isBook = mDbManager.check_exist_book(msurahlist.get(pos).getSurat_id(),msurahlist.get(pos).getAyat_id());

                if (isBook) {
                   mDbManager.deleteOneBookmark(msurahlist.get(pos).getSurat_id(),msurahlist.get(pos).getAyat_id());
                    img_fav.setImageResource(R.drawable.fav_normal);
                } else {
                    // Adding first calls deleteAllBookmark, then saves this ayah together with its
                    // list position.
                    mDbManager.deleteAllBookmark();
                    // The star turns on only once the bookmark is saved.
                    if (mDbManager.addBookmark(msurahlist.get(pos).getSurat_id(),msurahlist.get(pos).getAyat_id(),pos))
                        img_fav.setImageResource(R.drawable.fave_add);
                }
                mDbManager.close();
            }
        });
        // White is the default background; the next check overrides it for the highlighted row.
        ll_aya.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        // The cast requires the application object to be a GlobalContrast; with ayahPos 3, only
        // the row at position 3 gets selection_color.
        if (pos==((GlobalContrast) mContext.getApplicationContext()).ayahPos){
            ll_aya.setBackgroundResource(R.drawable.selection_color);
        }
        return view;
    }

}
