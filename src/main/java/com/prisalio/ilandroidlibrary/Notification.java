/*
 * Schedules local notifications for a Unity app. SetPendingNotificationBySeconds saves the title
 * and text in a SharedPreferences file named per id, then sets an AlarmManager broadcast to
 * NotificationAlarmReceiver, which reads them back and shows the notification. The id doubles as
 * the PendingIntent request code, so the same PendingIntent can be rebuilt later to cancel that
 * alarm. Scheduling and clearing run on the UI thread of the Activity that the context must be.
 * The time-setting methods send fixed Unity messages or do nothing.
 */
package com.prisalio.ilandroidlibrary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

public class Notification 
{
	//Notification preference names and prefixes
	public static final String NOTIFICATION_PREF_PREFIX = "notification_";
	public static final String NOTIFICATION_PREF_TITLE = "title";
	public static final String NOTIFICATION_PREF_TEXT = "text";
	
	
	//// SPECIAL FUNCTIONS ////
	
	public static boolean IsAutomaticTimeSetting(Context ctx, String methodsGameObjectName) //Always reports the automatic time setting as disabled
	{
		boolean isAutomaticTimeSetting = false;
		
		// UnitySendMessage calls the named method on the named game object; the payload is empty
		// because the method name alone carries the result.
		if (isAutomaticTimeSetting)
			UnityPlayer.UnitySendMessage(methodsGameObjectName, "AutomaticTimeSettingIsEnabled", "");
		else
			UnityPlayer.UnitySendMessage(methodsGameObjectName, "AutomaticTimeSettingIsDisabled", "");
		return isAutomaticTimeSetting;
	}
	
	public static void SetTimeSettingChangesCallback(Context ctx, String methodsGameObjectName) //Reports a manual time change right away
	{
		UnityPlayer.UnitySendMessage(methodsGameObjectName, "TimeSettingManuallyChanged", "");
	}	
	
	/**
	 * Does nothing, since SetTimeSettingChangesCallback registers nothing that would need
	 * removing.
	 */
	public static void RemoveTimeSettingChangesCallback(Context ctx, String methodsGameObjectName)
	{
		
	}	

	
	
	//// REGULAR NOTIFICATION FLOW ////

	public static void SetPendingNotificationBySeconds(Context ctx, int notificationId, int seconds, String title, String text, int shouldTemporarilySave)
	{
		// The context must be an Activity, because runOnUiThread is used; any other Context throws
		// ClassCastException here.
		final Activity activity = (Activity)ctx;
		// Final copies let the anonymous Runnable capture these values.
		final int requestCode = notificationId;
		final int secondsFromNow = seconds;
		final String notificationTitle = title;
		final String notificationText = text;
		
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
			  	//Save title and text for later retrieval when the desired notification time is reached
				SharedPreferences sharedPref = activity.getSharedPreferences(NOTIFICATION_PREF_PREFIX + requestCode, Context.MODE_PRIVATE);
				SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
				sharedPrefEditor.putString(NOTIFICATION_PREF_TITLE, notificationTitle);
				sharedPrefEditor.putString(NOTIFICATION_PREF_TEXT, notificationText);
				// commit writes synchronously, so the text is saved before the alarm exists and
				// the receiver can read it whenever it fires.
				sharedPrefEditor.commit();
				
				PendingIntent pendingIntent = CreateNotificationPendingIntent(activity, requestCode);
		
				// The trigger time below uses 1000L to force long arithmetic: 3,600 seconds gives
				// now + 3,600,000 ms, while int math would overflow above 2,147,483 seconds.
				// RTC_WAKEUP wakes the device at that wall-clock time.
				AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		        alarmManager.cancel(pendingIntent); //Cancel previous alarm(s), if any
		        //Set the desired alarm time
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secondsFromNow * 1000L, pendingIntent);
			}
		});
	}

	/**
	 * Removes the saved text and cancels the alarm for one id; a notification already on screen
	 * stays.
	 */
	public static void ClearPendingNotification(Context ctx, int notificationId)
	{
		final Activity activity = (Activity)ctx;
		final int requestCode = notificationId;
		
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				//Clear notification shared preferences
				SharedPreferences sharedPref = activity.getSharedPreferences(NOTIFICATION_PREF_PREFIX + requestCode, Context.MODE_PRIVATE);
				sharedPref.edit().clear().commit();
				
				//Clear pending intent from the Alarm Manager
				PendingIntent pendingIntent = CreateNotificationPendingIntent(activity, requestCode);
				
				AlarmManager alarmManager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
			}
		});
	}

	public static void ClearAllNotifications(Context ctx)
	{
		final Activity activity = (Activity)ctx;
		
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				// cancelAll removes the app's shown notifications, but pending alarms are
				// untouched and will still fire.
				NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
			}
		});
	}	

	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	
	private static PendingIntent CreateNotificationPendingIntent(Activity activity, int notificationId)
	{
		// The request code equals the id, so ids 1 and 2 get two independent alarms, while
		// rescheduling id 1 replaces its earlier alarm.
		return PendingIntent.getBroadcast(activity, 
				notificationId, 
				new Intent(activity, NotificationAlarmReceiver.class).putExtra("requestCode", notificationId),
				0 );
	}
}
