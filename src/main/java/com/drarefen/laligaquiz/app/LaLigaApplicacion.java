/*
 * Keeps the current level's quiz data in the Android Application object: the item list, an id list
 * derived from it, per-item clue bundles and item states. Each field is set and read through plain
 * accessors, and setItems is the only setter that derives anything.
 */
package com.drarefen.laligaquiz.app;

import android.app.Application;

import com.drarefen.laligaquiz.beans.ClueItemsStates;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemState;

import java.util.ArrayList;

public class LaLigaApplicacion extends Application {
    ArrayList<Item> items;
    ArrayList<Integer> itemsIds;
    ArrayList<ClueItemsStates> clueItemsStates;
    ArrayList<ItemState> itemsStates;
    int correctos;

    public int getTotalCorrectItems(){
        return correctos;
    }

    public void setItemsStates(ArrayList<ItemState> itemsStates){
        this.itemsStates = itemsStates;
    }

    public ArrayList<ItemState> getItemsStates(){
        return this.itemsStates;
    }

    public ArrayList<Item> getLevelItems(){
        return this.items;
    }

    /**
     * Rebuilds itemsIds from scratch in the same order as items, so index i of both lists refers
     * to the same item. A null list leaves items null but itemsIds empty rather than null.
     */
    public void setItems(ArrayList<Item> items){
        this.items = items;
        this.itemsIds = new ArrayList<>();
        if (items != null) {
            for (Item item: this.items){
                itemsIds.add(item.getItemId());
            }
        }
    }

    public ArrayList<ClueItemsStates> getClueItemsStates(){
        return clueItemsStates;
    }

    public void setClueItemsStates(ArrayList<ClueItemsStates> clueItemsStates){
        this.clueItemsStates = clueItemsStates;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public ArrayList<Integer> getItemsIds() {
        return itemsIds;
    }
}
