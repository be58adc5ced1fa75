/*
 * Holds one chat message's id, text, creation time and sending User. All are set through setters
 * after construction, so any of them stays null until set.
 */
package com.lantavo.earncash.model;

/**
 * One chat message with its sender.
 */
public class Message {

    String id, message, createdAt;
    /**
     * The sender as a whole User, not just an id.
     */
    User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
