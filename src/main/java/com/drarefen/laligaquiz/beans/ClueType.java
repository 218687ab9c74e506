/*
 * Describes one kind of clue as read from a database row, with its display texts, price and
 * ordering. It also maps clue type numbers to prices and string resources. The static helpers take
 * the type constants defined here, and getCostByTypeClue also needs the list of clue types loaded
 * in a fixed order.
 */
package com.drarefen.laligaquiz.beans;

import android.database.Cursor;

import com.drarefen.laligaquiz.R;

import java.util.ArrayList;

public class ClueType {

    public final static int CLUE_KEYBOARD = 0;
    public final static int CLUE1 = 1;
    public final static int CLUE2 = 2;
    public final static int CLUE3 = 3;
    public final static int CLUE_SOLVED = 4;
    public final static int CLUE_SHARED = 5;

    int id;
    int typeId; //0:key board, 1:country, 2:team shield, 3:position, 4:item solved, 5:shared
    String description;
    String afterText;
    String beforeText;
    int price;
    int order;

    /**
     * The order field is read from the orderPosition column, and the cursor must be on a row with
     * all seven named columns.
     */
    public ClueType(Cursor c){
        this.id = c.getInt( c.getColumnIndex("_id"));
        this.typeId = c.getInt( c.getColumnIndex("typeId"));
        this.order = c.getInt( c.getColumnIndex("orderPosition"));
        this.description = c.getString(c.getColumnIndex("description"));
        this.afterText= c.getString(c.getColumnIndex("afterText"));
        this.beforeText = c.getString(c.getColumnIndex("beforeText"));
        this.price = c.getInt(c.getColumnIndex("price"));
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAfterText() {
        return afterText;
    }

    public void setAfterText(String afterText) {
        this.afterText = afterText;
    }

    public String getBeforeText() {
        return beforeText;
    }

    public void setBeforeText(String beforeText) {
        this.beforeText = beforeText;
    }

    public int getOrder() {
        return order;
    }

    public int getPrice() {
        return price;
    }

    public void setOrder(int order) {
        this.order = order;
    }


    /**
     * Picks the price by list position, not by matching typeId, so clueTypes must hold at least
     * five entries arranged as this mapping expects. CLUE_KEYBOARD reads index 3, CLUE1 index 2,
     * CLUE2 index 0, CLUE3 index 1 and CLUE_SOLVED index 4. For example, a call with CLUE2 returns
     * clueTypes.get(0).getPrice().
     */
    public static int getCostByTypeClue(int idClueType, ArrayList<ClueType> clueTypes){
        // types without a price entry return the type id unchanged
        int cost = idClueType;
        switch (idClueType){
            case CLUE_KEYBOARD:
                cost = clueTypes.get(3).getPrice();
                break;
            case CLUE1:
                cost = clueTypes.get(2).getPrice();
                break;
            case CLUE2:
                cost = clueTypes.get(0).getPrice();
                break;
            case CLUE3:
                cost = clueTypes.get(1).getPrice();
                break;
            case CLUE_SOLVED:
                cost = clueTypes.get(4).getPrice();
                break;
            case CLUE_SHARED:
                break;
        }
        return cost;
    }

    /**
     * Each of the six known type constants gives R.string.empty, and any other number gives 0.
     */
    public static int getTitleId(int idClueType){
        int id = R.string.empty;
        switch (idClueType){
            case CLUE_KEYBOARD:
                break;
            case CLUE1:
                break;
            case CLUE2:
                break;
            case CLUE3:
                break;
            case CLUE_SOLVED:
                break;
            case CLUE_SHARED:
                break;
            default:
                id = 0;
                break;
        }

        return id;
    }

}
