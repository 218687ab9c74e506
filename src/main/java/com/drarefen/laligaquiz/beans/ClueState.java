/*
 * Models whether one clue of one item is locked or unlocked. An instance is built either from a
 * database cursor row or by factory methods that produce the full set of six clue entries for an
 * item. The two ContentValues builders turn an instance back into column values: one is a plain
 * write without _id, the other carries _id and forces the unlocked state.
 */
package com.drarefen.laligaquiz.beans;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class ClueState {

    /**
     * Values held in stateId and written to the stateId column.
     */
    public final static int LOCK = 0;
    public final static int UNLOCK = 1;
    int id;
    int typeId;
    int itemID;
    int stateId;

    /**
     * Expects a cursor already positioned on a row that has _id, typeId, itemId and stateId
     * columns.
     */
    public ClueState(Cursor c){
        this.id = c.getInt(c.getColumnIndex("_id"));
        this.typeId = c.getInt(c.getColumnIndex("typeId"));
        this.itemID = c.getInt(c.getColumnIndex("itemId"));
        this.stateId = c.getInt(c.getColumnIndex("stateId"));
    }

    public ClueState (){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    /**
     * Ids are taken consecutively starting at itemId, so itemId 10 yields ids 10 to 15 in the
     * order keyboard, CLUE1, CLUE2, CLUE3, shared, solved. Every entry starts locked.
     */
    public static ArrayList<ClueState> getDefaultsClueStatesForItemId(int itemId){
        ArrayList<ClueState> cluesStates = new ArrayList<>();
        int id =itemId;
        ClueState c0 = new ClueState();
        c0.setId(id++);
        c0.setTypeId(ClueType.CLUE_KEYBOARD);
        c0.setItemID(itemId);
        c0.setStateId(LOCK);
        cluesStates.add(c0);

        ClueState c1 = new ClueState();
        c1.setId(id++);
        c1.setTypeId(ClueType.CLUE1);
        c1.setItemID(itemId);
        c1.setStateId(LOCK);
        cluesStates.add(c1);

        ClueState c2 = new ClueState();
        c2.setId(id++);
        c2.setTypeId(ClueType.CLUE2);
        c2.setItemID(itemId);
        c2.setStateId(LOCK);
        cluesStates.add(c2);

        ClueState c3 = new ClueState();
        c3.setId(id++);
        c3.setTypeId(ClueType.CLUE3);
        c3.setItemID(itemId);
        c3.setStateId(LOCK);
        cluesStates.add(c3);

        // The shared clue is added before the solved one, so list position does not follow the
        // type number.
        ClueState c5 = new ClueState();
        c5.setId(id++);
        c5.setTypeId(ClueType.CLUE_SHARED);
        c5.setItemID(itemId);
        c5.setStateId(LOCK);
        cluesStates.add(c5);

        ClueState c4 = new ClueState();
        c4.setId(id++);
        c4.setTypeId(ClueType.CLUE_SOLVED);
        c4.setItemID(itemId);
        c4.setStateId(LOCK);
        cluesStates.add(c4);

        return cluesStates;
    }

    /**
     * Builds the same six entries, ids and order as getDefaultsClueStatesForItemId, but CLUE1,
     * CLUE3 and CLUE_SOLVED start unlocked. The pattern is the same on every call.
     */
    public static ArrayList<ClueState> getRandomClueStatesForItemId(int itemId){
        ArrayList<ClueState> cluesStates = new ArrayList<>();
        int id =itemId;
        ClueState c0 = new ClueState();
        c0.setId(id++);
        c0.setTypeId(ClueType.CLUE_KEYBOARD);
        c0.setItemID(itemId);
        c0.setStateId(LOCK);
        cluesStates.add(c0);

        ClueState c1 = new ClueState();
        c1.setId(id++);
        c1.setTypeId(ClueType.CLUE1);
        c1.setItemID(itemId);
        c1.setStateId(UNLOCK);
        cluesStates.add(c1);

        ClueState c2 = new ClueState();
        c2.setId(id++);
        c2.setTypeId(ClueType.CLUE2);
        c2.setItemID(itemId);
        c2.setStateId(LOCK);
        cluesStates.add(c2);

        ClueState c3 = new ClueState();
        c3.setId(id++);
        c3.setTypeId(ClueType.CLUE3);
        c3.setItemID(itemId);
        c3.setStateId(UNLOCK);
        cluesStates.add(c3);

        ClueState c5 = new ClueState();
        c5.setId(id++);
        c5.setTypeId(ClueType.CLUE_SHARED);
        c5.setItemID(itemId);
        c5.setStateId(LOCK);
        cluesStates.add(c5);

        ClueState c4 = new ClueState();
        c4.setId(id++);
        c4.setTypeId(ClueType.CLUE_SOLVED);
        c4.setItemID(itemId);
        c4.setStateId(UNLOCK);
        cluesStates.add(c4);

        return cluesStates;
    }

    /**
     * Leaves _id out and writes the current stateId.
     */
    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("typeId", this.getTypeId());
        cv.put("itemId", this.getItemID());
        cv.put("stateId", this.getStateId());
        return cv;
    }

    /**
     * Includes _id and always writes UNLOCK whatever stateId this object holds, so the written row
     * comes out unlocked.
     */
    public ContentValues getContentValuesToUnlock(){
        ContentValues cv = new ContentValues();
        cv.put("_id", this.getId());
        cv.put("typeId", this.getTypeId());
        cv.put("itemId", this.getItemID());
        cv.put("stateId", UNLOCK);
        return cv;
    }


}
