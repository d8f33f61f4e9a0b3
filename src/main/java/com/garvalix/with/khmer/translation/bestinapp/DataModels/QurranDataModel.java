/*
 * Carries either one row of the Quran text table or one per-surah summary, through plain getters
 * and setters for surah and ayah numbers, an ayah count, the surah name, the Arabic text and the
 * Khmer translation.
 */
package com.garvalix.with.khmer.translation.bestinapp.DataModels;

public class QurranDataModel {

    /**
     * The ints start at 0 and the strings at null; which fields are filled depends on the query
     * that built the object, for example getSurahname sets only surat_id, Surah_Name and totalaya.
     */
    int ayat_id, surat_id, totalaya;
    String arabic,Surah_Name,translation_khmer;


    public int getAyat_id() {
        return ayat_id;
    }

    public void setAyat_id(int ayat_id) {
        this.ayat_id = ayat_id;
    }



    public int getSurat_id() {
        return surat_id;
    }

    public void setSurat_id(int surat_id) {
        this.surat_id = surat_id;
    }

    public int getTotalaya() {
        return totalaya;
    }

    public void setTotalaya(int totalaya) {
        this.totalaya = totalaya;
    }



    public String getSurah_Name() {
        return Surah_Name;
    }

    public void setSurah_Name(String surah_Name) {
        this.Surah_Name = surah_Name;
    }


    public String getTranslation_khmer() {
        return translation_khmer;
    }

    public void setTranslation_khmer(String translation_khmer) {
        this.translation_khmer = translation_khmer;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }


}
