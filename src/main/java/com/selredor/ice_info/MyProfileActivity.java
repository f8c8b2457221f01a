/*
 * Shows ten title/text pairs that are saved in the app's preferences, and can hide the texts
 * behind a four-digit PIN. onCreate loads the titles and, only when no PIN is stored, the texts. A
 * stored PIN is compared as an int, and 0 means no PIN. The PIN dialog sets, changes, removes or
 * checks the PIN, and a correct entry loads the texts into their fields. save writes all twenty
 * fields back, but not while locked, so masked placeholders never overwrite stored texts. onStop
 * masks the texts again whenever a PIN exists, so the screen is locked each time it comes back
 * into view.
 */
package com.selredor.ice_info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Field and key numbers match: titleNInput and textNInput are slot N and are stored under
 * My_profile_titleNKey and My_profile_textNKey, for N from 1 to 10.
 */
public class MyProfileActivity extends AppCompatActivity {

    /**
     * Titles stay disabled except while title editing is on. An empty title hides its slot and
     * clears its text.
     */
    protected     EditText title1Input;
    protected     EditText title2Input;
    protected     EditText title3Input;
    protected     EditText title4Input;
    protected     EditText title5Input;
    protected     EditText title6Input;
    protected     EditText title7Input;
    protected     EditText title8Input;
    protected     EditText title9Input;
    protected     EditText title10Input;
    /**
     * While a PIN is set and not yet entered, these hold placeholders rather than stored texts:
     * text1 shows an info string and the rest are empty.
     */
    protected     EditText text1Input;
    protected     EditText text2Input;
    protected     EditText text3Input;
    protected     EditText text4Input;
    protected     EditText text5Input;
    protected     EditText text6Input;
    protected     EditText text7Input;
    protected     EditText text8Input;
    protected     EditText text9Input;
    protected     EditText text10Input;
    /**
     * Button text colour shows the PIN state: black for no PIN, yellow for locked, green for
     * unlocked and red after a wrong entry.
     */
    protected     Button pinButton;
    /**
     * This button and the save button are only recoloured, white while locked and black otherwise.
     * The real blocking is the guard at the top of editTitles and save.
     */
    protected     Button editTitlesButton;
    protected     Button saveButton;

    // PIN management
    protected int savedPin;
    /**
     * Holds the preference key for the PIN, set in onCreate. savedPin keeps the value read from
     * that key, with 0 meaning no PIN, and the dialog and the delete button keep it in step with
     * what they write.
     */
    protected String pinPrefKey = "";
    /**
     * Built from the four digit fields once the last digit is typed. For example, 1, 2, 3 and 4
     * give 1234.
     */
    protected int enteredPin;
    /**
     * Counts wrong entries for the life of this activity instance. It resets to 0 only in onCreate
     * and after a correct entry, and once it passes 3 the delete button appears.
     */
    protected int wrongPinCount;
    /**
     * True once the PIN was entered correctly or a new PIN was set in this dialog. onStop sets it
     * back to false when a PIN exists.
     */
    protected boolean pinUnlocked;
    /**
     * Tracks whether editTitles last switched the title fields on (true) or off (false).
     */
    protected boolean titlesEditing;

    /**
     * Each digit listener writes one of these four places, and they are fields rather than dialog
     * locals. A digit that fails to parse therefore keeps the value from the earlier entry.
     */
    protected int thousandsDigit = 0;
    protected int hundredsDigit = 0;
    protected int tensDigit = 0;
    protected int unitsDigit = 0;
    /**
     * Replaced on each showPinDialog call. The listeners close whichever dialog is current.
     */
    protected AlertDialog pinDialog;

    private SharedPreferences prefs;
    /**
     * One editor is reused for every write in this class. Each apply commits everything put on it
     * since the previous apply.
     */
    private SharedPreferences.Editor prefsEditor;
    private Resources _res;

    /**
     * Sets up the toolbar and looks up all views. It then loads the titles, and loads the texts
     * only when no PIN is stored; otherwise it shows placeholders. Field visibility is set last,
     * once the titles are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);

        // The same file holds the PIN, the titles, the texts and the navigation keys written in
        // this class.
        prefs = getApplicationContext().getSharedPreferences("ICE_info_V1", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        _res = getResources();

        Toolbar toolbar = findViewById(R.id.my_profile_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_white_arrow);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stat_menu));

        // Buttons
        pinButton = findViewById(R.id.btnPin);
        editTitlesButton = findViewById(R.id.btnEditTitles);
        saveButton = findViewById(R.id.btnSave);

        // Titles
        title1Input = findViewById(R.id.my_title1);
        title2Input = findViewById(R.id.my_title2);
        title3Input = findViewById(R.id.my_title3);
        title4Input = findViewById(R.id.my_title4);
        title5Input = findViewById(R.id.my_title5);
        title6Input = findViewById(R.id.my_title6);
        title7Input = findViewById(R.id.my_title7);
        title8Input = findViewById(R.id.my_title8);
        title9Input = findViewById(R.id.my_title9);
        title10Input = findViewById(R.id.my_title10);

        // Texts
        text1Input = findViewById(R.id.my_text1);
        text2Input = findViewById(R.id.my_text2);
        text3Input = findViewById(R.id.my_text3);
        text4Input = findViewById(R.id.my_text4);
        text5Input = findViewById(R.id.my_text5);
        text6Input = findViewById(R.id.my_text6);
        text7Input = findViewById(R.id.my_text7);
        text8Input = findViewById(R.id.my_text8);
        text9Input = findViewById(R.id.my_text9);
        text10Input = findViewById(R.id.my_text10);

        // Which activity?
        prefsEditor.putInt("Last_activityKey", 3);
        // The notification flag defaults to true, so notifications are shown when that key has
        // never been written.
        prefsEditor.apply();
        if(prefs.getBoolean("Notif_enabledKey", true)) NotificationHelper.showNotifications(getApplicationContext());

        // PIN preference key
        pinPrefKey = "My_profile_pinKey";
        setTitle(_res.getString(R.string.Title_my_profile));

        // Stored PIN? Get from preferences and save in variable for quick comparison
        savedPin = prefs.getInt(pinPrefKey, 0);
        // pinUnlocked always starts false, so any stored PIN must be entered again on each fresh
        // start of the activity.
        pinUnlocked = false;
        wrongPinCount = 0;
        titlesEditing = false; // not in title editing

        // Titles are read-only until title editing is switched on
        title1Input.setEnabled(false);
        title2Input.setEnabled(false);
        title3Input.setEnabled(false);
        title4Input.setEnabled(false);
        title5Input.setEnabled(false);
        title6Input.setEnabled(false);
        title7Input.setEnabled(false);
        title8Input.setEnabled(false);
        title9Input.setEnabled(false);
        title10Input.setEnabled(false);
        title1Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title2Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title3Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title4Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title5Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title6Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title7Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title8Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title9Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
        title10Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));

        // Get last saved texts
        title1Input.setText(prefs.getString("My_profile_title1Key", ""));
        title2Input.setText(prefs.getString("My_profile_title2Key", ""));
        title3Input.setText(prefs.getString("My_profile_title3Key", ""));
        title4Input.setText(prefs.getString("My_profile_title4Key", ""));
        title5Input.setText(prefs.getString("My_profile_title5Key", ""));
        title6Input.setText(prefs.getString("My_profile_title6Key", ""));
        title7Input.setText(prefs.getString("My_profile_title7Key", ""));
        title8Input.setText(prefs.getString("My_profile_title8Key", ""));
        title9Input.setText(prefs.getString("My_profile_title9Key", ""));
        title10Input.setText(prefs.getString("My_profile_title10Key", ""));
        // With a PIN, the stored texts are not read at all. text1 carries the info string with its
        // cursor hidden, and texts 2 to 10 are blanked until the correct PIN is entered.
        if(savedPin > 0) {
            text1Input.setText(_res.getString(R.string.MyProfile_pin_info_2));
            text1Input.setCursorVisible(false);
            text2Input.setText("");text2Input.setCursorVisible(false);
            text3Input.setText("");text3Input.setCursorVisible(false);
            text4Input.setText("");text4Input.setCursorVisible(false);
            text5Input.setText("");text5Input.setCursorVisible(false);
            text6Input.setText("");text6Input.setCursorVisible(false);
            text7Input.setText("");text7Input.setCursorVisible(false);
            text8Input.setText("");text8Input.setCursorVisible(false);
            text9Input.setText("");text9Input.setCursorVisible(false);
            text10Input.setText("");text10Input.setCursorVisible(false);
            pinButton.setTextColor(Color.YELLOW);
        } else {
            // No PIN: each text is loaded from its key, with "" when the key is absent, and its
            // cursor is shown for editing.
            text1Input.setText(prefs.getString("My_profile_text1Key", ""));
            text1Input.setCursorVisible(true);
            text2Input.setText(prefs.getString("My_profile_text2Key", ""));
            text2Input.setCursorVisible(true);
            text3Input.setText(prefs.getString("My_profile_text3Key", ""));
            text3Input.setCursorVisible(true);
            text4Input.setText(prefs.getString("My_profile_text4Key", ""));
            text4Input.setCursorVisible(true);
            text5Input.setText(prefs.getString("My_profile_text5Key", ""));
            text5Input.setCursorVisible(true);
            text6Input.setText(prefs.getString("My_profile_text6Key", ""));
            text6Input.setCursorVisible(true);
            text7Input.setText(prefs.getString("My_profile_text7Key", ""));
            text7Input.setCursorVisible(true);
            text8Input.setText(prefs.getString("My_profile_text8Key", ""));
            text8Input.setCursorVisible(true);
            text9Input.setText(prefs.getString("My_profile_text9Key", ""));
            text9Input.setCursorVisible(true);
            text10Input.setText(prefs.getString("My_profile_text10Key", ""));
            text10Input.setCursorVisible(true);
            pinButton.setTextColor(Color.BLACK);
        }
        // pinUnlocked is still false here, so this test reduces to whether a PIN is stored.
        if(savedPin != 0 && !pinUnlocked) {
            // No entry yet, switch off Save and Edit buttons
            saveButton.setTextColor(Color.WHITE);
            editTitlesButton.setTextColor(Color.WHITE);
        } else {
            // Save button and Edit buttons on
            saveButton.setTextColor(Color.BLACK);
            editTitlesButton.setTextColor(Color.BLACK);
        }


        // Updates visibility status of titles and texts
        refreshFieldVisibility();
    }

    /**
     * Opens the PIN dialog whatever the current state. The dialog itself picks set, unlock or
     * change mode.
     */
    public void pin(View view) {

        showPinDialog();
    }

    /**
     * Toggles title editing, but does nothing while a PIN is stored and not yet entered.
     */
    public void editTitles(View view) {

        if(savedPin != 0 && !pinUnlocked) {
            // Locked: no title editing without PIN check
            return;
        }

        if(!titlesEditing) {
            // All ten titles become visible, even empty ones, so a new title can be typed into a
            // hidden slot.
            titlesEditing = true;
            editTitlesButton.setBackground(_res.getDrawable(R.drawable.button_own_green));
            title1Input.setEnabled(true);
            title2Input.setEnabled(true);
            title3Input.setEnabled(true);
            title4Input.setEnabled(true);
            title5Input.setEnabled(true);
            title6Input.setEnabled(true);
            title7Input.setEnabled(true);
            title8Input.setEnabled(true);
            title9Input.setEnabled(true);
            title10Input.setEnabled(true);
            title1Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title2Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title3Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title4Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title5Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title6Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title7Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title8Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title9Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title10Input.setBackground(_res.getDrawable(R.drawable.button_own_green2));
            title1Input.setVisibility(View.VISIBLE);
            title2Input.setVisibility(View.VISIBLE);
            title3Input.setVisibility(View.VISIBLE);
            title4Input.setVisibility(View.VISIBLE);
            title5Input.setVisibility(View.VISIBLE);
            title6Input.setVisibility(View.VISIBLE);
            title7Input.setVisibility(View.VISIBLE);
            title8Input.setVisibility(View.VISIBLE);
            title9Input.setVisibility(View.VISIBLE);
            title10Input.setVisibility(View.VISIBLE);

        } else {

            // Switching off reruns refreshFieldVisibility. A title emptied during editing
            // therefore hides its slot and clears its text.
            titlesEditing = false;
            editTitlesButton.setBackground(_res.getDrawable(R.drawable.button_own));
            title1Input.setEnabled(false);
            title2Input.setEnabled(false);
            title3Input.setEnabled(false);
            title4Input.setEnabled(false);
            title5Input.setEnabled(false);
            title6Input.setEnabled(false);
            title7Input.setEnabled(false);
            title8Input.setEnabled(false);
            title9Input.setEnabled(false);
            title10Input.setEnabled(false);
            title1Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title2Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title3Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title4Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title5Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title6Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title7Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title8Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title9Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            title10Input.setBackground(_res.getDrawable(R.drawable.button_own_white2));
            // This runs only when editing ends, so while editing is on an emptied title keeps its
            // text on screen.
            refreshFieldVisibility();
        }
    }

    /**
     * Runs once per slot. Only a title of exactly "" hides the slot; a title made of spaces keeps
     * it visible. INVISIBLE rather than GONE keeps each hidden slot's space in the layout.
     */
    public void refreshFieldVisibility() {


        // Hide - or make visible - the note title and note text, 1 ... 10
        if (title1Input.getText().toString().equals("")) {
            title1Input.setVisibility(View.INVISIBLE);
            text1Input.setVisibility(View.INVISIBLE);
            text1Input.setText("");
        }else {
            title1Input.setVisibility(View.VISIBLE);
            text1Input.setVisibility(View.VISIBLE);
        }

        if (title2Input.getText().toString().equals("")) {
            title2Input.setVisibility(View.INVISIBLE);
            text2Input.setVisibility(View.INVISIBLE);
            text2Input.setText("");
        }else {
            title2Input.setVisibility(View.VISIBLE);
            text2Input.setVisibility(View.VISIBLE);
        }

        if (title3Input.getText().toString().equals("")) {
            title3Input.setVisibility(View.INVISIBLE);
            text3Input.setVisibility(View.INVISIBLE);
            text3Input.setText("");
        }else {
            title3Input.setVisibility(View.VISIBLE);
            text3Input.setVisibility(View.VISIBLE);
        }

        if (title4Input.getText().toString().equals("")) {
            title4Input.setVisibility(View.INVISIBLE);
            text4Input.setVisibility(View.INVISIBLE);
            text4Input.setText("");
        }else {
            title4Input.setVisibility(View.VISIBLE);
            text4Input.setVisibility(View.VISIBLE);
        }

        if (title5Input.getText().toString().equals("")) {
            title5Input.setVisibility(View.INVISIBLE);
            text5Input.setVisibility(View.INVISIBLE);
            text5Input.setText("");
        }else {
            title5Input.setVisibility(View.VISIBLE);
            text5Input.setVisibility(View.VISIBLE);
        }

        if (title6Input.getText().toString().equals("")) {
            title6Input.setVisibility(View.INVISIBLE);
            text6Input.setVisibility(View.INVISIBLE);
            text6Input.setText("");
        }else {
            title6Input.setVisibility(View.VISIBLE);
            text6Input.setVisibility(View.VISIBLE);
        }

        if (title7Input.getText().toString().equals("")) {
            title7Input.setVisibility(View.INVISIBLE);
            text7Input.setVisibility(View.INVISIBLE);
            text7Input.setText("");
        }else {
            title7Input.setVisibility(View.VISIBLE);
            text7Input.setVisibility(View.VISIBLE);
        }

        if (title8Input.getText().toString().equals("")) {
            title8Input.setVisibility(View.INVISIBLE);
            text8Input.setVisibility(View.INVISIBLE);
            text8Input.setText("");
        }else {
            title8Input.setVisibility(View.VISIBLE);
            text8Input.setVisibility(View.VISIBLE);
        }

        if (title9Input.getText().toString().equals("")) {
            title9Input.setVisibility(View.INVISIBLE);
            text9Input.setVisibility(View.INVISIBLE);
            text9Input.setText("");
        }else {
            title9Input.setVisibility(View.VISIBLE);
            text9Input.setVisibility(View.VISIBLE);
        }

        if (title10Input.getText().toString().equals("")) {
            title10Input.setVisibility(View.INVISIBLE);
            text10Input.setVisibility(View.INVISIBLE);
            text10Input.setText("");
        }else {
            title10Input.setVisibility(View.VISIBLE);
            text10Input.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Writes all ten texts and all ten titles exactly as they stand in the fields, then shows a
     * toast. It returns silently while a PIN is stored and not yet entered, so the placeholders
     * shown when locked are never saved.
     */
    public void save(View view) {


        if(savedPin != 0 && !pinUnlocked) {
            // Locked: no saving without PIN check
            return;
        }

        // Save texts
        prefsEditor.putString("My_profile_text1Key",  text1Input.getText().toString());
        // Hidden slots were cleared by refreshFieldVisibility, so they are written as "".
        prefsEditor.putString("My_profile_text2Key",  text2Input.getText().toString());
        prefsEditor.putString("My_profile_text3Key",  text3Input.getText().toString());
        prefsEditor.putString("My_profile_text4Key",  text4Input.getText().toString());
        prefsEditor.putString("My_profile_text5Key",  text5Input.getText().toString());
        prefsEditor.putString("My_profile_text6Key",  text6Input.getText().toString());
        prefsEditor.putString("My_profile_text7Key",  text7Input.getText().toString());
        prefsEditor.putString("My_profile_text8Key",  text8Input.getText().toString());
        prefsEditor.putString("My_profile_text9Key",  text9Input.getText().toString());
        prefsEditor.putString("My_profile_text10Key",  text10Input.getText().toString());

        // Save titles
        prefsEditor.putString("My_profile_title1Key",  title1Input.getText().toString());
        prefsEditor.putString("My_profile_title2Key",  title2Input.getText().toString());
        prefsEditor.putString("My_profile_title3Key",  title3Input.getText().toString());
        prefsEditor.putString("My_profile_title4Key",  title4Input.getText().toString());
        prefsEditor.putString("My_profile_title5Key",  title5Input.getText().toString());
        prefsEditor.putString("My_profile_title6Key",  title6Input.getText().toString());
        prefsEditor.putString("My_profile_title7Key",  title7Input.getText().toString());
        prefsEditor.putString("My_profile_title8Key",  title8Input.getText().toString());
        prefsEditor.putString("My_profile_title9Key",  title9Input.getText().toString());
        prefsEditor.putString("My_profile_title10Key",  title10Input.getText().toString());

        // Apply changes
        prefsEditor.apply();

        // Show toast
        Toast.makeText(getApplicationContext(), _res.getString(R.string.MyNotes_save), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a fresh four-digit entry dialog on each call. Each typed digit is stored, cleared
     * from its field and moves focus to the next field. The fourth digit then sets or removes a
     * PIN if none is stored or the screen is unlocked, and otherwise checks it against savedPin.
     */
    public void showPinDialog() {


        // Declared final so the anonymous listeners below can use it.
        final Resources resources = getResources();
        // Get view
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptsView = inflater.inflate(R.layout.pin_input, null);
        final TextView info = promptsView.findViewById(R.id.pin_input_info);
        final EditText digit1 = promptsView.findViewById(R.id.A);
        final EditText digit2 = promptsView.findViewById(R.id.B);
        final EditText digit3 = promptsView.findViewById(R.id.C);
        final EditText digit4 = promptsView.findViewById(R.id.D);
        final Button del = promptsView.findViewById(R.id.deletePin);
        // Starts the fields empty. The listeners rely on a field being empty so that each new
        // keystroke is reported as one character.
        digit1.setText("", TextView.BufferType.EDITABLE);
        digit2.setText("", TextView.BufferType.EDITABLE);
        digit3.setText("", TextView.BufferType.EDITABLE);
        digit4.setText("", TextView.BufferType.EDITABLE);
        digit1.setBackground(resources.getDrawable(R.drawable.button_num_norm));
        digit2.setBackground(resources.getDrawable(R.drawable.button_num_norm));
        digit3.setBackground(resources.getDrawable(R.drawable.button_num_norm));
        digit4.setBackground(resources.getDrawable(R.drawable.button_num_norm));

        // Forgot pin?
        if(wrongPinCount > 3){
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.INVISIBLE);
        }

        // Deactivate or activate pin?
        if(savedPin == 0) {
            info.setText(resources.getString(R.string.MyNotes_pin_info_1));
        } else if(!pinUnlocked) {
            info.setText(resources.getString(R.string.MyProfile_pin_info_2));
        } else {
            info.setText(resources.getString(R.string.MyNotes_pin_info_3));
        }

        // Setup keyboard
        digit1.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Digit listeners - when the digit is entered, the focus jumps to the next input field
        digit1.addTextChangedListener(new TextWatcher() {
            // Only onTextChanged does any work in each of these watchers.
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field below fires this listener again with an empty text. This
                // length check stops that second call from moving focus or parsing again.
                if (s.length() > 0) {
                    digit2.requestFocus();
                    digit2.setCursorVisible(true);
                    try {
                        // If the text is not a number, the catch only logs it.
                        thousandsDigit = Integer.parseInt(digit1.getText().toString());
                    } catch (NumberFormatException e) {
                        System.out.println("Could not parse " + e);
                    }
                    // Clearing the field keeps the digit itself off screen, and the green
                    // background marks the place as filled.
                    digit1.setText("", TextView.BufferType.EDITABLE);
                    digit1.setBackground(resources.getDrawable(R.drawable.button_num_green));
                }
            }
        });

            // Same pattern as the first digit, storing the hundreds place and moving on to the
            // third field.
            digit2.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        digit3.requestFocus();
                        digit3.setCursorVisible(true);
                        try {
                            hundredsDigit = Integer.parseInt(digit2.getText().toString());
                        } catch (NumberFormatException e) {
                            System.out.println("Could not parse " + e);
                        }
                        digit2.setText("", TextView.BufferType.EDITABLE);
                        digit2.setBackground(resources.getDrawable(R.drawable.button_num_green));
                    }
                }
            });

            // Same pattern again for the tens place, with focus moving to the last field.
            digit3.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        digit4.requestFocus();
                        digit4.setCursorVisible(true);
                        try {
                            tensDigit = Integer.parseInt(digit3.getText().toString());
                        } catch (NumberFormatException e) {
                            System.out.println("Could not parse " + e);
                        }
                        digit3.setText("", TextView.BufferType.EDITABLE);
                        digit3.setBackground(resources.getDrawable(R.drawable.button_num_green));
                    }
                }
            });

            // The last field moves focus nowhere. Instead it completes the number and decides what
            // the entry means.
            digit4.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // As above, this guard skips the call caused by clearing the field.
                    if (s.length() > 0) {
                        try {
                            unitsDigit = Integer.parseInt(digit4.getText().toString());
                        } catch (NumberFormatException e) {
                            System.out.println("Could not parse " + e);
                        }
                        digit4.setText("", TextView.BufferType.EDITABLE);
                        digit4.setBackground(resources.getDrawable(R.drawable.button_num_green));

                        // Leading zeros vanish in the sum. For example, 0, 0, 1, 2 gives 12, and
                        // later the same four keystrokes match it again.
                        enteredPin = unitsDigit + tensDigit * 10 + hundredsDigit * 100 + thousandsDigit * 1000;

                        // This branch sets, changes or removes the PIN. It is taken when no PIN
                        // exists, or after a correct entry or a PIN set earlier in this dialog.
                        if (savedPin == 0 || pinUnlocked) {
                            // A sum of 0, from 0, 0, 0, 0, means no PIN, so typing four zeros
                            // removes the PIN.
                            if (enteredPin > 0) {
                                Toast.makeText(getApplicationContext(), resources.getString(R.string.MyNotes_new_pin) + String.valueOf(enteredPin), Toast.LENGTH_LONG).show();
                                // FLAG_SECURE is switched on at once for a new PIN.
                                // updateSecureFlag sets or clears it again in onStop.
                                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                            } else {
                                Toast.makeText(getApplicationContext(), resources.getString(R.string.MyNotes_pin_removed), Toast.LENGTH_LONG).show();
                            }
                            // Written before the dialog closes, so the stored PIN and savedPin
                            // agree from here on.
                            prefsEditor.putInt(pinPrefKey, enteredPin);
                            prefsEditor.apply();
                            // Kept in step with the stored value, so later checks in this activity
                            // use the new PIN without rereading preferences. The texts are still
                            // shown, so the screen stays unlocked under the new PIN.
                            savedPin = enteredPin;
                            pinUnlocked = true;
                            // Black marks that no PIN is left, green that the new PIN is set and
                            // the screen is unlocked.
                            if (enteredPin == 0) {
                                pinButton.setTextColor(Color.BLACK);
                            } else {
                                pinButton.setTextColor(Color.parseColor("#009900"));
                            }
                            // The keyboard was forced open when the dialog started, so it is
                            // hidden here before closing.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            pinDialog.cancel();
                        } else if (savedPin == enteredPin) {
                            // A correct entry unlocks the screen and resets the wrong-entry count.
                            // It then loads the real texts over the placeholders.
                            pinUnlocked = true;
                            wrongPinCount = 0;
                            pinButton.setTextColor(Color.parseColor("#009900"));
                            // Save button and Edit buttons switch on
                            saveButton.setTextColor(Color.BLACK);
                            editTitlesButton.setTextColor(Color.BLACK);
                            // Show the texts to be edited
                            text1Input.setText(prefs.getString("My_profile_text1Key", ""));
                            // Texts are read from preferences, not from memory, so only the last
                            // saved versions appear.
                            text1Input.setCursorVisible(true);
                            text2Input.setText(prefs.getString("My_profile_text2Key", ""));
                            text2Input.setCursorVisible(true);
                            text3Input.setText(prefs.getString("My_profile_text3Key", ""));
                            text3Input.setCursorVisible(true);
                            text4Input.setText(prefs.getString("My_profile_text4Key", ""));
                            text4Input.setCursorVisible(true);
                            text5Input.setText(prefs.getString("My_profile_text5Key", ""));
                            text5Input.setCursorVisible(true);
                            text6Input.setText(prefs.getString("My_profile_text6Key", ""));
                            text6Input.setCursorVisible(true);
                            text7Input.setText(prefs.getString("My_profile_text7Key", ""));
                            text7Input.setCursorVisible(true);
                            text8Input.setText(prefs.getString("My_profile_text8Key", ""));
                            text8Input.setCursorVisible(true);
                            text9Input.setText(prefs.getString("My_profile_text9Key", ""));
                            text9Input.setCursorVisible(true);
                            text10Input.setText(prefs.getString("My_profile_text10Key", ""));
                            text10Input.setCursorVisible(true);
                            Toast.makeText(getApplicationContext(), resources.getString(R.string.MyNotes_pin_ok), Toast.LENGTH_SHORT).show();
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            pinDialog.cancel();
                        } else {
                            // Wrong entry: the screen stays locked and the count grows. The dialog
                            // stays open for another try.
                            pinUnlocked = false;
                            Toast.makeText(getApplicationContext(), resources.getString(R.string.MyNotes_pin_wrong), Toast.LENGTH_LONG).show();
                            wrongPinCount++;
                            // Wrong, make button red again
                            pinButton.setTextColor(Color.RED);
                            // Resets the four places to the empty look so a fresh PIN can be typed
                            // from the first field.
                            digit1.setBackground(resources.getDrawable(R.drawable.button_num_norm));
                            digit2.setBackground(resources.getDrawable(R.drawable.button_num_norm));
                            digit3.setBackground(resources.getDrawable(R.drawable.button_num_norm));
                            digit4.setBackground(resources.getDrawable(R.drawable.button_num_norm));
                            // The stored digit places are not reset; each is overwritten as the
                            // next four digits come in.
                            digit1.requestFocus();
                            // Can the user just delete the pin if he forgot it?
                            if (wrongPinCount > 3) {
                                // With a count of 4 or more, which is reached on the fourth wrong
                                // entry, the delete option appears.
                                del.setVisibility(View.VISIBLE);
                            } else {
                                del.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            });


        // Delete pin
        del.setOnClickListener(new View.OnClickListener() {
            // Clicking delete erases all ten stored texts and the PIN together, so the PIN can
            // only be removed without entry by losing the texts. Titles are kept.
            @Override
            public void onClick(View v) {
                // The texts are erased in preferences only. The fields are not read back here.
                prefsEditor.putString("My_profile_text1Key", "");
                prefsEditor.putString("My_profile_text2Key", "");
                prefsEditor.putString("My_profile_text3Key", "");
                prefsEditor.putString("My_profile_text4Key", "");
                prefsEditor.putString("My_profile_text5Key", "");
                prefsEditor.putString("My_profile_text6Key", "");
                prefsEditor.putString("My_profile_text7Key", "");
                prefsEditor.putString("My_profile_text8Key", "");
                prefsEditor.putString("My_profile_text9Key", "");
                prefsEditor.putString("My_profile_text10Key", "");
                prefsEditor.putInt(pinPrefKey, 0);
                prefsEditor.apply();
                // pinUnlocked is left as it was, but every lock check also needs savedPin != 0, so
                // save and title editing work again.
                savedPin = 0;
                pinButton.setTextColor(Color.BLACK);
                // Shows the deletion notice in the first text field as well as in a toast.
                text1Input.setText(resources.getString(R.string.MyNotes_pin_deleted));
                Toast.makeText(getApplicationContext(), resources.getString(R.string.MyNotes_pin_deleted), Toast.LENGTH_LONG).show();
                pinDialog.cancel();
            }
        });


        // Create dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Only a Cancel button is added. A completed entry closes the dialog from the digit
        // listeners instead.
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setNegativeButton(resources.getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        // pinDialog is assigned before show, so it is already set when the first digit listener
        // fires and calls cancel.
        pinDialog = alertDialogBuilder.create();
        pinDialog.show();
    }

    /**
     * Shows a help dialog with a title and a message. The OK button only closes it, as AlertDialog
     * buttons dismiss on click.
     */
    public void info(View view) {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle(_res.getString(R.string.MyProfile_info2))
                .setMessage(_res.getString(R.string.Help_text3b))
                .setPositiveButton(_res.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // no action
                    }
                });
        // Create dialog
        builder.show();
    }

    /**
     * With a PIN, this locks the screen. It sets FLAG_SECURE, masks the texts exactly as onCreate
     * does, turns the PIN button yellow and clears pinUnlocked. Without a PIN it clears
     * FLAG_SECURE.
     */
    private void updateSecureFlag() {
        // Unsaved edits in the text fields are overwritten here and are not kept.
        if( savedPin > 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            text1Input.setText(_res.getString(R.string.MyProfile_pin_info_2));
            text1Input.setCursorVisible(false);
            text2Input.setText("");text2Input.setCursorVisible(false);
            text3Input.setText("");text3Input.setCursorVisible(false);
            text4Input.setText("");text4Input.setCursorVisible(false);
            text5Input.setText("");text5Input.setCursorVisible(false);
            text6Input.setText("");text6Input.setCursorVisible(false);
            text7Input.setText("");text7Input.setCursorVisible(false);
            text8Input.setText("");text8Input.setCursorVisible(false);
            text9Input.setText("");text9Input.setCursorVisible(false);
            text10Input.setText("");text10Input.setCursorVisible(false);
            pinButton.setTextColor(Color.YELLOW);
            pinUnlocked = false;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * These lifecycle overrides only pass through to the superclass. onStop is the one that adds
     * work.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Locks before the activity leaves view. onCreate does not run again when the activity comes
     * back, so without this it would return unlocked.
     */
    @Override
    protected void onStop() {
        updateSecureFlag();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the shared menu layout and returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_a, menu);
        return true;
    }

    /**
     * Each known item starts its screen and returns true to mark the item handled. Unknown items,
     * including the toolbar's up arrow, go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;

        switch(id){
            case R.id.action_main:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;

            case R.id.action_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                return true;

            case R.id.action_help:
                startActivity(new Intent(this, HelpActivity.class));
                return true;

            // Starts another instance of this same activity. The new instance runs onCreate, so
            // any stored PIN must be entered again there.
            case R.id.action_my_profile:
                startActivity(new Intent(this, MyProfileActivity.class));
                return true;

            // The chosen notes number is put and applied before the notes activity starts. apply
            // updates the in-memory preferences at once, so readers in the same process see the
            // new value.
            case R.id.action_my_notes_1:
                prefsEditor.putInt("My_notes_numKey", 1);
                prefsEditor.apply();
                startActivity(new Intent(this, MyNotesActivity.class));
                return true;

            case R.id.action_my_notes_2:
                prefsEditor.putInt("My_notes_numKey", 2);
                prefsEditor.apply();
                startActivity(new Intent(this, MyNotesActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
