/*
 * Plain public-field holder for one item, with no constructor or checks.
 */
package com.lantavo.earncash.model;

import android.graphics.Bitmap;

public class LuckyItem {
    public String id;
    public String desc;

    public int icon;
    public Bitmap img;
    public int color;
    public String text;
    public String datecreated;
}
