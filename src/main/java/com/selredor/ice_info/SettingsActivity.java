/*
 * Android settings screen for the app's notification: the user picks a color, one of five icons
 * and two text strings, and each choice is stored in the private SharedPreferences file
 * "ICE_info_V1" before the notification is rebuilt through NotificationHelper. onCreate binds the
 * views, fills the color spinner, restores stored values through loadSavedSettings and attaches
 * the spinner listener. On Android M and newer it also checks whether the app is exempt from
 * battery optimizations, tinting the power button and prompting the user when it is not. The
 * public methods taking a View have the click-handler signature, and the options menu opens the
 * app's other screens.
 */
package com.selredor.ice_info;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class SettingsActivity extends AppCompatActivity {

    /**
     * One editor is shared by every write in this class; apply updates the in-memory values at
     * once and writes to disk in the background.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private Resources resources;

    /**
     * Holds the application context, not the activity, and is used for drawables and the
     * notification service.
     */
    private Context context;

    private Spinner notifColorSpinner;

    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView iconView3;
    private ImageView iconView4;
    private ImageView iconView5;

    private EditText pullDownEdit;
    private EditText callIceEdit;

    private Button powerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.settings_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.icon_white_arrow); //for icons
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_stat_menu));

        // Every key this class reads or writes lives in this one file, so renaming it makes all
        // previously stored choices unreachable.
        prefs = getApplicationContext().getSharedPreferences("ICE_info_V1", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        resources = getResources();

        context = getApplicationContext();

        //set resource identifiers for GUI:
        notifColorSpinner = findViewById(R.id.notif_color);

        iconView1 = findViewById(R.id.icon_1);
        iconView2 = findViewById(R.id.icon_2);
        iconView3 = findViewById(R.id.icon_3);
        iconView4 = findViewById(R.id.icon_4);
        iconView5 = findViewById(R.id.icon_5);

        pullDownEdit = findViewById(R.id.pull_down);
        callIceEdit = findViewById(R.id.call_ice);

        powerButton = findViewById(R.id.btnPowerMode);


        //set spinner textvalue:
        ArrayList<String> spinnerList = new ArrayList<>();
        // The order of these five entries defines the integer saved under Notif_colorKey, since
        // the spinner position is stored directly; for example, choosing the third entry stores 2.
        // Reordering them changes what existing saved values mean.
        spinnerList.add(resources.getString(R.string.Notif_color_black));
        spinnerList.add(resources.getString(R.string.Notif_color_red));
        spinnerList.add(resources.getString(R.string.Notif_color_green));
        spinnerList.add(resources.getString(R.string.Notif_color_blue));
        spinnerList.add(resources.getString(R.string.Notif_color_lightGray));

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerList);
        notifColorSpinner.setAdapter(spinnerAdapter);


        // Runs after the adapter is set so the saved spinner index has an item to select, and
        // before the listener is attached.
        loadSavedSettings();


        notifColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                notifColorSpinner.setSelection(position);
                prefsEditor.putInt("Notif_colorKey", position);
                prefsEditor.apply();

                NotificationManager ntManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
                assert ntManager != null;
                ntManager.cancelAll();

                if (prefs.getBoolean("Notif_enabledKey", true))
                    NotificationHelper.showNotifications(context);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Below API 23 the battery-optimization check and dialog are skipped, so the power button
        // keeps whatever look the layout gives it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        assert pm != null;
        // Yellow with the Disable label means the app is still subject to battery optimization;
        // green with Done means it is already exempt.
        if (!pm.isIgnoringBatteryOptimizations(packageName)) // check if doze mode is enabled
        {
            powerButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_yellow));
            powerButton.setText(resources.getString(R.string.Disable));
        }
        else
        {
            powerButton.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_green));
            powerButton.setText(resources.getString(R.string.Done));
        }

        // The prompt appears every time this activity is created while the app is not exempt. OK
        // sends the system request for this package, built as a "package:" URI.
        if (!pm.isIgnoringBatteryOptimizations(packageName)) // check if doze mode is enabled
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(resources.getString(R.string.BatOpt_titel));
            builder.setMessage(resources.getString(R.string.BatOpt_text));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                }
            });
            builder.show();
        }
    }

    /**
     * Restores all controls from the stored values: spinner index defaults to 0 and both text
     * fields default to empty. For Notif_iconKey values 1 to 5, the matching icon gets
     * button_own_dark2 and the other four get button_own_dark; for example, 3 highlights
     * iconView3. A value of 0, the default, or any other value leaves every background unchanged.
     */
    private void loadSavedSettings()
    {
        notifColorSpinner.setSelection(prefs.getInt("Notif_colorKey", 0));

        pullDownEdit.setText(prefs.getString("Notif_pull_downKey", ""));
        callIceEdit.setText(prefs.getString("Notif_call_iceKey", ""));

        switch (prefs.getInt("Notif_iconKey", 0))
        {
            case (1):
                iconView1.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark2));
                iconView2.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView3.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView4.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView5.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                break;
            case (2):
                iconView1.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView2.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark2));
                iconView3.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView4.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView5.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                break;
            case (3):
                iconView1.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView2.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView3.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark2));
                iconView4.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView5.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                break;
            case (4):
                iconView1.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView2.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView3.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView4.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark2));
                iconView5.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                break;
            case (5):
                iconView1.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView2.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView3.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView4.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark));
                iconView5.setBackground(ContextCompat.getDrawable(context, R.drawable.button_own_dark2));
                break;
            default:
                break;
        }
    }

    /**
     * Cancels then reposts so the notification picks up the newly stored settings; nothing is
     * posted when Notif_enabledKey is false.
     */
    private void refreshNotification()
    {
        NotificationManager ntManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        assert ntManager != null;
        ntManager.cancelAll();

        if (prefs.getBoolean("Notif_enabledKey", true))
            NotificationHelper.showNotifications(getApplicationContext());
    }

    /**
     * Stores 1 and redraws the icon highlights through loadSavedSettings. That call also reloads
     * both text fields from storage, so any text typed but not yet saved is replaced by the stored
     * strings.
     */
    public void set_icon_1(View v)
    {
        prefsEditor.putInt("Notif_iconKey", 1);
        prefsEditor.apply();

        loadSavedSettings();
        refreshNotification();
    }
    /**
     * set_icon_2 through set_icon_5 repeat these steps with their own number, which must match a
     * case in loadSavedSettings for the highlight to appear.
     */
    public void set_icon_2(View v)
    {
        prefsEditor.putInt("Notif_iconKey", 2);
        prefsEditor.apply();

        loadSavedSettings();
        refreshNotification();
    }
    public void set_icon_3(View v)
    {
        prefsEditor.putInt("Notif_iconKey", 3);
        prefsEditor.apply();

        loadSavedSettings();
        refreshNotification();
    }
    public void set_icon_4(View v)
    {
        prefsEditor.putInt("Notif_iconKey", 4);
        prefsEditor.apply();

        loadSavedSettings();
        refreshNotification();
    }
    public void set_icon_5(View v)
    {
        prefsEditor.putInt("Notif_iconKey", 5);
        prefsEditor.apply();

        loadSavedSettings();
        refreshNotification();
    }

    /**
     * Saves both fields exactly as typed, empty strings included, then rebuilds the notification
     * and confirms with a long toast.
     */
    public void textSave(View v)
    {
        prefsEditor.putString("Notif_pull_downKey", pullDownEdit.getText().toString());
        prefsEditor.putString("Notif_call_iceKey", callIceEdit.getText().toString());
        prefsEditor.apply();

        refreshNotification();

        Toast.makeText(getApplicationContext(), resources.getString(R.string.MyNotes_save), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the system app-details screen for this package; Uri.fromParts builds the "package:"
     * URI that screen expects.
     */
    public void openSettings(View v) // open app information
    {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
    }

    /**
     * When already exempt, it opens the general battery-optimization list, where the user can undo
     * the exemption; otherwise it sends the direct exemption request for this package. Does
     * nothing below API 23.
     */
    public void powerMode(View v)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        Intent intent = new Intent();
        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        assert pm != null;
        if (pm.isIgnoringBatteryOptimizations(packageName))
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        else {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
        }
        startActivity(intent);
    }



    /**
     * Only calls the superclass, so the power button's color and label set in onCreate are not
     * updated when the user returns from the system screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    //--------- For ActionBar ------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_a, menu);
        return true;
    }

    /**
     * Each handled item starts its activity and returns true; unhandled ids, including the up
     * arrow, go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
        case R.id.action_main: {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        case R.id.action_my_profile: {
            Intent intent = new Intent(this, MyProfileActivity.class);
            startActivity(intent);
            return true;
        }
        // The two notes entries differ only in the number stored under My_notes_numKey. Because
        // apply updates the in-memory values immediately, the number can already be read from this
        // preferences file when MyNotesActivity starts.
        case R.id.action_my_notes_1: {
            prefsEditor.putInt("My_notes_numKey", 1);
            prefsEditor.apply();
            Intent intent = new Intent(this, MyNotesActivity.class);
            startActivity(intent);
            return true;
        }
        case R.id.action_my_notes_2: {
            prefsEditor.putInt("My_notes_numKey", 2);
            prefsEditor.apply();
            Intent intent = new Intent(this, MyNotesActivity.class);
            startActivity(intent);
            return true;
        }
        case R.id.action_feedback: {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
            return true;
        }
        // Starts a new instance of this same settings screen on top of the current one.
        case R.id.action_settings: {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }
        case R.id.action_help: {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            return true;
        }
        default:
            return super.onOptionsItemSelected(item);
    }
    }
}
