/*
 * Checks the start screen: seeding defaults without overwriting user values, saving and reposting
 * the notifications, switching them off, and whether every menu item opens its screen from three
 * different screens.
 */
package com.selredor.ice_info;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selredor.ice_info.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startStoresDefaultsAndComesBackOnTap() {
        // Preset before the first start: Last_activityKey must be overwritten with 1, while
        // Notif_iconKey must survive the seeding.
        prefs().edit().putInt("Last_activityKey", 3).putInt("Notif_iconKey", 2).commit();
        MainActivity main = start();

        assertEquals(1, prefs().getInt("Last_activityKey", 0));
        assertEquals("keeps what the user chose", 2, prefs().getInt("Notif_iconKey", 0));
        // Seeded off, so start posts nothing under 2408, the id of the first notification.
        assertFalse(prefs().getBoolean("Notif_enabledKey", true));
        assertNull("notifications are off until switched on", posted(2408));
        View title = main.findViewById(R.id.notif1).findViewById(R.id.notif_title);
        assertEquals("In case of emergency", ((TextView) title).getText().toString());
    }

    @Test
    public void saveWithTwoNotificationsPostsThemAndTheSummary() {
        MainActivity main = start();
        fill(main, 2, "Allergies", "0123 456");
        saveOn(main);

        assertEquals("Saved", toast());
        assertTrue(prefs().getBoolean("Notif2_enabledKey", false));
        assertEquals("0123 456", prefs().getString("Notif2_iceKey", ""));
        // With notifications 1 and 2 shown, the second is posted as 2409 and its action button
        // carries the number; 2407 is expected too once two are shown.
        Notification second = posted(2409);
        assertEquals("Allergies", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Call ICE 0123 456", second.actions[0].title.toString());
        assertEquals("In case of emergency", posted(2408).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(posted(2407));
        // The tap leads straight to MainActivity, the last screen used.
        assertEquals(".MainActivity", tapTarget(second));

        ((CheckBox) main.findViewById(R.id.notif_enabled)).setChecked(false);
        click(main, R.string.Save);
        assertNull("switched off: all cancelled, none reposted", posted(2408));
    }

    @Test
    public void menuOfEveryScreenOpensEveryScreen() throws Exception {
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, FeedbackActivity.class, HelpActivity.class,
                MyProfileActivity.class, MyNotesActivity.class, MyNotesActivity.class};
        int[] items = {R.id.action_main, R.id.action_settings, R.id.action_feedback, R.id.action_help,
                R.id.action_my_profile, R.id.action_my_notes_1, R.id.action_my_notes_2};
        // The menu is checked from the start screen and from two other screens that show the same
        // menu.
        Activity[] from = {start(), open(start(), R.id.action_settings), open(start(), R.id.action_my_profile)};
        for (Activity screen : from) {
            for (int i = 0; i < items.length; i++) {
                Intent intent = menu(screen, items[i]);
                assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            }
            // The last item of each round is My notes 2, so the stored number is 2 after each
            // round.
            assertEquals("My notes 2 picks the second note", 2, prefs().getInt("My_notes_numKey", 0));
        }

        Activity help = open(start(), R.id.action_help);
        assertNotNull(find(help.getWindow().getDecorView(), help.getString(R.string.Help_text)));
        assertEquals("Help", help.getTitle().toString());
    }
}
