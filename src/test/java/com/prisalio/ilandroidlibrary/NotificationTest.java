/*
 * Tests the notification plugin against Robolectric's shadow alarm and notification managers.
 * setUp builds a fresh activity for each test and keeps both managers for reading. fireAlarm plays
 * the system's part: it sends the next scheduled alarm's PendingIntent, idles the main looper and
 * returns what was posted under the given id. Scheduling tests read the shadow alarms directly,
 * while delivery tests go through fireAlarm.
 */
package com.prisalio.ilandroidlibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private UnityPlayerNativeActivity activity;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * An alarm must be scheduled, since getNextScheduledAlarm returns null otherwise and the send
	 * call then throws NullPointerException. It also removes the alarm it fires, so a second call
	 * fires the next one.
	 */
	private android.app.Notification fireAlarm(int id) throws Exception {
		alarms.getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getNotification(id);
	}

	@Test
	public void timeSettingReportsReachTheGameObject() {
		// Both calls together must log exactly two messages to the game object Clock, in this
		// order.
		assertFalse(Notification.IsAutomaticTimeSetting(activity, "Clock"));
		Notification.SetTimeSettingChangesCallback(activity, "Clock");
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		assertEquals(2, sent.size());
		assertEquals("Clock.AutomaticTimeSettingIsDisabled()", sent.get(0).msg);
		assertEquals("Clock.TimeSettingManuallyChanged()", sent.get(1).msg);
	}

	@Test
	public void scheduledNotificationIsShownWhenItsAlarmGoesOff() throws Exception {
		long before = System.currentTimeMillis();
		Notification.SetPendingNotificationBySeconds(activity, 7, 60, "Daily", "New words", 0);
		long due = alarms.peekNextScheduledAlarm().triggerAtTime;
		// The due time is bracketed by two clock samples, so with a 60-second delay it must lie
		// between before + 60000 and the later sample + 60000. For example, with before = 1000 and
		// an instant call, due is 61000.
		assertTrue(due >= before + 60000 && due <= System.currentTimeMillis() + 60000);

		android.app.Notification shown = fireAlarm(7);
		assertEquals("Daily", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
		assertEquals("New words", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
		// The shown notification needs a nonzero icon and the auto-cancel flag, and tapping it
		// must open the game's activity.
		assertNotEquals(0, shown.icon);
		assertNotEquals(0, shown.flags & android.app.Notification.FLAG_AUTO_CANCEL);
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void schedulingAnIdAgainReplacesItsAlarm() throws Exception {
		Notification.SetPendingNotificationBySeconds(activity, 3, 60, "Old", "old text", 0);
		Notification.SetPendingNotificationBySeconds(activity, 3, 120, "New", "new text", 0);
		// Reusing id 3 leaves a single alarm, and firing it shows the newer text, so the second
		// call replaces the first.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals("new text", fireAlarm(3).extras.getString(android.app.Notification.EXTRA_TEXT));
	}

	@Test
	public void clearPendingNotificationForgetsIt() {
		Notification.SetPendingNotificationBySeconds(activity, 5, 60, "Daily", "New words", 0);
		Notification.ClearPendingNotification(activity, 5);
		assertNull(alarms.getNextScheduledAlarm());
		// Besides the alarm, the per-id preferences file named notification_<id> must end up
		// empty.
		assertTrue(activity.getSharedPreferences("notification_5", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void clearAllNotificationsRemovesShownOnes() throws Exception {
		// A delay of 0 makes each alarm due at once, and firing after each scheduling keeps
		// getNextScheduledAlarm on the right alarm. Both notifications must stay active until the
		// clear.
		Notification.SetPendingNotificationBySeconds(activity, 1, 0, "One", "first", 0);
		fireAlarm(1);
		Notification.SetPendingNotificationBySeconds(activity, 2, 0, "Two", "second", 0);
		fireAlarm(2);
		assertEquals(2, notifications.getActiveNotifications().length);
		Notification.ClearAllNotifications(activity);
		assertEquals(0, notifications.getActiveNotifications().length);
	}
}
