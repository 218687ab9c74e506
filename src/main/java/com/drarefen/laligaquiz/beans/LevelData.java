/*
 * Carries one level's score and progress figures (points, total points, correct and total items,
 * items still needed to unlock) between a database row and ContentValues.
 */
package com.drarefen.laligaquiz.beans;

import android.content.ContentValues;
import android.database.Cursor;

public class LevelData {
    /**
     * Read from and written to the itemsToUnlock column, while Level reads its own threshold from
     * itemsForUnlock.
     */
    int itemsToUnlock;
    int points;
    int totalPoints;
    int itemsCorrectos;
    int itemsTotales;
    int levelId;

    /**
     * Takes no level id, so levelId stays 0 until setLevelId is called; getContentValues writes
     * whatever levelId holds.
     */
    public LevelData(int itemsToUnlock, int points, int totalPoints, int itemsCorrectos, int itemsTotales){
        this.itemsToUnlock =  itemsToUnlock;
        this.points = points;
        this.totalPoints = totalPoints;
        this.itemsCorrectos = itemsCorrectos;
        this.itemsTotales = itemsTotales;
    }

    /**
     * totalPoints is read from the points_total column, and the cursor row must also carry
     * levelId.
     */
    public LevelData(Cursor c){
        this.itemsToUnlock =  c.getInt(c.getColumnIndex("itemsToUnlock"));
        this.points = c.getInt(c.getColumnIndex("points"));
        this.totalPoints = c.getInt(c.getColumnIndex("points_total"));
        this.itemsCorrectos = c.getInt(c.getColumnIndex("itemsCorrectos"));
        this.itemsTotales = c.getInt(c.getColumnIndex("itemsTotales"));
        this.levelId = c.getInt(c.getColumnIndex("levelId"));
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getItemsToUnlock() {
        return itemsToUnlock;
    }

    public void setItemsToUnlock(int itemsToUnlock) {
        this.itemsToUnlock = itemsToUnlock;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getItemsCorrectos() {
        return itemsCorrectos;
    }

    public void setItemsCorrectos(int itemsCorrectos) {
        this.itemsCorrectos = itemsCorrectos;
    }

    public int getItemsTotales() {
        return itemsTotales;
    }

    public void setItemsTotales(int itemsTotales) {
        this.itemsTotales = itemsTotales;
    }

    /**
     * Writes all six fields, with totalPoints under points_total. These are the same column names
     * the cursor constructor reads, so a row read and written back keeps its values.
     */
    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("levelId", this.getLevelId());
        cv.put("points", this.getPoints());
        cv.put("points_total", this.getTotalPoints());
        cv.put("itemsCorrectos", this.getItemsCorrectos());
        cv.put("itemsTotales",this.getItemsTotales());
        cv.put("itemsToUnlock", this.getItemsToUnlock());
        return cv;
    }
}
