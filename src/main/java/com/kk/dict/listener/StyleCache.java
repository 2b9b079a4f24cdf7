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

    private static String translationCss;
    private static String xiangjieCss;
    private static String cikuCss;
    private static int translationFontSize;
    private static int xiangjieFontSize;
    private static int cikuFontSize;

    /**
     * Gets the translation CSS style for the current text size, reloaded when the size changes.
     * 
     * @param context the context
     * @return the CSS style in text
     */
    public static String getTranslationCss(Context context) {
        int fontSize = SettingStore.getTextSize(context);
        // An empty cached value also forces a reload, so an empty result is fetched again on every
        // call.
        if (TextUtils.isEmpty(translationCss) || translationFontSize != fontSize) {
            translationFontSize = fontSize;
            translationCss = TranslationRepository.getInstance().getStyleCss(fontSize);
        }
        return translationCss;
    }

    /**
     * Gets the xiangjie CSS style for the current text size, reloaded when the size changes.
     * 
     * @param context the context
     * @return the CSS style in text
     */
    public static String getXiangjieCss(Context context) {
        int fontSize = SettingStore.getTextSize(context);
        if (TextUtils.isEmpty(xiangjieCss) || xiangjieFontSize != fontSize) {
            xiangjieFontSize = fontSize;
            xiangjieCss = XiangjieDatabase.getInstance().getStyleCss(fontSize);
        }
        return xiangjieCss;
    }

    /**
     * Gets the ciku CSS style for the current text size, reloaded when the size changes.
     * 
     * @param context the context
     * @return the CSS style in text
     */
    public static String getCikuCss(Context context) {
        int fontSize = SettingStore.getTextSize(context);
        if (TextUtils.isEmpty(cikuCss) || cikuFontSize != fontSize) {
            cikuFontSize = fontSize;
            cikuCss = CikuDatabase.getInstance().getStyleCss(fontSize);
        }
        return cikuCss;
    }
}
