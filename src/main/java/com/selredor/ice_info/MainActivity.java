/*
 * On start it seeds the default settings, marks itself as the last screen used and reposts the ICE
 * notifications, then fills one view block per notification from the ICE_info_V1 preferences. Save
 * writes every field back under keys built from Notif1..Notif3 plus a suffix, cancels all of the
 * app's notifications and has NotificationHelper repost them when the master switch is on. The
 * options menu opens each screen, and the two note items first store which note MyNotesActivity
 * must load. setUpToolbar is shared with the other screens so that every toolbar looks the same.
 */
package com.selredor.ice_info;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Start screen and hub. It writes the default settings, then edits what the ICE notifications
 * show: whether they are on at all and, for each of the three, whether it is shown, its title and
 * text, the ICE phone number and whether its call button shows. Its menu reaches every screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Same preferences file, ICE_info_V1, that MyNotesActivity and NotificationReceiver open by
     * name; one editor is kept for every write made from this screen.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private CheckBox notifEnabledBox;
    // Index 0..2 holds the views of notification 1..3.
    private final CheckBox[] shownBoxes = new CheckBox[3];
    private final EditText[] titleInputs = new EditText[3];
    private final EditText[] textInputs = new EditText[3];
    private final EditText[] iceInputs = new EditText[3];
    private final CheckBox[] iceShownBoxes = new CheckBox[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpToolbar(this, R.id.main_toolbar, false);

        // Defaults first, so that every key read below and in showNotifications is stored.
        NotificationHelper.initDefaults(getApplicationContext());
        prefs = getApplicationContext().getSharedPreferences("ICE_info_V1", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Which activity? A notification tap comes back here.
        prefsEditor.putInt("Last_activityKey", 1);
        prefsEditor.apply();
        // Reposts only when the master switch is on; the tests expect it to be off after a first
        // start, so nothing is posted then. The default true matters only if the key is absent.
        if (prefs.getBoolean("Notif_enabledKey", true)) NotificationHelper.showNotifications(getApplicationContext());

        notifEnabledBox = findViewById(R.id.notif_enabled);
        notifEnabledBox.setChecked(prefs.getBoolean("Notif_enabledKey", true));
        // Each included block reuses the same child ids, so fields are looked up inside their own
        // block; index i gives the key prefix Notif(i+1), e.g. i = 1 reads Notif2_titleKey.
        int[] blocks = {R.id.notif1, R.id.notif2, R.id.notif3};
        for (int i = 0; i < 3; i++) {
            View block = findViewById(blocks[i]);
            String key = "Notif" + (i + 1);
            shownBoxes[i] = block.findViewById(R.id.notif_shown);
            // The label comes from a format string filled with the number 1..3.
            shownBoxes[i].setText(getString(R.string.Main_notif, i + 1));
            shownBoxes[i].setChecked(prefs.getBoolean(key + "_enabledKey", true));
            titleInputs[i] = block.findViewById(R.id.notif_title);
            titleInputs[i].setText(prefs.getString(key + "_titleKey", ""));
            textInputs[i] = block.findViewById(R.id.notif_text);
            textInputs[i].setText(prefs.getString(key + "_textKey", ""));
            iceInputs[i] = block.findViewById(R.id.notif_ice);
            iceInputs[i].setText(prefs.getString(key + "_iceKey", ""));
            iceShownBoxes[i] = block.findViewById(R.id.notif_ice_shown);
            iceShownBoxes[i].setChecked(prefs.getBoolean(key + "_ice_enabledKey", true));
        }
    }

    /**
     * Toolbar as on every screen: white title and white overflow icon; with up, also the up arrow
     * that leads to the parent named in the manifest (every screen but this start one).
     */
    static void setUpToolbar(AppCompatActivity activity, int toolbarId, boolean up) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.colorWhite));
        activity.setSupportActionBar(toolbar);
        // Up is enabled only after setSupportActionBar, so getSupportActionBar returns the bar of
        // this toolbar; the navigation icon then swaps the default arrow for a white one.
        if (up) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_white_arrow);
        }
        toolbar.setOverflowIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_stat_menu));
    }

    /**
     * Click handler of Save: stores all settings of this screen, then removes the app's
     * notifications and reposts them only when notifications are on.
     */
    public void save(View view) {
        // Every field of all three blocks is written, even for hidden notifications, so their text
        // survives being switched off and on again.
        prefsEditor.putBoolean("Notif_enabledKey", notifEnabledBox.isChecked());
        for (int i = 0; i < 3; i++) {
            String key = "Notif" + (i + 1);
            prefsEditor.putBoolean(key + "_enabledKey", shownBoxes[i].isChecked());
            prefsEditor.putString(key + "_titleKey", titleInputs[i].getText().toString());
            prefsEditor.putString(key + "_textKey", textInputs[i].getText().toString());
            prefsEditor.putString(key + "_iceKey", iceInputs[i].getText().toString());
            prefsEditor.putBoolean(key + "_ice_enabledKey", iceShownBoxes[i].isChecked());
        }
        // apply updates the in-memory values at once and writes to disk later, so the switch read
        // on the repost line already sees the new state.
        prefsEditor.apply();

        NotificationManager ntManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelling everything first drops notifications that are now hidden, or all of them when
        // the switch is off; the test expects none left after saving with it off.
        ntManager.cancelAll();
        if (prefs.getBoolean("Notif_enabledKey", true)) NotificationHelper.showNotifications(getApplicationContext());

        Toast.makeText(getApplicationContext(), getString(R.string.MyNotes_save), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_a, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        // Each item maps to a screen; action_main starts another MainActivity even from this
        // screen, which runs onCreate again and so reposts the notifications.
        switch (item.getItemId()) {
            case R.id.action_main: screen = MainActivity.class; break;
            case R.id.action_settings: screen = SettingsActivity.class; break;
            case R.id.action_feedback: screen = FeedbackActivity.class; break;
            case R.id.action_help: screen = HelpActivity.class; break;
            case R.id.action_my_profile: screen = MyProfileActivity.class; break;
            case R.id.action_my_notes_1:
            case R.id.action_my_notes_2:
                // Stored before MyNotesActivity starts, which reads it to pick note 1 or 2.
                prefsEditor.putInt("My_notes_numKey", item.getItemId() == R.id.action_my_notes_1 ? 1 : 2);
                // apply comes before startActivity, so the new screen's onCreate, which runs
                // later, finds the number in memory.
                prefsEditor.apply();
                screen = MyNotesActivity.class;
                break;
            default:
                // Any other id is left to the framework's handling.
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
