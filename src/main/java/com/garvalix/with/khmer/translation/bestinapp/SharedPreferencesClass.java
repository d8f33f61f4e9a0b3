/*
 * Wraps the private settingPref preferences file with typed getters and setters for the Khmer
 * flag, the font size and the font style. Each setter commits at once through the one editor
 * created in the constructor.
 */
package com.garvalix.with.khmer.translation.bestinapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesClass {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    String pref = "settingPref";

    public SharedPreferencesClass(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    public void setkhmer(boolean isKhmer) {
       editor.putBoolean("khmer",isKhmer);
        editor.commit();
    }

    /**
     * Defaults to true when the flag was never saved.
     */
    public boolean getkhmer() {return sharedPreferences.getBoolean("khmer",true);}

    public void setfontsize(int textSize) {
        editor.putInt("fontsize",textSize);
        editor.commit();
    }
    /**
     * Defaults to 0 when no size was saved.
     */
    public int getfontsize() {return sharedPreferences.getInt("fontsize",0);}

    public void setfontstle(int selctfont) {
        // The setter and getter use the same key string, so a rename must change both of them.
        editor.putInt("fontsyle",selctfont);
        editor.commit();
    }
    public int getfontstyle() {return sharedPreferences.getInt("fontsyle",0);}
}
