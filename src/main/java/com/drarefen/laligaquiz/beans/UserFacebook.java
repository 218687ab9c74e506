package com.drarefen.laligaquiz.beans;

/**
 * One row of the Facebook leaderboard: picture address, name and score as text.
 */
public class UserFacebook {
    private String url;
    private String name;
    private String score;

    public UserFacebook(String url, String name, String score) {
        this.url = url;
        this.name = name;
        this.score = score;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }
}
