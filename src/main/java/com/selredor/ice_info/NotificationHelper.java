/*
 * Builds and posts up to three grouped notifications, plus a group summary, from values stored in
 * the "ICE_info_V1" shared preferences. It also seeds those preferences and asks the user to rate
 * or donate. initDefaults writes a default for each key that is still absent, so the readers below
 * find stored values; the readers also pass their own fallbacks. showNotifications reads titles,
 * texts, the icon and color choices and the last-opened screen, sends HTML-marked strings through
 * parseHtml, and posts each enabled notification under its own id. The two dialogs write the
 * user's answer back into the same preferences.
 */
package com.selredor.ice_info;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.NotificationCompat;

/**
 * Holds only static helpers and no instance state; each method reopens the preferences file by
 * name.
 */
final class NotificationHelper {

    /**
     * Rebuilds the notifications from the current preferences on each call. Ids are reused, so a
     * second call replaces the posted notifications instead of adding more. Notifications 2 and 3
     * and the group summary are built only on Android N or later, so older versions post at most
     * the first notification.
     */
    static void showNotifications(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("ICE_info_V1", Context.MODE_PRIVATE);
        Resources res = context.getResources();
        // Counts the notifications posted so far; this picks the id of the next one and decides
        // whether a summary is needed.
        int num_notifs = 0;
        // Read once here and used only for the first notification's button label.
        String ice_text= prefs.getString("Notif1_iceKey", "");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        String notif_channel_name = res.getString(R.string.AppLabel);
        // Channels exist only from Android O. Creating a channel again with an existing id updates
        // it, so running this on every call does not add duplicate channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notif_channel = new NotificationChannel("channel-01", notif_channel_name, NotificationManager.IMPORTANCE_DEFAULT);
            // A null sound makes the channel silent, so posting or updating these notifications
            // plays no sound.
            notif_channel.setSound(null, null);
            assert notificationManager != null;
            notificationManager.createNotificationChannel(notif_channel);
        }

        // The channel id must match the channel created above. GROUP_ALERT_SUMMARY lets only the
        // group summary alert, and sort key B places this entry before C and D in the group.
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentText(prefs.getString("Notif_pull_downKey", ""))
                .setGroup("com.icewatchdog.ice_info")
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setSortKey("B")
                .setOngoing(false)
                .setAutoCancel(true);
        //title
        String loaded_title = prefs.getString("Notif1_titleKey","");
        // A title is parsed as HTML only when it contains the literal, case-sensitive text <html>;
        // any other title is shown as is, tags included.
        if(loaded_title.contains("<html>"))
        {
            notifBuilder.setContentTitle(parseHtml(loaded_title));
        }
        else
        {
            notifBuilder.setContentTitle(loaded_title);
        }
        //text
        String loaded_text = prefs.getString("Notif1_textKey","");
        if(loaded_text.contains("<html>"))
        {
            // BigTextStyle shows the full text when the notification is expanded, while the
            // Notif_pull_downKey content text is what shows when it is collapsed.
            notifBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(parseHtml(loaded_text)));
        }
        else
        {
            notifBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(loaded_text));
        }
        //icon
        switch (prefs.getInt("Notif_iconKey", 0))
        {
            // Only icon choices 1 to 5 set a small icon; the fallback 0, or any other value,
            // leaves this builder without one. initDefaults seeds choice 5.
            case 1:
                notifBuilder.setSmallIcon(R.drawable.ic_cross);
                break;
            case 2:
                notifBuilder.setSmallIcon(R.drawable.ic_cross3);
                break;
            case 3:
                notifBuilder.setSmallIcon(R.drawable.ic_cross_invert);
                break;
            case 4:
                notifBuilder.setSmallIcon(R.drawable.ic_text_ice);
                break;
            case 5:
                notifBuilder.setSmallIcon(R.drawable.ic_ice_invert);
                break;
        }

        //color
        if(!prefs.getBoolean("Notif2_enabledKey", false) && !prefs.getBoolean("Notif3_enabledKey", false))
        {
            // only one notification, so it gets the color itself
            switch (prefs.getInt("Notif_colorKey", 0))
            {
                // This color is set only when the preferences mark neither notification 2 nor 3 as
                // enabled. When there is a group, the summary below carries the color instead.
                // Choices 0 to 4 pick a color, and any other value leaves the default.
                case 0:
                    notifBuilder.setColor(Color.BLACK);
                    break;
                case 1:
                    notifBuilder.setColor(Color.RED);
                    break;
                case 2:
                    notifBuilder.setColor(0xFF009900);
                    break;
                case 3:
                    notifBuilder.setColor(Color.BLUE);
                    break;
                case 4:
                    notifBuilder.setColor(Color.LTGRAY);
                    break;
            }
        }
        // A value of 1 opens MainActivity and 2 opens MyNotesActivity. Any other value, including
        // the fallback 0, opens MyProfileActivity.
        int last_activity = prefs.getInt("Last_activityKey", 0);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        if(last_activity == 1)
        {
            // The LAUNCHER category and MAIN action give the intent the same form as a launch from
            // the home screen.
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setAction(Intent.ACTION_MAIN);

            // addParentStack adds the parent activities declared for the target in the manifest,
            // so Back from the opened screen goes to its parent instead of leaving the app.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
        }
        else
        {
            if(last_activity == 2)
            {
                Intent resultIntent = new Intent(context, MyNotesActivity.class);
                resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resultIntent.setAction(Intent.ACTION_MAIN);

                stackBuilder.addParentStack(MyNotesActivity.class);
                stackBuilder.addNextIntent(resultIntent);
            }
            else
            {
                Intent resultIntent = new Intent(context, MyProfileActivity.class);
                resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resultIntent.setAction(Intent.ACTION_MAIN);

                stackBuilder.addParentStack(MyProfileActivity.class);
                stackBuilder.addNextIntent(resultIntent);
            }
        }
        // Uses request code 0. This single PendingIntent is the tap target for every notification
        // and for the summary.
        PendingIntent mainPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notifBuilder.setContentIntent(mainPendingIntent);

        //button ICE
        if(prefs.getBoolean("Notif1_ice_enabledKey", true))
        {
            // Each button broadcasts to NotificationReceiver, and Notif_Key tells it which
            // notification the button belongs to: 1, 2 or 3.
            Intent iceCallIntent =new Intent(context.getApplicationContext(), NotificationReceiver.class);
            iceCallIntent.putExtra("Notif_Key", 1);
            // Intents that differ only in their extras count as equal when PendingIntents are
            // matched. The distinct request codes 1, 2 and 3 keep the three buttons apart; with a
            // shared code, FLAG_UPDATE_CURRENT would overwrite the earlier Notif_Key.
            PendingIntent icePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1, iceCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The label joins the shared prefix to this notification's own text. For example, the
            // prefix "Call " and the text "Home" give "Call Home".
            notifBuilder.addAction(R.drawable.ic_call, prefs.getString("Notif_call_iceKey", "") + ice_text, icePendingIntent);
        }

        // The fallback here is true, so a missing key still posts the first notification. It
        // always gets id 2408 and counts toward the summary.
        if (prefs.getBoolean("Notif1_enabledKey", true))
        {
            assert notificationManager != null;
            // Calling notify with an id that is already posted replaces that notification.
            notificationManager.notify(2408, notifBuilder.build());
            num_notifs += 1;
        }
        //add other 2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // second notification
            if(prefs.getBoolean("Notif2_enabledKey", true))
            {
                // Set up like the first notification but with sort key C; notifications 2 and 3
                // never set a color of their own.
                NotificationCompat.Builder notif2Builder = new NotificationCompat.Builder(context, "channel-01")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentText(prefs.getString("Notif_pull_downKey", ""))
                                .setContentIntent(mainPendingIntent)
                                .setGroup("com.icewatchdog.ice_info")
                                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                                .setSortKey("C")
                                .setOngoing(false)
                                .setAutoCancel(true);
                // Each branch reads the preference again; the <html> rule is the same as for the
                // first notification.
                if(prefs.getString("Notif2_titleKey","").contains("<html>"))
                {
                    notif2Builder.setContentTitle(parseHtml(prefs.getString("Notif2_titleKey","")));
                }
                else
                {
                    notif2Builder.setContentTitle(prefs.getString("Notif2_titleKey",""));
                }

                if(prefs.getString("Notif2_textKey","").contains("<html>"))
                {
                    notif2Builder.setStyle(new NotificationCompat.BigTextStyle().bigText(parseHtml(prefs.getString("Notif2_textKey",""))));
                }
                else
                {
                    notif2Builder.setStyle(new NotificationCompat.BigTextStyle().bigText(prefs.getString("Notif2_textKey","")));
                }

                //icon
                switch (prefs.getInt("Notif_iconKey", 0))
                {
                    case 1:
                        notif2Builder.setSmallIcon(R.drawable.ic_cross);
                        break;
                    case 2:
                        notif2Builder.setSmallIcon(R.drawable.ic_cross3);
                        break;
                    case 3:
                        notif2Builder.setSmallIcon(R.drawable.ic_cross_invert);
                        break;
                    case 4:
                        notif2Builder.setSmallIcon(R.drawable.ic_text_ice);
                        break;
                    case 5:
                        notif2Builder.setSmallIcon(R.drawable.ic_ice_invert);
                        break;
                }

                // buttons
                if (prefs.getBoolean("Notif2_ice_enabledKey", true)) {
                    // Unlike the first notification, this label text is read only when the button
                    // is enabled.
                    String ice2_text = prefs.getString("Notif2_iceKey", "");
                    Intent ice2CallIntent = new Intent(context.getApplicationContext(), NotificationReceiver.class);
                    ice2CallIntent.putExtra("Notif_Key", 2);
                    PendingIntent ice2PendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 2, ice2CallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // This button uses ic_stat_name, while the first notification's button uses
                    // ic_call.
                    notif2Builder.addAction(R.drawable.ic_stat_name, prefs.getString("Notif_call_iceKey", "") + ice2_text, ice2PendingIntent);
                }
                assert notificationManager != null;
                // The id depends on how many notifications came before it: 2409 if the first was
                // posted, 2408 if the first was disabled.
                notificationManager.notify(2408+num_notifs, notif2Builder.build());
                num_notifs += 1;
            }
            //third notification
            if(prefs.getBoolean("Notif3_enabledKey", true))
            {
                // Starts with ic_cross2, so for icon choices outside 1 to 5 this notification
                // still has an icon; the switch below replaces it for choices 1 to 5.
                NotificationCompat.Builder notif3Builder = new NotificationCompat.Builder(context, "channel-01")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentText(prefs.getString("Notif_pull_downKey", ""))
                                .setContentIntent(mainPendingIntent)
                                .setGroup("com.icewatchdog.ice_info")
                                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                                .setSortKey("D")
                                .setOngoing(false)
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_cross2);
                if(prefs.getString("Notif3_titleKey","").contains("<html>"))
                {
                    notif3Builder.setContentTitle(parseHtml(prefs.getString("Notif3_titleKey","")));
                }
                else
                {
                    notif3Builder.setContentTitle(prefs.getString("Notif3_titleKey",""));
                }

                // Same <html> check as above, applied to the third notification's text.
                if(prefs.getString("Notif3_textKey","").contains("<html>"))
                {
                    notif3Builder.setStyle(new NotificationCompat.BigTextStyle().bigText(parseHtml(prefs.getString("Notif3_textKey",""))));
                }
                else
                {
                    notif3Builder.setStyle(new NotificationCompat.BigTextStyle().bigText(prefs.getString("Notif3_textKey","")));
                }

                //icon
                switch (prefs.getInt("Notif_iconKey", 0))
                {
                    case 1:
                        notif3Builder.setSmallIcon(R.drawable.ic_cross);
                        break;
                    case 2:
                        notif3Builder.setSmallIcon(R.drawable.ic_cross3);
                        break;
                    case 3:
                        notif3Builder.setSmallIcon(R.drawable.ic_cross_invert);
                        break;
                    case 4:
                        notif3Builder.setSmallIcon(R.drawable.ic_text_ice);
                        break;
                    case 5:
                        notif3Builder.setSmallIcon(R.drawable.ic_ice_invert);
                        break;
                }

                //buttons
                if (prefs.getBoolean("Notif3_ice_enabledKey", true)) {
                    String ice3_text = prefs.getString("Notif3_iceKey", "");
                    Intent ice3CallIntent = new Intent(context.getApplicationContext(), NotificationReceiver.class);
                    ice3CallIntent.putExtra("Notif_Key", 3);
                    // Request code 3 keeps this broadcast apart from the first two buttons.
                    PendingIntent ice3PendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 3, ice3CallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    notif3Builder.addAction(R.drawable.ic_stat_name, prefs.getString("Notif_call_iceKey", "") + ice3_text, ice3PendingIntent);
                }
                assert notificationManager != null;
                // Ids follow the count: with all three posted they are 2408, 2409 and 2410; with
                // only the first and third posted they are 2408 and 2409.
                notificationManager.notify(2408+num_notifs, notif3Builder.build());
                num_notifs += 1;
            }
            // group summary when more than one notification is shown
            if(num_notifs > 1)
            {
                // Built only when at least two notifications were posted in this call.
                // setGroupSummary makes it the group's header, and InboxStyle with one empty line
                // gives it a style without listing the children. Its tap target is the shared
                // PendingIntent.
                NotificationCompat.Builder notifSummaryBuilder = new NotificationCompat.Builder(context, "channel-01")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(mainPendingIntent)
                        .setStyle(new NotificationCompat.InboxStyle().addLine(""))
                        .setGroup("com.icewatchdog.ice_info")
                        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                        .setOngoing(true)
                        .setAutoCancel(true)
                        .setGroupSummary(true);

                // Uses the same icon choices as the children; outside 1 to 5 no icon is set.
                switch (prefs.getInt("Notif_iconKey", 0))
                {
                    case 1:
                        notifSummaryBuilder.setSmallIcon(R.drawable.ic_cross);
                        break;
                    case 2:
                        notifSummaryBuilder.setSmallIcon(R.drawable.ic_cross3);
                        break;
                    case 3:
                        notifSummaryBuilder.setSmallIcon(R.drawable.ic_cross_invert);
                        break;
                    case 4:
                        notifSummaryBuilder.setSmallIcon(R.drawable.ic_text_ice);
                        break;
                    case 5:
                        notifSummaryBuilder.setSmallIcon(R.drawable.ic_ice_invert);
                        break;
                }

                // The summary always gets the color choice, which is how the color shows when the
                // notifications are grouped.
                switch (prefs.getInt("Notif_colorKey", 0))
                {
                    case 0:
                        notifSummaryBuilder.setColor(Color.BLACK);
                        break;
                    case 1:
                        notifSummaryBuilder.setColor(Color.RED);
                        break;
                    case 2:
                        notifSummaryBuilder.setColor(0xFF009900);
                        break;
                    case 3:
                        notifSummaryBuilder.setColor(Color.BLUE);
                        break;
                    case 4:
                        notifSummaryBuilder.setColor(Color.LTGRAY);
                        break;
                }

                // Id 2407 is one below the children's range, which starts at 2408, so the summary
                // never replaces a child.
                notificationManager.notify(2407, notifSummaryBuilder.build());
            }
        }
    }

    /**
     * Turns an HTML string into styled text. From Android N the legacy mode flag keeps the older
     * parsing rules; earlier versions have only the one-argument form.
     */
    static Spanned parseHtml(String html)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Writes each default only when its key is absent, so values already stored are never
     * overwritten and a repeat call changes nothing already set. All writes go out together in the
     * single apply at the end.
     */
    static void initDefaults(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("ICE_info_V1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Resources res = context.getResources();
        if(!prefs.contains("TermsAgreedKey"))
        {
            editor.putBoolean("TermsAgreedKey", false);
        }
        //enabled
        if(!prefs.contains("Notif_enabledKey"))
        {
            editor.putBoolean("Notif_enabledKey", false);
        }
        //color
        if(!prefs.contains("Notif_colorKey"))
        {
            // Color choice 1 is red in the color switches of showNotifications.
            editor.putInt("Notif_colorKey", 1);
        }
        //icon
        if(!prefs.contains("Notif_iconKey"))
        {
            // Icon choice 5 maps to ic_ice_invert.
            editor.putInt("Notif_iconKey", 5);
        }
        //pull down text
        if(!prefs.contains("Notif_pull_downKey"))
        {
            editor.putString("Notif_pull_downKey", res.getString(R.string.Notif_continue));
        }
        if(!prefs.contains("Notif_call_iceKey"))
        {
            editor.putString("Notif_call_iceKey", res.getString(R.string.Notif_call_ice));
        }
        //first

        if(!prefs.contains("Notif1_enabledKey"))
        {
            // Only the first notification starts enabled; notifications 2 and 3 start disabled.
            editor.putBoolean("Notif1_enabledKey", true);
        }
        //title
        if(!prefs.contains("Notif1_titleKey"))
        {
            editor.putString("Notif1_titleKey", res.getString(R.string.Notif_hint0));
        }
        //text
        if(!prefs.contains("Notif1_textKey"))
        {
            editor.putString("Notif1_textKey", "");
        }
        //ice
        if(!prefs.contains("Notif1_iceKey"))
        {
            editor.putString("Notif1_iceKey", "");
        }
        //ice_enabled
        if(!prefs.contains("Notif1_ice_enabledKey"))
        {
            // showNotifications falls back to true for this key, but once this default is written
            // the stored false is what it reads.
            editor.putBoolean("Notif1_ice_enabledKey", false);
        }
        //second
        if(!prefs.contains("Notif2_enabledKey"))
        {
            editor.putBoolean("Notif2_enabledKey", false);
        }
        //title
        if(!prefs.contains("Notif2_titleKey"))
        {
            editor.putString("Notif2_titleKey", "");
        }
        //text
        if(!prefs.contains("Notif2_textKey"))
        {
            editor.putString("Notif2_textKey", "");
        }
        //ice
        if(!prefs.contains("Notif2_iceKey"))
        {
            editor.putString("Notif2_iceKey", "");
        }
        //ice_enabled
        if(!prefs.contains("Notif2_ice_enabledKey"))
        {
            editor.putBoolean("Notif2_ice_enabledKey", false);
        }
        //third
        if(!prefs.contains("Notif3_enabledKey"))
        {
            editor.putBoolean("Notif3_enabledKey", false);
        }
        //title
        if(!prefs.contains("Notif3_titleKey"))
        {
            // The third notification's defaults come from resource strings; they go through
            // parseHtml only if the resource text contains <html>.
            editor.putString("Notif3_titleKey", res.getString(R.string.Notif_hint_html_10));
        }
        //text
        if(!prefs.contains("Notif3_textKey"))
        {
            editor.putString("Notif3_textKey", res.getString(R.string.Notif_hint_html_11));
        }
        //ice
        if(!prefs.contains("Notif3_iceKey"))
        {
            editor.putString("Notif3_iceKey", "");
        }
        //ice_enabled
        if(!prefs.contains("Notif3_ice_enabledKey"))
        {
            editor.putBoolean("Notif3_ice_enabledKey", false);
        }
        //====================
        //  feedback
        //====================
        //donate
        if(!prefs.contains("Feedback_donatedKey"))
        {
            editor.putBoolean("Feedback_donatedKey", false);
        }
        if(!prefs.contains("Feedback_donate_daysKey"))
        {
            // Stores 4*240 = 960; the Not now button of showDonateDialog writes the same value
            // back.
            editor.putInt("Feedback_donate_daysKey", 4*240);
        }
        //rate
        if(!prefs.contains("Feedback_ratedKey"))
        {
            editor.putBoolean("Feedback_ratedKey", false);
        }
        if(!prefs.contains("Feedback_rate_daysKey"))
        {
            // Stores 2*240 = 480; the Not now button of showRatingDialog writes the same value
            // back.
            editor.putInt("Feedback_rate_daysKey", 2*240);
        }
        //============
        //my notes
        //============
        //num notes
        if(!prefs.contains("My_notes_numKey"))
        {
            editor.putInt("My_notes_numKey", 1);
        }
        //my note 1 text
        if(!prefs.contains("My_notes1Key"))
        {
            editor.putString("My_notes1Key", res.getString(R.string.MyNotes_hint));
        }
        //my note 2 text
        if(!prefs.contains("My_notes2Key"))
        {
            editor.putString("My_notes2Key", res.getString(R.string.MyNotes_hint));
        }
        //my note 1 pin
        if(!prefs.contains("My_notes1_pinKey"))
        {
            editor.putInt("My_notes1_pinKey", 0);
        }
        //my note 2 pin
        if(!prefs.contains("My_notes2_pinKey"))
        {
            editor.putInt("My_notes2_pinKey", 0);
        }
        //last activity
        if(!prefs.contains("Last_activityKey"))
        {
            // With 1 stored, a notification tap opens MainActivity until this key is changed.
            editor.putInt("Last_activityKey", 1);
        }

        //============
        //profile
        //============
        //pin
        if(!prefs.contains("My_profile_pinKey"))
        {
            editor.putInt("My_profile_pinKey", 0);
        }
        // default titles and texts
        if(!prefs.contains("My_profile_title1Key"))
        {
            // Ten title and text pairs follow, each seeded from its own hint resource.
            editor.putString("My_profile_title1Key", res.getString(R.string.MyProfile_title1_hint));
        }
        if(!prefs.contains("My_profile_text1Key"))
        {
            editor.putString("My_profile_text1Key", res.getString(R.string.MyProfile_text1_hint));
        }
        if(!prefs.contains("My_profile_title2Key"))
        {
            editor.putString("My_profile_title2Key", res.getString(R.string.MyProfile_title2_hint));
        }
        if(!prefs.contains("My_profile_text2Key"))
        {
            editor.putString("My_profile_text2Key", res.getString(R.string.MyProfile_text2_hint));
        }
        if(!prefs.contains("My_profile_title3Key"))
        {
            editor.putString("My_profile_title3Key", res.getString(R.string.MyProfile_title3_hint));
        }
        if(!prefs.contains("My_profile_text3Key"))
        {
            editor.putString("My_profile_text3Key", res.getString(R.string.MyProfile_text3_hint));
        }
        if(!prefs.contains("My_profile_title4Key"))
        {
            editor.putString("My_profile_title4Key", res.getString(R.string.MyProfile_title4_hint));
        }
        if(!prefs.contains("My_profile_text4Key"))
        {
            editor.putString("My_profile_text4Key", res.getString(R.string.MyProfile_text4_hint));
        }
        if(!prefs.contains("My_profile_title5Key"))
        {
            editor.putString("My_profile_title5Key", res.getString(R.string.MyProfile_title5_hint));
        }
        if(!prefs.contains("My_profile_text5Key"))
        {
            editor.putString("My_profile_text5Key", res.getString(R.string.MyProfile_text5_hint));
        }
        if(!prefs.contains("My_profile_title6Key"))
        {
            editor.putString("My_profile_title6Key", res.getString(R.string.MyProfile_title6_hint));
        }
        if(!prefs.contains("My_profile_text6Key"))
        {
            editor.putString("My_profile_text6Key", res.getString(R.string.MyProfile_text6_hint));
        }
        if(!prefs.contains("My_profile_title7Key"))
        {
            editor.putString("My_profile_title7Key", res.getString(R.string.MyProfile_title7_hint));
        }
        if(!prefs.contains("My_profile_text7Key"))
        {
            editor.putString("My_profile_text7Key", res.getString(R.string.MyProfile_text7_hint));
        }
        if(!prefs.contains("My_profile_title8Key"))
        {
            editor.putString("My_profile_title8Key", res.getString(R.string.MyProfile_title8_hint));
        }
        if(!prefs.contains("My_profile_text8Key"))
        {
            editor.putString("My_profile_text8Key", res.getString(R.string.MyProfile_text8_hint));
        }
        if(!prefs.contains("My_profile_title9Key"))
        {
            editor.putString("My_profile_title9Key", res.getString(R.string.MyProfile_title9_hint));
        }
        if(!prefs.contains("My_profile_text9Key"))
        {
            editor.putString("My_profile_text9Key", res.getString(R.string.MyProfile_text9_hint));
        }
        if(!prefs.contains("My_profile_title10Key"))
        {
            editor.putString("My_profile_title10Key", res.getString(R.string.MyProfile_title10_hint));
        }
        if(!prefs.contains("My_profile_text10Key"))
        {
            editor.putString("My_profile_text10Key", res.getString(R.string.MyProfile_text10_hint));
        }



        // apply writes to disk in the background, but the in-memory preferences hold the new
        // values at once, so a following showNotifications reads them.
        editor.apply();
    }


    //=========================================================================================================================
    // Rating
    //=====================================================


    static void showRatingDialog(Context context) {

        // The three button handlers share one editor. Each handler applies its own change, and the
        // anonymous classes can use the editor because it is effectively final.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        SharedPreferences prefs = context.getSharedPreferences("ICE_info_V1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Resources res = context.getResources();
        alertDialog.setTitle(res.getString(R.string.Ask_rating));
        alertDialog.setPositiveButton(res.getString(R.string.Yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Marks rating done before leaving the app, so the flag is stored even if the
                // store page cannot be opened.
                editor.putBoolean("Feedback_ratedKey", true);
                editor.apply();
                // The market scheme opens an installed store app. If no app handles it, the catch
                // falls back to the store's web page for the same package id.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    context.startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });
        alertDialog.setNeutralButton(res.getString(R.string.Ask_never_again), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Sets the same flag as Yes but opens nothing.
                editor.putBoolean("Feedback_ratedKey", true);
                editor.apply();
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton(res.getString(R.string.Ask_not_now), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Not now leaves the rated flag unchanged and resets the counter to 480, the value
                // initDefaults seeds.
                editor.putInt("Feedback_rate_daysKey", 2*240);
                editor.apply();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }


    //=========================================================================================================================
    // Donate
    //=====================================================

    static void showDonateDialog(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        SharedPreferences prefs = context.getSharedPreferences("ICE_info_V1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Resources res = context.getResources();
        alertDialog.setTitle(res.getString(R.string.Ask_donating));
        alertDialog.setPositiveButton(res.getString(R.string.Yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // open the donate screen
                Intent intent = new Intent(context, DonateActivity.class);
                // Yes only opens DonateActivity and stores nothing here, so Feedback_donatedKey
                // keeps its value.
                context.startActivity(intent);
            }
        });
        alertDialog.setNeutralButton(res.getString(R.string.Ask_never_again), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                // Never again is the only button in this dialog that sets Feedback_donatedKey.
                editor.putBoolean("Feedback_donatedKey", true);
                editor.apply();
                dialog.cancel();
            }
        });
        alertDialog.setNegativeButton(res.getString(R.string.Ask_not_now), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {

                // Resets the counter to 960, the value initDefaults seeds.
                editor.putInt("Feedback_donate_daysKey", 4*240);
                editor.apply();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}
