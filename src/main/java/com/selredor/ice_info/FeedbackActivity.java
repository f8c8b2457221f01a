/*
 * Feedback screen whose two buttons pass the whole rating and donating flow to NotificationHelper
 * dialogs; the screen itself keeps no state.
 */
package com.selredor.ice_info;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Feedback screen: one button asks for a rating, the other for a donation.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        MainActivity.setUpToolbar(this, R.id.feedback_toolbar, true);
    }

    /**
     * Click handler of the rate button; the dialog decides what each answer stores or starts.
     */
    public void rate(View view) {
        NotificationHelper.showRatingDialog(this);
    }

    public void donate(View view) {
        NotificationHelper.showDonateDialog(this);
    }
}
