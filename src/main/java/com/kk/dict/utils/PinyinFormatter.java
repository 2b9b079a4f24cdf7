package com.kk.dict.utils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Turns a tone-marked pinyin syllable into the key of the voice database: plain lowercase
 * letters with ü written as v, followed by the tone digit 1-4 (none for the neutral tone), for
 * example "hǎo" becomes "hao3" and "lǜ" becomes "lv4". The key is also used as a file name.
 */
public class PinyinFormatter {

    public static String format(String pinyin) {
        if (pinyin == null) {
            return "";
        }
        // NFD splits each tone-marked vowel into its letter plus a combining mark, so "ǎ" becomes
        // "a" followed by U+030C.
        String decomposed = Normalizer.normalize(pinyin.trim().toLowerCase(Locale.US), Normalizer.Form.NFD);
        StringBuilder key = new StringBuilder();
        // Stays 0 when no tone mark is found; if several appear, the last one wins.
        char tone = 0;
        for (int i = 0; i < decomposed.length(); i++) {
            char ch = decomposed.charAt(i);
            switch (ch) {
            case '\u0304':
                tone = '1';
                break;
            case '\u0301':
                tone = '2';
                break;
            case '\u030C':
                tone = '3';
                break;
            case '\u0300':
                tone = '4';
                break;
            case '\u0308':
                // After NFD the diaeresis follows its u, so the u just appended becomes v.
                key.setCharAt(key.length() - 1, 'v');
                break;
            default:
                // Anything outside a-z, such as digits, spaces or apostrophes, is dropped.
                if (ch >= 'a' && ch <= 'z') {
                    key.append(ch);
                }
                break;
            }
        }
        if (tone != 0) {
            key.append(tone);
        }
        return key.toString();
    }
}
