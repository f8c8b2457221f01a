/*
 * Drives the settings screen under Robolectric. It checks the defaults shown when nothing is
 * stored and the battery-optimisation flow for both exempt and non-exempt apps. It also checks
 * that changing colour, icon or texts writes the preferences and reposts notification 2408 with
 * the new values. Each test opens the screen from a freshly started main activity through the
 * settings menu item.
 */
package com.selredor.ice_info;

import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.selredor.ice_info.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Icon ids in order, so index i is icon i + 1.
     */
    private static final int[] ICONS = {R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5};

    /** The icon that the screen shows highlighted, 1..5. */
    private static int highlighted(SettingsActivity settings) {
        // The count stays 0 when no icon is highlighted, and the assertion on a second match
        // allows at most one.
        int found = 0;
        for (int i = 0; i < 5; i++) {
            // Robolectric records the drawable resource each background was built from. Comparing
            // resource ids tells the highlighted button_own_dark2 from the plain button_own_dark.
            int background = shadowOf(settings.findViewById(ICONS[i]).getBackground()).getCreatedFromResId();
            if (background == R.drawable.button_own_dark2) {
                assertEquals("one icon highlighted", 0, found);
                found = i + 1;
            } else {
                assertEquals(R.drawable.button_own_dark, background);
            }
        }
        return found;
    }

    @Test
    public void openLoadsTheSettingsAndAsksForBatteryExemption() throws Exception {
        SettingsActivity settings = open(start(), R.id.action_settings);

        // The defaults with nothing stored are colour position 1 and icon 5. The power button
        // reads Disable because the app is not yet exempt.
        assertEquals(1, ((Spinner) settings.findViewById(R.id.notif_color)).getSelectedItemPosition());
        assertEquals("Pull down for my ICE details", text(settings, R.id.pull_down));
        assertEquals("Call ICE ", text(settings, R.id.call_ice));
        assertEquals(5, highlighted(settings));
        assertEquals("Disable", text(settings, R.id.btnPowerMode));

        // For a non-exempt app a dialog is up on open. Its positive button asks to exempt this
        // package by its package: URI.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:com.selredor.ice_info", request.getDataString());
        // While the app is not exempt, the power button repeats the same exemption request.
        settings.findViewById(R.id.btnPowerMode).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void anExemptAppShowsDoneAndOpensTheListAndTheAppDetails() throws Exception {
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // The package is marked exempt before the screen opens. So the button reads Done, no
        // dialog appears, and a click opens the general optimisation list instead.
        shadowOf(power).setIgnoringBatteryOptimizations("com.selredor.ice_info", true);
        SettingsActivity settings = open(start(), R.id.action_settings);

        assertEquals("Done", text(settings, R.id.btnPowerMode));
        assertNull("no battery dialog", dialog());
        settings.findViewById(R.id.btnPowerMode).performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(settings).getNextStartedActivity().getAction());
        // The Settings_app button opens this app's details page.
        click(settings, R.string.Settings_app);
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.selredor.ice_info", details.getDataString());
    }

    @Test
    public void colourIconAndTextsAreStoredAndReposted() throws Exception {
        MainActivity main = start();
        fill(main, 1, "ICE", "112");
        saveOn(main);
        SettingsActivity settings = open(main, R.id.action_settings);

        ((Spinner) settings.findViewById(R.id.notif_color)).setSelection(3);
        // idle() runs before checking, so the selection has been handled.
        idle();
        assertEquals(3, prefs().getInt("Notif_colorKey", 0));
        // Only one contact was saved, so only notification 2408 is checked for the colour.
        assertEquals("one notification takes the colour", Color.BLUE, posted(2408).color);

        settings.findViewById(R.id.icon_2).performClick();
        // Clicking the second icon stores 2, and the repost uses ic_cross3 as its small icon.
        assertEquals(2, prefs().getInt("Notif_iconKey", 0));
        assertEquals(2, highlighted(settings));
        assertEquals(R.drawable.ic_cross3, posted(2408).getSmallIcon().getResId());

        type(settings, R.id.pull_down, "Swipe down");
        type(settings, R.id.call_ice, "Dial ");
        // The texts are written only on Save. The action title is the call text followed by the
        // number, for example "Dial " plus "112" gives "Dial 112", which is why the default "Call
        // ICE " ends in a space.
        click(settings, R.string.Save);
        assertEquals("Saved", toast());
        assertEquals("Swipe down", prefs().getString("Notif_pull_downKey", null));
        Notification notification = posted(2408);
        assertEquals("Swipe down", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Dial 112", notification.actions[0].title.toString());
    }
}
