/*
 * Holds one payment record as strings; the constructor used decides which fields are set.
 */
package com.lantavo.earncash.model;

public class Payment_model {

    public String date;
    public String rs;
    public String desc;
    public String detail;

    public Payment_model() {

    }

    /**
     * Leaves desc and detail null, so getDesc and getDetail return null.
     */
    public Payment_model(String date, String rs) {
        this.date = date;
        this.rs = rs;

    }


    public Payment_model(String date, String rs, String desc, String detail) {
        this.date = date;
        this.rs = rs;
        this.desc = desc;
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getRs() {
        return rs;
    }
}
