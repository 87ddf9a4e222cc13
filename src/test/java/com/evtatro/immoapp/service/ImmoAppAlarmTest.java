/*
 * Checks that the app schedules an hourly wake-up alarm on its own, and that the notification
 * check box in the preferences screen turns that alarm off and on again. The test first reads the
 * alarm from the shadow alarm manager. It then clicks the check box twice, running the main looper
 * after each click, so that the stored preference and the alarm state can be asserted.
 */
package com.evtatro.immoapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.evtatro.immoapp.activity.ImmoAppPreferences;
import com.evtatro.immoapp.konstanten.PreferencesKonstanten;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ImmoAppAlarmTest {

	@Test
	public void hourlyAlarmRunsWhileNotificationsAreOn() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarmManager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarmManager.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());

		ImmoAppPreferences preferences = Robolectric.setupActivity(ImmoAppPreferences.class);
		ListView list = preferences.getListView();
		// row 0 is the category, row 1 the notification check box
		shadowOf(list).performItemClick(1);
		// Runs the pending main-thread work, so the click's effects are finished before the
		// asserts below.
		shadowOf(Looper.getMainLooper()).idle();
		// The default of true makes this pass only if the click really stored false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT, true));
		assertNull(alarmManager.peekNextScheduledAlarm());

		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The default is false here, so only a stored true passes.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PreferencesKonstanten.KEY_PREFERENCEBENACHRICHTIGUNGAKTIVIERT, false));
		assertEquals(AlarmManager.INTERVAL_HOUR, alarmManager.peekNextScheduledAlarm().getIntervalMs());
	}
}
