-- Quiz content for LaLiga Quiz. Build with:
--   sqlite3 src/main/assets/databases/QuizGameData < data/QuizGameData.sql
PRAGMA encoding = 'UTF-8';
BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('es_ES');

-- name "nivel_N": Level.getName drops the first six characters and looks up string "nivel_" + rest.
CREATE TABLE QuizLevel (
    _id INTEGER PRIMARY KEY,
    levelId INTEGER,
    name TEXT,
    levelColor TEXT,
    itemsForUnlock INTEGER
);
INSERT INTO QuizLevel VALUES (1, 1, 'nivel_1', '#2E7D32', 0);
INSERT INTO QuizLevel VALUES (2, 2, 'nivel_2', '#1565C0', 2);
INSERT INTO QuizLevel VALUES (3, 3, 'nivel_3', '#C62828', 5);

-- image: drawable name without extension; points: 1..3 (also the item's difficulty).
CREATE TABLE QuizItem (
    _id INTEGER PRIMARY KEY,
    itemId INTEGER,
    levelId INTEGER,
    image TEXT,
    points INTEGER
);
INSERT INTO QuizItem VALUES (1, 1, 1, 'item_1', 1);
INSERT INTO QuizItem VALUES (2, 2, 1, 'item_2', 2);
INSERT INTO QuizItem VALUES (3, 3, 1, 'item_3', 3);
INSERT INTO QuizItem VALUES (4, 4, 2, 'item_4', 1);
INSERT INTO QuizItem VALUES (5, 5, 2, 'item_5', 2);
INSERT INTO QuizItem VALUES (6, 6, 2, 'item_6', 3);
INSERT INTO QuizItem VALUES (7, 7, 3, 'item_7', 1);
INSERT INTO QuizItem VALUES (8, 8, 3, 'item_8', 2);
INSERT INTO QuizItem VALUES (9, 9, 3, 'item_9', 3);

-- One row per accepted answer; the first row of each item is its main spelling.
CREATE TABLE QuizItemValue (
    _id INTEGER PRIMARY KEY,
    itemId INTEGER,
    value TEXT
);
INSERT INTO QuizItemValue VALUES (1, 1, 'Messi');
INSERT INTO QuizItemValue VALUES (2, 1, 'Lionel Messi');
INSERT INTO QuizItemValue VALUES (3, 1, 'Leo Messi');
INSERT INTO QuizItemValue VALUES (4, 2, 'Cristiano Ronaldo');
INSERT INTO QuizItemValue VALUES (5, 2, 'Cristiano');
INSERT INTO QuizItemValue VALUES (6, 2, 'CR7');
INSERT INTO QuizItemValue VALUES (7, 3, 'Iniesta');
INSERT INTO QuizItemValue VALUES (8, 3, 'Andrés Iniesta');
INSERT INTO QuizItemValue VALUES (9, 4, 'Xavi');
INSERT INTO QuizItemValue VALUES (10, 4, 'Xavi Hernández');
INSERT INTO QuizItemValue VALUES (11, 5, 'Casillas');
INSERT INTO QuizItemValue VALUES (12, 5, 'Iker Casillas');
INSERT INTO QuizItemValue VALUES (13, 6, 'Griezmann');
INSERT INTO QuizItemValue VALUES (14, 6, 'Antoine Griezmann');
INSERT INTO QuizItemValue VALUES (15, 7, 'Benzema');
INSERT INTO QuizItemValue VALUES (16, 7, 'Karim Benzema');
INSERT INTO QuizItemValue VALUES (17, 8, 'Modric');
INSERT INTO QuizItemValue VALUES (18, 8, 'Luka Modric');
INSERT INTO QuizItemValue VALUES (19, 8, 'Modrić');
INSERT INTO QuizItemValue VALUES (20, 9, 'Piqué');
INSERT INTO QuizItemValue VALUES (21, 9, 'Gerard Piqué');
INSERT INTO QuizItemValue VALUES (22, 9, 'Pique');

-- Clue types: 0 letters, 1 country, 2 team, 3 position, 4 solve.
-- Sentence shown = beforeText || clue value || afterText.
CREATE TABLE QuizClueType (
    _id INTEGER PRIMARY KEY,
    typeId INTEGER,
    description TEXT,
    beforeText TEXT,
    afterText TEXT,
    price INTEGER,
    orderPosition INTEGER
);
INSERT INTO QuizClueType VALUES (1, 0, 'Número de letras', 'El nombre tiene ', ' letras', 40, 0);
INSERT INTO QuizClueType VALUES (2, 1, 'País', 'Es de ', '.', 40, 1);
INSERT INTO QuizClueType VALUES (3, 2, 'Equipo', 'Juega en el ', '.', 40, 2);
INSERT INTO QuizClueType VALUES (4, 3, 'Posición', 'Juega de ', '.', 40, 3);
INSERT INTO QuizClueType VALUES (5, 4, 'Resolver', '', '', 100, 4);

-- image has no dot, so ItemClue uses the bundled clue_*_paid images.
-- Type 0 value: letters (spaces not counted) of the item's first accepted spelling.
CREATE TABLE QuizItemClue (
    _id INTEGER PRIMARY KEY,
    typeId INTEGER,
    itemId INTEGER,
    value TEXT,
    image TEXT
);
INSERT INTO QuizItemClue VALUES (1, 0, 1, '5', 'clue');
INSERT INTO QuizItemClue VALUES (2, 1, 1, 'Argentina', 'clue');
INSERT INTO QuizItemClue VALUES (3, 2, 1, 'FC Barcelona', 'clue');
INSERT INTO QuizItemClue VALUES (4, 3, 1, 'delantero', 'clue');
INSERT INTO QuizItemClue VALUES (5, 0, 2, '16', 'clue');
INSERT INTO QuizItemClue VALUES (6, 1, 2, 'Portugal', 'clue');
INSERT INTO QuizItemClue VALUES (7, 2, 2, 'Real Madrid', 'clue');
INSERT INTO QuizItemClue VALUES (8, 3, 2, 'delantero', 'clue');
INSERT INTO QuizItemClue VALUES (9, 0, 3, '7', 'clue');
INSERT INTO QuizItemClue VALUES (10, 1, 3, 'España', 'clue');
INSERT INTO QuizItemClue VALUES (11, 2, 3, 'FC Barcelona', 'clue');
INSERT INTO QuizItemClue VALUES (12, 3, 3, 'centrocampista', 'clue');
INSERT INTO QuizItemClue VALUES (13, 0, 4, '4', 'clue');
INSERT INTO QuizItemClue VALUES (14, 1, 4, 'España', 'clue');
INSERT INTO QuizItemClue VALUES (15, 2, 4, 'FC Barcelona', 'clue');
INSERT INTO QuizItemClue VALUES (16, 3, 4, 'centrocampista', 'clue');
INSERT INTO QuizItemClue VALUES (17, 0, 5, '8', 'clue');
INSERT INTO QuizItemClue VALUES (18, 1, 5, 'España', 'clue');
INSERT INTO QuizItemClue VALUES (19, 2, 5, 'Real Madrid', 'clue');
INSERT INTO QuizItemClue VALUES (20, 3, 5, 'portero', 'clue');
INSERT INTO QuizItemClue VALUES (21, 0, 6, '9', 'clue');
INSERT INTO QuizItemClue VALUES (22, 1, 6, 'Francia', 'clue');
INSERT INTO QuizItemClue VALUES (23, 2, 6, 'Atlético de Madrid', 'clue');
INSERT INTO QuizItemClue VALUES (24, 3, 6, 'delantero', 'clue');
INSERT INTO QuizItemClue VALUES (25, 0, 7, '7', 'clue');
INSERT INTO QuizItemClue VALUES (26, 1, 7, 'Francia', 'clue');
INSERT INTO QuizItemClue VALUES (27, 2, 7, 'Real Madrid', 'clue');
INSERT INTO QuizItemClue VALUES (28, 3, 7, 'delantero', 'clue');
INSERT INTO QuizItemClue VALUES (29, 0, 8, '6', 'clue');
INSERT INTO QuizItemClue VALUES (30, 1, 8, 'Croacia', 'clue');
INSERT INTO QuizItemClue VALUES (31, 2, 8, 'Real Madrid', 'clue');
INSERT INTO QuizItemClue VALUES (32, 3, 8, 'centrocampista', 'clue');
INSERT INTO QuizItemClue VALUES (33, 0, 9, '5', 'clue');
INSERT INTO QuizItemClue VALUES (34, 1, 9, 'España', 'clue');
INSERT INTO QuizItemClue VALUES (35, 2, 9, 'FC Barcelona', 'clue');
INSERT INTO QuizItemClue VALUES (36, 3, 9, 'defensa', 'clue');

-- Keys of beans/AppConfig.
CREATE TABLE QuizAppConfig (
    _id INTEGER PRIMARY KEY,
    key TEXT,
    value TEXT
);
INSERT INTO QuizAppConfig VALUES (1, 'facebookShareCoins', '50');
INSERT INTO QuizAppConfig VALUES (2, 'twitterShareCoins', '50');
INSERT INTO QuizAppConfig VALUES (3, 'clue_one_price', '40');
INSERT INTO QuizAppConfig VALUES (4, 'clue_two_price', '40');
INSERT INTO QuizAppConfig VALUES (5, 'clue_three_price', '40');
INSERT INTO QuizAppConfig VALUES (6, 'autoSolvedPrice', '100');
INSERT INTO QuizAppConfig VALUES (7, 'defaultCoins', '200');

COMMIT;
