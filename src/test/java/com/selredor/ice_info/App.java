/*
 * Test helpers that drive the real activities under Robolectric: they start the app, pick menu
 * items and build the screen that was asked for, find and click views by their shown text, type
 * into fields, and read back preferences, posted notifications, the latest dialog and the latest
 * toast. click always runs the main looper afterwards, so work posted to it has finished before
 * the test checks anything.
 */
package com.selredor.ice_info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What a user does with the app, as the tests do it: start it, pick menu items, click, type. */
final class App {

    /**
     * Same file name as the app uses, so tests can preset or check its keys directly.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ICE_info_V1", Context.MODE_PRIVATE);
    }

    /** Starts the app as the launcher does. */
    static MainActivity start() {
        // setup runs create, start and resume and makes the window visible, so onCreate has seeded
        // the defaults and posted any notifications.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a menu_a item and starts the screen that the item asks for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int item) throws ClassNotFoundException {
        // The menu handler only asks for a screen; the activity is built here from that intent's
        // class name, loaded by reflection, so the extras and target are exactly as the app sent
        // them.
        Intent intent = menu(from, item);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks a menu_a item and returns the intent that it started. */
    static Intent menu(Activity from, int item) {
        shadowOf(from).clickMenuItem(item);
        // Returns null when the item started nothing, and open then fails; each call takes the
        // intent off the queue, so it is never seen twice.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the view that shows this string. */
    static void click(Activity activity, int text) {
        find(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
        idle();
    }

    /**
     * Depth-first search through the view tree for the first TextView, including buttons,
     * checkboxes and text fields, whose text equals the string exactly; it returns null when none
     * matches, and click then throws a NullPointerException.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types text into an EditText of the screen. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills in notification n (1..3) on the main screen. */
    static void fill(MainActivity main, int n, String title, String ice) {
        // Any n other than 1 or 2 selects the third block; only the title and number are set, and
        // the text field keeps its value.
        View block = main.findViewById(n == 1 ? R.id.notif1 : n == 2 ? R.id.notif2 : R.id.notif3);
        ((CheckBox) block.findViewById(R.id.notif_shown)).setChecked(true);
        ((EditText) block.findViewById(R.id.notif_title)).setText(title);
        ((EditText) block.findViewById(R.id.notif_ice)).setText(ice);
        ((CheckBox) block.findViewById(R.id.notif_ice_shown)).setChecked(true);
    }

    /** Switches the notifications on and saves the main screen. */
    static void saveOn(MainActivity main) {
        ((CheckBox) main.findViewById(R.id.notif_enabled)).setChecked(true);
        click(main, R.string.Save);
    }

    static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notification with this id is posted.
        return shadowOf(manager).getNotification(id);
    }

    /** The screens that a tap on the notification opens, as "Parent > Screen". */
    static String tapTarget(Notification notification) {
        StringBuilder screens = new StringBuilder();
        for (Intent intent : shadowOf(notification.contentIntent).getSavedIntents()) {
            // Several saved intents form a back stack; short class names start with a dot, e.g.
            // ".MainActivity > .MyNotesActivity".
            screens.append(screens.length() > 0 ? " > " : "").append(intent.getComponent().getShortClassName());
        }
        return screens.toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
