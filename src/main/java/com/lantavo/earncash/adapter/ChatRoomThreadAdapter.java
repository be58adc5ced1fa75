package com.lantavo.earncash.adapter;

/**
 * The chat thread's paging state: whether a page is being loaded. HomeVideoViewModel clears it once
 * a page has loaded. The list that shows the messages is not part of this app's code here.
 */
public class ChatRoomThreadAdapter {

    public static boolean isLoaded;

    public static void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }
}
