/*
 * Holds one level's name, colour, id and unlock threshold from a database row, and resolves the
 * stored name to a localized string.
 */
package com.drarefen.laligaquiz.beans;

import android.content.Context;
import android.database.Cursor;

import com.drarefen.laligaquiz.utils.Utils;

public class Level {
    String name;
    String color;
    int levelId;
    int itemsForUnlock;

    public Level(Cursor c){
        this.name = c.getString(c.getColumnIndex("name"));
        this.color = c.getString(c.getColumnIndex("levelColor"));
        this.levelId = c.getInt(c.getColumnIndex("levelId"));
        this.itemsForUnlock = c.getInt(c.getColumnIndex("itemsForUnlock"));
    }

    /**
     * A non-empty name drops its first six characters and gets the prefix nivel_, and the result
     * is looked up as a string resource. For example, a stored name abcdef3 resolves through
     * nivel_3. An empty name is returned as it is.
     */
    public String getName(Context context) {
        String nameLanguage = this.name;
        if (this.name.length()>0){
            String nombreRecurso = "nivel_"+this.name.substring(6);
            nameLanguage = Utils.getStringFromName(nombreRecurso,context);
        }
        return nameLanguage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getItemsForUnlock() {
        return itemsForUnlock;
    }

    public void setItemsForUnlock(int itemsForUnlock) {
        this.itemsForUnlock = itemsForUnlock;
    }

}
