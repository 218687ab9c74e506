/*
 * Records whether a level is locked, unlocked or completed, read from a database row, with helpers
 * that build rows keyed by the level id.
 */
package com.drarefen.laligaquiz.beans;

import android.content.ContentValues;
import android.database.Cursor;

public class LevelState {
    int id;
    int levelId;
    int stateId;//0:lock, 1:unlock, 2:completed


    public LevelState(Cursor c){
        this.levelId = c.getInt(c.getColumnIndex("levelId"));
        this.id = c.getInt(c.getColumnIndex("_id"));
        this.stateId = c.getInt(c.getColumnIndex("stateId"));
    }

    public LevelState(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public final static int STATE_COMPLETED = 2;
    public final static int STATE_LOCK = 0;
    public final static int STATE_UNLOCK = 1;

    /**
     * Uses the level id as _id too and takes the state as given, so pass one of the STATE_
     * constants.
     */
    public static ContentValues getDefaultLevelStateValuesFromLevel(int idLevel,int state){
        ContentValues cv = new ContentValues();
        cv.put("levelId", idLevel);
        cv.put("_id", idLevel);
        cv.put("stateId", state);
        return cv;
    }

    /**
     * Reads none of this object's fields: both ids come from the argument, and stateId is always
     * STATE_UNLOCK.
     */
    public ContentValues getContentValuesToUnlock(int idLevel){
        ContentValues cv = new ContentValues();
        cv.put("levelId", idLevel);
        cv.put("_id", idLevel);
        cv.put("stateId", STATE_UNLOCK);
        return cv;
    }


}
