/*
 * Binds three switches to stored on/off flags, sound and vibration in SettingsPreferences and
 * notifications in UserSessionManager. Each switch starts from the stored value and writes the new
 * value back as soon as it is flipped, so there is no save step. The quiz screen plays no answer
 * sound and no vibration once these are off.
 */
package com.lantavo.earncash.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lantavo.earncash.R;
import com.lantavo.earncash.helper.SettingsPreferences;
import com.lantavo.earncash.helper.UserSessionManager;

/**
 * Turns the quiz's sound and vibration, and the notifications, on and off.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Switch sound = findViewById(R.id.switchsound);
        // setChecked runs before the listener is attached, so showing the stored value does not
        // write it back.
        sound.setChecked(SettingsPreferences.getSoundEnableDisable(this));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each flip is written at once, so leaving the screen by any route keeps the
                // change.
                SettingsPreferences.setSoundEnableDisable(SettingActivity.this, isChecked);
            }
        });

        Switch vibration = findViewById(R.id.switchvibration);
        vibration.setChecked(SettingsPreferences.getVibration(this));
        vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsPreferences.setVibration(SettingActivity.this, isChecked);
            }
        });

        Switch notification = findViewById(R.id.switchnotification);
        // Notifications are read from the session store, not from the quiz settings file.
        notification.setChecked(UserSessionManager.getNotificationEnableDisable(this));
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserSessionManager.setNotificationEnableDisable(SettingActivity.this, isChecked);
            }
        });
    }
}
