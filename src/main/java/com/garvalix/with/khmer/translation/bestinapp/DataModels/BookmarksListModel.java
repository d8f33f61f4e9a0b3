/*
 * Holds one bookmark row as the database code reads it: id, surah number, ayah number and list
 * position.
 */
package com.garvalix.with.khmer.translation.bestinapp.DataModels;

public class BookmarksListModel {
    /**
     * -1 marks a value that was never set, for example list_position in models built by
     * getbookmarkdata, which reads only three columns.
     */
    private int bookMarkId = -1;
    private int surahno = -1;
    private int AyahNo = -1;
    private int list_position = -1;

    public int getList_position() {
        return list_position;
    }

    public void setList_position(int list_position) {
        this.list_position = list_position;
    }

    public int getBookMarkId() {
        return bookMarkId;
    }

    public void setBookMarkId(int bookMarkId) {
        this.bookMarkId = bookMarkId;
    }

    public int getSurahno() {
        return surahno;
    }

    public void setSurahno(int surahno) {
        this.surahno = surahno;
    }

    public int getAyahNo() {
        return AyahNo;
    }

    public void setAyahNo(int ayahNo) {
        AyahNo = ayahNo;
    }
}
