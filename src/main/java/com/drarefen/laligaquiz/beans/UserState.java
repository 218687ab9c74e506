/*
 * Holds the player's coin balance and state as strings, read from a database row and written back
 * as ContentValues. One writer returns the values with a price taken off the coins.
 */
package com.drarefen.laligaquiz.beans;

import android.content.ContentValues;
import android.database.Cursor;

public class UserState {
    String state;
    String coins;

    public final static String COINS = "coins";
    public final static String STATE = "state";
    public final static String TWITTER_SHARED = "twitterShared";
    public final static String FACEBOOK_SHARED = "facebookShared";


    public UserState(Cursor c){
        this.coins = c.getString(c.getColumnIndex("coins"));
        this.state = c.getString(c.getColumnIndex("state"));
    }

    public UserState(){

    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ContentValues getContentValues(){
        ContentValues cv = new ContentValues();
        cv.put("coins", this.getCoins());
        cv.put("state", this.getState());
        return cv;
    }

    /**
     * Parses coins as an integer, so the stored text must be a whole number; for example, coins
     * 120 and price 30 write coins 90. Only the returned values change, not this object.
     */
    public ContentValues getContentValuesBeforePurchase(int price){
        ContentValues cv = new ContentValues();
        int coinsUser = Integer.parseInt(this.getCoins());
        cv.put("coins", String.valueOf(coinsUser-price));
        cv.put("state", this.getState());
        return cv;
    }

}
