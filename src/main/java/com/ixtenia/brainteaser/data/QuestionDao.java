/*
 * Reads and updates riddle rows in the brainteaser table of brainteaser.db, at schema version 2.
 * Every query method takes the handle from getWritableDatabase, turns cursor rows into Question
 * objects by column positions 0 to 3, and closes the cursor and database before returning. The
 * next call then finds the handle closed and reopens it. Searching, listing favorites and updating
 * a favorite loop over the tables array, which holds one name.
 */
package com.ixtenia.brainteaser.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenia.brainteaser.Question;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class QuestionDao extends DatabaseHelper {
    public static String CHARSET = "UTF-8";
    /**
     * Static, so shared by all instances: set true whenever onUpgrade runs, and reset to false by
     * each new QuestionDao.
     */
    public static boolean upgraded = false;

    /**
     * Table names used by the looping methods; queryPage takes its table as an argument, while
     * queryById and queryByIds name brainteaser directly.
     */
    String[] tables = {
      "brainteaser"
    };

    public QuestionDao(Context context) {
        // Version 2: a file that reports version 0 gets the table created, and any other version
        // only sets upgraded.
        super(context, "brainteaser.db", null, 2);
        upgraded = false;
    }

    /**
     * The readers below take columns by position, 0 _id, 1 question, 2 answer and 3 is_favorite,
     * following this declared order.
     */
    private String buildCreateTable(String tableName) {
        StringBuilder table = new StringBuilder();
        table.append("CREATE TABLE ").append(tableName);
        table.append(" (");
        table.append("_id INTEGER primary key autoincrement, ");
        table.append(" question text, ");
        table.append(" answer text, ");
        table.append(" is_favorite int,");
        table.append(" is_checked int");
        table.append(")");
        return table.toString();
    }

    /**
     * Returns every distinct row whose question text contains keyword anywhere, through LIKE
     * '%keyword%' with the keyword bound as an argument. A % or _ in the keyword acts as a
     * wildcard. No match gives an empty list.
     */
    public ArrayList searchQuestions(String keyword) {
        ArrayList list = new ArrayList();
        SQLiteDatabase database = this.getWritableDatabase();
        String query = null;
        try {
            // The keyword is encoded with the platform's default charset and decoded again as
            // UTF-8.
            query = new String(keyword.getBytes(), CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Cursor cursor = null;
        for (int i = 0; i < tables.length; i++) {
            cursor = database.query(true, tables[i], null, "question like ?", new String[] { "%" + query + "%" }, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Question question = new Question();
                question.setId(cursor.getString(0));
                question.setQuestion(cursor.getString(1));
                question.setAnswer(cursor.getString(2));
                question.setFavorite(cursor.getInt(3));
                // checked is not read from is_checked; every loaded Question starts at 0.
                question.setChecked(0);
                list.add(question);
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Pages start at 1: the offset is (pageNumber - 1) * pageSize, so pageSize 10 and pageNumber 3
     * give Limit 10 Offset 20, rows 21 to 30. A page past the end returns an empty list.
     */
    public ArrayList queryPage(String table, int pageSize, int pageNumber) {
        ArrayList list = new ArrayList();
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "select * from " + table + " Limit " + String.valueOf(pageSize) + " Offset " + String.valueOf((pageNumber - 1) * pageSize);
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Question question = new Question();
            question.setId(cursor.getString(0));
            question.setQuestion(cursor.getString(1));
            question.setAnswer(cursor.getString(2));
            question.setFavorite(cursor.getInt(3));
            question.setChecked(0);
            list.add(question);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Runs one query per id and adds matches in the order of ids. An id with no row adds nothing,
     * and a repeated id adds its row again.
     */
    public ArrayList queryByIds(String[] ids) {
        ArrayList list = new ArrayList();
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = null;
        for (int i = 0; i < ids.length; i++) {
            String query = "select * from brainteaser where _id = " + ids[i];
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Question question = new Question();
                question.setId(cursor.getString(0));
                question.setQuestion(cursor.getString(1));
                question.setAnswer(cursor.getString(2));
                question.setFavorite(cursor.getInt(3));
                question.setChecked(0);
                list.add(question);
                cursor.moveToNext();
            }
            // Each id's cursor is closed before the next query replaces it.
            cursor.close();
        }
        database.close();
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(buildCreateTable("brainteaser"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The schema stays as it is; an upgrade only sets the flag, and DatabaseHelper then stores
        // version 2.
        upgraded = true;
    }

    /**
     * Writes isFavorite to is_favorite on the row with the question's id, but only when that row's
     * stored text equals the question's text. It stops after the first table where a row changed.
     */
    public void updateFavorite(Question question, String isFavorite) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_favorite", isFavorite);
        boolean modified = false;
        Cursor cursor = null;
        for (int i = 0; i < tables.length; i++) {
            cursor = database.query(true, tables[i], null, "_id=" + question.getId(), null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (cursor.getString(1).equals(question.getQuestion())) {
                    database.update(tables[i], values, "_id=?", new String[] { question.getId() });
                    modified = true;
                }
                cursor.moveToNext();
            }
            if (modified)
                break;
        }
        cursor.close();
        database.close();
    }

    /**
     * If no row has this id, the returned Question is not null; it keeps its defaults, null
     * strings and 0 ints.
     */
    public Question queryById(String id) {
        Question question = new Question();
        SQLiteDatabase database = this.getWritableDatabase();
        String query = "select * from brainteaser where _id = " + id;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            question.setId(cursor.getString(0));
            question.setQuestion(cursor.getString(1));
            question.setAnswer(cursor.getString(2));
            question.setFavorite(cursor.getInt(3));
            question.setChecked(0);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        return question;
    }

    /**
     * Lists every distinct row whose is_favorite equals 1; an empty list means there are no
     * favorites.
     */
    public ArrayList queryFavorites() {
        ArrayList list = new ArrayList();
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = null;
        for (int i = 0; i < tables.length; i++) {
            cursor = database.query(true, tables[i], null, "is_favorite=1", null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Question question = new Question();
                question.setId(cursor.getString(0));
                question.setQuestion(cursor.getString(1));
                question.setAnswer(cursor.getString(2));
                question.setFavorite(cursor.getInt(3));
                question.setChecked(0);
                list.add(question);
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return list;
    }

    /**
     * Counts rows by querying the whole table and reading the cursor's row count.
     */
    public int count(String tableName) {
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.query(tableName, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }
}
