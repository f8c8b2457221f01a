/*
 * Checks the profile screen as the user sees it: editing titles and texts, hiding pairs whose
 * title is empty, the four-digit PIN that locks the texts, the delete offer after repeated wrong
 * PINs, relocking when the screen is left, and the info dialog.
 */
package com.selredor.ice_info;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.selredor.ice_info.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    /**
     * Each call starts a fresh app and builds a new profile screen, whose onCreate sees the PIN
     * stored so far.
     */
    private static MyProfileActivity openProfile() throws Exception {
        return open(start(), R.id.action_my_profile);
    }

    /** Opens the PIN dialog and types four digits into it. */
    private static AlertDialog pin(MyProfileActivity profile, String digits) {
        click(profile, R.string.Pin);
        AlertDialog dialog = dialog();
        typeDigits(dialog, digits);
        return dialog;
    }

    /**
     * Sets one digit per field, A to D; the tests expect the dialog to act right after the fourth
     * field is set, with no button press. digits needs at least four characters, or substring
     * throws.
     */
    private static void typeDigits(AlertDialog dialog, String digits) {
        int[] fields = {R.id.A, R.id.B, R.id.C, R.id.D};
        for (int i = 0; i < 4; i++) ((EditText) dialog.findViewById(fields[i])).setText(digits.substring(i, i + 1));
    }

    @Test
    public void editTitlesAndSaveStoreThePairsAndHideEmptyOnes() throws Exception {
        MyProfileActivity profile = openProfile();
        assertEquals(3, prefs().getInt("Last_activityKey", 0));
        assertEquals("Name", text(profile, R.id.my_title1));
        assertEquals("Your name", text(profile, R.id.my_text1));
        // Title fields stay disabled until Edit Titles is clicked; the same button turns them off
        // again.
        assertFalse("titles are read-only", profile.findViewById(R.id.my_title1).isEnabled());

        click(profile, R.string.Edit_titles);
        assertTrue(profile.findViewById(R.id.my_title2).isEnabled());
        type(profile, R.id.my_title1, "Full name");
        type(profile, R.id.my_text1, "Ann Example");
        // Emptying a title and leaving edit mode hides its text field and clears it, so saving
        // stores an empty text.
        type(profile, R.id.my_title2, "");
        click(profile, R.string.Edit_titles);
        assertFalse(profile.findViewById(R.id.my_title1).isEnabled());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.my_text2).getVisibility());
        assertEquals("", text(profile, R.id.my_text2));
        click(profile, R.string.Save);

        assertEquals("Saved", toast());
        assertEquals("Full name", prefs().getString("My_profile_title1Key", null));
        assertEquals("Ann Example", prefs().getString("My_profile_text1Key", null));
        assertEquals("", prefs().getString("My_profile_text2Key", null));
        MyProfileActivity again = openProfile();
        assertEquals("Ann Example", text(again, R.id.my_text1));
        // After reopening, pair 2 stays hidden because its title is empty, while pair 3 is still
        // shown.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.my_title2).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.my_title3).getVisibility());
    }

    @Test
    public void pinLocksUnlocksChangesAndRemoves() throws Exception {
        MyProfileActivity profile = openProfile();
        click(profile, R.string.Pin);
        assertNotNull(find(dialog().getWindow().getDecorView(), "Choose a four-digit PIN."));
        typeDigits(dialog(), "1234");
        // The first PIN is stored as an int right after the fourth digit, and the screen stays
        // unlocked.
        assertEquals(1234, prefs().getInt("My_profile_pinKey", 0));
        assertEquals("New PIN: 1234", toast());
        type(profile, R.id.my_text1, "Ann Example");
        click(profile, R.string.Save);
        assertEquals("setting a first PIN leaves the screen open", "Ann Example", prefs().getString("My_profile_text1Key", null));

        // A new screen with a stored PIN starts locked: the first text shows a prompt and the
        // others are empty.
        MyProfileActivity locked = openProfile();
        assertEquals("Enter your PIN to show the texts.", text(locked, R.id.my_text1));
        assertEquals("", text(locked, R.id.my_text2));
        type(locked, R.id.my_title1, "Changed");
        click(locked, R.string.Save);
        click(locked, R.string.Edit_titles);
        // While locked, Save and Edit Titles are expected to change nothing, though the typed
        // title stays in its field.
        assertEquals("locked Save does nothing", "Name", prefs().getString("My_profile_title1Key", null));
        assertFalse("locked Edit Titles does nothing", locked.findViewById(R.id.my_title1).isEnabled());

        AlertDialog dialog = pin(locked, "4321");
        assertEquals("Wrong PIN", toast());
        assertEquals("still locked", "", text(locked, R.id.my_text2));
        // The same dialog stays open after a wrong PIN, so the right digits can be typed into it
        // again.
        typeDigits(dialog, "1234");
        assertEquals("PIN correct", toast());
        assertEquals("DD.MM.YYYY", text(locked, R.id.my_text2));
        click(locked, R.string.Save);
        // Once unlocked, Save stores the title that was typed while the screen was locked.
        assertEquals("Changed", prefs().getString("My_profile_title1Key", null));

        // While unlocked, the dialog sets a new PIN: 0042 is kept as 42, and 0000 removes the PIN,
        // stored as 0, so the next screen opens unlocked.
        pin(locked, "0042");
        assertEquals("a leading zero is kept as the number", 42, prefs().getInt("My_profile_pinKey", 0));
        pin(locked, "0000");
        assertEquals("PIN removed", toast());
        assertEquals(0, prefs().getInt("My_profile_pinKey", -1));
        assertEquals("Ann Example", text(openProfile(), R.id.my_text1));
    }

    @Test
    public void moreThanThreeWrongPinsOfferDeleteWhichClearsTheTextsAndUnlocks() throws Exception {
        pin(openProfile(), "1234");
        MyProfileActivity locked = openProfile();
        AlertDialog dialog = pin(locked, "1111");
        View delete = dialog.findViewById(R.id.deletePin);
        typeDigits(dialog, "1111");
        typeDigits(dialog, "1111");
        // After three wrong tries the delete button is still hidden; the fourth wrong try shows
        // it.
        assertEquals("three wrong", View.INVISIBLE, delete.getVisibility());
        typeDigits(dialog, "1111");
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Delete is expected to clear the PIN and all profile texts, text1 to text10, and to leave
        // this screen unlocked.
        delete.performClick();
        assertEquals(0, prefs().getInt("My_profile_pinKey", -1));
        assertEquals("", prefs().getString("My_profile_text1Key", null));
        assertEquals("", prefs().getString("My_profile_text10Key", null));
        assertEquals("PIN and texts deleted", text(locked, R.id.my_text1));
        type(locked, R.id.my_text1, "New start");
        click(locked, R.string.Save);
        assertEquals("the screen is unlocked", "New start", prefs().getString("My_profile_text1Key", null));
    }

    @Test
    public void leavingTheScreenRelocksIt() throws Exception {
        pin(openProfile(), "1234");
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        MyProfileActivity profile = controller.get();
        pin(profile, "1234");
        assertEquals("Your name", text(profile, R.id.my_text1));

        // Pausing and stopping hides the texts again; a later Save must not write the hidden
        // field, so its seeded default stays.
        controller.pause().stop();
        assertEquals("Enter your PIN to show the texts.", text(profile, R.id.my_text1));
        type(profile, R.id.my_text2, "typed while hidden");
        click(profile, R.string.Save);
        assertEquals("DD.MM.YYYY", prefs().getString("My_profile_text2Key", null));
    }

    @Test
    public void infoShowsTheHelp() throws Exception {
        MyProfileActivity profile = openProfile();
        click(profile, R.string.Info);
        // Info opens a dialog that shows a part of the help text.
        assertNotNull(find(dialog().getWindow().getDecorView(), profile.getString(R.string.Help_text3b)));
    }
}
