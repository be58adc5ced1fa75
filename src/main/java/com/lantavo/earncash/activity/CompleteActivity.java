/*
 * Shows a finished quiz's title and its counts of right, wrong and total questions, read from the
 * starting intent's extras "qtitle", "rans", "wans" and "totalque". A count that is missing shows
 * as 0.
 */
package com.lantavo.earncash.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lantavo.earncash.R;

/**
 * The result of a finished quiz, as QuizPlayActivity hands it on.
 */
public class CompleteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_complete);

        ((TextView) findViewById(R.id.txttitle)).setText(getIntent().getStringExtra("qtitle"));
        ((TextView) findViewById(R.id.txtright)).setText("Right : " + getIntent().getIntExtra("rans", 0));
        ((TextView) findViewById(R.id.txtwrong)).setText("Wrong : " + getIntent().getIntExtra("wans", 0));
        ((TextView) findViewById(R.id.txttotal)).setText("Total : " + getIntent().getIntExtra("totalque", 0));
    }
}
