/*
 * Names the tables and columns of the bundled quiz content database, which QuizGameDataHelper
 * opens from its asset and reads to build levels, items, accepted answers and clues. Each nested
 * interface holds one table's name and its column names, and through BaseColumns also inherits the
 * _ID and _COUNT names.
 */
package com.drarefen.laligaquiz.db;

import android.provider.BaseColumns;

public class TablesGameData {


    public interface QuizLevelTable extends BaseColumns {
        /* Table name */
        public static final String TABLE_NAME = "QuizLevel";

        /* Columns names  */
        public static final String LEVEL_ID="levelId";
        public static final String NAME = "name";
        public static final String LEVEL_COLOR="levelColor";
        /**
         * checkLevelUnlock selects levels whose value here is at most the player's count of
         * correct items and whose levelId is above the current level; with 10 items correct from
         * level 2, a level 4 needing 8 gets unlocked.
         */
        public static final String ITEMS_FOR_UNLOCK="itemsForUnlock";
    }

    public interface QuizItemTable extends BaseColumns {
        /* Table name */
        public static final String TABLE_NAME = "QuizItem";

        /* Columns names  */
        public static final String ITEM_ID = "itemId";
        public static final String LEVEL_ID = "levelId";
        public static final String IMAGE = "image";
        public static final String POINTS = "points";
    }

    public interface QuizItemValueTable extends BaseColumns {
        /* Table name */
        public static final String TABLE_NAME = "QuizItemValue";

        /* Columns names */
        public static final String ITEM_ID = "itemId";
        /**
         * An item may have several rows here; checkItemAnswer lowercases the answer and each value
         * and keeps the best match over all of them.
         */
        public static final String VALUE = "value";
    }

    public interface QuizClueTypeTable extends BaseColumns {
        public static final String TABLE_NAME = "QuizClueType";

        // Columns names
        public static final String TYPE_ID = "typeId";
        public static final String DESCRIPTION = "description";
        public static final String BEFORE_TEXT = "beforeText";
        public static final String AFTER_TEXT = "afterText";
        public static final String PRICE = "price";
        public static final String ORDER = "orderPosition";

    }

    public interface QuizItemClueTable extends BaseColumns {
        public static final String TABLE_NAME = "QuizItemClue";

        // Columns names
        public static final String TYPE_ID = "typeId";
        public static final String ITEM_ID = "itemId";
        public static final String VALUE = "value";
    }

    public interface QuizAppconfig extends BaseColumns {
        public static final String TABLE_NAME = "QuizAppConfig";

        // Columns names
        public static final String KEY = "key";
        public static final String VALUE = "value";
        public static final String DEFAULT_COINS = "coins";
    }


}
