/*
 * Checks the rating and donating dialogs opened from the Feedback screen: which intent or screen
 * each positive answer starts and what each answer stores under the Feedback_ keys, including the
 * fallback to a web page when no store app can take the store link.
 */
package com.selredor.ice_info;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.content.DialogInterface.*;
import static com.selredor.ice_info.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Clicks a Feedback button, then one button of the dialog that it shows. */
    private static Intent answer(FeedbackActivity feedback, int question, int button) {
        click(feedback, question);
        AlertDialog dialog = dialog();
        dialog.getButton(button).performClick();
        idle();
        // Read from the application's queue; null when the answer started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ratingDialogOpensTheStoreOrAsksAgainLater() throws Exception {
        FeedbackActivity feedback = open(start(), R.id.action_feedback);
        Intent store = answer(feedback, R.string.Feedback_rate, BUTTON_POSITIVE);
        // Yes opens the store link for the app's own package and marks the app as rated.
        assertEquals("market://details?id=com.selredor.ice_info", store.getDataString());
        assertTrue(prefs().getBoolean("Feedback_ratedKey", false));

        // commit writes at once, so the next answers start from a known state: not rated, with a
        // day count of 1.
        prefs().edit().putBoolean("Feedback_ratedKey", false).putInt("Feedback_rate_daysKey", 1).commit();
        answer(feedback, R.string.Feedback_rate, BUTTON_NEGATIVE);
        // No leaves the app unrated, and the test expects the stored day count to go from 1 to
        // 480.
        assertEquals(480, prefs().getInt("Feedback_rate_daysKey", 0));
        assertFalse(prefs().getBoolean("Feedback_ratedKey", true));
        // The neutral answer also sets the rated flag.
        answer(feedback, R.string.Feedback_rate, BUTTON_NEUTRAL);
        assertTrue(prefs().getBoolean("Feedback_ratedKey", false));
    }

    @Test
    public void withoutAStoreAppTheRatingOpensTheWebPage() throws Exception {
        // With checkActivities on, starting an intent that nothing resolves throws, so the store
        // link fails here and only the registered browser can take the web link; the test expects
        // the positive answer to end on that web intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://play.google.com/store/apps/details?id=com.selredor.ice_info"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        FeedbackActivity feedback = open(start(), R.id.action_feedback);
        assertEquals(web.getData(), answer(feedback, R.string.Feedback_rate, BUTTON_POSITIVE).getData());
    }

    @Test
    public void donateDialogOpensTheDonateScreenOrAsksAgainLater() throws Exception {
        FeedbackActivity feedback = open(start(), R.id.action_feedback);
        Intent donate = answer(feedback, R.string.Feedback_donate, BUTTON_POSITIVE);
        // The returned intent is built into a real DonateActivity to check that it shows the
        // donate text; Yes leaves the donated flag unset.
        DonateActivity screen = Robolectric.buildActivity(DonateActivity.class, donate).setup().get();
        assertNotNull(find(screen.getWindow().getDecorView(), screen.getString(R.string.Donate_text)));
        assertFalse(prefs().getBoolean("Feedback_donatedKey", true));

        prefs().edit().putInt("Feedback_donate_daysKey", 1).commit();
        answer(feedback, R.string.Feedback_donate, BUTTON_NEGATIVE);
        // From a stored 1, the negative answer is expected to leave 960.
        assertEquals(960, prefs().getInt("Feedback_donate_daysKey", 0));
        answer(feedback, R.string.Feedback_donate, BUTTON_NEUTRAL);
        assertTrue(prefs().getBoolean("Feedback_donatedKey", false));
    }
}
