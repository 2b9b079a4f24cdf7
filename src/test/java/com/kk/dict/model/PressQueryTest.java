/*
 * Builds a press table in memory and checks that PressQuery.queryPresses with FLAG_NAME returns
 * only the rows with summary_id 1, in _id order.
 */
package com.kk.dict.model;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PressQueryTest {

    @Test
    public void queryPressesReturnsOnlyTheFirstSummarysPresses() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE press (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, summary_id INTEGER)");
        db.execSQL("INSERT INTO press VALUES (1, '人教版', '人民教育出版社', 1)");
        db.execSQL("INSERT INTO press VALUES (2, '其他', '', 2)");
        db.execSQL("INSERT INTO press VALUES (3, '苏教版', '江苏教育出版社', 1)");

        List<PressQuery.PressItem> presses = PressQuery.queryPresses(db, PressQuery.FLAG_NAME);

        assertEquals(2, presses.size());
        assertEquals(1, presses.get(0).id);
        assertEquals("人教版", presses.get(0).name);
        // With FLAG_NAME only the name is read, so description stays null even though the row has
        // one.
        assertEquals(null, presses.get(0).description);
        assertEquals("苏教版", presses.get(1).name);
    }
}
