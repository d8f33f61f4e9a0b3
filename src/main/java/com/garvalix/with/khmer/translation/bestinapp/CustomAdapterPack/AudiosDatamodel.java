/*
 * Holds one audio URL string, written through the setter and read back through the getter.
 */
package com.garvalix.with.khmer.translation.bestinapp.CustomAdapterPack;

public class AudiosDatamodel {
    String str_sudiourl;

    public String getStr_sudiourl() {
        return str_sudiourl;
    }

    public void setStr_sudiourl(String str_sudiourl) {
        this.str_sudiourl = str_sudiourl;
    }
}
