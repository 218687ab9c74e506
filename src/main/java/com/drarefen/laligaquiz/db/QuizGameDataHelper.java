package com.drarefen.laligaquiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarefen.laligaquiz.beans.ClueType;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemClue;
import com.drarefen.laligaquiz.beans.ItemState;
import com.drarefen.laligaquiz.beans.ItemValue;
import com.drarefen.laligaquiz.beans.Level;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the prepackaged quiz database that SQLiteAssetHelper copies from the app's assets. Player
 * progress lives in a separate result database, reached through the QuizGameResultDataHelper and
 * handle that callers pass in.
 */
public class QuizGameDataHelper extends SQLiteAssetHelper {


    public static final String DATABASE_NAME = "QuizGameData";
    private static final int DATABASE_VERSION = 2;

    private static QuizGameDataHelper instance = null;


    /**
     * Created lazily on first call. The Context from that first call is the one the shared helper
     * keeps.
     */
    public static QuizGameDataHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new QuizGameDataHelper(ctx);
        }
        return instance;
    }

    public QuizGameDataHelper(Context ctx) {
        this(ctx, DATABASE_NAME);
    }

    public QuizGameDataHelper(Context ctx,String dbName){
        super(ctx, dbName, null, DATABASE_VERSION);
        // With SQLiteAssetHelper, an install older than DATABASE_VERSION gets the asset file
        // copied over instead of running upgrade scripts. Bump DATABASE_VERSION whenever the
        // bundled asset changes, or existing installs keep the old content.
        setForcedUpgradeVersion(DATABASE_VERSION);
    }




    /** READ **/

    //level
    public Cursor getAllLevelsCursor(SQLiteDatabase gameDb){
        // An empty selection adds no WHERE clause, so every level row is returned.
        String selection = "";
        String orden = TablesGameData.QuizLevelTable.LEVEL_ID; //puedo obviar el order de aqui y hacer un .order en el cursorList
        String [] campos = null; // así escogeremos todos las columnas de la tabla

        // Several methods here close the helper's shared database (getAllLevelsList,
        // checkLevelUnlock, ...), so a handle passed in may already be closed. The reopened handle
        // only replaces the local variable; the caller's reference stays closed.
        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }

        Cursor cLevel= gameDb.query(TablesGameData.QuizLevelTable.TABLE_NAME,campos,selection,null,null,null,orden);
        // extraerLevelsDeCursor reads from the cursor's current position, so the cursor must start
        // on the first row.
        cLevel.moveToFirst();

        return cLevel;
    }

    /**
     * Reads from the current row to the end and closes the cursor, so the cursor cannot be used
     * after this call.
     */
    public List<Level> extraerLevelsDeCursor(Cursor c){

        List<Level> niveles = new ArrayList<Level>();
        while(!c.isAfterLast()){
            Level level = new Level(c);
            niveles.add(level);
            c.moveToNext();
        }
        c.close();
        return niveles;
    }

    public List<Level> getAllLevelsList(){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursorLevel = getAllLevelsCursor(db);
        cursorLevel.moveToFirst();
        List<Level> extraerLevelsDeCursor = this.extraerLevelsDeCursor(cursorLevel);
        cursorLevel.close();
        db.close();
        return extraerLevelsDeCursor;
    }

    public int getTotalLevels(){
        List<Level> levels = getAllLevelsList();
        return levels.size();
    }

    //levelid
    public int getItemsToUnlockFromIdLevel(int idLevel,SQLiteDatabase gameDb){
        // Expects exactly one row for idLevel; Level is built from the first row only.
        String selection = TablesGameData.QuizLevelTable.LEVEL_ID + " = "+ Integer.toString(idLevel);
        String orden = null;
        String [] campos = null; // así escogeremos todos las columnas de la tabla

        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }

        Cursor cLevel= gameDb.query(TablesGameData.QuizLevelTable.TABLE_NAME,campos,selection,null,null,null,orden);
        cLevel.moveToFirst();
        Level unit = new Level(cLevel);
        cLevel.close();
        return unit.getItemsForUnlock();
    }

    //puntos del nivel
    public int getPointsForLevel(int levelId, SQLiteDatabase gameDb,QuizGameResultDataHelper resultHelper,SQLiteDatabase resultDb){
        //con acceso directo a la base de datos y el nivel, obtenemos todos los items disponibles

        String selection = TablesGameData.QuizItemTable.LEVEL_ID+ " = "+ levelId;
        String orden = null;

        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }
        Cursor cItems = gameDb.query(TablesGameData.QuizItemTable.TABLE_NAME,null,selection,null,null,null,orden);
        int puntuacionTotal=0;
        // getQuizItemListFromCursor rewinds and closes cItems.
        ArrayList<Item> items = getQuizItemListFromCursor(cItems);

        //contar puntos

        if(!resultDb.isOpen()){
            resultDb = resultHelper.getReadableDatabase();
        }


        for (Item item : items){

            int puntos = getPointsFromItemId(item.getItemId(),item.getPoints(),resultHelper,items,resultDb);
            puntuacionTotal += puntos;
        }

        return puntuacionTotal;
    }



    /*
     * Tenemos una lista de items (QuizItem) con todos los campos de la db con sus valores correspondiente
     * el array items se mandara a la funcion getItemsStateFromItems de resultHelper para conseguir los estados de sus items
     */

    private ArrayList<Item> getQuizItemListFromCursor(Cursor cursor){

        ArrayList<Item> itemsList = new ArrayList<Item>();
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){

            Item item = new Item(cursor);
            itemsList.add(item);

            cursor.moveToNext();
        }
        cursor.close();

        return itemsList; //array list de items con toda la informacion de la db
    }





    //itemID
    private int getPointsFromItemId(int idItem,int dificultad,QuizGameResultDataHelper resultHelper, ArrayList<Item> quizItems, SQLiteDatabase resultDb){

        String selection = TablesGameResult.QuizItemStateTable.ITEM_ID+ " = "+ idItem;
        String orden = null;

        //con ese itemID lo buscaremos en el QuizItemState para conseguir attempts y stateid
        if(!resultDb.isOpen()){
            resultDb = resultHelper.getReadableDatabase();
        }
        Cursor cItemsState = resultDb.query(TablesGameResult.QuizItemStateTable.TABLE_NAME,null,selection,null,null,null,orden);
        cItemsState.moveToFirst();
        int c = cItemsState.getCount();
        cItemsState.close();

        //carga las tablas atores de itemstates sino la estan
        if(c==0){
            //comprobar items del nivel y añadir los que faltan al itemsstates
            //cargar
            for(Item item : quizItems){
                resultHelper.addDefaulItemState(item.getItemId());
            }
        }

        // Must be re-queried after the inserts. The first cursor is closed and was counted before
        // the new rows existed.
        cItemsState = resultDb.query(TablesGameResult.QuizItemStateTable.TABLE_NAME,null,selection,null,null,null,orden);
        cItemsState.moveToFirst();
        ItemState quizItemState = new ItemState(cItemsState);
        cItemsState.close();
        int attempts = quizItemState.getAttemps();
        int state = quizItemState.getStateId();
        int maxPoints = getPointsForQuizItem(attempts,dificultad,state);

        return maxPoints;
    }


    //dificultad,tipo y attempts
    public int getPointsForQuizItem(int attempts,int dificultad,int state){

        //points
        int puntos = 0;

        switch (dificultad){

            case 1: //sencillo
                if(state==ItemState.GOOD){puntos = 1;}
                break;
            case 2: //medio
                if(state==ItemState.GOOD){   //validado
                    if(attempts==0){ puntos=dificultad-dificultad; } // 2-2 = 0
                    else if(attempts==1){ puntos=dificultad;} // 2
                    else { puntos=dificultad-1; } // 2-1
                }
                break;
            case 3: //dificil
                if(state==ItemState.GOOD){   //validado
                    if(attempts==0){ puntos = dificultad-dificultad; } // 3-3 = 0
                    else if(attempts==1){ puntos = dificultad; } // 3
                    else if(attempts<=3){ puntos = dificultad-1; } // 3-1
                    else { puntos = 1; } // 1
                }
                break;
            default:
                break;
        }

        return puntos;

    }

    //puntos del nivel



    public int getTotalPointsForLevel(int levelId, SQLiteDatabase gameDb){
        //con acceso directo a la base de datos y el nivel, obtenemos cuantos puntos tiene un nivel

        String selection = TablesGameData.QuizItemTable.LEVEL_ID+ " = "+ levelId;
        String orden = null;

        //1. Hacer solicitud a la base de datos para obtenener los items del nivel
        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }
        Cursor cItems = gameDb.query(TablesGameData.QuizItemTable.TABLE_NAME,null,selection,null,null,null,orden);
        int puntuacionTotal=0;
        ArrayList<Item> items = getQuizItemListFromCursor(cItems);

        for (Item item : items){
            puntuacionTotal += item.getPoints();
        }

        return puntuacionTotal;
    }



    //preguntaas que son correctas
    public int getCorrectLevelsItems(int levelId, SQLiteDatabase gameDb,QuizGameResultDataHelper resultHelper,SQLiteDatabase resultDb){
        //con acceso directo a la base de datos y el nivel, obtenemos todos los items disponibles

        String selection = TablesGameData.QuizItemTable.LEVEL_ID+ " = "+ levelId;
        String orden = null;

        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }
        Cursor cItems = gameDb.query(TablesGameData.QuizItemTable.TABLE_NAME,null,selection,null,null,null,orden);
        int contador=0;
        ArrayList<Item> items = getQuizItemListFromCursor(cItems);
        cItems.close();

        ArrayList<ItemState> itemsState = resultHelper.getItemsStateFromItems(items,resultDb);




        for (ItemState item : itemsState){

            if(item.getStateId()==ItemState.GOOD){contador += 1;}
        }

        return contador;
    }


    //numero total de items de un nivel

    public int getTotalLevelItems(int levelId, SQLiteDatabase gameDb){

        ArrayList<Item> items = getLevelItems(levelId,gameDb);

        return items.size();
    }




    //devuelve el array con los items de un nivel
    public ArrayList<Item> getLevelItems(int levelId, SQLiteDatabase gameDb){
        ArrayList<Item> items = new ArrayList<Item>();

        //obtener los items del idlevel dado
        String selection = TablesGameData.QuizItemTable.LEVEL_ID+ " = "+ levelId;
        String orden = null;
        //1. Hacer solicitud a la base de datos para obtenener los items del nivel
        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }
        Cursor cursor = gameDb.query(TablesGameData.QuizItemTable.TABLE_NAME,null,selection,null,null,null,orden);

        cursor.moveToFirst();
        //2. Ir a cada QuizItem para obtener sus valores y almacenarlo en Item
        while (!cursor.isAfterLast()){

            Item item = new Item(cursor);
            items.add(item);


            cursor.moveToNext();
        }
        cursor.close();

        //Shuffle de los items
        Collections.shuffle(items);

        return items;
    }

    public ArrayList<Integer> getLevelItemsIds(SQLiteDatabase gameDb,int levelId){

        ArrayList<Item> items = getLevelItems(levelId,gameDb);
        ArrayList<Integer> itemsId = new ArrayList<>();

        for (Item item: items){
            itemsId.add(item.getItemId());
        }
        return itemsId;
    }


    /*
    * Esta funcion permite comprobar cual es la similitud de una respueta con todas las respuestas almacenadas en
    * basededatos. Nos devuelve el mejor resultado (3: si coincide un 100% con una de las respuestas, 2: si hay menos de tres diferencias,
    * 1: si no es como ninguna de las respuestas de basedatos, -1: si no hay respuestas almacenadas)
    *
     */

    public int checkItemAnswer(int itemId, String answer,SQLiteDatabase gameDb){
        //query para obtener los valores de la base de datos para ese itemId
        int match = ItemState.NONE;

        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }

        String selection = TablesGameData.QuizItemValueTable.ITEM_ID+" = "+itemId;
        Cursor cursor = gameDb.query(TablesGameData.QuizItemValueTable.TABLE_NAME,null,selection,null,null,null,null);
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){
            ItemValue quizItemValue = new ItemValue(cursor);
            String value = quizItemValue.getValue();

            //para evitar diferenciar mayusculas y minúculas
            answer = answer.toLowerCase();
            value = value.toLowerCase();

            //comprobar distancia

            int aux = checkSimilarity(answer,value);


            if(aux>match){ match = aux;}
            cursor.moveToNext();
        }
        cursor.close();
        return match;
    }



    public ArrayList<ItemValue> getItemsValuesFromItemId(int itemId,SQLiteDatabase gameDb){
        //query para obtener los valores de la base de datos para ese itemId
        if(!gameDb.isOpen()){
            gameDb = getReadableDatabase();
        }

        String selection = TablesGameData.QuizItemValueTable.ITEM_ID+" = "+itemId;
        Cursor cursor = gameDb.query(TablesGameData.QuizItemValueTable.TABLE_NAME,null,selection,null,null,null,null);
        cursor.moveToFirst();
        ArrayList<ItemValue> itemsValues = new ArrayList<>();

        while(!cursor.isAfterLast()){
            ItemValue quizItemValue = new ItemValue(cursor);

            itemsValues.add(quizItemValue);

            cursor.moveToNext();
        }
        cursor.close();
        return itemsValues;
    }

    /**
     * Always returns 1, 2 or 3. Equal strings give 3; a Levenshtein distance of 1 or 2 gives 2
     * (e.g. "mesi" vs "messi" is 1); anything further gives 1.
     */
    private int checkSimilarity(String answer,String value){
        int match=ItemState.NONE;

        if(answer.equals(value)){
            //es igual
            match = ItemState.GOOD; //100%

        }else{
            //buscar si tiene algún error
            int distance = computeLevenshteinDistance(answer.toCharArray(),value.toCharArray());

            if(distance<3){
                match=ItemState.MEDIUM; //diferencia aceptable
            }else{
                match=ItemState.BAD; //está fuera de margen
            }
        }



        return match;
    }



    //-------------------------------------------------------------


    public List<char[]> bigram(String input){

        List<char[]> bigramInput = new ArrayList<char[]>();
        for (int i = 0; i < input.length() - 1; i++) {
            char[] chars = {input.charAt(i),input.charAt(i+1)};
            bigramInput.add(chars);
        }
        return bigramInput;
    }



    /**
     * Dice coefficient: 2 × shared bigrams / total bigrams, case-sensitive. Each stored bigram is
     * removed once matched, so duplicates count only as often as they occur in both strings.
     * Example: "real" vs "reak" share "re" and "ea": 4/6 ≈ 0.67. If both strings are under 2
     * characters, this is 0/0, which gives NaN.
     */
    public double compareString(String value, String answer) {

        List<char[]> bigram1 = bigram(answer); //respuesta que me ha llegado
        List<char[]> bigram2 = bigram(value); //respueta almacenada

        List<char[]> copyTwo2 = new ArrayList<char[]>(bigram2);

        int matches = 0;

        // compare the bigram
        for (int i = bigram1.size(); --i >= 0;) {

            char[] bigram1Value = bigram1.get(i);

            for (int j = copyTwo2.size(); --j >= 0;) {


                char[] bigram2Value = copyTwo2.get(j);

                if (bigram1Value[0] == bigram2Value[0]  && bigram1Value[1] == bigram2Value[1]) {
                    // remove the element from list2 after used
                    copyTwo2.remove(j);
                    matches += 2;
                    break;
                }
            }
        }
        return (double) matches/(bigram1.size() + bigram2.size());
    }






    /**
     * Classic edit-distance table of size (n+1)×(m+1). Row 0 and column 0 hold the cost of
     * inserting or deleting whole prefixes. Example: "real" → "reak" is 1 (one substitution). Time
     * and memory grow with n×m.
     */
    private static int computeLevenshteinDistance(char[] str1, char[] str2) {
        int[][] distance = new int[str1.length+ 1][str2.length + 1];

        for (int i = 0; i <= str1.length; i++) {
            distance[i][0] = i;
        }
        for (int j = 0; j <= str2.length; j++) {
            distance[0][j] = j;
        }
        for (int i = 1; i <= str1.length; i++) {
            for (int j = 1; j <= str2.length; j++) {

                // Cost of deletion, insertion, or substitution (free when the characters match).
                distance[i][j] = minimum(
                        distance[i - 1][j] + 1,
                        distance[i][j - 1] + 1,
                        distance[i - 1][j - 1]
                                +((str1[i-1]==str2[j-1])?0:1));
            }
        }
        return distance[str1.length][str2.length];
    }

    private static int minimum(int a, int b,int c){
        if(a<=b && a<=c) return a;
        else{
            if(b<=a && b<=c) return b;
            else return c;
        }
    }

    //FIN PRUEBAS STRINGS SIMILARES ----------------------------------------------------------------------------







    //desbloquear los niveles posteriores cuyo requisito de items correctos ya se cumple



    public int checkLevelUnlock(Context ctx, int idLevel,SQLiteDatabase resultDb,QuizGameResultDataHelper resultHelper){
        int nuevosLevels=0;

        //obtener los items correctos
        int correctos = resultHelper.getNumberOfCorrectItems(resultDb);


        SQLiteDatabase db = getReadableDatabase();
        String selection = TablesGameData.QuizLevelTable.ITEMS_FOR_UNLOCK+" <= "+correctos+" AND "+TablesGameData.QuizLevelTable.LEVEL_ID+" > "+idLevel;
        Cursor cursor = db.query(TablesGameData.QuizLevelTable.TABLE_NAME,null,selection,null,null,null,null);
        for (cursor.moveToFirst() ; !cursor.isAfterLast() ; cursor.moveToNext()){

            int idObjetivo = cursor.getInt(cursor.getColumnIndex(TablesGameData.QuizLevelTable.LEVEL_ID));
            int result = resultHelper.unlockLevelById(idObjetivo);
            if(result>0){ nuevosLevels++;}

        }
        cursor.close();
        // Closes the helper's shared database; later calls rely on the isOpen checks to reopen it.
        db.close();



        //se devolveran los nuevos niveles desbloqueados
        return nuevosLevels;
    }


    /**
     * Sums points over every item of every level.
     */
    public int getTotalPoints(SQLiteDatabase gameDB){
        //obtner todos los items y sus puntos y sumarlos

        int totalPoints =0;
        if(!gameDB.isOpen()){
            gameDB= this.getReadableDatabase();
        }

        String selection = null;
        Cursor cursor = gameDB.query(TablesGameData.QuizItemTable.TABLE_NAME,null,selection,null,null,null,null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()){

            Item quizItem = new Item(cursor);
            totalPoints += quizItem.getPoints();
            cursor.moveToNext();
        }
        cursor.close();
        return  totalPoints;
    }



    public int getNumItems(SQLiteDatabase gameDB){
        int numItems =0;
        if(!gameDB.isOpen()){
            gameDB= this.getReadableDatabase();
        }

        String selection = null;
        Cursor cursor = gameDB.query(TablesGameData.QuizItemTable.TABLE_NAME,null,selection,null,null,null,null);

        cursor.moveToFirst();
        numItems = cursor.getCount();
        cursor.close();
        return  numItems;
    }



    /**
     * Fixed value; no table is read.
     */
    public int getDafaultUserCoins(){
        return 200;
    }

    /**
     * Expects at least one value row for the item. With several rows, the first in unspecified
     * query order is returned.
     */
    public String getQuizItemValueFromItemId(int itemId){
        String selection = TablesGameData.QuizItemValueTable.ITEM_ID +" = "+itemId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TablesGameData.QuizItemValueTable.TABLE_NAME,null,selection,null,null,null,null);
        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex(TablesGameData.QuizItemValueTable.VALUE));
        db.close();
        cursor.close();
        return name;
    }

    /**
     * Clues come back in unspecified query order.
     */
    public ArrayList<ItemClue> getCluesItemClues(int idItem){
        ArrayList<ItemClue> itemsClues = new ArrayList<>();

        //consultar con el id item

        //hacer solicutud QuizItemClue
        SQLiteDatabase db = this.getReadableDatabase();

        String selection = TablesGameData.QuizItemClueTable.ITEM_ID+" = "+idItem;
        Cursor cursor = db.query(TablesGameData.QuizItemClueTable.TABLE_NAME,null,selection,null,null,null,null);
        cursor.moveToFirst();
        //ArrayList
        while(!cursor.isAfterLast()){

            //exryae y creacion de objetos ItemClue
            ItemClue cluster = new ItemClue(cursor);
            itemsClues.add(cluster);

            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return itemsClues;
    }

    public ArrayList<ClueType> getClueTypes(){

        ArrayList<ClueType> clueTypes = new ArrayList<>();
        //hacer solicutud QuizClueType
        SQLiteDatabase db = getReadableDatabase();

        String selection = "";
        // Ordered by typeId.
        Cursor cursor = db.query(TablesGameData.QuizClueTypeTable.TABLE_NAME,null,selection,null,null,null,TablesGameData.QuizClueTypeTable.TYPE_ID);
        cursor.moveToFirst();
        //ArrayList
        while(!cursor.isAfterLast()){
            //extraer y creacion de objetos ClueType
            ClueType clueType = new ClueType(cursor);
            clueTypes.add(clueType);

            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return clueTypes;
    }

    /**
     * Returns the levelId of only the first row with state 1, in unspecified order. Expects at
     * least one such row.
     */
    private int getUnlockLevelsId(SQLiteDatabase resultDB, QuizGameResultDataHelper resultHelper){


        String selection = TablesGameResult.QuizLevelStateTable.STATE_ID+" = 1";

        SQLiteDatabase db = resultDB;
        if(!resultDB.isOpen()){
            db = resultHelper.getReadableDatabase();
        }

        //buscara en la base de datos quizLevelState con el stateId con 1 y obtendra el levelId
        Cursor cursor = db.query(TablesGameResult.QuizLevelStateTable.TABLE_NAME,null,selection,null,null,null,null);
        cursor.moveToFirst();

        int idLevel = cursor.getInt(cursor.getColumnIndex(TablesGameResult.QuizLevelStateTable.LEVEL_ID));

        return idLevel;
    }

    /**
     * Expects the item to exist; only the first matching row is read.
     */
    public int getLevelFromItemId(int idItem,SQLiteDatabase gameDb){

        //1. haremos una solicitud a QuizItem
        String selection = TablesGameData.QuizItemTable.ITEM_ID+" = "+idItem;
        if(!gameDb.isOpen()){
            gameDb=getReadableDatabase();
        }

        Cursor cursor = gameDb.query(TablesGameData.QuizItemTable.TABLE_NAME,null,selection,null,null,null,null);
        cursor.moveToFirst();
        Item item = new Item(cursor);
        cursor.close();
        
        return item.getLevelID();
    }

}
