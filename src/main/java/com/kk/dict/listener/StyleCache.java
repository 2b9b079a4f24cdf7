package com.kk.dict.listener;

import android.content.Context;
import android.text.TextUtils;

import com.kk.dict.store.db.CikuDatabase;
import com.kk.dict.database.zidian.TranslationRepository;
import com.kk.dict.xiangjie.XiangjieDatabase;
import com.kk.dict.studys.provider.SettingStore;

/**
 * Caches one CSS string per source, keyed by the text size it was loaded for. The static state is
 * unsynchronized and meant for a single thread.
 */
public class StyleCache {

    private static String cachedStyleCss;
    private static String cachedStyleB;
    private static String cachedStyleC;
    private static int cachedIdA;
    private static int cachedIdB;
    private static int cachedIdC;

    /**
     * Gets the translation CSS style for the current text size, reloaded when the size changes.
     * 
     * @param context the context
     * @return the CSS style in text
     */
    public static String getSourceCss(Context context) {
        int fontSize = SettingStore.getTextSize(context);
        // An empty cached value also forces a reload, so an empty result is fetched again on every
        // call.
        if (TextUtils.isEmpty(cachedStyleCss) || cachedIdA != fontSize) {
            cachedIdA = fontSize;
            cachedStyleCss = TranslationRepository.getInstance().getStyleCss(fontSize);
        }
        return cachedStyleCss;
    }

    /**
     * Gets the xiangjie CSS style for the current text size, reloaded when the size changes.
     * 
     * @param context the context
     * @return the CSS style in text
     */
    public static String getPronunciationCss(Context context) {
        int fontSize = SettingStore.getTextSize(context);
        if (TextUtils.isEmpty(cachedStyleB) || cachedIdB != fontSize) {
            cachedIdB = fontSize;
            cachedStyleB = XiangjieDatabase.getInstance().getText(fontSize);
        }
        return cachedStyleB;
    }

    /**
     * Gets the ciku CSS style for the current text size, reloaded when the size changes.
     * 
     * @param context the context
     * @return the CSS style in text
     */
    public static String getExampleCss(Context context) {
        int fontSize = SettingStore.getTextSize(context);
        if (TextUtils.isEmpty(cachedStyleC) || cachedIdC != fontSize) {
            cachedIdC = fontSize;
            cachedStyleC = CikuDatabase.getInstance().getTextById(fontSize);
        }
        return cachedStyleC;
    }
}
