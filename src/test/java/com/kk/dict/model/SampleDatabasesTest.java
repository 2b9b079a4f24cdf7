/*
 * Sets the data root under the app's files directory and copies the shipped databases there before
 * each test. The tests then read the book list, character, word and CSS data, and compare each
 * database's version with the number in its matching .info asset.
 */
package com.kk.dict.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kk.dict.AppDevice;
import com.kk.dict.database.zidian.TranslationItem;
import com.kk.dict.database.zidian.TranslationRepository;
import com.kk.dict.store.db.CikuDatabase;
import com.kk.dict.store.db.CizuQuery;
import com.kk.dict.store.db.ZiQuery;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.Entity;
import com.kk.dict.xiangjie.XiangjieDao;
import com.kk.dict.xiangjie.XiangjieDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.List;

/**
 * Reads the databases shipped in assets, copied to the dict directory as SplashActivity does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SampleDatabasesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void copyAssets() throws Exception {
        // dataRoot is global, so it is set before the databases are copied and before any
        // getInstance call opens a database under it.
        AppGlobals.dataRoot = context.getFilesDir().getAbsolutePath() + "/kkdict_studys/";
        AppDevice.copyDictionaries();
    }

    @Test
    public void bookListHanziAndCizuPagesReadTheShippedData() {
        DictDatabase dict = DictDatabase.getInstance();
        List<PressQuery.PressItem> presses = dict.loadPresses(3L);
        assertEquals("人教版", presses.get(0).name);
        assertEquals("苏教版", presses.get(1).name);
        // The last item is read to check that each book item keeps its press id; the fourth holds
        // a two-syllable title with its readings joined by #.
        List<Entity.BookListItemInfo> items = dict.loadBookItems(123L, 1);
        assertEquals("天", items.get(0).bookDescription);
        assertEquals("tiān#dì", items.get(3).bookTitle);
        assertEquals(1, items.get(items.size() - 1).pressId);

        TranslationItem hanzi = TranslationRepository.getInstance().getItem("大".codePointAt(0), 179318L);
        assertEquals("dà#dài", hanzi.pinyins);
        assertEquals(1, hanzi.jiegou);
        assertTrue(hanzi.zhujieFile.startsWith("<p>"));
        XiangjieDao.XiangjieRecord xiangjie = XiangjieDatabase.getInstance().queryById("地".codePointAt(0), 5L);
        assertTrue(xiangjie.zhujie.contains("地面"));

        CikuDatabase ciku = CikuDatabase.getInstance();
        List<ZiQuery.ZiEntry> summary = ciku.queryZiEntries("人", 56L);
        // Words in the cizu summary are joined with #, and the entry kept here has an @ before its
        // last word.
        assertEquals("大人#人口#@人山人海", summary.get(0).cizu);
        CizuQuery.CizuEntry cizu = ciku.getCizuByCi("大人", 487L);
        assertEquals("dà#rén", cizu.pinyin);
        assertEquals("小孩", cizu.fanyici);
        assertEquals("<p>成年人：～和小孩。</p>", cizu.zhujie);
        assertTrue(ciku.getStyleCss(2).contains("font-size"));
    }

    @Test
    public void shippedVersionsMatchTheirInfoFilesAndTheRequiredVersions() throws Exception {
        assertEquals(info("vocabulary"), DictDatabase.getInstance().getVersion());
        assertEquals(info("ciku_studys"), CikuDatabase.getInstance().getVersion());
        assertEquals(info("xiangjie_studys"), XiangjieDatabase.getInstance().getVersion());
        assertEquals(info("zidian_studys"), TranslationRepository.getInstance().getVersion());
        assertFalse(CikuDatabase.getInstance().needsUpgrade());
        assertFalse(XiangjieDatabase.getInstance().needsUpgrade());
    }

    /**
     * Reads the whole .info asset and parses it as an integer; for example, a file that holds 3
     * gives 3. available() is taken as the full asset length, and a file with spaces or a newline
     * around the number would make valueOf throw.
     */
    private int info(String name) throws Exception {
        InputStream is = context.getAssets().open(name + ".info");
        byte[] bytes = new byte[is.available()];
        is.read(bytes);
        is.close();
        return Integer.valueOf(new String(bytes));
    }
}
