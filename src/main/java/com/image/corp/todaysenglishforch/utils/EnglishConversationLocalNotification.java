/*
 * Sets and cancels alarms and posts notifications, with one Constant.ALARM_REQUEST_CODE_* value
 * doing triple duty: PendingIntent request code, extra read by the receiver, and notification id.
 * Because the request code identifies each broadcast PendingIntent, setting an alarm again
 * replaces the earlier one of that kind. Cancelling with the same code removes it, and
 * clearLocalNotification with that code removes the posted notification. The system services are
 * looked up once in the constructor and kept for all later calls.
 */
package com.image.corp.todaysenglishforch.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.SplashActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Sets and cancels the app's three notification alarms and posts their notifications.
 * Each alarm is an inexact AlarmManager alarm whose PendingIntent (request code =
 * Constant.ALARM_REQUEST_CODE_*) wakes LocalNotificationBroadcastReceiver, which calls the
 * matching send method. The times:
 * <ul>
 * <li>daily (1): every day at NOTIFICATION_HOUR o'clock, first on the next day</li>
 * <li>review reminder (2): POP_REVIEW_TEST_DAYS days after the latest review-test date, at
 * NOTIFICATION_HOUR o'clock</li>
 * <li>come back (3): NOT_BOOT_APPLICATION_DAYS days after now</li>
 * </ul>
 */
public class EnglishConversationLocalNotification {

    /** 通知する時刻（時） */
    protected static final int NOTIFICATION_HOUR = 9;

    /** 復習テストの通知までの日数 */
    protected static final int POP_REVIEW_TEST_DAYS = 3;

    /** アプリ未起動ユーザーへの通知までの日数 */
    protected static final int NOT_BOOT_APPLICATION_DAYS = 7;

    /** 通知チャンネルID */
    protected static final String CHANNEL_ID = "local_notification";

    protected Context context;
    protected AlarmManager alarmManager;
    protected NotificationManager notificationManager;

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public EnglishConversationLocalNotification(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * ランチャーアイコンのバッジ数を設定する。
     * Sends the plain badge-count broadcast that launchers listen to; 0 clears the badge.
     * @param context コンテキスト
     * @param count バッジ数
     */
    public static void setBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", SplashActivity.class.getName());
        context.sendBroadcast(intent);
    }

    //===============================================
    // アラーム
    //===============================================

    /**
     * 毎日の通知アラームをセットする。毎日の通知の設定がOFFの場合は何もしない。
     * @param badgeCount 通知時のバッジ数（0以下はバッジを変えない）
     */
    public void setEveryDayNotificationAlarm(int badgeCount) {
        // The setting is read on every call and defaults to on. When it is off, any alarm already
        // set stays as it is.
        if (!new EnglishConversationPreferenceManager(context).getEverydayNotification()) {
            return;
        }
        Intent intent = createAlarmIntent(Constant.ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION);
        // Because of FLAG_UPDATE_CURRENT, setting the alarm again overwrites the badge count of
        // the existing PendingIntent.
        intent.putExtra(Constant.INTENT_ID_BADGE_COUNT, badgeCount);

        Calendar cal = Calendar.getInstance();
        // One day is added before the hour is set, so a call at 08:00 on the 5th first fires at
        // 09:00 on the 6th, never later the same day.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        setHour(cal);
        // An inexact repeating alarm, so the system may shift each delivery away from 09:00.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                createAlarmPendingIntent(Constant.ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION, intent));
    }

    /**
     * 復習テストの通知アラームをセットする。
     * @param latestReviewTestDate 前回の復習テストの日時（ミリ秒）
     */
    public void setPosReviewTestNotificationAlarm(long latestReviewTestDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(latestReviewTestDate);
        // The date carries across months. For example, a test on the 30th of a 31-day month at
        // 22:15 gives the 2nd of the next month at 09:00.
        cal.add(Calendar.DAY_OF_MONTH, POP_REVIEW_TEST_DAYS);
        setHour(cal);

        Intent intent = createAlarmIntent(Constant.ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION);
        // The target day goes along as an eight-digit year-month-day number.
        // sendPopReviewTestNotification parses it back to midnight to show as the notification
        // time.
        intent.putExtra(Constant.INTENT_ID_LOCAL_NOTIFICATION_DATE, Long.parseLong(
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.getTime())));
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                createAlarmPendingIntent(Constant.ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION, intent));
    }

    /**
     * アプリを起動していないユーザーへの通知アラームをセットする。
     */
    public void setNotBootApplicationNotificationAlarm() {
        Calendar cal = Calendar.getInstance();
        // setHour is not called, so this alarm fires at the current time of day, seven days on.
        cal.add(Calendar.DAY_OF_MONTH, NOT_BOOT_APPLICATION_DAYS);

        Intent intent = createAlarmIntent(Constant.ALARM_REQUEST_CODE_NOT_BOOT_APPLICATION);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                createAlarmPendingIntent(Constant.ALARM_REQUEST_CODE_NOT_BOOT_APPLICATION, intent));
    }

    /**
     * アラームを解除する。
     * @param requestCode Constant.ALARM_REQUEST_CODE_*
     */
    public void cancelCommonNotificationAlarm(int requestCode) {
        // PendingIntent matching ignores extras, so a bare intent built with the same code and
        // receiver finds the alarm set earlier.
        PendingIntent pendingIntent = createAlarmPendingIntent(requestCode, createAlarmIntent(requestCode));
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent too drops it from the system, not just the alarm.
        pendingIntent.cancel();
    }

    //===============================================
    // 通知
    //===============================================

    /**
     * 毎日の通知を表示する。
     * @param badgeCount バッジ数（0より大きい場合のみ設定する）
     */
    public void sendEveryDayNotification(int badgeCount) {
        sendNotification(Constant.ALARM_REQUEST_CODE_EVERY_DAY_NOTIFICATION, R.string.notification_message_everyday, 0);
        // A count of 0 or less leaves the launcher badge untouched rather than clearing it.
        if (0 < badgeCount) {
            setBadge(context, badgeCount);
        }
    }

    /**
     * 復習テストの通知を表示する。
     * @param yyyymmdd 通知日（通知の日時として表示する。0以下は現在時刻）
     */
    public void sendPopReviewTestNotification(long yyyymmdd) {
        long when = 0;
        if (0 < yyyymmdd) {
            try {
                // The parse gives local midnight of that day. On a ParseException, when stays 0
                // and the notification shows the current time.
                when = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(String.valueOf(yyyymmdd)).getTime();
            } catch (ParseException e) {
                L.e("date = " + yyyymmdd, e);
            }
        }
        sendNotification(Constant.ALARM_REQUEST_CODE_POP_REVIEW_TEST_NOTIFICATION, R.string.notification_message_popreviewtest, when);
    }

    /**
     * アプリを起動していないユーザーへの通知を表示する。
     */
    public void sendNotBootApplicationNotification() {
        sendNotification(Constant.ALARM_REQUEST_CODE_NOT_BOOT_APPLICATION, R.string.notification_message_notbootapplication, 0);
    }

    /**
     * 通知を消去する。
     * @param requestId 通知ID（Constant.ALARM_REQUEST_CODE_*）
     */
    public void clearLocalNotification(int requestId) {
        notificationManager.cancel(requestId);
    }

    //===============================================
    // 内部処理
    //===============================================

    /**
     * Posts the notification under requestCode as its id; a tap starts SplashActivity with
     * intent_id_local_notification_request_id = requestCode.
     * @param when 通知の日時（0は現在時刻）
     */
    protected void sendNotification(int requestCode, int messageId, long when) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(Constant.INTENT_ID_LOCAL_NOTIFICATION_REQUEST_ID, requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code keeps each kind's tap intent separate, so the three notifications don't
        // overwrite one another's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, pendingIntentFlags());

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel has to exist before a builder bound to CHANNEL_ID posts into it.
            createChannel();
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String message = context.getString(messageId);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setTicker(message)
                .setWhen(0 < when ? when : System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Using requestCode as the id makes a new notification of the same kind replace the
        // earlier one.
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * Creates the notification channel when both the device and the app's target SDK are 26 or
     * more; creating it again is harmless.
     */
    protected void createChannel() {
        // Creation also needs the target SDK check. An app targeting lower SDKs posts without
        // channels, and the builder's channel id is then not used.
        if (Build.VERSION.SDK_INT >= 26 && context.getApplicationInfo().targetSdkVersion >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    protected Intent createAlarmIntent(int requestCode) {
        Intent intent = new Intent(context, LocalNotificationBroadcastReceiver.class);
        intent.putExtra(Constant.INTENT_ID_ALARM_REQUEST_CODE, requestCode);
        return intent;
    }

    protected PendingIntent createAlarmPendingIntent(int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent, pendingIntentFlags());
    }

    /**
     * FLAG_IMMUTABLE is required from target SDK 31 and exists from SDK 23.
     */
    protected static int pendingIntentFlags() {
        // UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras with
        // those of the newest intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /** 通知時刻（NOTIFICATION_HOUR:00）に合わせる */
    protected static void setHour(Calendar cal) {
        // Only the time fields change, so the day already set on cal stays the same.
        cal.set(Calendar.HOUR_OF_DAY, NOTIFICATION_HOUR);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
