-- Empty progress database for LaLiga Quiz. Build with:
--   sqlite3 src/main/assets/databases/QuizGameResult < data/QuizGameResult.sql
-- The LevelData table is created by the app (QuizGameResultDataHelper.transferLevelDataInfo).
PRAGMA encoding = 'UTF-8';
BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('es_ES');

-- stateId: 0 locked, 1 unlocked, 2 completed
CREATE TABLE QuizLevelState (
    _id INTEGER PRIMARY KEY,
    levelId INTEGER,
    stateId INTEGER
);

-- stateId: 1 wrong, 2 similar, 3 correct
CREATE TABLE QuizItemState (
    _id INTEGER PRIMARY KEY,
    itemId INTEGER,
    stateId INTEGER,
    score INTEGER,
    keyboardHideClue INTEGER,
    attempts INTEGER,
    value TEXT
);

CREATE TABLE QuizClueState (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    typeId INTEGER,
    itemId INTEGER,
    stateId INTEGER,
    image TEXT
);

CREATE TABLE QuizUserState (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    key TEXT,
    value TEXT
);

COMMIT;
