/*
 * Shows the static help layout under the shared toolbar with an up arrow; nothing is read, stored
 * or posted.
 */
package com.selredor.ice_info;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's help text.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        MainActivity.setUpToolbar(this, R.id.help_toolbar, true);
    }
}
