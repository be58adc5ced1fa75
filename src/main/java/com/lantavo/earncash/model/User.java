/*
 * Holds a chat sender's id, name and email, fixed at construction and only read afterwards.
 */
package com.lantavo.earncash.model;

/**
 * The sender of a chat message.
 */
public class User {

    String id, name, email;

    public User(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
