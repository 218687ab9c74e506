/*
 * Names the tables and columns of the player's progress database, reached through
 * QuizGameResultDataHelper, while QuizGameDataHelper links it to the content database by item and
 * level ids. State rows are looked up by those ids, and their state values are compared with
 * constants such as ItemState.GOOD or the literal 1.
 */
package com.drarefen.laligaquiz.db;

import android.provider.BaseColumns;

public class TablesGameResult {


    public interface QuizLevelStateTable extends BaseColumns {
        /* Table name */
        public static final String TABLE_NAME = "QuizLevelState";

        /* Columns names */
        public static final String LEVEL_ID = "levelId";
        /**
         * getUnlockLevelsId reads the levelId of the first row whose value here is 1.
         */
        public static final String STATE_ID = "stateId";
    }

    public interface QuizItemStateTable extends BaseColumns {

        /**
         * When an item has no row here, getPointsFromItemId inserts default rows for every item of
         * its level before querying again.
         */
        public static final String TABLE_NAME = "QuizItemState";



        // Columns names
        public static final String ITEM_ID = "itemId";
        public static final String STATE_ID = "stateId";
        /**
         * With stateId GOOD, this count and the item's points decide the score: points 3 with 2
         * attempts gives 3-1 = 2, one attempt gives 3, more than three gives 1.
         */
        public static final String ATTEMPTS = "attempts";
        public static final String SCORE = "score";
        public static final String KEYBOARD_HIDE_CLUE =  "keyboardHideClue";
        public static final String VALUE =  "value";
    }

    public interface QuizClueStateTable extends BaseColumns {

        public static final String TABLE_NAME = "QuizClueState";



        // Columns names
        public static final String TYPE_ID = "typeId";
        public static final String ITEM_ID = "itemId";
        public static final String STATE_ID = "stateId";
        public static final String IMAGE = "image";
    }

    public interface QuizItemClueTable extends BaseColumns {
        public static final String TABLE_NAME = "QuizItemClue";

        // Columns names
        public static final String TYPE_ID = "typeId";
        public static final String ITEM_ID = "itemId";
        public static final String VALUE = "value";
        public static final String IMAGE = "image";
    }



    public interface QuizUserStateTable extends BaseColumns{
        public static final String TABLE_NAME = "QuizUserState";

        // Columns names
        public static final String KEY = "key";
        public static final String VALUE = "value";
    }



    public interface QuizLevelData extends BaseColumns{

        public static final String TABLE_NAME = "LevelData";

        public static final String LEVEL_ID = "levelId";
        public static final String ITEMS_TOTAL = "itemsTotales";
        public static final String ITEM_CORRECTOS ="itemsCorrectos";
        public static final String POINTS = "points";
        public static final String POINTS_TOTAL = "points_total";
        public static final String ITEMS_TO_UNLOCK = "itemsToUnlock";
    }
}
