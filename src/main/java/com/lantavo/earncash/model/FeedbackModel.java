/*
 * Holds one feedback entry set in the constructor; id and userid are stored, but only title,
 * message and date have getters.
 */
package com.lantavo.earncash.model;

public class FeedbackModel {

    String id;
    String userid;
    String title;
    String message;
    String cdate;

    public FeedbackModel(String id, String userid, String title, String message, String cdate)
    {
        this.id=id;
        this.userid=userid;
        this.title=title;
        this.message=message;
        this.cdate=cdate;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCdate() {
        return cdate;
    }
}
