package com.drarefen.laligaquiz.beans;

import android.database.Cursor;

/**
 * A QuizItemValue row: one accepted answer for an item.
 */
public class ItemValue {
    String value;

    public ItemValue(Cursor c){
        this.value = c.getString(c.getColumnIndex("value"));
    }

    public String getValue() {
        return value;
    }
}
