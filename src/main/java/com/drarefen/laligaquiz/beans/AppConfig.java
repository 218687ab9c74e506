/*
 * Holds the string keys under which coin rewards, clue prices and the starting coin count are
 * looked up; no values are stored here.
 */
package com.drarefen.laligaquiz.beans;

public class AppConfig {
    public final static String CLUE_SHARE_FACEBOOK = "facebookShareCoins";
    public final static String CLUE_SHARE_TWITTER = "twitterShareCoins";
    public final static String CLUE_THREE_PRICE = "clue_three_price";
    public final static String CLUE_TWO_PRICE = "clue_two_price";
    public final static String CLUE1_PRICE = "clue_one_price";
    public final static String CLUE_AUTO_SOLVED_PRICE= "autoSolvedPrice";
    public final static String DEFAULT_COINS = "defaultCoins";
}
