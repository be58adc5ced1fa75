/*
 * Holds one leaderboard row as strings, with getters for rank, name, score, user id and profile
 * image.
 */
package com.lantavo.earncash.model;

import com.lantavo.earncash.helper.Constant;

public class LeaderBoard {

    String name;
    String rank;
    String score;
    String userid;
    String id;
    String lstupdate;
    String datecreated;
    String email;


    public String getProfile() {
        return profile;
    }

    String profile;

    /**
     * Stores profile exactly as given, with no Constant.URL prefix.
     */
    public LeaderBoard(String rank, String name, String score, String userid, String id, String lstupdate, String datecreated, String email, String profile) {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.userid = userid;
        this.id = id;
        this.lstupdate = lstupdate;
        this.datecreated = datecreated;
        this.email = email;
        this.profile = profile;

    }

    /**
     * Leaves id, the two dates and email null. A non-empty profile gets Constant.URL prepended, so
     * "p.png" becomes Constant.URL plus "p.png"; an empty one stays empty rather than becoming
     * Constant.URL alone. Profile must not be null, since equalsIgnoreCase is called on it.
     */
    public LeaderBoard(String rank, String name, String score, String userid, String profile) {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.userid = userid;

        if (profile.equalsIgnoreCase(""))
        {
            this.profile =   profile;
        }
        else
        {
            this.profile =  Constant.URL + profile;
        }
    }


    public String getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getUserid() {
        return userid;
    }

}
