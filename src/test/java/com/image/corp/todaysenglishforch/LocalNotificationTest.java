/*
 * Robolectric tests of the local notifications. They cover which alarms a launch, a boot broadcast
 * or the settings screen schedules, what a fired alarm posts, and how the launcher badge broadcast
 * is sent. Alarms are read from the shadow AlarmManager and keyed by the request code saved in
 * each pending intent, so tests compare sorted key sets: 1 is daily, 2 the review reminder and 3
 * come-back. Fired alarms are replayed by calling the receiver with each saved intent, and the
 * posted notifications are then looked up by the same numbers.
 */
package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.image.corp.todaysenglishforch.activity.MainPreferenceActivity;
import com.image.corp.todaysenglishforch.activity.SplashActivity;
import com.image.corp.todaysenglishforch.utils.CommonBroadcastReceiver;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.LocalNotificationBroadcastReceiver;

import java.util.Calendar;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow sees every alarm set through the application's AlarmManager, including those set
     * by activities and receivers under test.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(app);

    /** Scheduled alarms by their intent_id_alarm_request_code. */
    private TreeMap<Integer, ScheduledAlarm> scheduled() {
        // A TreeMap orders entries by code, so keySet().toString() gives a fixed string such as
        // "[1, 3]". An alarm whose intent lacks the extra is keyed -1, and of two alarms with the
        // same code only the later one is kept.
        TreeMap<Integer, ScheduledAlarm> map = new TreeMap<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            map.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra(Constant.INTENT_ID_ALARM_REQUEST_CODE, -1), alarm);
        }
        return map;
    }

    private void boot() {
        // Calls the receiver's onReceive directly with the boot-completed action, the path by
        // which alarms are set again after a restart.
        new CommonBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    private Intent lastBadge() {
        // Keeps overwriting with each matching broadcast, so the result is the most recent badge
        // update, or null if none was sent.
        Intent badge = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                badge = intent;
            }
        }
        return badge;
    }

    @Test
    public void launchSetsDailyAndComeBackAlarmsAndResetsBadge() {
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();

        TreeMap<Integer, ScheduledAlarm> map = scheduled();
        // Without the reminder switch set, a launch schedules only daily (1) and come-back (3).
        // Daily repeats every day from a future time, and come-back is at least seven days ahead.
        assertEquals("[1, 3]", map.keySet().toString());
        ScheduledAlarm daily = map.get(1);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        assertTrue(daily.triggerAtTime > now);
        assertTrue(map.get(3).triggerAtTime >= now + 7 * AlarmManager.INTERVAL_DAY);
        // The daily alarm carries badge count 1, which the fired notification later shows in
        // firedAlarmsPostNotificationsThatOpenSplash.
        assertEquals(1, shadowOf(daily.operation).getSavedIntent().getIntExtra(Constant.INTENT_ID_BADGE_COUNT, 0));

        Intent badge = lastBadge();
        // The launch itself resets the badge to 0 and names the splash as the launcher class.
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));

        // With the daily notification off, a launch leaves only the come-back alarm.
        preference.setEverydayNotification(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("[3]", scheduled().keySet().toString());
    }

    @Test
    public void bootSetsOnlyEnabledAlarms() {
        preference.setEverydayNotification(false);
        preference.setPopReviewTest(true);
        Calendar latest = Calendar.getInstance();
        latest.set(2030, Calendar.JANUARY, 30, 15, 0);
        preference.setPopReviewTestLatestDate(latest.getTimeInMillis());
        // A screen-on broadcast schedules nothing, so only the boot action makes this receiver set
        // alarms.
        new CommonBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(scheduled().isEmpty());

        // After boot, daily (1) is absent because its switch is off, while reminder (2) and
        // come-back (3) are set.
        boot();
        TreeMap<Integer, ScheduledAlarm> map = scheduled();
        assertEquals("[2, 3]", map.keySet().toString());
        // The reminder falls three days after the stored latest review day, at 9:00, whatever the
        // stored hour was. Seconds and milliseconds are cleared here so the exact millisecond
        // compare holds.
        Calendar due = Calendar.getInstance();
        due.set(2030, Calendar.FEBRUARY, 2, 9, 0, 0);
        due.set(Calendar.MILLISECOND, 0);
        assertEquals(due.getTimeInMillis(), map.get(2).triggerAtTime);
        // The reminder intent also carries the same due day packed as year, month and day digits.
        assertEquals(20300202L, shadowOf(map.get(2).operation).getSavedIntent()
                .getLongExtra(Constant.INTENT_ID_LOCAL_NOTIFICATION_DATE, 0));
    }

    @Test
    public void firedAlarmsPostNotificationsThatOpenSplash() {
        preference.setPopReviewTest(true);
        // Boot sets codes 2 and 3, and the launch adds code 1, so all three alarms exist before
        // they are fired.
        boot();
        Robolectric.buildActivity(SplashActivity.class).setup();
        String[] texts = {
                app.getString(R.string.notification_message_everyday),
                app.getString(R.string.notification_message_popreviewtest),
                app.getString(R.string.notification_message_notbootapplication)};

        // Robolectric delivers no explicit broadcast to a receiver without an intent filter, so
        // each alarm's intent is handed to the receiver it names.
        for (ScheduledAlarm alarm : scheduled().values()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(LocalNotificationBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
            new LocalNotificationBroadcastReceiver().onReceive(app, fired);
        }

        // Each alarm code is reused as the notification id and as the request id in its tap
        // intent. texts[id - 1] therefore pairs ids 1, 2 and 3 with the daily, review and
        // come-back messages.
        for (int id = 1; id <= 3; id++) {
            Notification notification = shadowOf(notifications).getNotification(id);
            assertEquals(texts[id - 1], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(id, tap.getIntExtra(Constant.INTENT_ID_LOCAL_NOTIFICATION_REQUEST_ID, -1));
        }
        // The daily notification, set from the launch with badge count 1, shows that badge.
        assertEquals(1, lastBadge().getIntExtra("badge_count", -1));

        // Tapping the review reminder clears it and leaves the others.
        Robolectric.buildActivity(SplashActivity.class,
                shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent()).setup();
        // Opening the splash with notification 2's tap intent cancels that notification only,
        // leaving 1 and 3.
        assertNull(shadowOf(notifications).getNotification(2));
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void settingsDoneWithDailyOffCancelsDailyAlarm() {
        // The launch schedules the daily alarm first, so the settings screen has one to cancel.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainPreferenceActivity> controller =
                Robolectric.buildActivity(MainPreferenceActivity.class).setup();
        MainPreferenceActivity activity = controller.get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ((SwitchPreference) fragment.findPreference(app.getString(R.string.preference_key_everyday_notification))).setChecked(false);

        // Item 4 is the done action. The activity is then taken through its full teardown before
        // the alarms are checked.
        assertTrue(shadowOf(activity).clickMenuItem(4));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // Only the come-back alarm is left, and the switch value has been written to the
        // preference.
        assertEquals("[3]", scheduled().keySet().toString());
        assertEquals(false, preference.getEverydayNotification());
    }
}
