package com.lantavo.earncash.adapter;

/**
 * The chat thread's paging state: whether the page that was asked for has loaded. The list that
 * shows the messages is not part of this app's code here.
 */
public class ChatRoomThreadAdapter {

    public static boolean isLoaded;

    public static void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }
}
