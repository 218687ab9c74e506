/*
 * Holds the content of one clue for an item, read from a database row, and turns the stored image
 * entry into a bare resource name.
 */
package com.drarefen.laligaquiz.beans;

import android.database.Cursor;

public class ItemClue {
    int typeId; //0:key board, 1:country, 2:team shield, 3:position, 4:item solved
    int itemID;
    String value;
    String image;

    /**
     * Expects a cursor row with typeId, itemId, value and image columns.
     */
    public ItemClue(Cursor c){
        this.typeId = c.getInt(c.getColumnIndex("typeId"));
        this.itemID = c.getInt(c.getColumnIndex("itemId"));
        this.value = c.getString(c.getColumnIndex("value"));
        this.image = c.getString(c.getColumnIndex("image"));
        // A value with no dot falls back to a fixed name chosen by clue type. CLUE3 and every
        // other type, including unlisted numbers, share clue_position_paid.
        if (image.indexOf(".") <0){
            switch (typeId){
                case ClueType.CLUE1:
                    image = "clue_country_paid";
                    break;
                case ClueType.CLUE2:
                    image = "clue_escudo_paid";
                    break;
                case ClueType.CLUE3:
                    image = "clue_position_paid";
                    break;
                case ClueType.CLUE_KEYBOARD:
                case ClueType.CLUE_SOLVED:
                case ClueType.CLUE_SHARED:
                default:

                    image = "clue_position_paid";

            }

        }else{
            // Cuts at the first dot, so photo.png becomes photo and a.b.png becomes a.
            image = image.substring(0, image.indexOf("."));
        }
    }

    public ItemClue(){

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImage() {
        return image;
    }
}
