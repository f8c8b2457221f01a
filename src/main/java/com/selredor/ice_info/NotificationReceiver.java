/*
 * Turns a tap on a notification's call action into the phone's dial screen, prefilled with the ICE
 * number stored for that notification; the call itself is left to the user.
 */
package com.selredor.ice_info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Receives the "call ICE" button of a notification and opens the dialer with the ICE number of
 * that notification; Notif_Key (1, 2 or 3) says which one it is.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra falls back to notification 1; e.g. 3 reads Notif3_iceKey, and an unset
        // key gives an empty number.
        int notif = intent.getIntExtra("Notif_Key", 1);
        String number = context.getSharedPreferences("ICE_info_V1", Context.MODE_PRIVATE)
                .getString("Notif" + notif + "_iceKey", "");
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        // Started from a receiver, outside any activity, so it needs a task of its own.
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dial);
    }
}
