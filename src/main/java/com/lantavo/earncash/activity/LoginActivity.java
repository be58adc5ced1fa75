package com.lantavo.earncash.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Where logoutUser sends the user.
 */
public class LoginActivity extends AppCompatActivity {
}
