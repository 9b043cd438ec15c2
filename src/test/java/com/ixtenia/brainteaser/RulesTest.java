/*
 * Tests rules below the screens: page count and page offsets, searches and id lookups, favourites,
 * DatabaseHelper's create, upgrade and failure behaviour, and repair of an unreadable warning
 * time. Each test builds a GuessActivity with create() only and copies the shipped database, then
 * uses the DAO that RiddleRepository holds.
 */
package com.ixtenia.brainteaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.ixtenia.brainteaser.data.DatabaseHelper;
import com.ixtenia.brainteaser.data.QuestionDao;
import com.ixtenia.brainteaser.utils.DatabaseCopier;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    GuessActivity guess;
    QuestionDao dao;

    @Before
    public void start() {
        guess = Robolectric.buildActivity(GuessActivity.class).create().get();
        DatabaseCopier.copy(guess);
        dao = RiddleRepository.database;
    }

    /**
     * Takes a raw list because the DAO methods are used here only as ArrayList. Ids are joined
     * with single spaces.
     */
    String ids(ArrayList riddles) {
        StringBuilder ids = new StringBuilder();
        for (Object riddle : riddles) {
            ids.append(((Question) riddle).getId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void lastPageRoundsUpAndPagesStartAtTheirOffset() {
        // With 40 rows, 10 per page gives 4 pages, and 15 per page rounds 2.67 up to 3. Page 3 at
        // 15 per page starts at offset (3 - 1) * 15 = 30, so its first id is "30" and it holds 10
        // rows.
        guess.countPerPage = 10;
        new GuessPageTask(guess).loadPage();
        assertEquals(4, guess.lastPage);
        guess.countPerPage = 15;
        GuessActivity.pageIndex = 3;
        new GuessPageTask(guess).loadPage();
        assertEquals(3, guess.lastPage);
        assertEquals(10, guess.pageData.getCount());
        assertEquals("30", ((Question) guess.pageData.getItem(0)).getId());
        // The call returns seven ids starting at 7, which fits seven rows per page on page 2, at
        // offset (2 - 1) * 7 = 7.
        assertEquals("7 8 9 10 11 12 13", ids(dao.queryPage("brainteaser", 7, 2)));
    }

    @Test
    public void searchFavouritesAndIdsFollowTheTable() {
        assertEquals(9, dao.searchQuestions("东西").size());
        assertEquals("1", ids(dao.searchQuestions("门")));
        // The unknown id 99 is skipped. An empty id array gives an empty list rather than an
        // error.
        assertEquals("4 39", ids(dao.queryByIds(new String[] {"4", "99", "39"})));
        assertEquals(0, dao.queryByIds(new String[0]).size());
        // An unknown id gives a Question whose id is null, not a null Question.
        assertNull(dao.queryById("99").getId());

        Question riddle = dao.queryById("5");
        String text = riddle.getQuestion();
        riddle.setQuestion("另一个谜语");
        // With its question text changed, the favourite update does not take, so the stored text
        // must match as well as the id.
        dao.updateFavorite(riddle, "1");
        assertEquals(0, dao.queryFavorites().size());
        riddle.setQuestion(text);
        dao.updateFavorite(riddle, "1");
        assertEquals("5", ids(dao.queryFavorites()));
        dao.updateFavorite(riddle, "0");
        assertEquals(0, dao.queryFavorites().size());
    }

    /**
     * Records each helper callback on its own database file. Version 9 drops the table and then
     * throws, to test a failed upgrade.
     */
    class Recorder extends DatabaseHelper {
        final List<String> calls = new ArrayList<>();

        Recorder(int version) {
            super(guess, "rules.db", null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            calls.add("create");
            db.execSQL("create table t (x int)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls.add("upgrade " + oldVersion + " " + newVersion);
            if (newVersion == 9) {
                db.execSQL("drop table t");
                throw new IllegalStateException("failed upgrade");
            }
        }
    }

    @Test
    public void databaseHelperCreatesUpgradesOrKeepsTheVersion() {
        // The call sequence is: a new file calls onCreate, the same version calls nothing, and a
        // higher version calls onUpgrade with 2 and 3.
        Recorder fresh = new Recorder(2);
        fresh.getWritableDatabase().close();
        assertEquals("[create]", fresh.calls.toString());
        Recorder same = new Recorder(2);
        same.getWritableDatabase().close();
        assertEquals("[]", same.calls.toString());
        Recorder newer = new Recorder(3);
        newer.getWritableDatabase().close();
        assertEquals("[upgrade 2 3]", newer.calls.toString());
        try {
            // The failed upgrade must pass its exception to the caller.
            new Recorder(9).getWritableDatabase();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("failed upgrade", e.getMessage());
        }
        // After the failure the file is still at version 3 and table t still exists, so the drop
        // inside the failed upgrade was rolled back.
        Recorder after = new Recorder(3);
        SQLiteDatabase kept = after.getWritableDatabase();
        assertEquals("[]", after.calls.toString());
        kept.rawQuery("select * from t", null).close();
        kept.close();

        // Setting the copied database back to version 1 makes QuestionDao upgrade it. The flag
        // stays false until the first query and is true after count() returns 40.
        SQLiteDatabase older = SQLiteDatabase.openDatabase(guess.getDatabasePath("brainteaser.db").getPath(), null, 0);
        older.setVersion(1);
        older.close();
        QuestionDao upgrading = new QuestionDao(guess);
        assertFalse(QuestionDao.upgraded);
        assertEquals(40, upgrading.count("brainteaser"));
        assertTrue(QuestionDao.upgraded);
    }

    @Test
    public void warningTimeMendsAnUnreadableValue() {
        // The default is 15 and a stored 20 is read back. The unreadable "abc" gives 15 and is
        // rewritten as "15".
        assertEquals(15, SettingActivity.getWarningTime(guess));
        SettingActivity.setWarningTime(guess, 20);
        assertEquals(20, SettingActivity.getWarningTime(guess));
        PreferenceManager.getDefaultSharedPreferences(guess).edit().putString("warning_time", "abc").commit();
        assertEquals(15, SettingActivity.getWarningTime(guess));
        assertEquals("15", PreferenceManager.getDefaultSharedPreferences(guess).getString("warning_time", null));
    }
}
