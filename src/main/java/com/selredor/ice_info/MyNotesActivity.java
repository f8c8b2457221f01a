/*
 * Loads one of two free-text notes chosen by the last note menu item, marks itself as the last
 * screen used and reposts the notifications; Save writes the edited text back under the same key.
 */
package com.selredor.ice_info;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One of the two free notes: My_notes_numKey, stored by the menu item that opened this screen,
 * picks note 1 (My_notes1Key) or note 2 (My_notes2Key).
 */
public class MyNotesActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private EditText noteInput;
    private String noteKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);
        MainActivity.setUpToolbar(this, R.id.my_notes_toolbar, true);

        prefs = getApplicationContext().getSharedPreferences("ICE_info_V1", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Defaults to 1 when no menu item stored a number; e.g. 2 gives key My_notes2Key and the
        // second title, while any other value gets the first title.
        int num = prefs.getInt("My_notes_numKey", 1);
        noteKey = "My_notes" + num + "Key";
        setTitle(getString(num == 2 ? R.string.Menu_my_notes_2 : R.string.Menu_my_notes_1));
        noteInput = findViewById(R.id.my_note);
        // The empty fallback applies only to an absent key; once MainActivity has seeded defaults,
        // the tests see placeholder text here.
        noteInput.setText(prefs.getString(noteKey, ""));

        // Which activity? A notification tap comes back here.
        prefsEditor.putInt("Last_activityKey", 2);
        prefsEditor.apply();
        if (prefs.getBoolean("Notif_enabledKey", true)) NotificationHelper.showNotifications(getApplicationContext());
    }

    /**
     * Click handler of Save: stores the text under this note's key.
     */
    public void save(View view) {
        // Only the note is stored; the notifications are not reposted here.
        prefsEditor.putString(noteKey, noteInput.getText().toString());
        prefsEditor.apply();
        Toast.makeText(getApplicationContext(), getString(R.string.MyNotes_save), Toast.LENGTH_LONG).show();
    }
}
