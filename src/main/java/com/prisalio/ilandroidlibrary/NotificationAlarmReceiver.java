/*
 * Turns a fired alarm into a visible notification. It reads the id from the "requestCode" extra,
 * loads the title and text saved under "notification_" plus that id, and posts a notification
 * under the same id. The icon is looked up by the name "notification_icon" at runtime. Tapping the
 * notification opens the Unity activity.
 */
package com.prisalio.ilandroidlibrary;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerNativeActivity;

public class NotificationAlarmReceiver extends BroadcastReceiver {
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
		showNotification(context, intent);
    }

    /**
     * getExtras is null for an intent with no extras, which would throw here; getInt yields 0 if
     * "requestCode" is absent.
     */
    private void showNotification(Context context, Intent intent)
    {
        //Get the notification ID from the original intent
        int notificationId = intent.getExtras().getInt("requestCode");

        //Get title and text of notification from the saved preferences
        SharedPreferences sharedPref = context.getSharedPreferences(Notification.NOTIFICATION_PREF_PREFIX+notificationId, Context.MODE_PRIVATE);
        // Empty strings are used if the preferences were cleared before the alarm fired.
        String title = sharedPref.getString(Notification.NOTIFICATION_PREF_TITLE, ""); 
        String text = sharedPref.getString(Notification.NOTIFICATION_PREF_TEXT, ""); 
        
        //Define the intent for when notification is tapped
        Intent targetIntent= new Intent(Intent.ACTION_MAIN);	
        targetIntent.setClass(context, UnityPlayerNativeActivity.class);
        // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP with
        // SINGLE_TOP reuses a running instance instead of stacking a new one.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every notification shares request code 0 here. UPDATE_CURRENT refreshes that shared
        // intent, and ONE_SHOT lets it be used once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        //Build the notification
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName()))
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setContentIntent(contentIntent)
                .setDefaults(android.app.Notification.DEFAULT_SOUND)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying with an id that is already shown replaces that notification rather than adding
        // a second one.
        notificationManager.notify(notificationId, notifyBuilder.build());
    }
}
