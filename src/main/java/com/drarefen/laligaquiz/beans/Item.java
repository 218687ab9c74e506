package com.drarefen.laligaquiz.beans;

import android.database.Cursor;

/**
 * A QuizItem row: one player to guess, its level, its image (a drawable name) and its points.
 */
public class Item {
    int itemId;
    int levelID;
    String image;
    int points;

    public Item(Cursor c){
        this.itemId = c.getInt(c.getColumnIndex("itemId"));
        this.levelID = c.getInt(c.getColumnIndex("levelId"));
        this.image = c.getString(c.getColumnIndex("image"));
        this.points = c.getInt(c.getColumnIndex("points"));
    }

    public int getItemId() {
        return itemId;
    }

    public int getLevelID() {
        return levelID;
    }

    public String getImage() {
        return image;
    }

    public int getPoints() {
        return points;
    }
}
