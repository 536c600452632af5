/*
 * Shows the guides-and-tips layout and titles the action bar, with no other behaviour.
 */
package com.ixrarix.firebaseapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Guides extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guides);

        getSupportActionBar().setTitle("Guides & Tips");
    }
}
