/*
 * Walks an XmlPullParser to find one sura element and gathers the aya numbers listed under it into
 * a list of integers.
 */
package com.garvalix.with.khmer.translation.bestinapp.HelperPak;

import android.content.Context;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XMLParser {

    // Collects the aya numbers listed under the given sura element.
    public static ArrayList<Integer> getTranslatedAyaList(Context context, XmlPullParser parser, int sura_no) {
        int aya_no = 0;
        boolean s_found = false;
        boolean flag = false;
        ArrayList<Integer> aya_list = new ArrayList<Integer>();

        // Events are read until the end of the document; once the wanted sura is found, the next
        // sura start tag ends the scan, and the list so far is returned.
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("sura")) {
                        // The first attribute of the sura tag is compared as text, so sura_no 2
                        // matches only a value of exactly "2".
                        if (parser.getAttributeValue(0).equals("" + sura_no)) {
                            // nextTag already moves the parser forward, so continue skips the
                            // parser.next call at the bottom of the loop.
                            parser.nextTag();
                            s_found = true;
                            continue;
                        } else if (s_found)
                            flag = true;
                    }


                    if (flag)
                        return aya_list;

                    if (parser.getName().equals("aya")) {
                        if (s_found){
                        // The aya number is taken from the second attribute by position, not by
                        // name.
                        String aya = parser.getAttributeValue(1);
                        aya_no = Integer.parseInt(aya);
                        aya_list.add(aya_no);}
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
        }
        return aya_list;
    }


}
