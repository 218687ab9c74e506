/*
 * Tracks the player's progress on one item (answer value, state, score, keyboard clue flag and
 * attempts), loaded from a cursor row and written back as ContentValues. Both writers use the item
 * id as _id, so the row key always equals the item id.
 */
package com.drarefen.laligaquiz.beans;

import android.content.ContentValues;
import android.database.Cursor;

public class ItemState {
    /**
     * Filled from the _id column but never written back; both ContentValues builders put itemId
     * under _id.
     */
    private int id;
    private int itemId;
    private int stateId;
    private int score;
    private int keyBoardHideClue;
    private int attemps;
    private String value;

    public final static int NONE = -1;
    public final static int BAD = 1;
    public final static int MEDIUM = 2;
    public final static int GOOD = 3;

    /**
     * The attemps field is filled from the attempts column, and keyBoardHideClue from
     * keyboardHideClue.
     */
    public ItemState(Cursor c){
        this.id = c.getInt( c.getColumnIndex("_id"));
        this.itemId = c.getInt( c.getColumnIndex("itemId"));
        this.stateId = c.getInt( c.getColumnIndex("stateId"));
        this.score = c.getInt( c.getColumnIndex("score"));
        this.keyBoardHideClue = c.getInt(c.getColumnIndex("keyboardHideClue"));
        this.attemps= c.getInt(c.getColumnIndex("attempts"));
        this.value = c.getString(c.getColumnIndex("value"));
    }

    public ItemState() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getKeyBoardHideClue() {
        return keyBoardHideClue;
    }

    public void setKeyBoardHideClue(int keyBoardHideClue) {
        this.keyBoardHideClue = keyBoardHideClue;
    }

    public int getAttemps() {
        return attemps;
    }

    public void setAttemps(int attemps) {
        this.attemps = attemps;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gives a fresh unanswered row: an empty value and zero for state, score, keyboard flag and
     * attempts.
     */
    public static ContentValues getDefaultItemStateValuesFromItemId(int idItem){
        ContentValues cv = new ContentValues();
        cv.put("itemId", idItem);
        cv.put("_id", idItem);
        cv.put("value","");
        cv.put("stateId", 0); //un answered
        cv.put("score", 0); //un answered
        cv.put("keyboardHideClue", 0); //un answered - no hidding clue
        cv.put("attempts", 0); //un answered - no attemps
        return cv;
    }

    /**
     * Writes _id from itemId rather than the id field, and always writes keyboardHideClue as 0,
     * ignoring the value this object holds. The other columns copy the current fields.
     */
    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("itemId", this.getItemId());
        cv.put("_id", this.getItemId());
        cv.put("value", this.getValue());
        cv.put("stateId", this.getStateId());
        cv.put("score", this.getScore());
        cv.put("keyboardHideClue", 0);
        cv.put("attempts", this.getAttemps());
        return cv;
    }

}
