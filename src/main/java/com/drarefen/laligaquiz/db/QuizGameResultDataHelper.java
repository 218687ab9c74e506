/*
 * Stores and reads the player's progress in an asset-backed SQLite database: level states,
 * per-item answer states, per-item clue states, a coins entry in QuizUserState, and a LevelData
 * table of per-level summary figures. Most methods take a caller's SQLiteDatabase and, if it is
 * closed, fall back to this helper's own readable or writable connection. Several methods call
 * close() on the helper's connection, and getReadableDatabase and getWritableDatabase return that
 * same shared connection, so a resultDb from this helper can be closed by another call; the isOpen
 * checks let later calls reopen it. Static game content such as a level's items, points and
 * default coins comes from QuizGameDataHelper. resetDb drops LevelData, so transferLevelDataInfo
 * must run again before any LevelData query.
 */
package com.drarefen.laligaquiz.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarefen.laligaquiz.beans.ClueState;
import com.drarefen.laligaquiz.beans.ClueType;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemState;
import com.drarefen.laligaquiz.beans.Level;
import com.drarefen.laligaquiz.beans.LevelData;
import com.drarefen.laligaquiz.beans.LevelState;
import com.drarefen.laligaquiz.beans.UserState;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class QuizGameResultDataHelper extends SQLiteAssetHelper {

    /**
     * Process-wide instance created lazily by getInstance.
     */
    private static QuizGameResultDataHelper instance;
    /**
     * Context kept for createDefaultClueStatesForLevelItems, which uses it to reach
     * QuizGameDataHelper.
     */
    private Context ctx;
    private static final String DATABASE_NAME = "QuizGameResult";
    private static final int DATABASE_VERSION = 1;

    public QuizGameResultDataHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public QuizGameResultDataHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
        this.ctx = context;
        // Marks versions up to DATABASE_VERSION for forced upgrade. SQLiteAssetHelper handles such
        // an upgrade by copying the packaged asset database again instead of running upgrade
        // scripts.
        setForcedUpgradeVersion(DATABASE_VERSION);
    }


    /**
     * Lazily builds the single instance. Only the context from the first call is kept; contexts
     * passed to later calls are ignored.
     */
    public static QuizGameResultDataHelper getInstance(Context ctx) {

        if (instance == null) {
            instance = new QuizGameResultDataHelper(ctx);
        }
        return instance;
    }

    /**
     * Returns the number of rows the query on QuizLevelState yields. The cursor is closed here.
     */
    public int getNumberQuizLevelStates(SQLiteDatabase resultDb) {
        SQLiteDatabase db = resultDb;
        String table = "QuizLevelState";
        String selection = "";
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orden = null;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query(table, null, selection, selectionArgs, groupBy, having, orden);
        c.moveToFirst();

        int numbers_items = c.getCount();
        c.close();

        return numbers_items;
    }

    /**
     * Returns an open cursor over QuizLevelState, already moved to its first row. The caller owns
     * the cursor and must close it, for example by passing it to getArrayLevelsStatesFromCursor.
     */
    public Cursor getAllLevelsStates(SQLiteDatabase resultDb) {
        String table = "QuizLevelState";
        String selection = "";
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orden = null;

        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query(table, null, selection, selectionArgs, groupBy, having, orden);
        c.moveToFirst();

        return c;
    }

    /**
     * Returns an open cursor positioned on the first QuizLevelState row for the level, or on an
     * empty result when no row matches. The caller must close it. The id is concatenated into the
     * clause, not bound as an argument.
     */
    public Cursor getLevelStateFromId(int idLevel, SQLiteDatabase resultDb) {
        String table = "QuizLevelState";
        String selection = "levelId = " + Integer.toString(idLevel);
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orden = null;

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query(table, null, selection, selectionArgs, groupBy, having, orden);
        c.moveToFirst();
        return c;
    }

    /**
     * Rewinds the cursor, wraps every row in a LevelState in cursor order, and closes the cursor.
     * The caller cannot reuse the cursor afterwards.
     */
    public ArrayList<LevelState> getArrayLevelsStatesFromCursor(Cursor levelsStateCursor) {
        ArrayList<LevelState> levelsState = new ArrayList<LevelState>();
        LevelState levelState = null;

        levelsStateCursor.moveToFirst();
        while (!levelsStateCursor.isAfterLast()) {
            levelState = new LevelState(levelsStateCursor);
            levelsState.add(levelState);
            levelsStateCursor.moveToNext();
        }
        levelsStateCursor.close();
        return levelsState;
    }

    /**
     * Returns every level state ordered by levelId. On first use the table is empty, so level 1 is
     * inserted as STATE_UNLOCK first; the result then always holds at least that row.
     */
    public ArrayList<LevelState> getAllArrayLevelsStates(SQLiteDatabase resultDb, QuizGameDataHelper gameHelper, SQLiteDatabase gameDB) {
        String table = "QuizLevelState";

        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orden = "levelId";


        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query(table, null, selection, selectionArgs, groupBy, having, orden);
        c.moveToFirst();

        int numbers_items = c.getCount();
        if (numbers_items == 0) {
            addLevelState(LevelState.STATE_UNLOCK, db, 1);
        }
        c.close();
        // The table is queried again so that a row inserted just above appears in the result.
        c = db.query(table, null, selection, selectionArgs, groupBy, having, orden);
        return getArrayLevelsStatesFromCursor(c);
    }

    /**
     * Inserts the default values for one level in the given state. Returns the new row id, or -1
     * when SQLiteDatabase.insert fails.
     */
    public long addLevelState(int levelState, SQLiteDatabase dbResult, int idLevel) {
        long result = -1;
        ContentValues cv = LevelState.getDefaultLevelStateValuesFromLevel(idLevel, levelState);
        SQLiteDatabase db = dbResult;
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        result = db.insert("QuizLevelState", null, cv);
        return result;
    }

    /**
     * Inserts the default QuizItemState row for an item through the helper's own writable
     * connection, not through a caller's database.
     */
    public void addDefaulItemState(int idItem) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = ItemState.getDefaultItemStateValuesFromItemId(idItem);
        db.insert("QuizItemState", null, cv);
    }

    /**
     * Returns one ItemState per item, in the same order as the list. An item with no stored row
     * gets a default row inserted first, so a read-only call can still write rows.
     */
    public ArrayList<ItemState> getItemsStateFromItems(ArrayList<Item> quizItemsFromLevel, SQLiteDatabase resultDb) {
        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        ArrayList<ItemState> itemsStates = new ArrayList<ItemState>();
        ItemState itemState = null;

        String where = "itemId = ";
        Cursor c = null;
        // The clause is built as "itemId = " plus the id, for example "itemId = 7", and is reset
        // to its prefix at the end of each pass so the next id is not appended to the old one.
        for (Item item : quizItemsFromLevel) {
            where += item.getItemId();
            c = db.query("QuizItemState", null, where, null, null, null, null);
            c.moveToFirst();
            if (c.getCount() == 0) {
                c.close();
                addDefaulItemState(item.getItemId());
                // The query is repeated on the caller's connection to read the row that
                // addDefaulItemState has just inserted.
                c = db.query("QuizItemState", null, where, null, null, null, null);
                c.moveToFirst();
            }
            // ItemState is built from the cursor's current row, so the cursor must be on a row
            // here.
            itemState = new ItemState(c);
            c.close();
            itemsStates.add(itemState);
            where = "itemId = ";
        }
        return itemsStates;

    }

    private ArrayList<ItemState> orderItemsStates(ArrayList<ItemState> itemsStates) {
        ArrayList<ItemState> orderedItemsState = null;

        return orderedItemsState;
    }


    /**
     * Records one answer for an item. It reads the existing row (which must already exist), adds
     * one attempt, sets the new state and answer, and stores a score computed from these.
     */
    public void updateQuizItemState(int itemId, String answer, int state, Context ctx, int dificultad) {

        String where = "itemId = " + itemId;

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        ItemState quizItemState = new ItemState(c);
        // The attempt count is raised before scoring, so the first answer is scored with attempts
        // 1 (0 plus 1), not 0.
        quizItemState.setAttemps(quizItemState.getAttemps() + 1);
        quizItemState.setStateId(state);
        quizItemState.setValue(answer);

        QuizGameDataHelper quizHelper = QuizGameDataHelper.getInstance(ctx);
        // Points come from QuizGameDataHelper and depend on the new attempt count, the difficulty
        // and the new state.
        int points = quizHelper.getPointsForQuizItem(quizItemState.getAttemps(), dificultad, state);
        quizItemState.setScore(points);

        ContentValues cv = quizItemState.getContentValues();
        cv.put("value", answer);

        db.update("QuizItemState", cv, where, null);
        // This closes the helper's shared connection; callers holding that connection will find it
        // closed.
        db.close();
        c.close();
    }

    /**
     * Counts rows with stateId 3 by stepping through the cursor one row at a time. The result
     * equals the cursor's row count.
     */
    public int getNumberOfCorrectItems(SQLiteDatabase resultDb) {
        int num = 0;

        String table = "QuizItemState";
        String selection = "stateId = 3";
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orden = null;

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query(table, null, selection, selectionArgs, groupBy, having, orden);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            c.moveToNext();
            num++;
        }
        c.close();
        return num;
    }

    /**
     * Counts rows with stateId 3 whose itemId is one of the given ids, using a single OR clause.
     */
    public int getNumberOfCorrectItemsByLevel(ArrayList<Integer> idItems, SQLiteDatabase gameDb) {
        int num = 0;

        String table = "QuizItemState";
        String selection = "stateId = 3 AND (";
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orden = null;

        String aux = "itemId = ";
        String aux2 = "";

        // For ids 4 and 5 the loop builds "itemId = 4 OR itemId = 5". With the prefix and closing
        // bracket the selection becomes "stateId = 3 AND (itemId = 4 OR itemId = 5 )".
        for (Integer id : idItems) {
            if (aux2.length() == 0) {
                aux2 += aux + id;
            } else {
                aux2 += " OR " + aux + id;
            }
        }
        selection += aux2 + " )";
        SQLiteDatabase db = gameDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query(table, null, selection, selectionArgs, groupBy, having, orden);
        c.moveToFirst();

        while (!c.isAfterLast()) {
            c.moveToNext();
            num++;
        }
        c.close();
        return num;
    }

    /**
     * Inserts the unlock values for a level only when no QuizLevelState row exists for it; an
     * existing row is left unchanged. The return value is always 1.
     */
    public int unlockLevelById(int idLevel) {

        String where = "levelId = " + idLevel;

        SQLiteDatabase db = getWritableDatabase();
        LevelState state = new LevelState();

        ContentValues cv = state.getContentValuesToUnlock(idLevel);

        Cursor c = db.query("QuizLevelState", null, where, null, null, null, null);
        c.moveToFirst();

        if (c.getCount() == 0) {
            db.insert("QuizLevelState", null, cv);
        }
        c.close();
        db.close();
        return 1;
    }

    /**
     * Resets progress. It deletes level states with levelId above -1, clears value, score and
     * attempts on item states, sets their stateId to ItemState.NONE, and locks every clue.
     */
    public void resetDb(QuizGameDataHelper gameHelper) {
        String where = "levelId > -1";
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("DELETE FROM QuizLevelState WHERE " + where);

        where = "";
        ContentValues cv2 = new ContentValues();
        cv2.put("value", "");
        cv2.put("score", 0);
        cv2.put("attempts", 0);
        cv2.put("stateId", ItemState.NONE);

        db.update("QuizItemState", cv2, where, null);

        ContentValues cv3 = new ContentValues();
        cv3.put("stateId", ClueState.LOCK);
        db.update("QuizClueState", cv3, null, null);

        // Dropping LevelData means transferLevelDataInfo must recreate it before isAlreadyUnlock,
        // updateLevelData or the other LevelData queries are used.
        String sql = "DROP TABLE LevelData";
        db.execSQL(sql);

        db.close();
    }

    /**
     * Reads LevelData, not QuizLevelState. Returns true only when exactly one LevelData row has
     * this levelId; zero rows or several rows both give false.
     */
    public boolean isAlreadyUnlock(int idLevel, SQLiteDatabase resultDb) {
        int contador;
        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        String where = "levelId = " + idLevel;

        Cursor c = db.query("LevelData", null, where, null, null, null, null);
        c.moveToFirst();

        contador = c.getCount();
        c.close();

        return contador == 1;
    }

    /**
     * Seeds the default clue rows for an item only when it has none yet, so repeated calls do not
     * duplicate them.
     */
    public void addDefaultItemCluesStates(int itemId, SQLiteDatabase resultDb) {
        ArrayList<ClueState> typesClues = ClueState.getDefaultsClueStatesForItemId(itemId);

        String where = "itemId = " + itemId;
        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        Cursor c = db.query("QuizClueState", null, where, null, null, null, null);
        c.moveToFirst();

        if (c.getCount() == 0) {
            for (ClueState clueState : typesClues) {
                ContentValues cv = clueState.getContentValues();
                db.insert("QuizClueState", null, cv);
            }
        }
        c.close();
    }

    /**
     * Sets one clue of an item to ClueState.UNLOCK and then updates the coins entry on the same
     * connection before closing it. The clue row must exist, because ClueState is read from the
     * cursor's first row.
     */
    public void buyItemClue(int idItem, int idTypeClue) {

        String where = "itemId = " + idItem + " AND typeId = " + idTypeClue;

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("QuizClueState", null, where, null, null, null, null);
        c.moveToFirst();

        ClueState quizClueState = new ClueState(c);
        quizClueState.setStateId(ClueState.UNLOCK);


        c.close();


        ContentValues cv = quizClueState.getContentValues();
        db.update("QuizClueState", cv, where, null);

        updateUserCoins(idTypeClue, db);
        db.close();
    }

    /**
     * Returns true when the stored coins cover the cost of the clue type. For example, 10 coins
     * and a cost of 10 give a rest of 0, so the result is true. A missing coins entry is first
     * created with the default amount.
     */
    public boolean checkEnoughCoinsToPurchaseClue(int idTypeClue, Context ctx, ArrayList<ClueType> clueTypes) {
        boolean result = false;
        String where = "key LIKE 'coins'";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("QuizUserState", null, where, null, null, null, null);
        c.moveToFirst();

        if (c.getCount() < 1) {
            setDefaultUserCoins(ctx, db);
        }
        c.close();

        // Queried again so that a coins row inserted by setDefaultUserCoins can be read.
        c = db.query("QuizUserState", null, where, null, null, null, null);
        c.moveToFirst();

        // The coins value is read as text and parsed. A value that is not a whole number makes
        // Integer.parseInt throw a NumberFormatException.
        int coins = Integer.parseInt(c.getString(c.getColumnIndex("value")));
        int rest = coins - ClueType.getCostByTypeClue(idTypeClue, clueTypes);
        if (rest >= 0) {
            result = true;
        }
        db.close();
        c.close();
        return result;

    }

    /**
     * Inserts the key/value row "coins" with the default amount given by QuizGameDataHelper. It
     * does not check whether such a row already exists; callers do that first.
     */
    private void setDefaultUserCoins(Context ctx, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        QuizGameDataHelper gameHelper = QuizGameDataHelper.getInstance(ctx);
        int defaultCoins = gameHelper.getDafaultUserCoins();

        cv.put("key", "coins");
        cv.put("value", defaultCoins);

        db.insert("QuizUserState", null, cv);
    }

    /**
     * Reads the coins row into a UserState and writes back the values that
     * getContentValuesBeforePurchase produces for the amount in coinsToReduce.
     */
    private void updateUserCoins(int idTypeClue, SQLiteDatabase db) {

        String where = "key LIKE 'coins'";
        Cursor c = db.query("QuizUserState", null, where, null, null, null, null);
        c.moveToFirst();
        UserState userState = new UserState(c);
        c.close();
        int coinsToReduce = 0;

        ContentValues cv = userState.getContentValuesBeforePurchase(coinsToReduce);

        db.update("QuizUserState", cv, where, null);
    }

    /**
     * The caller supplies the whole where clause. Results are ordered by typeId ascending, so list
     * positions follow clue type order.
     */
    public ArrayList<ClueState> getClueStatesForItem(String where, SQLiteDatabase resultDb) {

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        String table = "QuizClueState";
        String selection = where;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = "typeId ASC";

        Cursor c = db.query(table, null, selection, selectionArgs, groupBy, having, orderBy);
        c.moveToFirst();

        ArrayList<ClueState> clueStates = new ArrayList<ClueState>();
        ClueState clueState = null;

        while (!c.isAfterLast()) {
            clueState = new ClueState(c);
            clueStates.add(clueState);
            c.moveToNext();
        }
        c.close();
        return clueStates;
    }


    /**
     * Counts rows with stateId 3 that have exactly one attempt.
     */
    public int getPerfectItems(SQLiteDatabase resultDb) {

        String where = "stateId = 3 AND attempts = 1";

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        int perfectItems = c.getCount();
        c.close();
        return perfectItems;
    }

    /**
     * Same filter as getPerfectItems. Rows are narrowed to the level's item ids in Java, not in
     * SQL, so every matching row in the table is read.
     */
    public int getPerfectItemsByLevel(SQLiteDatabase resultDb, ArrayList<Integer> levelItemsId) {

        String where = "stateId = 3 AND attempts = 1";

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        ItemState itemState = null;

        int items = 0;
        while (!c.isAfterLast()) {
            itemState = new ItemState(c);

            if (levelItemsId.contains(itemState.getItemId())) {
                items++;
            }
            c.moveToNext();

        }
        c.close();
        return items;
    }

    /**
     * Counts all rows with stateId 3, across all levels.
     */
    public int getCorrectItems(SQLiteDatabase resultDb) {
        String where = "stateId = 3";

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        int perfectItems = c.getCount();
        c.close();
        return perfectItems;
    }

    /**
     * Counts rows with stateId 3 whose itemId is in the given list. The list is checked in memory
     * for each row.
     */
    public int getCorrectItemsByLevel(SQLiteDatabase resultDb, ArrayList<Integer> levelItemsId) {
        String where = "stateId = 3";

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        int items = 0;
        ItemState itemState = null;

        while (!c.isAfterLast()) {
            itemState = new ItemState(c);

            if (levelItemsId.contains(itemState.getItemId())) {
                items++;
            }
            c.moveToNext();
        }
        c.close();
        return items;
    }


    /**
     * Counts all rows with stateId 2.
     */
    public int getSimilarItems(SQLiteDatabase resultDb) {
        String where = "stateId = 2";
        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        int perfectItems = c.getCount();
        c.close();
        return perfectItems;
    }

    /**
     * Counts rows with stateId 2 whose item ids are in the list, filtering each row in memory.
     */
    public int getSimilarItemsByLevel(SQLiteDatabase resultDb, ArrayList<Integer> levelItemsId) {
        String where = "stateId = 2";

        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();
        ItemState itemState = null;

        int items = 0;
        while (!c.isAfterLast()) {
            itemState = new ItemState(c);
            if (levelItemsId.contains(itemState.getItemId())) {
                items++;
            }
            c.moveToNext();
        }
        c.close();
        return items;
    }


    /**
     * Counts all rows with stateId 1.
     */
    public int getIncorrectItems(SQLiteDatabase resultDb) {
        int perfectItems = 0;
        String where = "stateId = 1";

        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        perfectItems = c.getCount();
        c.close();
        return perfectItems;
    }

    /**
     * Counts rows with stateId 1 for the listed items, filtering each row in memory.
     */
    public int getIncorrectItemsByLevel(SQLiteDatabase resultDb, ArrayList<Integer> levelItemsId) {
        String where = "stateId = 1";

        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();

        ItemState itemState = null;
        int items = 0;
        while (!c.isAfterLast()) {
            itemState = new ItemState(c);
            if (levelItemsId.contains(itemState.getItemId())) {
                items++;
            }
            c.moveToNext();
        }
        c.close();
        return items;
    }


    /**
     * Adds up the attempts column over every item state. For example, rows with 1, 3 and 2
     * attempts give 6.
     */
    public int getTotalAttempts(SQLiteDatabase resultDb) {
        int attempts = 0;
        String where = null;
        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();
        ItemState itemState = null;

        while (!c.isAfterLast()) {
            itemState = new ItemState(c);
            attempts += itemState.getAttemps();
            c.moveToNext();
        }

        c.close();
        return attempts;
    }

    /**
     * Adds up attempts only for rows whose itemId is in the list; all other rows are read and
     * skipped.
     */
    public int getTotalAttemptsByLevel(SQLiteDatabase resultDb, ArrayList<Integer> levelItemsId) {
        int attempts = 0;
        String where = null;

        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query("QuizItemState", null, where, null, null, null, null);
        c.moveToFirst();
        ItemState itemState = null;

        while (!c.isAfterLast()) {
            itemState = new ItemState(c);

            if (levelItemsId.contains(itemState.getItemId())) {
                attempts += itemState.getAttemps();
            }
            c.moveToNext();
        }
        c.close();
        return attempts;
    }


    /**
     * Counts level states with stateId 1. It uses resultDb directly with no isOpen fallback, so
     * the connection passed in must be open.
     */
    public int getLevelsUnlock(SQLiteDatabase resultDb) {
        int levelsUnlock = 0;
        String where = "stateId = 1";

        Cursor c = resultDb.query("QuizLevelState", null, where, null, null, null, null);
        c.moveToFirst();

        levelsUnlock = c.getCount();
        c.close();
        return levelsUnlock;
    }

    /**
     * Counts levels in which every item state equals ItemState.GOOD. A level with no item states
     * does not count. Building the states inserts default rows for items that have none.
     */
    public int getLevelsCompleted(QuizGameDataHelper gameHelper, SQLiteDatabase gameDb, SQLiteDatabase resultDb) {

        boolean levelCompleted = true;
        Cursor c = gameHelper.getAllLevelsCursor(gameDb);
        c.moveToFirst();

        ArrayList<Level> levels_array = getArrayLevelsFromCursor(c);
        ArrayList<Item> items;
        ArrayList<ItemState> estados;
        int levelCompletes = 0;

        for (Level level : levels_array) {
            levelCompleted = true;
            items = gameHelper.getLevelItems(level.getLevelId(), gameDb);
            estados = getItemsStateFromItems(items, resultDb);
            for (ItemState estado : estados) {
                if (estado.getStateId() != ItemState.GOOD) {
                    levelCompleted = false;
                    break;
                }
            }
            if ((levelCompleted) && (estados.size() > 0)) {
                levelCompletes++;
            }
        }
        // The caller's gameDb is closed here and must not be used again after this call.
        gameDb.close();
        return levelCompletes;
    }

    /**
     * Reads from the cursor's current position without rewinding, so the caller positions it
     * first. The cursor is closed at the end.
     */
    private ArrayList<Level> getArrayLevelsFromCursor(Cursor c) {
        ArrayList<Level> levels = new ArrayList<Level>();

        Level level = null;

        while (!c.isAfterLast()) {
            level = new Level(c);

            levels.add(level);
            c.moveToNext();
        }

        c.close();
        return levels;

    }

    /**
     * Adds up the score column over every item state to give the player's total.
     */
    public int getUserPoints(SQLiteDatabase resultDb) {
        int points = 0;
        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query("QuizItemState", null, null, null, null, null, null);
        c.moveToFirst();

        ItemState itemState = null;
        while (!c.isAfterLast()) {
            itemState = new ItemState(c);
            points += itemState.getScore();
            c.moveToNext();
        }
        c.close();
        return points;
    }

    /**
     * Adds up scores only for rows whose itemId is in the list.
     */
    public int getUserPointsByLevel(SQLiteDatabase resultDb, ArrayList<Integer> idItems) {
        int points = 0;

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        Cursor c = db.query("QuizItemState", null, null, null, null, null, null);
        c.moveToFirst();

        ItemState itemState = null;

        while (!c.isAfterLast()) {
            itemState = new ItemState(c);

            if (idItems.contains(itemState.getItemId())) {
                points += itemState.getScore();
            }
            c.moveToNext();
        }
        c.close();
        return points;
    }


    /**
     * Subtracts the cost of the clue type from the stored coins without checking the balance
     * itself. For example, 25 coins and a cost of 10 store 15. A balance smaller than the cost is
     * stored as a negative number, so checkEnoughCoinsToPurchaseClue is the check to call first.
     */
    public void restUserCoins(int idClueType, SQLiteDatabase resultDb, ArrayList<ClueType> clueTypes) {

        SQLiteDatabase db = resultDb;

        String where = "key LIKE 'coins'";
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }

        Cursor c = db.query("QuizUserState", null, where, null, null, null, null);
        c.moveToFirst();

        int coins = Integer.parseInt(c.getString(c.getColumnIndex("value")));
        coins -= ClueType.getCostByTypeClue(idClueType, clueTypes);

        ContentValues cv = new ContentValues();
        cv.put("key", "coins");
        cv.put("value", coins);
        db.update("QuizUserState", cv, where, null);

        c.close();
    }


    /**
     * Returns the stored coins. It first inserts the default amount when no coins row exists, so
     * the call can write even though it reads.
     */
    public int getUserCoins(Context ctx, SQLiteDatabase resultDb) {
        int coins = 0;

        String where = "key LIKE 'coins'";

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor c = db.query("QuizUserState", null, where, null, null, null, null);
        c.moveToFirst();

        if (c.getCount() == 0) {
            setDefaultUserCoins(ctx, db);
        }
        c.close();

        c = db.query("QuizUserState", null, where, null, null, null, null);
        c.moveToFirst();

        coins = Integer.parseInt(c.getString(c.getColumnIndex("value")));
        c.close();
        return coins;
    }

    /**
     * Reads the clue row for this type and item and writes back the values from
     * getContentValuesToUnlock. The row must exist, because ClueState is read from the first row.
     */
    public void unlockClueState(int idClueType, int idItem, SQLiteDatabase resultDb) {
        String where = "typeId = " + idClueType + " AND itemId = " + idItem;

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        Cursor c = db.query("QuizClueState", null, where, null, null, null, null);
        c.moveToFirst();

        ClueState clueState = new ClueState(c);

        ContentValues cv = clueState.getContentValuesToUnlock();
        db.update("QuizClueState", cv, where, null);
        c.close();
    }

    /**
     * Adds the increase to the current coins, for example 15 plus 5 stores 20. The current value
     * is read through getUserCoins, which can seed the row; the write then goes through the
     * helper's writable connection, which is closed afterwards.
     */
    public void increaseUserCoins(int increase, Context ctx, SQLiteDatabase resultDb) {

        int coins = getUserCoins(ctx, resultDb);
        String where = "key LIKE 'coins'";
        coins += increase;

        ContentValues cv = new ContentValues();
        cv.put("key", "coins");
        cv.put("value", coins);

        SQLiteDatabase db = getWritableDatabase();
        db.update("QuizUserState", cv, where, null);
        db.close();
    }

    /**
     * Loads the level's items from the game database and closes that connection before seeding
     * default clue rows for each item through this helper's connection.
     */
    public void createDefaultClueStatesForLevelItems(int idLevel) {
        QuizGameDataHelper gameHelper = QuizGameDataHelper.getInstance(ctx);
        SQLiteDatabase gameDb = gameHelper.getReadableDatabase();
        ArrayList<Item> levelItems = gameHelper.getLevelItems(idLevel, gameDb);
        gameDb.close();

        SQLiteDatabase resultDb = getWritableDatabase();

        for (Item item : levelItems) {
            addDefaultItemCluesStates(item.getItemId(), resultDb);
        }
        resultDb.close();
    }

    /**
     * Returns true when the number of correct states among itemsIds equals the number of items the
     * game database lists for the level. For example, 10 items with 10 correct states give true.
     * The gameDb argument is queried for QuizItemState rows.
     */
    public boolean checkLevelCompleted(Context applicationContext, int levelID, ArrayList<Integer> itemsIds, SQLiteDatabase gameDb) {
        int correctos = getNumberOfCorrectItemsByLevel(itemsIds, gameDb);

        QuizGameDataHelper dataHelper = QuizGameDataHelper.getInstance(applicationContext);
        SQLiteDatabase db = dataHelper.getReadableDatabase();
        ArrayList<Item> levelItems = dataHelper.getLevelItems(levelID, db);
        db.close();
        if (levelItems.size() == correctos) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites the stateId of an existing level row; if no row exists for the level, nothing is
     * inserted.
     */
    public void updateLevelState(int levelId, int stateId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("stateId", stateId);
        String where = "levelId = " + levelId;
        db.update("QuizLevelState", cv, where, null);
        db.close();
    }

    /**
     * Counts level states whose stateId is not 0. It uses resultDb directly with no isOpen
     * fallback.
     */
    public int getNumberUnlockLevels(SQLiteDatabase resultDb) {

        String where = "stateId != " + 0;

        Cursor c = resultDb.query("QuizLevelState", null, where, null, null, null, null);

        c.moveToFirst();

        int unlockLevels = c.getCount();
        c.close();
        return unlockLevels;
    }

    /**
     * Makes sure LevelData exists in this database and holds rows. The table is created when
     * sqlite_master does not list it, for example after resetDb has dropped it.
     */
    public void transferLevelDataInfo(SQLiteDatabase resultDb, Context ctx) {
        String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = 'LevelData'";
        Cursor mCur = resultDb.rawQuery(sql, null);

        if (mCur != null && mCur.getCount() == 0) {
            String createTableIntoResult = "CREATE TABLE LevelData ( itemsToUnlock int ,points int ,points_total int ,itemsCorrectos int ,levelId int ,itemsTotales int );";
            resultDb.execSQL(createTableIntoResult);
        }
        mCur.close();

        // The copy uses schema-qualified table names, so it succeeds only when both names resolve
        // on this connection. Any exception it throws is caught and ignored, and the method goes
        // on to build rows from level states.
        try {
            sql = "INSERT INTO QuizGameResult.LevelData SELECT * FROM QuizGameData.LevelData";
            resultDb.execSQL(sql);
        } catch (Exception e) {

        }

        Cursor cursor = resultDb.query("LevelData", null, null, null, null, null, "levelId ASC");
        cursor.moveToFirst();

        QuizGameDataHelper gameHelper = QuizGameDataHelper.getInstance(ctx);
        SQLiteDatabase gameDb = gameHelper.getReadableDatabase();

        // Rows are built only when LevelData is still empty. With no unlocked or completed levels,
        // level 1 is unlocked and gets a row; otherwise each such level gets its own row.
        if (cursor.getCount() == 0) {

            ArrayList<LevelState> levelStates = getUnlockOrCompletedLevelStates(resultDb);
            if (levelStates.size() == 0) {
                addLevelState(LevelState.STATE_UNLOCK, resultDb, 1);
                insertLevelDataFromLevelId(1, resultDb, gameDb, gameHelper);
            } else {
                for (LevelState levelState : levelStates) {
                    insertLevelDataFromLevelId(levelState.getLevelId(), resultDb, gameDb, gameHelper);
                }
            }

        }
        cursor.close();
        gameDb.close();
    }


    /**
     * Returns 1 as soon as any QuizItemState row belongs to one of the given item ids, otherwise
     * 0. The cursor is closed before the early return as well.
     */
    public int getAnyStateDiferentFromDefault(ArrayList<Integer> levelsItemsIds, SQLiteDatabase resultDb) {

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getWritableDatabase();
        }

        Cursor c = db.query("QuizItemState", null, null, null, null, null, null);
        c.moveToFirst();

        ItemState itemState = null;

        while (!c.isAfterLast()) {
            itemState = new ItemState(c);
            if (levelsItemsIds.contains(itemState.getItemId())) {
                c.close();
                return 1;
            }
            c.moveToNext();
        }
        c.close();
        return 0;
    }

    /**
     * Overwrites the LevelData row for the level with the given values. Nothing is inserted when
     * no such row exists.
     */
    public void updateLevelData(ContentValues values, SQLiteDatabase db, int levelDataIdLevel) {

        SQLiteDatabase resultDb = db;

        if (!resultDb.isOpen()) {
            resultDb = getWritableDatabase();
        }

        String where = "levelId = " + levelDataIdLevel;

        resultDb.update("LevelData", values, where, null);
    }

    /**
     * Returns the last LevelData row that matches the levelId, or null when there is none. It
     * closes the helper's shared connection before returning.
     */
    public LevelData getLevelDataByIdLevel(int levelDataIdLevel) {

        SQLiteDatabase resultDb = getReadableDatabase();
        String where = "levelId = " + levelDataIdLevel;

        Cursor c = resultDb.query("LevelData", null, where, null, null, null, null);
        c.moveToFirst();
        LevelData levelData = null;

        while (!c.isAfterLast()) {
            levelData = new LevelData(c);
            c.moveToNext();
        }
        c.close();
        resultDb.close();

        return levelData;
    }

    /**
     * Returns level states whose stateId is not 0, ordered by stateId ascending rather than by
     * levelId.
     */
    public ArrayList<LevelState> getUnlockOrCompletedLevelStates(SQLiteDatabase resultDb) {
        String where = "stateId != " + 0;

        SQLiteDatabase db = resultDb;

        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        Cursor cursor = db.query("QuizLevelState", null, where, null, null, null, "stateId ASC");

        cursor.moveToFirst();
        ArrayList<LevelState> levelsStates = new ArrayList<LevelState>();

        LevelState levelState = null;

        while (!cursor.isAfterLast()) {
            levelState = new LevelState(cursor);
            levelsStates.add(levelState);
            cursor.moveToNext();
        }
        cursor.close();
        return levelsStates;
    }


    /**
     * Gathers five figures for the level from QuizGameDataHelper, some of them computed from this
     * database's item states, and inserts one LevelData row. It does not check for an existing
     * row; transferLevelDataInfo only calls it when LevelData is empty.
     */
    public void insertLevelDataFromLevelId(int levelId, SQLiteDatabase resultDb, SQLiteDatabase gameDb, QuizGameDataHelper gameDataHelper) {
        ContentValues values = new ContentValues();
        int correctItems = gameDataHelper.getCorrectLevelsItems(levelId, gameDb, this, resultDb);
        int levelItems = gameDataHelper.getLevelItems(levelId, gameDb).size();
        int points = gameDataHelper.getPointsForLevel(levelId, gameDb, this, resultDb);
        int itemsToUnlock = gameDataHelper.getItemsToUnlockFromIdLevel(levelId, gameDb);
        int totalPoints = gameDataHelper.getTotalPointsForLevel(levelId, gameDb);

        values.put("levelId", levelId);
        values.put("points", points);
        values.put("points_total", totalPoints);
        values.put("itemsCorrectos", correctItems);
        values.put("itemsToUnlock", itemsToUnlock);
        values.put("itemsTotales", levelItems);

        SQLiteDatabase db = resultDb;
        if (!resultDb.isOpen()) {
            db = getWritableDatabase();
        }

        db.insert("LevelData", null, values);

    }

    /**
     * Returns every LevelData row ordered by levelId. The table must exist, which
     * transferLevelDataInfo ensures.
     */
    public ArrayList<LevelData> getLevelsData(SQLiteDatabase resultDb) {
        SQLiteDatabase db = resultDb;
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        Cursor cursor = db.query("LevelData", null, null, null, null, null, "levelId ASC");
        cursor.moveToFirst();

        ArrayList<LevelData> levelsData = new ArrayList<LevelData>();
        LevelData level = null;

        while (!cursor.isAfterLast()) {
            level = new LevelData(cursor);
            levelsData.add(level);
            cursor.moveToNext();
        }
        cursor.close();

        return levelsData;
    }
}
