/*
 * Groups one item's clue states with its clue contents, for one item of one level, so they can be
 * passed around as a single value.
 */
package com.drarefen.laligaquiz.beans;

import java.util.ArrayList;

public class ClueItemsStates {
    ArrayList<ClueState> clueStates;
    int idLevel;
    int idItem;
    ArrayList<ItemClue> itemClues;

    /**
     * Stores the given lists by reference, so later changes made through the caller's lists show
     * up here too. Nothing checks that the lists belong to idItem.
     */
    public ClueItemsStates(ArrayList<ClueState> clueStates, int idLevel, int idItem, ArrayList<ItemClue> itemClues) {
        this.clueStates = clueStates;
        this.idLevel = idLevel;
        this.idItem = idItem;
        this.itemClues = itemClues;
    }

    public ArrayList<ClueState> getClueStates() {
        return clueStates;
    }

    public void setClueStates(ArrayList<ClueState> clueStates) {
        this.clueStates = clueStates;
    }

    public int getIdLevel() {
        return idLevel;
    }

    public void setIdLevel(int idLevel) {
        this.idLevel = idLevel;
    }

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public ArrayList<ItemClue> getItemClues() {
        return itemClues;
    }

    public void setItemClues(ArrayList<ItemClue> itemClues) {
        this.itemClues = itemClues;
    }
}
