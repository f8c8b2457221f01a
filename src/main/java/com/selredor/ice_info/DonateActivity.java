/*
 * Shows the donate layout under the shared toolbar with an up arrow; it reads and writes no
 * settings and starts nothing else.
 */
package com.selredor.ice_info;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by Yes in the donate dialog: a few words on donating. No payment service is called.
 */
public class DonateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        MainActivity.setUpToolbar(this, R.id.donate_toolbar, true);
    }
}
