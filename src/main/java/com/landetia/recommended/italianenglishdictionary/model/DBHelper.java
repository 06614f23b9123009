/*
 * Creates a two-table schema on first open, with two preset lessons, and reads and writes history
 * rows. Every read of history goes through query, which selects HISTORY_COLUMNS in a fixed order
 * and maps each position to a TSHistory field. toValues is the write side of the same mapping,
 * without the id, which the database assigns. Listing, paging and counting all filter on the same
 * two conditions, type and word prefix, so a page and a count taken with the same arguments agree.
 */
package com.landetia.recommended.italianenglishdictionary.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The lessons (history types) and their saved entries. The word argument of the queries filters
 * on words starting with it, so "" gives every entry of the type.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * The cursor reads in query use these positions, so a change to this order needs the same
     * change to the indexes there.
     */
    private static final String HISTORY_COLUMNS = "id, word, word_meaning, type, dict_name, "
            + "same_type_sequence, pronunciation, definition, created_date";

    public DBHelper(Context context) {
        // The database file is opened on the first getReadableDatabase or getWritableDatabase
        // call, which runs onCreate when the file is new.
        super(context, "dictionary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history_type (id INTEGER PRIMARY KEY, name TEXT)");
        // AUTOINCREMENT keeps the ids of deleted rows from being reused, and ids start at 1, so an
        // id of 0 never names a saved row.
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, "
                + "word_meaning TEXT, type INTEGER, dict_name TEXT, same_type_sequence TEXT, "
                + "pronunciation TEXT, definition TEXT, created_date INTEGER)");
        // Lesson ids 1 and 2 are fixed here; 1 is also the default history_type extra of lesson
        // screens.
        db.execSQL("INSERT INTO history_type (id, name) VALUES (1, 'History'), (2, 'Favorite')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<HistoryType> getAllHistoryTypes() {
        ArrayList<HistoryType> types = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM history_type ORDER BY id", null);
        while (cursor.moveToNext()) {
            types.add(new HistoryType(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return types;
    }

    public HistoryType getHistoryType(int id) {
        // A linear scan over all types that returns null for an unknown id.
        for (HistoryType type : getAllHistoryTypes()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return null;
    }

    public int countByType(int type) {
        // An empty prefix makes the pattern "%", which matches every non-null word.
        return countAllHistories("", type, null, null);
    }

    public ArrayList<TSHistory> getAllHistoriesByType(String word, int type) {
        // The prefix is a bound argument, so its text is never read as SQL, but % and _ inside it
        // still act as wildcards; "ca" becomes "ca%" and matches "casa". SQLite LIKE ignores ASCII
        // case.
        return query("WHERE type = ? AND word LIKE ? ORDER BY id", String.valueOf(type), word + "%");
    }

    public ArrayList<TSHistory> getRecentHistoriesByType(String word, int type, int offset, int limit) {
        // Newest first by created_date; offset 20 with limit 10 gives the third page of ten.
        return getAllHistories(word, type, "created_date", "DESC", offset, limit);
    }

    /**
     * The order arguments do not change a count; they are taken for the callers' sake.
     */
    public int countAllHistories(String word, int type, String orderBy, String direction) {
        // Uses the same filter as the listing queries, so the count matches the rows they page
        // through.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "history",
                "type = ? AND word LIKE ?", new String[]{String.valueOf(type), word + "%"});
    }

    /**
     * orderBy and direction are a column and ASC or DESC from the code, never user input. The id
     * breaks ties, so pages of equal dates neither repeat nor skip rows.
     */
    public ArrayList<TSHistory> getAllHistories(String word, int type, String orderBy, String direction, int offset, int limit) {
        // orderBy and direction are joined into the SQL text because placeholders can stand only
        // for values; limit and offset are bound as strings because rawQuery takes only string
        // arguments.
        return query("WHERE type = ? AND word LIKE ? ORDER BY " + orderBy + " " + direction + ", id "
                + direction + " LIMIT ? OFFSET ?", String.valueOf(type), word + "%",
                String.valueOf(limit), String.valueOf(offset));
    }

    public long insertHistory(TSHistory history) {
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert("history", null, toValues(history));
    }

    public void updateHistory(TSHistory history) {
        // Rewrites every column except id in the row with this entry's id; an unknown id changes
        // no row.
        getWritableDatabase().update("history", toValues(history), "id = ?",
                new String[]{String.valueOf(history.getId())});
    }

    public void deleteHistory(int id) {
        // Deleting an id that is not present changes nothing.
        getWritableDatabase().delete("history", "id = ?", new String[]{String.valueOf(id)});
    }

    private ContentValues toValues(TSHistory history) {
        // id is left out, so insert lets the database assign it and update never changes it.
        ContentValues values = new ContentValues();
        values.put("word", history.getWord());
        values.put("word_meaning", history.getWordMeaning());
        values.put("type", history.getType());
        values.put("dict_name", history.getDictName());
        values.put("same_type_sequence", history.getSameTypeSequence());
        values.put("pronunciation", history.getPronunciation());
        values.put("definition", history.getDefinition());
        values.put("created_date", history.getCreatedDate());
        return values;
    }

    private ArrayList<TSHistory> query(String where, String... args) {
        ArrayList<TSHistory> histories = new ArrayList<>();
        // args fill the ? marks of the where text in order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + HISTORY_COLUMNS + " FROM history " + where, args);
        while (cursor.moveToNext()) {
            TSHistory history = new TSHistory();
            history.setId(cursor.getInt(0));
            history.setWord(cursor.getString(1));
            history.setWordMeaning(cursor.getString(2));
            history.setType(cursor.getInt(3));
            history.setDictName(cursor.getString(4));
            history.setSameTypeSequence(cursor.getString(5));
            history.setPronunciation(cursor.getString(6));
            history.setDefinition(cursor.getString(7));
            history.setCreatedDate(cursor.getLong(8));
            histories.add(history);
        }
        // The cursor is closed after all rows are read; the list holds plain objects, so it stays
        // usable after the cursor is closed.
        cursor.close();
        return histories;
    }
}
