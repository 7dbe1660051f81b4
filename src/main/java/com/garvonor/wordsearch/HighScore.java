/*
 * Keeps a ranking of game results in a local SQLite table, through a singleton that wraps a
 * SQLiteOpenHelper. Rows are ordered by speed ascending, so a lower speed ranks higher. Reading
 * the top scores also prunes the table: rows slower than the slowest one read are deleted. init
 * must be called with a Context before any other method, because each operation opens the database
 * through the helper and then closes it.
 */
package com.garvonor.wordsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HighScore {

    private static final HighScore me = new HighScore();

    public static HighScore getInstance() {
        return me;
    }

    private HighScore() {

    }

    /**
     * Row value object. sid, global_rank and sync_date are never set by these queries and stay 0.
     */
    class Score {
        private int sid = 0;
        private String player = null;
        private int word_count = 0;
        private int time_cost = 0;
        private float speed = 0;
        private long date = 0;
        private int global_rank = 0;
        private int sync_date = 0;

        private Score(String player, int word_count, int time_cost, long date, float speed) {
            this.player = player;
            this.word_count = word_count;
            this.time_cost = time_cost;
            this.date = date;
            this.speed = speed;
        }

        public int getSid() {
            return sid;
        }

        public String getPlayer() {
            return player;
        }

        public int getWord_count() {
            return word_count;
        }

        public int getTime_cost() {
            return time_cost;
        }

        public float getSpeed() {
            return speed;
        }

        public long getDate() {
            return date;
        }

        public int getGlobal_rank() {
            return global_rank;
        }

        public int getSync_date() {
            return sync_date;
        }


    }

    private Helper helper = null;

    private static final String DATABASE_NAME = "score.db";
    /**
     * Raising this version makes the open helper call onUpgrade on existing databases.
     */
    private static final int    DATABASE_VERSION = 2;
    private static final String TABLE_NAME_SC   = "tb_score";
    private static final String FIELD_NAME_ID = "sid";
    private static final String FIELD_NAME_PLAYER = "player";
    private static final String FIELD_NAME_WORDCOUNT = "word_count";
    private static final String FIELD_NAME_TIME_COST = "time_cost";
    private static final String FIELD_NAME_SPEED = "speed";
    private static final String FIELD_NAME_DATE = "date";
    private static final String FIELD_NAME_GLOBALRANK = "global_rank";
    private static final String FIELD_NAME_SYNCDATE = "sync_date";

    private class Helper extends SQLiteOpenHelper {

        public Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(
                    "CREATE TABLE " + TABLE_NAME_SC + " ("
                            + FIELD_NAME_ID + " integer primary key,"
                            + FIELD_NAME_PLAYER + " varchar not null,"
                            + FIELD_NAME_WORDCOUNT + " integer not null default 0,"
                            + FIELD_NAME_TIME_COST + " integer not null default 0,"
                            + FIELD_NAME_SPEED + " real not null,"
                            + FIELD_NAME_DATE + " real,"
                            + FIELD_NAME_GLOBALRANK + " integer,"
                            + FIELD_NAME_SYNCDATE + " real)"
            );
        }

        /**
         * Keeps the existing schema and rows and only sets every row's date to the current time.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            ContentValues values = new ContentValues();
            values.put(FIELD_NAME_DATE, System.currentTimeMillis());
            sqLiteDatabase.update(TABLE_NAME_SC, values, null, null);
        }
    }

    /**
     * Deletes rows whose speed is strictly greater than the argument, which is passed as a bound
     * string parameter.
     */
    private void clean(float speed) {
        SQLiteDatabase sqlDb = helper.getWritableDatabase();
        sqlDb.delete(
            TABLE_NAME_SC,
            FIELD_NAME_SPEED + ">?",
            new String[]{Double.toString(speed)}
        );
        sqlDb.close();
    }

    /**
     * Removes every row with a positive speed; rows at 0 or below remain.
     */
    public void clear() {
        clean(0);
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Returns the 1-based position a result with this speed would take among the stored top ten,
     * placed after any equal speeds; 11 means it falls outside. Example: with stored speeds 1.0,
     * 2.0, 2.0 and then empty slots, speed 2.0 gives 4 and speed 1.5 gives 2.
     */
    public int getRank(int count, float speed) {
        Score[] scores = getScores(10);
        int rank = 1;
        for (int i = 0; i < scores.length; i++) {
            Score s = scores[i];
            if (s == null) {
                return i + 1;
            }

            if (s.speed > speed) {
                return i + 1;
            } else if (s.speed == speed) {
                rank = i + 2;
            }

            // Reached only when all ten slots are filled and the tenth is faster than this speed.
            if (i == 9 && s.speed < speed)  {
                return 11;
            }
        }

        return rank;
    }

    /**
     * Returns an array of exactly count entries, with null in the slots past the rows found. The
     * LIMIT of count keeps the index inside the array.
     */
    public Score[] getScores(int count) {
        String[] cols = new String[]{
            FIELD_NAME_PLAYER,
            FIELD_NAME_WORDCOUNT,
            FIELD_NAME_TIME_COST,
            FIELD_NAME_DATE,
            FIELD_NAME_SPEED
        };

        SQLiteDatabase sqlDb = helper.getReadableDatabase();
        Cursor cursor = sqlDb.query(
                TABLE_NAME_SC,
                cols,
                null,
                null,
                null,
                null,
                FIELD_NAME_SPEED,
                Integer.toString(count)
        );

        Score[] scores = new Score[count];

        if (cursor != null) {
            cursor.moveToFirst();
            int i = 0;
            // Ends as the largest speed among the returned rows; clean then deletes every row
            // slower than it, leaving these rows plus any ties.
            float cleanLine = 0f;
            while (cursor.isAfterLast() != true) {
                Score score = new Score(
                        cursor.getString(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getLong(3),
                        cursor.getFloat(4)
                );
                scores[i++] = score;
                if (cleanLine <= score.getSpeed()) {
                    cleanLine = score.getSpeed();
                }
                cursor.moveToNext();
            }
            cursor.close();
            clean(cleanLine);
        }

        sqlDb.close();

        return scores;
    }

    /**
     * Closes any helper from an earlier init before replacing it.
     */
    public void init(Context context) {
        close();
        this.helper = new Helper(context);
    }

    /**
     * Inserts without pruning, so the table is trimmed on the next getScores call. sid is omitted,
     * and SQLite assigns it as the integer primary key.
     */
    public void updateScore(String player, int count, int time, float speed) {
        ContentValues values = new ContentValues();
        values.put(FIELD_NAME_PLAYER, player);
        values.put(FIELD_NAME_WORDCOUNT, count);
        values.put(FIELD_NAME_TIME_COST, time);
        values.put(FIELD_NAME_SPEED, speed);
        values.put(FIELD_NAME_DATE, System.currentTimeMillis());

        SQLiteDatabase sqlDb = helper.getWritableDatabase();
        sqlDb.insert(TABLE_NAME_SC, null, values);
        sqlDb.close();
    }
}
