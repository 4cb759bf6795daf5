/*
 * Runs the plugins end to end inside a Robolectric activity and prints what they report rather
 * than asserting it. The run first queries the time setting and adds and then removes its
 * callback. It then schedules notifications one and two hours out, clears the second, and fires
 * the next alarm by hand. Next it idles the main looper so queued work runs before it lists shown
 * notifications, then clears them all. Finally it checks the ghost flag and prints every message
 * UnityPlayer.UnitySendMessage logged under the tag Unity.
 */
package com.prisalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.prisalio.ilandroidlibrary.Notification;
import com.prisalio.infinityghostplugin.InfinityGhost;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Plays Unity's part: the game's activity calls the plugins as its C# scripts would.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		System.out.println("IsAutomaticTimeSetting: " + Notification.IsAutomaticTimeSetting(activity, "GameManager"));
		Notification.SetTimeSettingChangesCallback(activity, "GameManager");
		Notification.RemoveTimeSettingChangesCallback(activity, "GameManager");

		Notification.SetPendingNotificationBySeconds(activity, 1, 3600, "Geek Words", "Your daily puzzle is ready!", 0);
		Notification.SetPendingNotificationBySeconds(activity, 2, 7200, "Geek Words", "Cleared before it is due", 0);
		// Only id 1 should still be scheduled after this, so getNextScheduledAlarm below fires the
		// one-hour alarm.
		Notification.ClearPendingNotification(activity, 2);
		// Android sets off the alarm when it is due; Robolectric leaves that to us.
		shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
		// Sending the PendingIntent only queues the delivery, and idling the main looper runs it
		// so anything it posts is visible next.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.app.Notification shown : shadowOf(notifications).getAllNotifications())
			System.out.println("Notification shown: " + shown.extras.getString(android.app.Notification.EXTRA_TITLE)
					+ " / " + shown.extras.getString(android.app.Notification.EXTRA_TEXT));
		Notification.ClearAllNotifications(activity);
		// The count comes from the shadow manager, so zero means ClearAllNotifications removed
		// every shown notification.
		System.out.println("Notifications after ClearAllNotifications: " + shadowOf(notifications).size());

		System.out.println("GetIsGhost: " + InfinityGhost.GetIsGhost(activity));
		// Each UnitySendMessage call becomes one log item here, formatted as
		// object.method(message).
		for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("Unity"))
			System.out.println("Unity was sent: " + sent.msg);
	}
}
